/*
 * A button that cycles through parallel lists of icons and tooltips. Each action event advances
 * selectedIndex, wrapping around, before listeners are told, so listeners see the new state. The
 * two-state constructors build two-element arrays and map false to 0 and true to 1. updateUI sets
 * up every AutosizedIcon in the list again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import solsavo.AutosizedIcon;

public class ToggleIconButton extends AutosizedButton {
    private int selectedIndex;
    private final List<String> tooltips;
    private final List<Icon> icons;

    public ToggleIconButton(String text, String[] tooltips, Icon[] icons, String altText, int index) {
        // icons[index] goes to the super constructor so the button starts with the right icon;
        // tooltips and icons must have the same length.
        super(text, icons[index], altText);
        this.tooltips = Arrays.asList(tooltips);
        this.icons = Arrays.asList(icons);
        setSelectedIndex(index);
    }

    public ToggleIconButton(String text, String primaryTooltip,
            String secondaryTooltip, Icon primary, Icon secondary, String altText,
            boolean state) {
        this(text, new String[]{ primaryTooltip, secondaryTooltip },
                new Icon[]{ primary, secondary }, altText, state ? 1 : 0);
    }

    public ToggleIconButton(String primaryTooltip, String secondaryTooltip,
            Icon primary, Icon secondary, String altText, boolean state) {
        this(null, new String[]{ primaryTooltip, secondaryTooltip },
                new Icon[]{ primary, secondary }, altText, state ? 1 : 0);
    }

    // index == 0 : primary state, index == 1 : secondary state
    public void setSelectedIndex(int index) {
        // Nothing changes when the index is already selected.
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        setIcon(icons.get(selectedIndex));
        setToolTipText(tooltips.get(selectedIndex));
    }

    // false : primary state, true : secondary state
    public void setSelectedState(boolean state) {
        setSelectedIndex(state ? 1 : 0);
    }

    // zero for primary state, 1 for secondary state
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isSecondIconSelected() {
        // Only valid for buttons with exactly two states; otherwise it throws InternalError with a
        // decoded message.
        if (tooltips.size() != 2) {
            throw new InternalError(invalidStateMessage);
        }
        return selectedIndex == 1;
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        // Advance to the next state, wrapping around.
        setSelectedIndex((selectedIndex + 1) % (tooltips == null ? 2 : tooltips.size()));
        super.fireActionPerformed(event);
    }

    private void setupIcons() {
        // icons is still null when the super constructor calls updateUI, so this guard keeps that
        // early call harmless.
        if (icons == null) {
            return;
        }
        for (Icon icon : icons) {
            if ((icon instanceof AutosizedIcon) == false) {
                continue;
            }
            ((AutosizedIcon) icon).setup();
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setupIcons();
    }

    /**
     * Decoded once when the class loads, with the same XOR scheme as the other helpers.
     */
    private static final String invalidStateMessage = xorDecode3(76, toXorChars4(""));

    private static char[] toXorChars4(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1b;
        }
        return chars;
    }

    private static String xorDecode3(int key, char[] chars) {
        for (int i = 0, j = chars.length; i < j; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
            case 0 -> 0x5b;
            case 1 -> 0x1f;
            case 2 -> 0x16;
            case 3 -> 0x05;
            case 4 -> 0x5e;
            case 5 -> 0x55;
            default -> 0x1b;
            };
        }
        return new String(chars).intern();
    }

}
