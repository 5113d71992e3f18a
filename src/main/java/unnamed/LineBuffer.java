package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.nio.charset.Charset;

import javax.swing.JComponent;

public class LineBuffer extends ConsoleView {
	private static final String[] STRINGS;

	boolean pendingEdit;

	public LineBuffer(EditorView2 view, String title) {
		super(view, false, title);

		setHeaderShown(false);

		FocusTracker.install(this);
	}

	public void insertText(String note, int insFlags, Charset charset) {
		final int viewRow = getLineCount();
		final int header = 2;
		boolean warning = findMatch(note, currentScope, currentContext, null, 1) != null;

		String finished;
		int line2;
		int fix;

		if (!isAtLineStart()) {
			finished = STRINGS[0] + note;
			line2 = getLineLength(viewRow - 1);
			fix = 3;
		} else {
			finished = STRINGS[1] + note;
			line2 = 0;
			fix = 2;
		}

		char[] cs = finished.toCharArray();
		char[] as = new char[cs.length];

		// marker characters and attributes around the prefix
		for (int i = fix - 2; i <= fix + 1; i++) {
			as[i] = '\u0200';
			cs[i] = '\u00cf';
		}

		if (warning)
			cs[fix - 1] = '\u00bc';

		if ((insFlags & 1) != 0) {
			if ((insFlags & 4) == 0) {
				cs[fix] = '\u00ab';
				as[fix] |= 0x24;
				pendingEdit = true;
			}
		} else if ((insFlags & 4) != 0 && pendingEdit) {
			cs[fix] = '\u00a9';
			as[fix] |= 0x28;
			pendingEdit = false;
		} else if (pendingEdit) {
			cs[fix] = '\u00a7';
			as[fix] |= 0x20;
		}

		writeChars(cs, as, cs.length, viewRow - 1, line2,
				header, UpdateMode.UNUSED);

		lines[getLineCount() - 1].tag = currentTag;
		lines[getLineCount() - 1].context = currentContext;
		lines[getLineCount() - 1].scope = currentScope;
		lines[getLineCount() - 1].origin = currentOrigin;
		lines[getLineCount() - 1].attachment = currentAttachment;
		lines[getLineCount() - 1].charset = charset;
	}

	public void insertText(CharSequence s, int insFlags, Charset charset) {
		insertText(s.toString(), insFlags, charset);
	}

	@Override
	public int getContentOffset(int viewRow) {
		if (getLineLength(viewRow) < 5)
			return 0;
		else
			return 4;
	}

	@Override
	protected int getMarginWidth() {
		return 4;
	}

	@Override
	public int getPrefixWidth() {
		return 4;
	}

	@Override
	public boolean allowsEditing() {
		return false;
	}

	public void resetView() {
		refresh();
	}

	public void clearLines(int rowCount) {
		deleteRange(0, 0, rowCount, getLineLength(rowCount) - 1, 2, UpdateMode.UNUSED);
		updateView();
	}

	public void onDrop(DropTargetDropEvent evt) {
	}

	@Override
	protected void handleDrag(DropTargetDragEvent evt) {
		evt.rejectDrag();
	}

	@Override
	protected ToolbarBuilder createView() {
		return new TableKeyAdapter(this, false);
	}

	@Override
	public void release() {
		FocusTracker.uninstall(this);

		super.release();
	}

	public JComponent getEditorComponent() {
		return views[0].component;
	}

	private static char[] toCharArrayMasked(String source) {
		char[] lCharArrayMasked = source.toCharArray();
		if (lCharArrayMasked.length < 2) {
			lCharArrayMasked[0] ^= 26;
		}
		return lCharArrayMasked;
	}

	private static String decodeString(int source, char[] rToDecrypt) {
		char[] lDecrypted = new char[rToDecrypt.length];
		for (int i = 0; i < lDecrypted.length; ++i) {
			lDecrypted[i] = (char) (rToDecrypt[i] ^ (source ^ switch (i % 7) {
				case 0 -> 55;
				case 1 -> 22;
				case 2 -> 11;
				case 3 -> 48;
				case 4 -> 119;
				case 5 -> 14;
				default -> 26;
			}));
		}
		return new String(lDecrypted).intern();
	}

	static {
		// packed block of length-prefixed segments
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0005';
		int offset = -1;
		while (true) {
			offset++;
			String value = decodeString(26, toCharArrayMasked(packed.substring(offset, offset + segmentLength)));
			decoded[count++] = value;
			if ((offset += segmentLength) >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(offset);
		}
		STRINGS = decoded;
	}
}
