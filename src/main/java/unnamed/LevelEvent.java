/*
 * TextEvent that adds an integer level and an enabled flag; the name argument goes to the
 * TextEvent constructor.
 */
package unnamed;

public class LevelEvent extends TextEvent {
    private final int level;
    private final boolean enabled;

    public LevelEvent(String name, int level, boolean enabled) {
        super(name);
        this.level = level;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLevel() {
        return this.level;
    }
}
