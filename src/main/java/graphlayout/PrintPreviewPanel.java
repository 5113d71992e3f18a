package graphlayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.ColorScheme;
import unnamed.ComponentUtil;
import unnamed.SizeGuardComboBox;

public abstract class PrintPreviewPanel extends JPanel {

	private static final int SCALE_FIT = 0;
	private static final int SCALE_PAGE_SIZE = 1;
	private static final int SCALE_POINTS = 2;
	private static final int SCALE_RESOLUTION = 3;

	private static final int MAX_PAGES_PER_AXIS = 12;

	private final PreviewArea previewArea;
	final Printable printable;
	final PageFormat pageFormat;
	final Data data;

	int pagesAcross = 1;
	int pagesDown = 1;
	int horizontalPages = 1;
	int verticalPages = 1;
	int pageOffset = 0;
	int scaleMode = SCALE_FIT;

	private final JButton previousButton;
	private final JButton nextButton;

	final JComboBox<String> scaleComboBox;
	private final JLabel pageLabel;

	private boolean printPressed;

	public PrintPreviewPanel(Printable printable, PageFormat pageFormat, Data data) {
		super(false);
		this.printable = printable;
		this.pageFormat = pageFormat;
		this.data = data;
	
		setLayout(new BorderLayout());
	
		previewArea = new PreviewArea(this);
		JScrollPane spane = new JScrollPane(previewArea);
		spane.setBorder(BorderFactory.createLoweredBevelBorder());
		spane.setViewportBorder(ColorScheme.getInstance().getViewportBorder());
		add(spane, strings[1]);
	
		JPanel tPan = new JPanel(false);
		((FlowLayout) tPan.getLayout()).setAlignment(FlowLayout.LEFT);
		((FlowLayout) tPan.getLayout()).setHgap(0);
		((FlowLayout) tPan.getLayout()).setVgap(0);
	
		previousButton = new JButton(strings[10]);
		previousButton.setToolTipText(strings[11]);
		
		ActionListener buttonListener = event -> {
			String command;
			if (event.getSource() instanceof JComboBox) {
				@SuppressWarnings("unchecked")
				JComboBox<String> box = (JComboBox<String>) event.getSource();
				command = ComponentUtil.getSelectedText(box);
			} else {
				command = event.getActionCommand();
			}
			if (command.equals(strings[5])) {
				pagesAcross = 1;
				pagesDown = 1;
				updateLayout(true);
			} else if (command.equals(strings[7])) {
				if (pageOffset + 2 > horizontalPages * verticalPages) {
					pageOffset = Math.max(horizontalPages * verticalPages - 2, 0);
				}
				pagesAcross = 2;
				pagesDown = 1;
				updateLayout(true);
			} else if (command.equals(strings[15]) || command.equals(strings[16])) {
				pageOffset = 0;
				pagesAcross = horizontalPages;
				pagesDown = verticalPages;
				if (pagesAcross > MAX_PAGES_PER_AXIS) {
					pagesAcross = MAX_PAGES_PER_AXIS;
				}
				if (pagesDown > MAX_PAGES_PER_AXIS) {
					pagesDown = MAX_PAGES_PER_AXIS;
				}
				updateLayout(true);
			} else if (command.equals(strings[6])) {
				pageOffset++;
				updateLayout(false);
			} else if (command.equals(strings[17])) {
				pageOffset--;
				updateLayout(false);
			} else if (command.equals(strings[33])) {
				scaleMode = SCALE_FIT;
				updateLayout(true);
			} else if (command.equals(strings[8])) {
				scaleMode = SCALE_PAGE_SIZE;
				updateLayout(true);
			} else if (command.equals(strings[27])) {
				scaleMode = SCALE_POINTS;
				updateLayout(true);
			} else if (command.equals(strings[23])) {
				scaleMode = SCALE_RESOLUTION;
				updateLayout(true);
			} else if (command.equals(strings[30])) {
				printPressed = true;
				close();
			} else if (command.equals(strings[29])) {
				close();
			}
		};
		previousButton.addActionListener(buttonListener);
		previousButton.setEnabled(false);
		tPan.add(previousButton);
	
		nextButton = new JButton(strings[32]);
		nextButton.setToolTipText(strings[9]);
		nextButton.addActionListener(buttonListener);
		nextButton.setEnabled(false);
		tPan.add(nextButton);
	
		scaleComboBox = new SizeGuardComboBox<>(strings[18]);
		scaleComboBox.addItem(strings[12]);
		scaleComboBox.addActionListener(buttonListener);
		tPan.add(scaleComboBox);
	
		JComboBox<String> scaleBox = new SizeGuardComboBox<>(strings[26]);
		scaleBox.addItem(strings[0]);
		scaleBox.addItem(strings[13]);
		scaleBox.addItem(strings[35]);
		scaleBox.addItem(strings[28]);
		scaleBox.addActionListener(buttonListener);
		tPan.add(scaleBox);
	
		pageLabel = new JLabel();
		tPan.add(pageLabel);
		
		add(tPan, strings[21]);

		JPanel bPan = new JPanel(false);
		bPan.setLayout(new BorderLayout());
		bPan.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JButton btn = new JButton(strings[3]);
		btn.addActionListener(buttonListener);
		bPan.add(btn, strings[20]);
	
		btn = new JButton(strings[36]);
		btn.addActionListener(buttonListener);
		bPan.add(btn, strings[19]);
	
		add(bPan, strings[14]);
	}

	public abstract void close();

	public boolean printPressed() {
		return printPressed;
	}

	/**
	 * Resizes the preview area if requested and refreshes the navigation buttons and page label.
	 */
	private void updateLayout(boolean adjust) {
		if (adjust) {
			double pageWidth = pageFormat.getWidth();
			double pageHeight = pageFormat.getHeight();
			if (this.data.isLandscape()) {
				double tmp = pageWidth;
				pageWidth = pageHeight;
				pageHeight = tmp;
			}
			Insets border = previewArea.getInsets();
			if (scaleMode == SCALE_PAGE_SIZE) {
				int w = (int) ((pageWidth + border.left) * pagesAcross + border.right + 0.5);
				int h = (int) ((pageHeight + border.top) * pagesDown + border.bottom + 0.5);
				previewArea.setPreferredSize(new Dimension(w, h));
			} else if (scaleMode == SCALE_POINTS) {
				int w = (int) ((pageWidth * 100.0 / 72.0 + border.left) * pagesAcross + border.right + 0.5);
				int h = (int) ((pageHeight * 100.0 / 72.0 + border.top) * pagesDown + border.bottom + 0.5);
				previewArea.setPreferredSize(new Dimension(w, h));
			} else if (scaleMode == SCALE_RESOLUTION) {
				int w = (int) ((pageWidth * this.data.getHorizontalResolution() / 72.0 + border.left) * pagesAcross + border.right + 0.5);
				int h = (int) ((pageHeight * this.data.getVerticalResolution() / 72.0 + border.top) * pagesDown + border.bottom + 0.5);
				previewArea.setPreferredSize(new Dimension(w, h));
			} else {
				previewArea
						.setPreferredSize(new Dimension(
								(int) ((100 + border.left) * pagesAcross + border.right + 0.5),
								(100 + border.top) * pagesDown
										+ border.bottom));
			}
		}
		previousButton.setEnabled(pageOffset > 0 && (pagesAcross < horizontalPages || pagesDown < verticalPages));
		nextButton.setEnabled(pageOffset + pagesAcross * pagesDown < horizontalPages
				* verticalPages
				&& (pagesAcross < horizontalPages || pagesDown < verticalPages));
		if (pagesAcross * pagesDown == verticalPages * horizontalPages) {
			pageLabel.setText("");
		} else if (pagesAcross * pagesDown == 2) {
			pageLabel.setText(strings[25] + (pageOffset + 1) + strings[2]
					+ (pageOffset + 2) + strings[24] + (verticalPages * horizontalPages));
		} else if (pagesAcross * pagesDown == 1) {
			pageLabel.setText(strings[34] + (pageOffset + 1) + strings[22] + Math.max(verticalPages * horizontalPages, 1));
		} else {
			int last = pageOffset + pagesAcross * pagesDown;
			if (last > verticalPages * horizontalPages) {
				last = verticalPages * horizontalPages;
			}
			pageLabel.setText(strings[31] + (pageOffset + 1) + strings[4] + last + strings[22] + (verticalPages * horizontalPages));
		}
		if (adjust) {
			previewArea.revalidate();
		}
		previewArea.repaint();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x3d;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 86;
					break;
				default:
					mask = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	static public interface Data {
		public boolean isLandscape();

		public int getVerticalResolution();

		public int getHorizontalResolution();

		public int getVerticalPages();

		public int getHorizontalPages();
	}
	
	private static final String[] strings;

	// Decodes the string table used by this class.
	static {
		String[] decoded = new String[37];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\r';
		int offset = -1;
		outer: while (true) {
			int key = 69;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (pass) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = data.charAt(offset);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = data.charAt(offset);
							continue outer;
						}
						data = "";
						length = "".length();
						chunkLength = '\u0007';
						offset = -1;
						break;
				}
				key = 111;
				offset++;
				chunk = data.substring(offset, offset + chunkLength);
				pass = 0;
			}
		}
	}
}
