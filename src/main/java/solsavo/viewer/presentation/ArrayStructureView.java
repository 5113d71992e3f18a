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

class ArrayStructureView extends SimplePresentationArrayView {
    private static final Map<String,PresentationView.Settings> perClassSettings = new HashMap<String,PresentationView.Settings>();
    private static final String[] strings = decrypt();
    	public GenericLinkedViewBase.ArrayStructureType structure;
    	private final String className;
    	private final List<String> displayFields;
        ArrayStructureView(ViewerCreateData data,
                                  GenericLinkedViewBase.ArrayStructureType structure, 
                                  final String className, 
                                  final List<String> displayFields) {
            super(data, false);
            this.structure = structure;
            this.className = className;
            this.displayFields = displayFields;
        }
	@Override public boolean elementUsed(Value array, Value element, int index, DebugContext context)
	                                                    throws ViewerException
	{
	    
	    try {
	        if (GenericLinkedViewBase.isEmptyExpression(structure.elementUsedExpression)) {
	            return true;
	        }
	    } catch (ViewerException e) {
	        throw rethrow(e);
	    }
	    try {
	        Value retval =  context.evaluate(structure.elementUsedExpression,
	                   null, 
	                   new NameToValue[] { new NameToValue(strings[10],array), 
	                       new NameToValue(strings[3],context.createPrimitiveValue(strings[5], String.valueOf(index)))}, null, null, true, 10000).value();
	        
	        return retval.toBoolean(context);
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[2] + message);
	        return true;
	    }
	}
	@Override public List<String> getDisplayFields() {
	    return displayFields;
	}
	@Override public String getElementText(Value structure, Value elementNode, int index, DebugContext context)
	                                                    throws ViewerException
	{
	    try {
	        if (GenericLinkedViewBase.isEmptyExpression(this.structure.elementTextExpression)) {
	            return super.getElementText(structure, elementNode, index, context);
	        }  
	    } catch (ViewerException e) {
	        throw rethrow(e);
	    }
	    try {
	        Value retval =  context.evaluate(this.structure.elementTextExpression, 
	                                       null, 
	                                       new NameToValue[] { new NameToValue(strings[1], structure), 
	                                                            new NameToValue(strings[9],context.createPrimitiveValue(strings[8], String.valueOf(index))),
	                                                            new NameToValue(strings[7],elementNode)}, null, null, true, 10000).value();
	        return retval.toString(context);
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[4] + message);
	        return super.getElementText(structure, elementNode, index, context);
	    }
	}
	@Override public void getInfo(ViewerInfo info) {
	}
	@Override public PresentationView.Settings getPerClassSettings() {
	    PresentationView.Settings s = perClassSettings.get(className);
	    if (s == null) {
	        s = createGlobalSettings();
	        perClassSettings.put(className,s);
	    }
	    return s;
	}
	@Override public int getSize(Value val, DebugContext context) throws ViewerException
	{
	    
	    try {
	        Value retval =  context.evaluate(this.structure.sizeExpression, 
	                                       null, new NameToValue[] { new NameToValue(strings[1], val)}, null, null, true, 10000).value(); 
	        
	        return retval.toInt(context);
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[0] + message);
	        return 0;
	    }
	}
	@Override public Value getValue(Value array, int index, DebugContext context)
	                                                    throws ViewerException
	{
	    try {
	        Value retval =  context.evaluate(structure.elementExpression, 
	                                   null, 
	                                   new NameToValue[] { new NameToValue(strings[1], array), 
	                                       new NameToValue(strings[9],context.createPrimitiveValue(strings[8], String.valueOf(index)))}, null, null, true, 10000).value();
	        return retval;
	    } catch (ViewerException e) {
	        String message = ErrorMessages.messageOf(e);
	        setError(strings[6] + message);
	        return context.createNullValue();
	    }
	}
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
        char chunkLength = 'f';
        int pos = -1;
        chunks : while (true) {
            int key = 115;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeChunk(key, prepareChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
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
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 92;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
    private static char[] prepareChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5a;
        }
        return chars;
    }
    private static String decodeChunk(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
