/*
 * Keeps a static registry of sub-viewers for each viewer. Each sub-viewer adds itself in its
 * constructor. A link map lets lookups for one viewer return another viewer's list. releaseAll
 * drops both registrations and closes every sub-viewer it found. The maps are plain HashMaps with
 * no locking.
 */
package solsavo.viewer.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import solsavo.Viewer;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.ValueSubViewer;

public abstract class SubViewer {
    private static final Map<Viewer, List<SubViewer>> subViewers = new HashMap<>();
    private static final Map<Viewer, Viewer> linkedViewers = new HashMap<>();

    private final Viewer viewer;

    protected SubViewer(Viewer viewer) {
        this.viewer = viewer;

        subViewers.computeIfAbsent(viewer, (k) -> new ArrayList<>())
                .add(this);
    }

    public static SubViewer createSubViewer(Viewer viewer, ViewerInitData viData) {
        return new ValueSubViewer(viewer, viData);
    }

    /**
     * A linked viewer is looked up in place of the given one. A missing or empty list gives null
     * rather than an empty list, and callers otherwise get a read-only view.
     */
    public static List<SubViewer> getSubViewers(Viewer viewer) {
        Viewer linkedViewer = linkedViewers.get(viewer);
        viewer = linkedViewer != null ? linkedViewer : viewer;

        List<SubViewer> list = subViewers.get(viewer);
        return list == null || list.isEmpty() ? null : Collections.unmodifiableList(list);
    }

    public static void linkSubViewers(Viewer viewer, Viewer linkedViewer) {
        linkedViewers.put(viewer, linkedViewer);
    }

    public static void releaseAll(Viewer viewer) {
        // The list is fetched before unlinking because the lookup follows the link, and after
        // unlinking the linked list could no longer be reached.
        List<SubViewer> list = getSubViewers(viewer);

        Viewer linkedViewer = linkedViewers.get(viewer);
        unlinkSubViewers(viewer);
        // The entries are removed before the loop so that the base closed() finds no list and does
        // not change the list being iterated.
        subViewers.remove(viewer);
        if (linkedViewer != null /* There are two viewers linked */) {
            subViewers.remove(linkedViewer);
        }

        if (list == null /* There are no subviewers to close */) {
            return;
        }

        for (SubViewer subViewer : list) {
            subViewer.closed();
        }
    }

    public static void unlinkSubViewers(Viewer viewer) {
        linkedViewers.remove(viewer);
    }

    /**
     * Removes this instance from the list of the viewer it was constructed with, not from any list
     * reached through a link.
     */
    public void closed() {
        List<SubViewer> list = subViewers.get(this.viewer);
        if (list != null) {
            list.remove(this);
        }
    }

    public abstract void update();
    public abstract void update(DebugContext c);

    public abstract void setValue(Value value, DebugContext c, String text, String name, boolean reset);
    public abstract JComponent getComponent();
}
