/*
 * TextEvent that adds a name; the text argument goes to the superclass.
 */
package unnamed;

public class NameEvent extends TextEvent {
    private final String name;

    public NameEvent(String name, String text) {
        super(text);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
