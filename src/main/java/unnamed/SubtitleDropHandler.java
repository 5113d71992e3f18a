/*
 * Implements the drop callbacks for a MenuOwner by forwarding to its view, editor, buttons and
 * file-opening logic. Raw drags and drops are always declined, so a caller such as DropDelegate
 * falls through to its default handler. The remaining methods either sync UI state from the owner
 * or update it: the source name, the details checkbox and the subviewer button icons.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Objects;

class SubtitleDropHandler implements DropCallbacks {

    SubtitleDropHandler(MenuOwner menuOwner) {
        owner = menuOwner;
    }

    @Override
    public boolean acceptDrag(DropTargetDragEvent dragevent) {
        // Returning false leaves the drag to the fallback handler in DropDelegate.
        return false;
    }

    @Override
    public boolean acceptDrop(DropTargetDropEvent dropevent) {
        return false;
    }

    @Override
    public void onDragEnter() {
        owner.view.activate(true);
    }

    @Override
    public void onSelectionChanged(EventSource old, EventSource selected) {
    }

    @Override
    public void rejectDrop(DropTargetDropEvent dropevent) {
        // Completes the drop as failed so the drag source learns that nothing was transferred.
        dropevent.dropComplete(false);
    }

    @Override
    public boolean canPlay() {
        return owner.view.isOpen();
    }

    @Override
    public String getDefaultName() {
        // The name is built from the owner's title and file, with an empty string and null as the
        // remaining arguments.
        return FileUtil.buildFileName(owner.title, owner.file, "", null);
    }

    @Override
    public void openFiles(String videoFile, String subtitleFile, boolean flag) {
        owner.openFiles(videoFile, subtitleFile, flag);
    }

    @Override
    public void reloadSubtitles() {
        owner.setModified(true);
    }

    @Override
    public void setTitleText(String s) {

        // The source name is only tracked while the owner is read-only; in any other state the
        // call returns without a change.
        if (!owner.readOnly) {
            return;
        }
        // An unchanged name skips the UI refresh. The comparison is against the stored value,
        // which may already be truncated.
        if (Objects.equals(owner.sourceName, s)) {
            return;
        }
        // Names over 40 chars keep their first 36 and gain the truncation mark; a 50-char name
        // becomes 36 chars plus the mark, while a 40-char name is stored whole.
        owner.sourceName = s != null && s.length() > 40 ? s.substring(0, 36) + truncationMark : s;
        owner.refreshUi();
    }

    @Override
    public void syncCheckBox() {

        // The editor's details flag is the source of truth, and the menu item is set only when it
        // differs, which avoids firing its listeners needlessly.
        boolean old = owner.editor.isShowDetails();
        if (owner.optionItem.isSelected() == old) {
            return;
        }
        owner.optionItem.setSelected(old);
    }

    @Override
    public void setSubviewVisible(boolean flag) {
        // Both buttons get the same pair of icons: the show variant as the normal icon and the
        // hide variant as the pressed icon, with the active variants chosen when flag is true.
        IconFactory2 iconfactory = IconFactory2.create(flag ? IconType.SHOW_SUBVIEWER_ACTIVE : IconType.SHOW_SUBVIEWER, 10);
        owner.hideSubviewerButton.setNormalIcon(iconfactory);
        iconfactory = IconFactory2.create(flag ? IconType.HIDE_SUBVIEWER_ACTIVE : IconType.HIDE_SUBVIEWER, 10);
        owner.hideSubviewerButton.setPressedIcon(iconfactory);
        owner.hideSubviewerButton.repaint();
        iconfactory = IconFactory2.create(flag ? IconType.SHOW_SUBVIEWER_ACTIVE : IconType.SHOW_SUBVIEWER, 10);
        owner.showSubviewerButton.setNormalIcon(iconfactory);
        iconfactory = IconFactory2.create(flag ? IconType.HIDE_SUBVIEWER_ACTIVE : IconType.HIDE_SUBVIEWER, 10);
        owner.showSubviewerButton.setPressedIcon(iconfactory);
        owner.showSubviewerButton.repaint();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x67;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    final MenuOwner owner;
    /**
     * Appended to source names shortened in setTitleText; it is built once when the class loads.
     */
    private static final String truncationMark =
            decodeString(40, toXorChars(""));

}
