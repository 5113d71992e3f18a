package unnamed;

/**
 * Settings for a run.
 */
class RunConfig {

    String name;

    SourceSpec source;

    Runner runner;

    boolean debug;

    boolean quiet;

    boolean interactive;
}
