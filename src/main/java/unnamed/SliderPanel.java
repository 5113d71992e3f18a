package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A zoom slider with its label, bound to a {@link SliderOwner}: moving the
 * slider sets the owner's zoom, and zoom changes from elsewhere move the slider.
 */
@SuppressWarnings("serial")
public class SliderPanel extends JPanel {
	/** Highest slider position: a zoom of 20000. */
	private static final int MAX_INDEX = 36;

	/** Guards of the slider's size computations, which call each other. */
	boolean inPreferredSize;
	boolean inMinimumSize;
	/** The slider takes no keyboard focus. */
	boolean focusDisabled;
	/** The slider asks only for its minimum width. */
	boolean compact;
	/** A listener handed back to the owner when the panel is unbound. */
	ZoomListener listener;

	private final SizeLimitedSlider slider;
	private final JLabel label = new JLabel();
	private boolean updating;

	SliderPanel(SliderOwner owner) {
		super(new BorderLayout());
		// The start position comes from the owner's current zoom, in 0 to MAX_INDEX.
		slider = new SizeLimitedSlider(this, 0, MAX_INDEX, SliderOwner.zoomToIndex(owner.getZoom()), owner);
		owner.updateLabel(label);
		slider.addChangeListener(e -> {
			// Set while the binding below moves the slider, so that move is not written back as a
			// new zoom.
			if (updating) return;
			owner.setZoom(SliderOwner.indexToZoom(slider.getValue()));
			owner.updateLabel(label);
		});
		ZoomListener binding = zoom -> {
			updating = true;
			try {
				slider.setValue(SliderOwner.zoomToIndex(zoom));
			} finally {
				updating = false;
			}
			owner.updateLabel(label);
		};
		// Kept per panel so the same listener object can be found again.
		owner.bindings.put(this, binding);
		owner.addListener(binding);
		add(slider, BorderLayout.CENTER);
		add(label, BorderLayout.EAST);
	}
}
