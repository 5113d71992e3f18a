package graphlayout;

/**
 * A control that shows and changes the view angles of an AngleElement.
 */
public interface AngleControl {
    /**
     * Links this control to the element whose angles it shows and changes.
     */
    void connect(AngleElement angleElement);

    void setAngles(double theta, double phi);
}
