package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.OnOffBorder;

/**
 * A viewer on the canvas: its label (in the canvas's colours) beside the launch arrow, on the side the viewer chose,
 * above the viewer's component, which scrolls in a viewport that marks the edges where the component is clipped.
 */
class Panel extends JPanel {

	/** What the label shows. */
	static final class State {
		/** The viewer item the label stands for, or null. */
		ViewerItem item;
		/** The text of the label, or null for none. */
		String text;
		/** Whether the value may be null: the launcher then shows a dot in place of the arrow. */
		boolean nullable;
		/** Whether the label and launcher are shown (when there is a text). */
		boolean visible = true;
	}

	/** How the viewer is drawn. */
	static final class Options {
		/** No marks on the clipped edges of the viewport. */
		boolean hideEdgeMarks;
	}

	final ActionHost host;
	final State state = new State();
	final Options options = new Options();
	/** The label. */
	final JComponent mainComponent;
	/** The launch arrow beside the label. */
	final JComponent sideComponent;
	/** Where the label stands: LEFT puts the launcher at its right. */
	LabelHorzPosition labelPosition;
	/** Where the launch arrow points from: LEFT for an arrow to the right, else one down. */
	LabelHorzPosition position;
	/** Whether the viewer is highlighted (drawn in the highlight colour). */
	boolean highlighted;
	/** Whether the launcher shows while the label has no text. */
	boolean fallbackVisible;
	private boolean selected;
	/** The viewer's scroll data: its scroll pane and the border that pane shows. */
	final PanelState viewerData = new PanelState();
	private final JScrollPane scrollPane;

	Panel(ActionHost host, Component viewer, String label, ViewerItem item, LabelHorzPosition position) {
		super(new BorderLayout());
		this.host = host;
		state.item = item;
		state.text = label;
		// Both start from the constructor's position; each can change later on its own.
		this.labelPosition = position;
		this.position = position;
		// Only a label tied to a viewer item shows its launcher while it has no text.
		fallbackVisible = item != null;
		ForegroundLabel text = new ForegroundLabel(this);
		text.setText(label);
		text.setBorder(host.labelBorder);
		mainComponent = text;
		sideComponent = new LaunchArrowPanel(this);
		LabelLayoutPanel labelPanel = new LabelLayoutPanel(this);
		// With no layout manager, the label and arrow are placed by explicit bounds, not sized by
		// this panel.
		labelPanel.setLayout(null);
		labelPanel.add(mainComponent);
		labelPanel.add(sideComponent);
		viewerData.view = this;
		viewerData.border = new OnOffBorder();
		viewerData.border.setVisible(true);
		// The pane is kept in viewerData as well, so the pane and its border can be reached from
		// that state alone.
		scrollPane = viewerData.scrollPane = new ViewerScrollPane(host, viewerData);
		// The viewport is replaced before the view is set; set the other way round, the viewer
		// would stay in the discarded default viewport.
		scrollPane.setViewport(new OuterBackgroundViewport(host, this));
		scrollPane.setViewportView(viewer);
		add(labelPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		addMouseListener(new MouseHandler(this, host));
	}

	/** Whether the viewer is the selected one of the canvas: its edges are not marked then. */
	public boolean isSelected() {
		return selected;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
		// Highlighting needs a highlight colour, and deselecting always clears it.
		highlighted = selected && host.highlightColor != null;
		repaint();
	}

	/** Whether the clipped edges go unmarked for now: while the canvas lays out its frames. */
	public boolean isEdgeMarkingSuppressed() {
		return host.suppressRevalidate;
	}
}
