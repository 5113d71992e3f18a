package unnamed;

import javax.swing.JPanel;

/**
 * A panel that moves the selection between the entries of a console view.
 */
public abstract class SelectionPanel extends JPanel
    implements StatefulPanel
{
    /**
     * Selects the last entry.
     * @return true if successful, false otherwise
     */
    public boolean selectPrevious() {
        final ConsoleView console = getConsole();
        final int lineCount = console.getLineCount();
        if (lineCount == 0) {
            return false;
        }
        final FileDocument doc = console.getDocument(lineCount - 1, false);
        if (doc != null) {
            ComponentRevealer.reveal(this);
            doc.select(false);
            return true;
        }
        return false;
    }

    /**
     * Selects the first matching entry at or after the specified console line index.
     *
     * @param i the line index
     */
    public void selectIndex(final int i) {
        searchAndSelect(i, getConsole().getLineCount(), false, false);
    }

    /**
     * Searches for an entry between the specified line indices and selects it.
     *
     * @param i1       the first line index
     * @param i2       the second line index; ignored when wrapping
     * @param wrap     whether to wrap the search around the last line index back to the first
     * @param backward whether to search backward
     * @return true if successful, false otherwise
     */
    public boolean searchAndSelect(final int i1, final int i2, final boolean wrap, final boolean backward) {
        final ConsoleView console = getConsole();
        final int lineCount = console.getLineCount();
        boolean wrapped = false;
        int firstVisibleLineIndex = -1;
        for (int i = (wrap ? i1 : (backward ? i2 - 1 : i1));
             wrap || (backward ? i >= i1 : i < i2);) {
            if (wrap) {
                if (backward ? (i < 0) : (i >= lineCount)) {
                    if (wrapped) {
                        break;
                    } else {
                        wrapped = true;
                        i = (backward ? lineCount - 1 : 0);
                    }
                }
            }
            if (console.isLineVisible(i)) {
                if (firstVisibleLineIndex == -1) {
                    firstVisibleLineIndex = i;
                }
                final FileDocument doc1 = console.getDocument(i, true);
                if (doc1 != null) {
                    ComponentRevealer.reveal(this);
                    doc1.select(false);
                    return true;
                }
            }
            if (backward) {
                i--;
            } else {
                i++;
            }
        }
        if (firstVisibleLineIndex >= 0) {
            console.selectLine(firstVisibleLineIndex);
            ComponentRevealer.reveal(this);
        }
        return false;
    }

    /**
     * Moves the selection to the next or previous entry, wrapping around at the ends.
     *
     * @param backward whether to search <b>backward</b>
     */
    @Override
    public void selectAdjacent(final boolean backward) {
        final ConsoleView console = getConsole();
        final int lineCount = console.getLineCount();
        if (lineCount == 0) {
            console.selectDefault();
        } else {
            final int selectedIndex = console.getSelectedIndex();
            final int startLine = (selectedIndex >= 0 ? selectedIndex + (backward ? -1 : 1) : (backward ? -1 : lineCount));
            final boolean success = searchAndSelect(startLine, 0, true, backward);
            if (!success) {             // Nothing found
                console.selectDefault();
            }
        }
    }
}
