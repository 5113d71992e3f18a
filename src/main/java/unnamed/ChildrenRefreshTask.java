/*
 * Wraps a request to refresh a node's children so that it can run later against a DebugContext.
 * The constructor captures the session, the node and its copy, a listener and two flags. run
 * passes all of them, together with the context, to JdiSession.refreshChildren and then returns
 * true. toString returns a name constant built once when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class ChildrenRefreshTask implements DebugContextFilter {
    final JdiSession loader;
    final ValuePairListener notifier;
    final ItemCollection node;
    final ItemCollection nodeCopy;
    final boolean childrenOnly;
    final boolean reset;
    /**
     * Name reported by toString. It is built a single time, when the class is initialised.
     */
    private static final String NAME = decode(1, toXorChars(""));

    ChildrenRefreshTask(JdiSession loader, ItemCollection node, ItemCollection nodeCopy, ValuePairListener notifier, boolean childrenOnly, boolean reset) {
        this.loader = loader;
        this.node = node;
        this.nodeCopy = nodeCopy;
        this.notifier = notifier;
        this.childrenOnly = childrenOnly;
        this.reset = reset;
    }

    @Override
    public boolean run(DebugContext debugContext) {
        // The node, copy, notifier and both flags reach refreshChildren exactly as they were
        // captured; only the context comes from the caller.
        loader.refreshChildren(debugContext, node, nodeCopy, notifier, childrenOnly, reset);
        return true;
    }

    @Override
    public String toString() {
        return NAME;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    // Decodes a string constant.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 53;
                    break;
                default:
                    mask = 96;
                    break;
            }
            // The mask is chosen by index mod 7 and combined with the key, so the mask pattern
            // repeats every seven characters before the string is interned.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
