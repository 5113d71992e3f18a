package unnamed;

/**
 * Settings for a run.
 */
class RunConfig {

    String name;

    MenuHost source;

    Runnable runner;

    boolean debug;

    boolean quiet;

    boolean interactive;
}
