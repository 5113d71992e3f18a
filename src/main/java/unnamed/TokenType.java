package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.charset.Charset;

/**
 * A language of the registry (CharMapper.tokenTypes): its id and name, the settings key and file prefix
 * it is known by, how it is shown (shortcut, mnemonic, colour, description) and what it supports. A
 * language gives its highlighting scanner, its structure tokenizer and its scope factory by overriding
 * the factory methods; the rest describe its files.
 */
abstract class TokenType {

    final int id;
    final String name;

    /** File name extensions, separated by blanks; null when the language has none of its own. */
    protected String prefix;
    protected String key;
    protected String description;
    protected char shortcut;
    protected char mnemonic;
    /**
     * The same grey that TokenTypes.getColor gives an unknown id.
     */
    protected Color color = Color.LIGHT_GRAY;
    protected int priority;
    protected boolean matchable;
    protected boolean visible = true;
    protected boolean enabledByDefault = true;
    protected boolean indexed = true;
    protected boolean multiline;
    protected boolean special;
    protected boolean closable;

    /**
     * One scanner shared by every language that does not override createTokenMaker.
     */
    private static Scanner wordScanner;

    protected TokenType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The scanner that colours the text; a language without its own marks words and numbers. */
    public Scanner createTokenMaker() {
        // Created on first use and then handed out again, never per call.
        if (wordScanner == null) {
            wordScanner = new WordMatcher();
        }
        return wordScanner;
    }

    /** A new tokenizer for parsing the structure; null for a language that has no structure parser. */
    public TokenizerBase createFactory() {
        return null;
    }

    /** The token costs for layout; a language without its own uses the default table. */
    protected ValueLookup createPattern() {
        return new CharPropertyTable();
    }

    /** The scopes of the debugger and viewers; null for a language that the debugger does not know. */
    protected ScopeFactory createStyle() {
        return null;
    }

    /** Describes a value for display; by default as for the charset-aware case with the default charset. */
    protected String describeValue(CharsetDefaults defaults, char[] text, int length, String reference) {
        // Subclasses override either this or the charset variant; this one hands over the default
        // charset.
        return describeValueWithCharset(defaults, text, length, Charset.defaultCharset(), reference);
    }

    protected String describeValueWithCharset(CharsetDefaults defaults, char[] text, int length, Charset charset, String reference) {
        // Null means the language has no description of the value.
        return null;
    }

    protected boolean isCharsetAware() {
        return false;
    }

    protected boolean isBlock() {
        return false;
    }

    protected boolean isOpenEnd() {
        return false;
    }

    protected boolean isFoldable() {
        return false;
    }

    protected boolean isWrapped() {
        return false;
    }

    /** The name of the class or module a file declares, when the language knows it. */
    protected String formatRange(FileDocument entry, boolean compact) {
        return null;
    }

    /** Whether a file of this name is of this language: its name ends with one of the extensions. */
    protected boolean isMatch(String fileName) {
        // Only the last path element is compared, so a folder's name never decides the match.
        String name = new File(fileName).getName();
        for (String extension : getExtensions()) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /** The language whose files this one is derived from (a class file's source language). */
    protected TokenType getBase() {
        // By default a language is its own base and its own tools language.
        return this;
    }

    /** The language whose tools this one runs with. */
    protected TokenType resolve() {
        return this;
    }

    public String getPrefix(CharsetDefaults defaults) {
        return prefix;
    }

    String[] getExtensions() {
        // Trimmed before splitting, so no empty first entry: " .a  .b " gives [".a", ".b"]; null
        // or blank gives an empty array, so callers can loop without a null check.
        return prefix == null || prefix.isBlank() ? new String[0] : prefix.trim().split("\\s+");
    }
}
