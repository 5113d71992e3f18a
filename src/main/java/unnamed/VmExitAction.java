/*
 * Queued action that ends the debugged VM of a DebugSession2 with exit code 0 when it runs. A
 * missing VM is skipped. Any RuntimeException from getting or exiting the VM is logged through
 * ErrorUtils instead of escaping, so running the action returns true every time. Its text label is
 * decoded once at class load by the private XOR helpers.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;

class VmExitAction implements Action2 {
    final DebugSession2 session;
    /**
     * Decoded with seed 28 through the position-cycled keys of xorTransform below.
     */
    private static final String label = xorTransform(28, toXorChars(""));

    VmExitAction(DebugSession2 session) {
        this.session = session;
    }


    @Override
    public boolean isCancelled() {
        try {
            VirtualMachine vm = session.getVirtualMachine();
            try {
                if (vm != null)
                    vm.exit(0);
            } catch (RuntimeException e) {
                // Rethrown to reach the outer handler, which logs a RuntimeException from either
                // step in one place.
                throw e;
            }

        } catch (RuntimeException e) {
            ErrorUtils.logQuietly(e);
        }
        return true;
    }


    @Override
    public String toString() {
        return label;
    }


    private static char[] toXorChars(String text) {
        char[] buffer = text.toCharArray();
        // A one-char input is first XORed with 0x3e.
        if (buffer.length < 2) {
            buffer[0] ^= 0x3e;
        }
        return buffer;
    }


    /**
     * XORs each char in place with the seed and a key chosen by position modulo 7, then interns
     * the string.
     */
    private static String xorTransform(int seed, char[] chars) {
        int i = 0, len = chars.length;
        while (i < len) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 71;
                    break;
                case 4:
                    key = 18;
                    break;
                case 5:
                    key = 3;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char)(chars[i] ^ seed ^ key);
            i++;
        }
        return (new String(chars)).intern();
    }
}
