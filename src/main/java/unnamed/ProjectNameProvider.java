package unnamed;

class ProjectNameProvider extends ValueProvider {
    private static final String noProjectMessage;
    static {
        // Decodes the descriptor text used when there is no project.
        char[] output = decodeChars("");
        noProjectMessage = decodeString(14, output);
    }

    ProjectNameProvider(String key) {
        super(key);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        if (ctx.project == null) {
            node.descriptor = noProjectMessage;
            return null;
        }
        return forEvalOnly ? (String) null : ctx.project.getProjectName();
    }

    private static char[] decodeChars(String input) {
        // Converts the string to chars, flipping the first one when the string is shorter than two chars.
        char[] charArray = input.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x7D;
        }
        return charArray;
    }

    private static String decodeString(int seed, char[] charArray) {
        // This method decodes a character array using XOR operation based on the character position and seed.
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 7) {
                case 0:
                    charArray[i] ^= seed ^ 0x6F;
                    break;
                case 1:
                    charArray[i] ^= seed ^ 0x18;
                    break;
                case 2:
                    charArray[i] ^= seed ^ 0x40;
                    break;
                case 3:
                    charArray[i] ^= seed ^ 0x74;
                    break;
                case 4:
                    charArray[i] ^= seed ^ 0x26;
                    break;
                case 5:
                    charArray[i] ^= seed ^ 0x21;
                    break;
                default:
                    charArray[i] ^= seed ^ 0x7D;
                    break;
            }
        }
        return new String(charArray).intern();
    }
}
