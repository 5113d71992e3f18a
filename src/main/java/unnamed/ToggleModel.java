/*
 * Holds three flags for a collapsible view, namely expanded, reversed and visible, and notifies
 * registered observers when expanded or reversed is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class ToggleModel {
    public void addListener(ToggleObserver obs) {
        observers.add(obs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void removeListener(ToggleObserver obs) {
        observers.remove(obs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        // Observers are called on every set, even when the value is unchanged.
        for (final ToggleObserver observer : observers) {
            observer.onExpandedChanged();
        }
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;

        for (final ToggleObserver observer : observers) {
            observer.onReversedChanged();
        }
    }

    public void setVisible(boolean visible) {
        // Unlike the other setters, this one notifies no observer.
        this.visible = visible;
    }

    /**
     * ArrayList keeps registration order, so observers are called in the order added; an observer
     * added twice is called twice.
     */
    private final Collection<ToggleObserver> observers = new ArrayList<ToggleObserver>();
    boolean reversed;
    boolean expanded;
    /**
     * Visible starts true while reversed and expanded start false.
     */
    boolean visible = true;
}
