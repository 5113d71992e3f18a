/*
 * Holds one shared zoom value and notifies the registered ZoomListeners when it changes. It also
 * hands out SliderPanels bound to it, maps slider positions to zoom values on a stepped scale, and
 * formats the zoom for a label.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public class SliderOwner {

	private static final int seed = 40;

	final Collection<ZoomListener> listeners = new ArrayList<>();
	
	final Map<SliderPanel, ZoomListener> bindings = new HashMap<>();
	
	/**
	 * Starts at 500, which zoomToIndex maps to slider index 14.
	 */
	int zoom = 500;

	private static final int[] key = { 12, 90, 16, 21, 102, 4, 28 };

	private static final String unit = decodeString(41, toXorChars(""));
	
	/**
	 * Steps grow with the range: 10 per index below 10, 100 per index up to 18, 500 per index up
	 * to 28, then 2000 per index; index 12 gives 300 and index 30 gives 8000.
	 */
	static int indexToZoom(int index)
	{
		if(index >= 29)
			return 6000 + 2000 * (index - 29);
		if(index >= 19)
			return 1000 + 500 * (index - 19);
		if(index >= 10)
			return 100 + 100 * (index - 10);
		return index * 10;
	}
	/**
	 * Inverse of indexToZoom; values between steps round down, so 1700 gives 19 + 700/500 = 20.
	 */
	static int zoomToIndex(int zoom)
	{
		if(zoom >= 6000)
			return 29 + (zoom - 6000) / 2000;
		if(zoom >= 1000)
			return 19 + (zoom - 1000) / 500;
		if(zoom >= 100)
			return 10 + (zoom - 100) / 100;
		return zoom / 10;
	}

	public void addListener(ZoomListener l)
	{
		listeners.add(l);
	}

	public SliderPanel newBinding()
	{
		return new SliderPanel(this);
	}

	public int getZoom()
	{
		return zoom;
	}

	public void removeBinding(SliderPanel panel)
	{
		if(panel.listener != null)
			addListener(panel.listener);
		final ZoomListener l = bindings.remove(panel);
		if(l != null)
			listeners.remove(l);
	}

	public void removeListener(ZoomListener l)
	{
		listeners.remove(l);
	}

	public void setZoom(int zoom)
	{
		// Setting the same value notifies no one; otherwise listeners run in the order they were
		// registered.
		if(this.zoom == zoom) return;
		this.zoom = zoom;
		for(ZoomListener l : listeners)
			l.onZoomChanged(zoom);
	}
	
	void updateLabel(JLabel label)
	{
		final int zoom = this.zoom / 10;
		final int posPart = zoom % 100 / 10;
		String text = "" + (zoom / 100) + posPart;
		if(zoom < 1000) text += (zoom % 10) + "";
		label.setText(text + unit);
	}

	private static char[] toXorChars(String value) {
		char[] valueChars = value.toCharArray();
		if (valueChars.length < 2) {
			valueChars[0] ^= 28;
		}
		return valueChars;
	}

	private static String decodeString(int seed, char[] chars) {
		int length = chars.length;
		for(int j = 0; length > j; j++)
			chars[j] = (char) (chars[j] ^ key[j % 7] ^ seed);
		return new String(chars).intern();
	}
}
