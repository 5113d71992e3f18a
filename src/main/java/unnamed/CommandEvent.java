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
}
