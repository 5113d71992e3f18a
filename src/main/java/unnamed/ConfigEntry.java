package unnamed;

public class ConfigEntry {
    private String label;
    private String savedLabel;

    private final String key;
    private final String alias;

    private EntryType type;

    private final NamedType owner;
    private final boolean primary;

    private final String description;
    private final int index;
    private int priority;
    private final String rawValue;

    private boolean resolved;
    private boolean resolvedByAlias;

    private boolean inherited;
    private boolean overridden;
    private boolean legacy;
    private boolean applied;
    private boolean pending;

    private String source;
    private int count;

    private boolean locked;

    private boolean numericCached;
    private boolean rangeCached;
    private boolean displayCached;
    private boolean urlCached;
    private boolean priorityCached;

    private long numericValue;
    private long numericRange;

    private String range;
    private String url;
    private String displayValue;

    private int effectivePriority;

    private boolean flagged;
    private final boolean forced;

    private static final String[] strings;

    // Encoded string table: the first block is decoded with key 80, the second with key 58;
    // each entry after the first of a block is prefixed by its length.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000f';
        int pos = -1;
        int key = 80;
        boolean secondBlock = false;
        while (true) {
            pos++;
            decoded[count++] = decode(key, toChars(data.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0006';
            pos = -1;
            key = 58;
        }
        strings = decoded;
    }

    public ConfigEntry(String label, String key, String alias, NamedType owner,
                       boolean primary, EntryType type, String description,
                       int index, int priority, String rawValue) {
        this.label = label;
        this.key = key;
        this.alias = alias;
        this.owner = owner;
        this.primary = primary;
        this.type = type;
        this.description = description;
        this.index = index;

        if (this.alias == null) {
            this.type = EntryType.fromKey(this.key);
            if (this.type != null) {
                this.resolved = true;
            }
        }

        if (this.key != null && this.key.equals(this.alias)) {
            this.resolved = true;
            this.resolvedByAlias = true;
        }

        if (this.type == null) {
            this.type = EntryType.NA;
        }

        this.priority = priority;
        this.rawValue = rawValue;

        if (this.alias != null) {
            String cleanAlias = TextUnwrapper.strip(this.alias);
            this.inherited = cleanAlias != null && cleanAlias.endsWith("");
            this.overridden = cleanAlias != null && cleanAlias.endsWith(strings[5]);
            this.applied = cleanAlias != null && cleanAlias.endsWith("");
            this.legacy = DebugViewer.isLegacy(cleanAlias);
            this.flagged = DebugViewer.isFlagged(cleanAlias);
        }

        this.forced = this.flagged && strings[1].equals(this.rawValue);
    }

    public String getKey() {
        return this.key;
    }

    public String getAlias() {
        return this.alias;
    }

    public EntryType getType() {
        return this.type;
    }

    public boolean isResolved() {
        return this.resolved;
    }

    public boolean isResolvedByAlias() {
        return this.resolvedByAlias;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    public boolean isApplied() {
        return this.applied;
    }

    public boolean isPending() {
        return this.pending;
    }

    public void beginEdit(String newLabel, int priority) {
        this.savedLabel = this.locked ? null : this.label;
        this.setLabel(newLabel);
        this.applied = true;
        this.pending = true;
        this.priority = priority;
        this.effectivePriority = this.priority;
        this.priorityCached = true;
    }

    public void cancelEdit() {
        this.label = this.savedLabel;
        this.applied = false;
        this.pending = false;
        this.priorityCached = false;
    }

    public void setLabel(String newLabel) {
        this.label = newLabel;
        this.locked = true;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getEffectivePriority() {
        if (this.priorityCached) {
            return this.effectivePriority;
        }

        if (this.priority < 0) {
            return this.priority;
        }

        this.priorityCached = true;
        this.effectivePriority = this.priority;

        if (this.effectivePriority == 0) {
            return this.effectivePriority;
        }

        if (this.getRange() == null) {
            return this.effectivePriority;
        }

        if (this.numericRange == 0L) {
            this.effectivePriority = 0;
        }

        return this.effectivePriority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDisplayValue() {
        if (this.displayCached) {
            return this.displayValue;
        }

        this.displayCached = true;
        if (this.inherited || this.overridden) {
            this.displayValue = this.getRange();
            if (this.displayValue == null) {
                this.displayValue = this.rawValue;
            }
        } else {
            this.displayValue = this.rawValue;
        }

        return this.displayValue;
    }

    public boolean isInherited() {
        return this.inherited;
    }

    public boolean isOverridden() {
        return this.overridden;
    }

    public boolean isLegacy() {
        return this.legacy;
    }

    public String getSource() {
        return this.source;
    }

    public int getCount() {
        return this.count;
    }

    public NamedType getOwner() {
        return this.owner;
    }

    public long getNumericValue() {
        if (this.numericCached) {
            return this.numericValue;
        }

        String value = this.getDisplayValue();
        int spaceIndex = value.indexOf(' ');
        if (spaceIndex > 0) {
            value = value.substring(0, spaceIndex);
        }

        try {
            if (value.startsWith(strings[11])) {
                this.numericValue = Long.parseLong(value.substring(2), 16);
            } else {
                this.numericValue = Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            this.numericValue = 0L;
        }

        this.numericCached = true;
        return this.numericValue;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isForced() {
        return this.forced;
    }

    public boolean sameRawValue(ConfigEntry other) {
        if ((this.rawValue == null) != (other.rawValue == null)) {
            return false;
        }

        if (this.rawValue == null) {
            return true;
        }

        return this.rawValue.equals(other.rawValue);
    }

    public boolean hasPositivePriority() {
        return this.priority > 0;
    }

    public String getUrl() {
        if (this.urlCached) {
            return this.url;
        }

        this.urlCached = true;
        if (this.inherited || this.overridden) {
            this.parseRange();
        }

        if (this.legacy) {
            this.url = this.rawValue;
            if (this.url.startsWith(strings[8])) {
                int colonIndex = this.url.indexOf(':');
                if (colonIndex >= 0) {
                    this.url = this.url.substring(colonIndex + 1).trim();
                }
            }
        }

        return this.url;
    }

    public long parseRange() {
        if (this.rangeCached) {
            return this.numericRange;
        }

        this.rangeCached = true;
        if ((this.inherited || this.overridden) && this.rawValue != null) {
            String value = this.rawValue;
            int spaceIndex = this.rawValue.indexOf(' ');
            if (spaceIndex > 0 && this.inherited) {
                value = this.rawValue.substring(0, spaceIndex);
            } else if (spaceIndex > 0) {
                value = this.rawValue.substring(spaceIndex + 1).trim();
            }

            if (value.startsWith(strings[9])) {
                try {
                    this.numericRange = Long.parseLong(value.substring(2), 16);
                    this.range = this.numericRange == 0L ? strings[4] : value;
                } catch (NumberFormatException e) {
                }
            }

            if (spaceIndex > 0) {
                spaceIndex++;
                // Skip a <...> token following the space
                if (spaceIndex < this.rawValue.length() && this.rawValue.charAt(spaceIndex) == '<') {
                    while (spaceIndex < this.rawValue.length() && this.rawValue.charAt(spaceIndex) != '>') {
                        spaceIndex++;
                    }
                    spaceIndex++;
                }

                if (spaceIndex < this.rawValue.length() - 1) {
                    this.url = this.rawValue.substring(spaceIndex).trim();
                    if (this.url.length() > 20) {
                        if (this.url.charAt(0) == '"') {
                            this.url = this.url.substring(0, 16) + strings[3];
                        } else {
                            this.url = this.url.substring(0, 17) + strings[14];
                        }
                    }
                }
            }
        }

        return this.numericRange;
    }

    public String getRange() {
        if (!this.rangeCached) {
            this.parseRange();
        }

        return this.range;
    }

    public boolean hasContent() {
        if (this.inherited || this.overridden) {
            if (this.range != null) {
                return true;
            }

            if (this.parseRange() == 0L) {
                return false;
            }

            return true;
        }

        return false;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public StringWrapper buildSummary() {
        StringBuilder sb = new StringBuilder();
        String typeLabel = this.getType().getName();
        String url = this.getUrl();

        if (this.isInherited() || this.isOverridden()) {
            sb.append(strings[10]);
            if (url != null) {
                sb.append(strings[12]);
                sb.append(FileNames.escape((CharSequence) url));
                sb.append(strings[6]);
            }

            sb.append("");
            sb.append(this.getRange());
            sb.append(strings[2]);
            sb.append(FileNames.escape((CharSequence) this.getAlias()));
            sb.append("");
        } else {
            if (this.isLegacy()) {
                url = this.getUrl();
                if (url != null) {
                    sb.append(strings[7]);
                    sb.append(FileNames.escape((CharSequence) url));
                    sb.append(strings[13]);
                }
            }
        }

        if (!typeLabel.isEmpty()) {
            if (!sb.isEmpty()) {
                sb.append(" ");
            }

            sb.append(typeLabel);
        }

        if (!sb.isEmpty()) {
            sb.append(" ");
        }

        sb.append(FileNames.escape((CharSequence) this.getAlias()));

        String source = this.getSource();
        if (source != null) {
            sb.append(strings[0]);
            sb.append(FileNames.escape((CharSequence) source));
        }

        return new StringWrapper(sb.toString());
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 9;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
