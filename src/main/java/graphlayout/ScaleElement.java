/*
 * Holds a scale factor starting at 1 and keeps registered ScaleControl views in step with it.
 * addScaleControl connects a control and pushes the current scale; a change made by one control
 * goes through setScale(double, ScaleControl), which stores it, updates every other control and
 * only then applies it through the subclass's setScale.
 */
package graphlayout;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ScaleElement {

    private final Collection<ScaleControl> scaleControls;

    private double scale;

    public ScaleElement() {
        this.scaleControls=new ArrayList<>();
        this.scale=1;
    }

    /**
     * Pushing the current scale makes a new control show the right value at once.
     */
    public void addScaleControl(ScaleControl c) {
        this.scaleControls.add(c);
        c.connect(this);
        c.setScale(this.scale);
    }

    public double getScale() {
        return this.scale;
    }

    public void removeScaleControl(ScaleControl c) {
        c.connect(null);
        this.scaleControls.remove(c);
    }

    public abstract void setAdjusting(boolean adjusting);

    public abstract void setScale(double scale);

    /**
     * Skipping the source control stops the change from echoing back to it.
     */
    public void setScale(double scale, ScaleControl s) {
        this.scale=scale;
        for(ScaleControl sc: this.scaleControls) {
            if(sc != s) {
                sc.setScale(this.scale);
            }
        }
        setScale(scale);
    }

}
