package unnamed;

public interface Releasable {
    /**
     * This method is called when an object should be released, for example by
     * a caching data structure.
     */
    void release();
}
