package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class LocalVariableAssignment extends ValueAssigner {

    private final LocalVariable variable;
    final EvaluationContext context;

    LocalVariableAssignment(EvaluationContext context, LocalVariable variable) {
        this.context = context;
        this.variable = variable;
    }

    @Override
    public void evaluate(Value value) throws AccessException, AssignmentException {
        StackFrame stackFrame = context.thread.currentFrame();
        try {
            try {
                stackFrame.setValue(variable, value);
            }
            catch (ClassNotLoadedException e) {
                context.loadClass(TypeNames.variableTypeName(variable));
                stackFrame.setValue(variable, value);
            }
        }
        catch (IllegalArgumentException e) {
            throw new InternalError(messages[0]);
        }
        catch (InvalidTypeException e) {
            throw new InternalError(messages[3]);
        }
        catch (ClassNotLoadedException e) {
            throw new InternalError(messages[2]);
        }
        catch (VMCannotBeModifiedException e) {
            throw new InternalError(messages[1]);
        }
        catch (RuntimeException e) {
            throw new AssignmentException(ErrorUtils.describe(e));
        }
    }

    private static final String[] messages;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0002';
        int offset = -1;
        int key = 2;
        boolean secondPart = false;
        while (true) {
            offset++;
            decoded[count++] = decode(key, toChars(packed.substring(offset, offset + partLength)));
            if ((offset += partLength) < length) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the second packed block is decoded with another key
            packed = "";
            length = "".length();
            partLength = '\u0002';
            offset = -1;
            key = 87;
            secondPart = true;
        }
        messages = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x53;
        }
        return chars;
    }

    // Decodes a string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 27;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
