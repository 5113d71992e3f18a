/*
 * An ActionButton2 that can only be enabled while its MenuOwner's file is non-null; each enable
 * request is ANDed with that test.
 */
package unnamed;

import javax.swing.Icon;

class ConditionalEnableButton extends ActionButton2 {
    final MenuOwner owner;

    ConditionalEnableButton(MenuOwner owner, String s, String s2,
            Icon icon, int index) {
        this.owner = owner;
        super(s, s2, icon, index);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stays disabled while the owner has no file.
        super.setEnabled(enabled && owner.file != null);
    }
}
