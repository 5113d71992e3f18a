/*
 * Callback for zoom changes; SliderOwner.setZoom passes the new zoom value.
 */
package unnamed;

public interface ZoomListener {

	void onZoomChanged(int value);
}
