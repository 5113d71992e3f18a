package unnamed;

public record DelimitedString(String value) {
    private static final String prefix;
    private static final String suffix;

    private static final String[] parts;

    public DelimitedString(final String value) {
        this.value = parts[1] + value + parts[3];
    }

    public DelimitedString(StringWrapper wrapper) {
        this(wrapper.text());
    }

    @Override
    public String toString() {
        return this.value;
    }

    public String unwrap() {
        return this.value.substring(parts[0].length(), this.value.length() - parts[2].length());
    }

    static {
        String[] decodedParts = new String[4];
        int index = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\f';
        int position = -1;
        outer:
        while (true) {
            int key = 50;
            ++position;
            String substring = data.substring(position, position + chunkLength);
            int stage = -1;

            // the second block of data is decoded with a different key
            while (true) {
                String decoded = decodeString(key, prepareChars(substring));
                switch (stage) {
                    case 0:
                        decodedParts[index++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        parts = decodedParts;
                        prefix = parts[1];
                        suffix = parts[3];
                        break outer;
                    default:
                        decodedParts[index++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u000e';
                        position = -1;
                        break;
                }

                key = 18;
                ++position;
                substring = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] prepareChars(String chars) {
        var chaArr = chars.toCharArray();
        if (chaArr.length < 2) {
            chaArr[0] ^= 25;
        }

        return chaArr;
    }

    private static String decodeString(int key, char[] chaArr) {
        char[] arr2 = chaArr;
        int keyInt = key;
        int arrLength = chaArr.length;
        int position = 0;

        while (true) {
            if (arrLength <= position) {
                return (new String(arr2)).intern();
            }

            char curChar = arr2[position];
            int mod = position % 7;
            int kchar;
            switch (mod) {
                case 0:
                    kchar = 124;
                    break;
                case 1:
                    kchar = 57;
                    break;
                case 2:
                    kchar = 46;
                    break;
                case 3:
                    kchar = 103;
                    break;
                case 4:
                    kchar = 86;
                    break;
                case 5:
                    kchar = 122;
                    break;
                default:
                    kchar = 25;
                    break;
            }

            arr2[position] = (char) (curChar ^ (keyInt ^ kchar));
            ++position;
        }
    }

}
