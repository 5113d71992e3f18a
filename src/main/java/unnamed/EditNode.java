/*
 * Stores one edit as a node in a singly linked chain. It holds the cut range, counts, text and
 * backup chars, line offsets and an optional PackedData payload, and tracks its size in bytes.
 * Multi cut-paste edits take their start and end flags from the payload; every other edit type
 * reports both flags as set.
 */
package unnamed;

class EditNode implements EditRecord
{
    public int cutStart;

    public int cutEnd;

    public int lineCount;

    public int columnCount;

    public char[] textChars;

    public char[] textBackup;

    public int flags;

    public int size;                        // Size of this node in bytes.

    public EditType editType;               // Type of edit.

    public EditAction editAction;

    public int depth;

    public int[] lineOffsets;

    public Object payload;                  // PackedData for multi cut-paste edits.

    public EditRecord next;                 // Reference to next record.

	@Override
	public int getSize() {
		return this.size;
	}

	@Override
	public EditRecord getNext() {
		return this.next;
	}

	@Override
	public void setNext(final EditRecord next) {
		this.next = next;
	}

	@Override
	public boolean isSimple() {
		return this.editType.isSimple();
	}

	@Override
	public void releaseLines() {
		if (this.lineOffsets != null) {
			// Each int offset counts as four bytes, so the recorded size shrinks to match; later
			// calls do nothing because the array is null.
			this.size -= this.lineOffsets.length * 4;
			this.lineOffsets = null;
		}
	}

	@Override
	public boolean isStartFlag() {
		// The cast happens only for MULTI_CUT_PASTE, so those records must hold a PackedData
		// payload.
		return this.editType != EditType.MULTI_CUT_PASTE || ((PackedData)this.payload).flagD;
	}

	@Override
	public boolean isEndFlag() {
		return this.editType != EditType.MULTI_CUT_PASTE || ((PackedData)this.payload).flagC;
	}
}
