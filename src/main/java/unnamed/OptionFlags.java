package unnamed;

/**
 * A set of boolean flags.
 */
class OptionFlags {

    boolean compact;

    boolean quiet;

    boolean strict;

    boolean verbose;

}
