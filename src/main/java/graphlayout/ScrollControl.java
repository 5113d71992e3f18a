package graphlayout;

/**
 * A control that shows and changes the scroll position of a ScrollElement
 * (a scroll bar pair, a bird's-eye view, ...).
 */
public interface ScrollControl {
    void connect(ScrollElement scrollElement);

    void setPosition(double x, double y);

    /**
     * Takes the full content size and the visible size of the element.
     */
    void setSize(double contentWidth, double contentHeight, double width, double height);
}
