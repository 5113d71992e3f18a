package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class CurrentNameRegistry {

    private static String currentName;

    private static final Collection<NameChangeListener> listeners = new ArrayList();

    public static void addListener(NameChangeListener listener) {
        listeners.add(listener);
    }

    public static String getCurrentName() {
        return currentName;
    }

    public static void removeListener(NameChangeListener listener) {
        listeners.remove(listener);
    }

    public static void setCurrentName(String newName) {
        // Do nothing if both the current and new names are null
        if (currentName == null && newName == null) {
            return;
        }

        // Do nothing if new name is the same as current name
        if (currentName != null && currentName.equals(newName)) {
            return;
        }

        // Update the current name
        currentName = newName;

        // Create a new event with the updated name
        NamedEvent event = new NamedEvent(currentName);

        // Notify all registered listeners about the change
        for (NameChangeListener listener : listeners) {
            listener.handle(event);
        }

    }

}
