package unnamed;

/**
 * An option that holds an array of characters.
 */
public class CharOption extends Option {

    /**
     * The option's characters.
     */
    char[] chars;

    /**
     * The stored count.
     */
    int count;

    /**
     * Gets the characters of the option.
     * @return      the character array
     */
    public char[] getChars() {
        return chars;
    }

    /**
     * Gets the stored count.
     * @return      the count
     */
    public int getCount() {
        return count;
    }
}
