package unnamed;

public interface ParseListener {

    void setOrigin(int xc, int yc);
    void setExtent(int w, int h);
    void setRegion(int x, int y, int w, int h);

    void setOriginFlagged(int xr, int yr, boolean trigger);

    void setDepth(int depth);
     void setPoint(int xr, int yr);
    void setOffsetPoint(int xr, int yr);

    void setThickness(int lineStrokeWidth);

    void setScale(int pathScaleX, int pathScaleY);
}
