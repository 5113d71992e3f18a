package unnamed;

import java.util.EventObject;

public class CommandEvent extends EventObject {
    private final String command;
    private final String label;
    private final boolean checked;
    private final boolean enabled;

    public CommandEvent(Object source, String command, String label, boolean checked, boolean enabled) {
        super(source);
        this.command = command;
        this.label = label;
        this.checked = checked;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getLabel() {
        return label;
    }

    public String getCommand() {
        return command;
    }

    /** Undo state events (see {@link EditorView}): whether an undo can be done (the enabled flag). */
    public boolean canUndo() {
        return enabled;
    }

    /** The name of the edit an undo takes back (the label). */
    public String getUndoName() {
        return label;
    }

    /** Whether a redo can be done (the checked flag). */
    public boolean canRedo() {
        return checked;
    }

    /** The name of the edit a redo does again (the command). */
    public String getRedoName() {
        return command;
    }
}
