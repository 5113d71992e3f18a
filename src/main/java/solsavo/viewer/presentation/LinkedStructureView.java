/*
 * Presents a linked list in the viewer, with every navigation step driven by user-configured
 * expressions held in structure. A wrapper expression turns the inspected value into the first
 * node, the forward and backward link expressions step between nodes, a tail field names the last
 * node, and per-column value and text expressions produce each cell. Each expression is evaluated
 * through context.evaluate with named bindings taken from the static string table. When an
 * evaluation fails, the message is recorded through setError and a neutral fallback is returned,
 * so one bad expression does not abort the whole view. Settings are shared per class name through
 * a static map.
 */
package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ErrorMessages;

class LinkedStructureView extends SimpleLinkedListView {
    private static final Map<String,PresentationView.Settings> perClassSettings = new HashMap<String,PresentationView.Settings>();
    /**
     * Built once per class load by decrypt, and indexed by fixed positions for binding names and
     * error prefixes.
     */
    private static final String[] strings = decrypt();
    	public GenericLinkedViewBase.ListStructureType structure;
    	private final String className;
    	private final String nodeType;
    	private final List<String> displayFields;
    	final GenericLinkedViewBase outer;
        LinkedStructureView(GenericLinkedViewBase outer, ViewerCreateData data, GenericLinkedViewBase.ListStructureType structure, final String className, final String nodeType, final List displayFields) {
            // The link flags are built from bits. 1 is set when a backward link expression is
            // present, 8 when the first node links to the last, and 4 when the last links to the
            // first; for example, a backward link plus lastNodeLinksToFirst gives 1|4 = 5. The
            // column count is the number of value expressions.
            super(data, 
                ((structure.backwardLinkExpression != null && !structure.backwardLinkExpression.isEmpty() ? 1 : 0) |  
                 (structure.firstNodeLinksToLast ? 8 : 0) | 
                 (structure.lastNodeLinksToFirst ? 4 : 0)), 
                structure.labels, 
                structure.valueExpression.length);
            this.outer = outer;
            this.structure = structure;
            this.className = className;
            this.nodeType = nodeType;
            this.displayFields = displayFields;
        }
	@Override public List<String> getDisplayFields() {
	    return displayFields;
	}
	@Override public Value getFirst(Value node, DebugContext context)
	                                                    throws ViewerException
	{
	    // This try wraps only the emptiness check, so a ViewerException from it propagates
	    // unchanged instead of being turned into a setError fallback like evaluation failures.
	    try {
	        // Without a wrapper expression the value itself is the first node.
	        if (GenericLinkedViewBase.isEmptyExpression(structure.wrapperExpression)) {
	            return node;
	        }
	    } catch (ViewerException e) {
	        throw rethrow(e);
	    }
	    try {
	        Value retval =  context.evaluate(structure.wrapperExpression, null, 
	                                     new NameToValue[] { 
	                                               new NameToValue(strings[2],node)}, 
	                                               null, null, true, 10000).value();
	        return retval;
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[9] + message);
	        return context.createNullValue();
	    }
	}
	@Override public String getFirstNodeField() {
	    return structure.getWrapperField();
	}
	@Override public void getInfo(ViewerInfo info) {
	}
	@Override public Value getLast(Value node, DebugContext context)
	                                                   throws ViewerException
	{
	    try {
	        // An empty tailField yields Java null, which is distinct from the null Value returned
	        // below when the field exists but has no sub-value. getLastLabel uses the same
	        // emptiness test, so both agree on whether a tail exists.
	        if (structure.tailField.isEmpty()) {
	            return null;
	        }
	        Value tail = outer.getSubValue(context, node, structure.tailField);
	        if (tail == null) {
	            return context.createNullValue();
	        }  
	        return tail;
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[1] + message);
	    }
	    // Reached only after a caught failure, because every path through the try returns.
	    return context.createNullValue();
	}
	@Override public String getLastLabel() {
	    return structure.tailField.isEmpty() ? null : structure.tailField;
	}
	@Override public Value getNext(Value root, Value node, DebugContext context)
	                                                    throws ViewerException
	{
	    try {
	        // There is no emptiness check here, so a forward link expression is required. Both the
	        // root and the current node are bound, so the expression can depend on either.
	        Value retval =  context.evaluate(structure.forwardLinkExpression, null, 
	                                             new NameToValue[] { 
	                                                new NameToValue(strings[2],root),
	                                                new NameToValue(strings[6],node)}, null, null, true, 10000).value();
	        return retval;
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[7] + message);
	        return context.createNullValue();
	    }
	}
	@Override public String getNodeType()  throws ViewerException
	{
	    return nodeType;
	}
	@Override public Value getNodeValue(Value root, Value node, int offset, DebugContext context)
	                                                    throws ViewerException
	{
	    try {
	        // offset indexes valueExpression directly, so it must be below valueExpression.length,
	        // the column count passed to the superclass; otherwise the array access throws.
	        if (GenericLinkedViewBase.isEmptyExpression(structure.valueExpression[offset])) {
	            return context.createStringValue("");
	        }
	    } catch (ViewerException e) {
	        throw rethrow(e);
	    }
	    try {
	        Value nodeval = context.evaluate(structure.valueExpression[offset], null, 
	                                             new NameToValue[] { 
	                                                new NameToValue(strings[10],root),
	                                                new NameToValue(strings[4],node)}, null, null, true, 10000).value();
	        
	        return nodeval;
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[8] + message);
	        return context.createStringValue("");
	    }
	}
	@Override public String getNodeValueText(Value root, Value parent, Value node, int offset, DebugContext context)
	                                                    throws ViewerException
	{
	    try {
	        // textExpression may be shorter than valueExpression. Columns beyond its length, or
	        // with an empty expression, use the superclass text, as does the failure path below.
	        if (structure.textExpression.length <= offset || GenericLinkedViewBase.isEmptyExpression(structure.textExpression[offset])) {
	            return super.getNodeValueText(root, parent, node, offset, context);
	        }
	    } catch (ViewerException e) {
	        throw rethrow(e);
	    }
	    try {
	        Value nodeval = context.evaluate(structure.textExpression[offset], null, 
	                                             new NameToValue[] { 
	                                                new NameToValue(strings[2],root),
	                                                new NameToValue(strings[6],parent),
	                                                new NameToValue(strings[3],node)}, null, null, true, 10000).value();
	        
	        return nodeval.toString(context);
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[5] + message);
	        return super.getNodeValueText(root, parent, node, offset, context);
	    }
	}
	@Override public Value getPrevious(Value root, Value node, DebugContext context)
	                                                    throws ViewerException
	{
	    try {
	        // Java null here means the list has no backward link, which matches bit 1 being clear
	        // in the constructor's flags.
	        if (GenericLinkedViewBase.isEmptyExpression(structure.backwardLinkExpression)) {
	            return null;
	        }
	    } catch (ViewerException e) {
	        throw rethrow(e);
	    }
	    try {
	        Value retval =  context.evaluate(structure.backwardLinkExpression, null, 
	                                             new NameToValue[] { 
	                                                new NameToValue(strings[2],root),
	                                                new NameToValue(strings[6],node)}, null, null, true, 10000).value();
	        return retval;
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[0] + message);
	        return context.createNullValue();
	    }
	}
	@Override public PresentationView.Settings getPerClassSettings() {
	    // The first request for a class name creates settings and stores them. Later instances for
	    // the same class name share that object through the static map.
	    PresentationView.Settings s = perClassSettings.get(className);
	    if (s == null) {
	        s = createGlobalSettings();
	        perClassSettings.put(className,s);
	    }
	    return s;
	}
    /**
     * Returns its argument unchanged, so throw rethrow(e) rethrows the same exception object.
     */
    static private ViewerException rethrow(ViewerException e) {
        return e;
    }
    /** Decodes the string table from length-prefixed scrambled chunks. */
    private static String[] decrypt()
    {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = 'o';
        int pos = -1;
        // Each chunk is preceded by one char giving its length. The first pass decodes with key 56
        // and jumps back here for each further chunk. When its data ends, packed is reset and the
        // inner loop decodes a second sequence with key 65, returning the array when that sequence
        // ends.
        chunks : while (true) {
            int key = 56;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeChunk(key, prepareChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // In the second stage, more data leads back to the key-65 read below
                        // rather than to the outer loop.
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        return decoded;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue chunks;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = 'k';
                        pos = -1;
                        break;
                }
                key = 65;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
    private static char[] prepareChars(String s)
    {
        char[] chars = s.toCharArray();
        // A one-char chunk gets an extra XOR before the positional XOR in decodeChunk.
        if (chars.length < 2) {
            chars[0] ^= 0x40;
        }
        return chars;
    }
    private static String decodeChunk(int key, char[] chars)
    {
        // Each char is XORed with key combined with a mask that cycles through seven values by
        // position modulo 7. The chars are changed in place, and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 8;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
