/*
 * Scrollable, vertically stacked list of check boxes, one per item key, each starting checked or
 * unchecked from the entry's ascending flag. setItems rebuilds two parallel lists, names and
 * boxes, filled in the same order. selectedNamesExcept and hideItems walk both lists by that
 * shared index, so they need setItems to have run with a non-null collection first.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class CheckBoxScrollPane extends JScrollPane {
    private final JComponent itemPanel = new JPanel(false);
    private final JCheckBox toggleBox;
    private List<String> itemNames;
    private List<JCheckBox> itemBoxes;

    CheckBoxScrollPane() {
        itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
        toggleBox = new JCheckBox(toggleLabel);
        setViewportView(itemPanel);
    }

    public List<String> selectedNamesExcept(String name) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < itemBoxes.size(); i++) {
            // Example: with a and b checked, c unchecked and name "b", the result is [a]; a null
            // name excludes nothing.
            if (itemBoxes.get(i).isSelected() && !itemNames.get(i).equals(name)) {
                items.add(itemNames.get(i));
            }
        }
        return items;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = toggleBox.getPreferredSize();
        // A preferred width of 0 asks for no width of its own, so any width comes from the
        // enclosing layout.
        size.width = 0;
        size.height *= 5;   //show up to 5 checkbox entries before showing a scroll bar
        return size;
    }

    public void setItems(Collection<? extends ItemEntry> itemEntries) {
        itemPanel.removeAll();
        // A null collection empties the panel but keeps the previous name and box lists, so later
        // queries still see the old entries.
        if (itemEntries == null) { return;}
        itemBoxes = new ArrayList<>(itemEntries.size());
        itemNames = new ArrayList<>(itemEntries.size());
        for (ItemEntry entry : itemEntries) {
            itemNames.add(entry.key());
            JCheckBox box = new JCheckBox(entry.key(), entry.ascending());
            itemBoxes.add(box);
            itemPanel.add(box);
        }
    }

    public void hideItems(Collection<String> itemsToHide) {
        for (int i = 0; i < itemBoxes.size(); i++) {
            // Boxes are hidden, not removed, so indexes stay aligned and a hidden box keeps its
            // checked state for selectedNamesExcept.
            itemBoxes.get(i).setVisible(!itemsToHide.contains(itemNames.get(i)));
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The JScrollPane constructor calls updateUI before toggleBox is assigned, hence the null
        // check.
        if (toggleBox != null)toggleBox.updateUI();
    }

    private static final String toggleLabel = decode(114, toChars(""));

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    // XORs each character with the seed and a repeating seven-value key
    private static String decode(int seed, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 7) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 64;
                    break;
                case 4:
                    key = 98;
                    break;
                case 5:
                    key = 121;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
