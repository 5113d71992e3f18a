/*
 * Plain mutable holder for one panel's state: its view and scroll components, header and content,
 * its item and scope lists with their current selections, the source name, a count, sizes by name
 * and status flags. It has no behaviour of its own, so its holders read and write the fields
 * directly.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import solsavo.viewer.OnOffBorder;

class PanelState {

    Panel view;
    JScrollPane scrollPane;
    ViewportScrollBar topPanel;
    ViewportScrollBar bottomPanel;

    OnOffBorder border;

    JComponent headerComponent;

    String headerText;

    JComponent contentComponent;

    boolean visible;

    List<TypedValue3> items;
    TypedValue3 selectedItem;

    List<ViewerItem> scopes;
    ViewerItem currentScope;

    boolean enabled;
    boolean modified;

    Label model;

    boolean updating;

    boolean autoUpdate;

    /**
     * The current source name.
     */
    String sourceName;

    boolean closed;

    int count;

    /**
     * Size entries by name.
     */
    final Map<String, SizeEntry> sizes = new HashMap<>();

    boolean dirty;
}
