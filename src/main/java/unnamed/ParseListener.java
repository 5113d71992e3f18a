/*
 * Callbacks that receive integer coordinates, sizes, depths and stroke widths, plus one boolean
 * flag for entries.
 */
package unnamed;

public interface ParseListener {

    void onE(int xc, int yc);
    void onG(int w, int h);
    void onRule(int x, int y, int w, int h);

    void onEntry(int xr, int yr, boolean trigger);

    void onId(int depth);
     void onPair(int xr, int yr);
    void onOther(int xr, int yr);

    void onEnd(int lineStrokeWidth);

    void onDirective(int pathScaleX, int pathScaleY);
}
