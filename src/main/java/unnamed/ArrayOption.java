package unnamed;

/**
 * An option that holds an array of strings.
 */
public class ArrayOption extends Option {

        String[] values;

    /**
     * Gets a copy of the values.
     * @return      a copy of the values, or null if there are none
     */
    public String[] getValues() {
        return (values == null) ? null : values.clone();
    }

}
