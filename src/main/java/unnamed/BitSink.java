/*
 * Declares a sink that takes a level, loads long arrays with per-line flags, and can be reset and
 * flushed.
 */
package unnamed;

public interface BitSink {
    void setLevel(int level);
    void load(long[] bytes, boolean[] goodLine);
    void reset();
    void flush();
}
