/*
 * Describes one directory plus an optional base name, and decides which files in that directory
 * belong to it. matchesName checks a file name against the base name after removing one of two
 * table suffixes and any last dot part, and matchesFile adds a check on the parent directory.
 * equals and hashCode both use the absolute directory path and the base name, so equal targets
 * hash alike. getTargetFile and describe build a file and a text from the decoded string table
 * that the static block fills.
 */
package unnamed;

import java.io.File;

public final class FileTarget {

    final File directory;
    /**
     * May be null, which makes the target match every file name in its directory.
     */
    private final String baseName;

    FileTarget(File directory, String baseName) {
        this.directory = directory;
        this.baseName = baseName;
    }

    public boolean matchesFile(File file) {
        // The name test runs first, and the parent directory is compared only when the name
        // matches.
        return this.matchesName(file.getName()) && FileUtil.isSamePath(this.directory, file.getParentFile());
    }

    public boolean matchesName(String name) {
        String withoutExt;
        // A null base name accepts any name, even one without either suffix.
        if (this.baseName == null) {
            return true;
        }
        if (name.endsWith(strings[4])) {
            withoutExt = name.substring(0, name.length() - strings[4].length());
        } else if (name.endsWith(strings[2])) {
            withoutExt = name.substring(0, name.length() - strings[5].length());
        } else {
            return false;
        }
        // 46 is the code for '.', so only the part after the last dot is dropped: "clip.en" with
        // dot2 = 4 gives "clip", while "clip" with no dot is compared whole.
        int dot2 = withoutExt.lastIndexOf(46);
        if (dot2 < 0) {
            return withoutExt.equals(this.baseName);
        }
        return withoutExt.substring(0, dot2).equals(this.baseName);
    }

    public boolean equals(Object obj) {
        if (obj instanceof FileTarget) {
            FileTarget o = (FileTarget) obj;
            // Uses absolute paths, so a relative and an absolute File for the same directory
            // compare equal.
            if (!this.directory.getAbsolutePath().equals(o.directory.getAbsolutePath())) {
                return false;
            }
            // Two null base names count as equal, but a null never equals a non-null name.
            if (this.baseName == null) {
                return o.baseName == null;
            }
            return this.baseName.equals(o.baseName);
        }
        return false;
    }

    public File getTargetFile() {
        // Goes through getBaseName, so a null base name still yields a file name.
        return new File(this.directory, this.getBaseName() + strings[0]);
    }

    public String describe() {
        if (this.baseName == null) {
            // With no base name only the directory path goes into the text.
            return strings[1] + this.directory.getAbsolutePath() + "";
        }
        return "" + this.baseName + strings[7] + this.baseName + strings[3] + this.baseName + strings[8] + this.baseName + strings[6] + this.directory.getAbsolutePath() + "";
    }

    public File getDirectory() {
        return this.directory;
    }

    public int hashCode() {
        // Keeps to the equals rule: the same absolute path and base name give the same sum, and a
        // null name adds 0.
        return this.directory.getAbsolutePath().hashCode() + (this.baseName == null ? 0 : this.baseName.hashCode() * 761);
    }

    final String getBaseName() {
        if (this.baseName != null) {
            return this.baseName;
        }
        // Fallback used when no base name was given.
        return AppConstants.getKeyA();
    }

    public String toString() {
        // There is no separator, and a null base name prints as "null".
        return this.directory + "" + this.baseName;
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        // Fills the nine-entry table by reading chunks one after another, where the char after
        // each chunk gives the length of the next. The first segment is read with key 117 and the
        // second with key 81. The table is stored only after the second segment ends.
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0012';
        int pos = -1;
        outer:
        while (true) {
            int key = 117;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int part = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (part) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0016';
                        pos = -1;
                        break;
                }
                key = 81;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                part = 0;
            }
        }
    }

    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        // Only a one-char chunk gets this extra XOR before decode.
        if (chars.length < 2) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // Each char is XORed with the key combined with a mask that repeats every seven positions.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 25;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interned, so equal decoded entries share one String instance.
        return new String(chars).intern();
    }
}
