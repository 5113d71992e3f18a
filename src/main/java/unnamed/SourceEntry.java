package unnamed;

import java.io.File;

/**
 * A source entry.
 */
public final class SourceEntry implements Tag {

    /**
     * The string to use for this objects string representation.
     */
    private String description;

    /**
     * The indicator which determines whether the entry is a literal string.
     */
    private boolean literal;

    /**
     * The literal source string.
     */
    private String source;

    /**
     * The name of the entry.
     */
    private String name;

    /**
     * The description field of this source entry.
     */
    private String label;

    /**
     * The path of the entry.
     */
    private String path;

    /**
     * The decoded member of the source entry.
     */
    private String decoded;

    /**
     * The suffix member of the source entry.
     */
    private String suffix;

    /**
     * The line number of the document.
     */
    private int number;

    /**
     * The position in the document.
     */
    private int position;

    /**
     * The parent of the source entry.
     */
    private SourceOwner parent;

    public SourceEntry(final NamedChild node, final String path, final int position, final DebugTree debugTree) {
        // Set or create the member members.
        this.path = path;
        this.position = position;

        final XmlAttributes attributes = node.getTarget();

        try {

            if (attributes != null) {
                decoded = attributes.getAttribute(strings[8]);

                if (decoded != null) {
                    decoded = DebugTree.decode(decoded);
                    label = decoded;
                }

                final String p2 = attributes.getAttribute(strings[0]);
                String fName = p2;

                if (p2 != null) {
                    fName = new File(p2).getName();
                }
                if (label == null) {
                    label = fName;
                }
                if (label == null) {
                    label = strings[3];
                }

                final String line = attributes.getAttribute(strings[2]);
                if (line != null) {
                    label += "";
                    label += line;
                    try {
                        number = Integer.valueOf(line);
                    }
                    catch (final NumberFormatException e) {
                        // The number was not a parsable integer
                    }
                }
                suffix = attributes.getAttribute(strings[5]);
                if (suffix != null) {
                    label += "";
                    label += suffix;
                }
                name = attributes.getAttribute(strings[1]);

                final StringBuilder desc = new StringBuilder();
                if (name != null) {
                    desc.append(name);
                    desc.append(strings[4]);
                }
                else {
                    String name2 = attributes.getAttribute(strings[11]);
                    if (name2 == null) {
                        name2 = strings[10];
                    }
                    desc.append(name2);
                }
                if (fName != null || line != null) {
                    desc.append(strings[9]);

                    desc.append(fName == null ? "" : fName);
                    desc.append(strings[7]);
                    desc.append(line == null ? "" : line);
                    desc.append("");
                }
                if (suffix != null) {
                    desc.append(strings[6]);
                    desc.append(suffix);
                }
                description = desc.toString();
            }
        }
        catch (final NumberFormatException e) {
            throw e;
        }
    }

    /*
     * Create a source entry with the string source given.
     */
    public SourceEntry(final String source0) {
        // Set the member members.
        literal = true;
        source = source0;
        description = source0;
    }

    @Override
    public boolean equals(final Object other0) {
        boolean equals = false;

        if (other0 instanceof SourceEntry) {
            final SourceEntry other = (SourceEntry) other0;
            if (label == null == (other.label == null) && (path == null == (other.path == null)
                    && (label == null || label.equals(other.label)) && (path == null || path.equals(other.path)))) {
                equals = true;
            }
        }

        return equals;
    }

    /**
     * Returns source represented by this entry.
     *
     * @return The source represented by this entry.
     */
    public String getSource() {
        return source;
    }

    /**
     * Get the position in this entry.
     *
     * @return The position in the entry.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Get the line number in this entry.
     *
     * @return The line number of this entry
     */
    public int getNumber() {
        return number;
    }

    /**
     * Get the decoded member in this entry.
     *
     * @return The decoded string of this entry
     */
    public String getDecoded() {
        return decoded;
    }

    /**
     * Get the path of the entry.
     */
    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        return (label == null ? 0 : label.hashCode()) + (path == null ? 0 : path.hashCode());
    }

    /**
     * Tell whether this source entry is just a string that should be displayed as-is.
     *
     * @return The indicator which determines whether the entry is literal
     */
    public boolean isLiteral() {
        return literal;
    }

    /**
     * Retrieve the name of this entry.
     *
     * @return The name of this entry
     */
    public String getName2() {
        return name;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Get the parent owner of the source entry.
     *
     * @return The parent of the entry.
     */
    public SourceOwner getParent() {
        return parent;
    }

    /**
     * Change the source owner of the source entry.
     *
     * @param parent The free parent for the source entry.
     */
    public void setParent(final SourceOwner parent) {
        this.parent = parent;
    }

    /**
     * Refresh the parent in this source entry.
     */
    public void refreshParent() {
        if (parent != null) {
            parent.refresh();
        }
    }

    /*
     * The strings to use.
     */
    private static final String strings[] = new String[12];

    /*
     * Prepare the characters for the strings decoding.
     */
    private static char[] prepareChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 84;
        }
        return chars;
    }

    /*
     * Decode strings from the encoded string.
     */
    private static String decodeString(final int key, final char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            final int mask;
            // @formatter:off
            switch (i % 7) {
                case 0: mask = 45; break;
                case 1: mask = 72; break;
                case 2: mask = 75; break;
                case 3: mask = 48; break;
                case 4: mask = 2; break;
                case 5: mask = 121; break;
                default: mask = 84;
            }
            // @formatter:on
            chars[i] ^= key ^ mask;
        }
        return new String(chars).intern();
    }

    /*
     * Complete the initialization of the strings literals.
     */
    static {
        String string = "";
        int i = 0, j = -1, length = string.length(), key = 4;
        do {
            int subKey = 70;
            strings[i++] = decodeString(subKey, prepareChars(string.substring(++j, j + key)));
            if ((j += key) < length) {
                key = string.charAt(j);
            }
        }
        while (j < length);

        string = "";
        j = -1;
        length = string.length();
        key = 9;

        do {
            final int subKey = 63;
            strings[i++] = decodeString(subKey, prepareChars(string.substring(++j, j + key)));

            if ((j += key) < length) {
                key = string.charAt(j);
            }
        }
        while (j < length);
    }
}
