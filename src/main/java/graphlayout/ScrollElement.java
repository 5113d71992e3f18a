/*
 * Holds a scroll offset and a pair of sizes for a view and keeps registered ScrollControl views in
 * step with them. A position change from one control is stored, forwarded to every other control
 * and then applied by the subclass; size changes are only forwarded, and only when they differ
 * from what is stored. A new control receives the current position when added but gets sizes only
 * on the next change.
 */
package graphlayout;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ScrollElement {

    private final Collection<ScrollControl> scrollControls;

    private double x;
    private double y;
    private double w;
    private double h;
    private double cw;
    private double ch;

    public ScrollElement() {
        this.scrollControls=new ArrayList<>();
    }

    public void addScrollControl(ScrollControl c) {
        this.scrollControls.add(c);
        c.connect(this);
        c.setPosition(this.x, this.y);
    }

    public double getXOffset() {
        return this.x;
    }

    public double getYOffset() {
        return this.y;
    }

    public void removeScrollControl(ScrollControl c) {
        c.connect(null);
        this.scrollControls.remove(c);
    }

    public abstract void setAdjusting(boolean adjusting);

    public abstract void setPosition(double x, double y);

    /**
     * Other controls are updated before the subclass moves, and the source is skipped so it gets
     * no echo.
     */
    public void setPosition(double x, double y, ScrollControl s) {
        this.x=x;
        this.y=y;
        for(ScrollControl sc: this.scrollControls) {
            if(sc != s) {
                sc.setPosition(x, y);
            }
        }
        setPosition(x, y);
    }

    public void setSize(
        double cw,
        double ch,
        double w,
        double h
    ) {
        // Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0; as all fields start
        // at zero, a first call with four zeros is ignored.
        if(Double.compare(this.cw, cw) == 0 && Double.compare(this.ch, ch) == 0 && Double.compare(this.w, w) == 0 && Double.compare(this.h, h) == 0) {
            return;
        }

        this.cw=cw;
        this.ch=ch;
        this.w=w;
        this.h=h;

        // The subclass is not told about size changes here; only the controls are.
        for(ScrollControl sc: this.scrollControls) {
            sc.setSize(cw, ch, w, h);
        }
    }

}
