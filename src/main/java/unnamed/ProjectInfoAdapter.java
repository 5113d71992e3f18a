/*
 * Exposes a MenuOwner's key text, project file, pending video file, mode and content pane as a
 * ClipboardEntry, reading the owner's fields live on each call.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

class ProjectInfoAdapter implements ClipboardEntry {

    ProjectInfoAdapter(MenuOwner menuOwner) {
        owner = menuOwner;
    }

    @Override
    public String getKey() {
        return owner.text;
    }

    @Override
    public File getProjectFile() {
        return owner.file;
    }

    @Override
    public ContentMatcher getCurrentSubtitle() {
        // No content yields null instead of an empty matcher, so callers must check for null.
        if (owner.content == null) {
            return null;
        } else {
            return ContentMatcher.of(owner.content);
        }
    }

    @Override
    public JComponent getContentPane2() {
        // The cast assumes the owner's frame uses a JComponent as its content pane; any other pane
        // type throws ClassCastException.
        return (JComponent) owner.view.getFrame().getContentPane();
    }

    @Override
    public File getVideoFile() {
        return owner.pendingFile;
    }

    @Override
    public int getCurrentIndex() {
        return owner.mode;
    }

    final MenuOwner owner;
}
