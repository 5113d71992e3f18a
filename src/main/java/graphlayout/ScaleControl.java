package graphlayout;

/**
 * A control that shows and changes the scale of a ScaleElement.
 */
public interface ScaleControl {
    /**
     * Attaches this control to the element whose scale it shows.
     */
    void connect(ScaleElement scaleElement);

    void setScale(double scale);
}
