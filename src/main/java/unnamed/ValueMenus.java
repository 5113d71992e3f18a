/*
 * Builds the context popup menu for a value node in a debug tree and routes that menu's commands
 * back to the node. createMenu reads the node's modifier and state flags and the session's attach,
 * step and stop abilities. It collects items in display order, with null entries between groups,
 * then stores a PathContext on the resulting OptionPane. One shared listener climbs from a clicked
 * item up to that OptionPane, takes its PathContext and dispatches on the item's action command by
 * comparing it with entries of a static label table. The global compactMenus switch changes the
 * layout of every menu built afterwards.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public final class ValueMenus {
  /**
   * Holds no state of its own; all node data comes from the PathContext stored on the enclosing
   * OptionPane. It is passed to both the popup and the compact watch submenu.
   */
  private static final ActionListener menuActionListener;
  /**
   * Filled once in the static initializer. Item texts and the commands compared in dispatchCommand
   * are both picked from this table by index.
   */
  private static final String[] labels;
  /**
   * Static, so a change applies to every menu built afterwards, not to menus already built.
   */
  private static boolean compactMenus = false;

  static {
    // Sized for the entries of both blocks. count keeps running across the two loops, so the
    // second block's entries follow the first block's.
    String[] decoded = new String[49];
    int count = 0;
    // the labels are stored as two encoded blocks of length-prefixed chunks
    String block = "";
    int length = "".length();
    // Only the first chunk's length is given here. Each later chunk's length is the char that
    // follows the previous chunk.
    int chunkLength = '\u001b';
    int pos = -1;
    while (true) {
      // Steps past that length char, or from -1 to 0 on the first pass, to reach the chunk's first
      // char.
      pos++;
      decoded[count++] = decodeString(116, prepareChars(block.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = block.charAt(pos);
    }
    // Same chunk scheme as the first block, with its own first chunk length and seed.
    block = "";
    length = "".length();
    chunkLength = '\f';
    pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decodeString(119, prepareChars(block.substring(pos, pos + chunkLength)));
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = block.charAt(pos);
    }
    labels = decoded;
    // Only a JMenuItem inside a popup is handled; any other event source is ignored.
    menuActionListener = event -> {
      Object source = event.getSource();
      if (!(source instanceof JMenuItem)) {
        return;
      }

      Container parent = ((JMenuItem) source).getParent();
      if (parent instanceof JPopupMenu) {
        JPopupMenu menu = (JPopupMenu) parent;

        // climb out of submenus to the popup that carries the path context
        while (!(menu instanceof OptionPane)) {
          // For a submenu's popup the invoker is the menu that opened it, so the invoker's parent
          // is the next popup outward. If the chain leaves the popups before an OptionPane is
          // reached, the click is dropped.
          parent = menu.getInvoker().getParent();
          if (!(parent instanceof JPopupMenu)) {
            menu = null;
            break;
          }

          menu = (JPopupMenu) parent;
        }

        if (menu == null) {
          return;
        }

        // This cast matches the value createMenu stored with setValue.
        PathContext pathContext = (PathContext) ((OptionPane) menu).getValue();
        ValueMenus.dispatchCommand(event, pathContext);
      }
    };
  }
  
  private ValueMenus() {
  }

  /**
   * Example with compactMenus off: the session is attached but cannot stop, and the node has
   * VALUE_VIEW, the IS_WORKBENCH state and no array or watch category. The list becomes the value
   * view item, then change value if it can step and CHANGE_VALUE is set, then the two named items,
   * null, the two name/value items, null, labels[17] and labels[23].
   */
  public static JPopupMenu createMenu(EventSource session, ClickHandler clickHandler, TreePath treePath, ValueNode3 valueData,
      boolean hideValueView, Scope frame, Component ownerPanel) {

    Collection items = new ArrayList();
    // Stay null without a node; valueFlags is only read on paths where valueData is non-null.
    EnumSet valueFlags = null;
    EnumSet nodeStates = null;
    if (valueData != null) {
      valueFlags = valueData.getFlags();
      nodeStates = valueData.getStates();
    }

    // Needs an attached session and, when the node reports states, IS_WORKBENCH among them. With
    // no states, the session decides alone.
    boolean attached = (session.isAttached()) && ((nodeStates == null) || (nodeStates.contains(Flag.IS_WORKBENCH)));
    boolean first = false;
    // VALUE_VIEW gets the full node menu and TYPE_VIEW alone gets only the invoke items. Hiding
    // the value view or having no node skips both.
    if ((hideValueView) || (valueData == null) || (!valueFlags.contains(Modifier.VALUE_VIEW))) {
      if ((hideValueView) || (valueData == null) || (!valueFlags.contains(Modifier.TYPE_VIEW))) {
      }
      else {
        addInvokeItems(items, valueFlags, compactMenus, session.isAttached(), session.canStep(), session.canStop());
        first = true;
      }

    }
    else {
      addArrayItems(items, valueFlags);

      if (!compactMenus) {
        addWatchItems(items, valueFlags, nodeStates);
      }

      addInvokeItems(items, valueFlags, compactMenus, session.isAttached(), session.canStep(), session.canStop());

      addNamedItem(items, valueFlags);

      // Compact mode moves the watch check boxes into a submenu; otherwise a null entry takes its
      // place.
      if ((compactMenus) && (valueFlags.contains(Modifier.CATEGORY_WATCHABLE))) {
        Collection watchItems = new ArrayList();

        addWatchItems(watchItems, valueFlags, nodeStates);

        items.add(new MnemonicMenu(65535, labels[11], '\000', null, false, watchItems.toArray(), menuActionListener));
      }
      else {
        items.add(null);
      }

      addNameAndValueItems(items, valueFlags);

      first = true;
    }

    // Adds a null after the node groups only when one of them was added.
    if (first) {
      items.add(null);
    }

    boolean extras = false;
    if (session.canStop()) {
      addExtraItems(items);
      extras = true;
    }

    // This null is added only when an item will follow it: attached adds the detail items, and
    // compact mode with an attached session adds labels[36].
    if ((extras) && (session.isAttached()) && ((attached) || (compactMenus))) {
      items.add(null);
    }

    if (attached) {
      JMenuItem detailItem = new ResizableMenuItem(labels[17]);
      items.add(detailItem);
      // The detail item is still listed without a node, but disabled.
      if (valueData == null) {
        detailItem.setEnabled(false);
      }

      if (!compactMenus) {
        items.add(new ResizableMenuItem(labels[23]));
      }

    }

    if ((session.isAttached()) && (compactMenus)) {
      items.add(new ResizableMenuItem(labels[36]));
    }
    
    // Bundles everything dispatchCommand needs, so the single shared listener acts on the node
    // this menu was built for.
    PathContext pathContext = new PathContext(session, clickHandler, treePath, valueData, frame, ownerPanel);

    OptionPane popup = new OptionPane(items.toArray(), menuActionListener);
    popup.setValue(pathContext);

    return popup;
  }

  /**
   * Affects only menus built after this call.
   */
  public static void setCompactMenus(boolean compactMenus) {
    ValueMenus.compactMenus = compactMenus;
  }

  /**
   * Adds nothing, not even a null, unless the node is an array or of arbitrary size. Arbitrary
   * size adds labels[43] for an array and labels[30] otherwise. Arrays also get two scroll items,
   * which are always listed but enabled only with SCROLL_ARRAY.
   */
  private static void addArrayItems(Collection<Object> items, EnumSet<Modifier> modifiers) {
    boolean isArray = modifiers.contains(Modifier.CATEGORY_ARRAY);
    boolean isArbitrary = modifiers.contains(Modifier.CATEGORY_ARBITRARY_SIZE);

    if ((!isArray) && (!isArbitrary)) {
      return;
    }

    if (isArbitrary) {
      JMenuItem sizeItem = new ResizableMenuItem(isArray ? labels[43] : labels[30]);
      items.add(sizeItem);
    }

    if (isArray) {
      boolean canScroll = modifiers.contains(Modifier.SCROLL_ARRAY);

      JMenuItem firstScrollItem = new ResizableMenuItem(labels[15]);
      items.add(firstScrollItem);
      firstScrollItem.setEnabled(canScroll);

      JMenuItem secondScrollItem = new ResizableMenuItem(labels[22]);
      items.add(secondScrollItem);
      secondScrollItem.setEnabled(canScroll);
    }

    items.add(null);
  }

  /**
   * Both items are always added; each is disabled when NAMED or VALUE_STRING, respectively, is
   * missing.
   */
  private static void addNameAndValueItems(Collection<Object> items, EnumSet<Modifier> modifiers) {
    boolean enabled = modifiers.contains(Modifier.NAMED);

    JMenuItem item = new ResizableMenuItem(labels[7]);
    items.add(item);
    if (!enabled) {
      item.setEnabled(false);
    }

    enabled = modifiers.contains(Modifier.VALUE_STRING);

    item = new ResizableMenuItem(labels[9]);
    items.add(item);
    if (!enabled) {
      item.setEnabled(false);
    }

  }

  /**
   * omitCreateInstance receives compactMenus. When it is set and canStop is true, the value view
   * item is not placed first. It is added only inside the create/invoke group, right after the
   * invoke item, and only when the node has CATEGORY_CREATE_INVOKE. Whenever canStop is true, the
   * create array item is listed, enabled only with CREATE_ARRAY.
   */
  private static void addInvokeItems(Collection<Object> items, EnumSet<Modifier> modifiers,
      boolean omitCreateInstance, boolean isAttached, boolean canStep, boolean canStop) {
    JMenuItem valueViewItem = null;

    if ((isAttached) && (modifiers.contains(Modifier.VALUE_VIEW))) {
      valueViewItem = new ResizableMenuItem(labels[13]);

      if ((!omitCreateInstance) || (!canStop)) {
        items.add(valueViewItem);
      }

    }

    if (canStop) {
      if (modifiers.contains(Modifier.CATEGORY_CREATE_INVOKE)) {
        boolean canInvoke = modifiers.contains(Modifier.INVOKE);

        JMenuItem invokeItem = new ResizableMenuItem(labels[35]);
        items.add(invokeItem);
        if (!canInvoke) {
          invokeItem.setEnabled(false);
        }

        if ((omitCreateInstance) && (valueViewItem != null)) {
          items.add(valueViewItem);
        }

        boolean canCreate = modifiers.contains(Modifier.CREATE);

        JMenuItem createItem = new ResizableMenuItem(labels[37]);
        items.add(createItem);
        if (!canCreate) {
          createItem.setEnabled(false);
        }

        if (omitCreateInstance) {
          items.add(null);
        }

      }

      boolean canCreateArray = modifiers.contains(Modifier.CREATE_ARRAY);

      JMenuItem createArrayItem = new ResizableMenuItem(labels[33]);
      items.add(createArrayItem);
      if (!canCreateArray) {
        createArrayItem.setEnabled(false);
      }

    }

    // Unlike the items above, change value is left out rather than disabled when stepping or
    // CHANGE_VALUE is missing.
    if ((canStep) && (modifiers.contains(Modifier.CHANGE_VALUE))) {
      JMenuItem changeValueItem = new ResizableMenuItem(labels[3]);
      items.add(changeValueItem);
    }

  }

  /**
   * Node-independent items; createMenu adds them only when the session can stop.
   */
  private static void addExtraItems(Collection<Object> items) {
    JMenuItem item = new ResizableMenuItem(labels[18], labels[18]);
    items.add(item);

    item = new ResizableMenuItem(labels[32], labels[32]);
    items.add(item);

    item = new ResizableMenuItem(labels[48], labels[48]);
    items.add(item);
  }
  
  private static void applyEditorAction(PathContext pathContext) {
    pathContext.view().editValue(pathContext.model(), pathContext.valueData());
  }

  /**
   * labels[47] is disabled without NAMED; labels[40] is always enabled.
   */
  private static void addNamedItem(Collection<Object> items, EnumSet<Modifier> modifiers) {
    boolean isNamed = modifiers.contains(Modifier.NAMED);

    JMenuItem namedItem = new ResizableMenuItem(labels[47]);
    items.add(namedItem);
    if (!isNamed) {
      namedItem.setEnabled(false);
    }

    JMenuItem otherItem = new ResizableMenuItem(labels[40]);
    items.add(otherItem);
  }

  /**
   * Each check box starts selected when the node's state flags already record that watch. It is
   * disabled when the matching WATCH_* modifier is missing. stateFlags must be non-null for a
   * watchable node.
   */
  private static void addWatchItems(Collection<Object> items, Collection<Modifier> modifiers, EnumSet<Flag> stateFlags) {
    if (!modifiers.contains(Modifier.CATEGORY_WATCHABLE)) {
      return;
    }

    boolean enabled = modifiers.contains(Modifier.WATCH_MODIFICATION);

    JMenuItem item = new MaskedCheckBoxMenuItem(labels[20], stateFlags.contains(Flag.MODIFICATION_WATCHED));
    items.add(item);
    if (!enabled) {
      item.setEnabled(false);
    }

    enabled = modifiers.contains(Modifier.WATCH_ACCESS);

    item = new MaskedCheckBoxMenuItem(labels[42], stateFlags.contains(Flag.ACCESS_WATCHED));
    items.add(item);
    if (!enabled) {
      item.setEnabled(false);
    }

    enabled = modifiers.contains(Modifier.WATCH_ALL_MODIFICATION);

    item = new MaskedCheckBoxMenuItem(labels[46], stateFlags.contains(Flag.MODIFICATION_WATCHED_ALL));
    items.add(item);
    if (!enabled) {
      item.setEnabled(false);
    }

    enabled = modifiers.contains(Modifier.WATCH_ALL_ACCESS);

    item = new MaskedCheckBoxMenuItem(labels[10], stateFlags.contains(Flag.ACCESS_WATCHED_ALL));
    items.add(item);
    if (!enabled) {
      item.setEnabled(false);
    }

    items.add(null);
  }

  /**
   * Prompts with width - 1 as the limit, treats a negative result as cancel, expands the path if
   * it is collapsed, then stores the clamped value as the node's width and reloads it. Example:
   * width 10 and a result of 25 clamp to 9, so setWidth(9) is called.
   */
  private static void advanceSelection(PathContext pathContext) {
    int width = pathContext.valueData().getWidth();

    int index = IntegerPromptDialog.promptForValue(pathContext.model(), width - 1);
    if (index < 0) {
      return;
    }

    boolean expanded = pathContext.model().isExpanded(pathContext.treePath());
    if (!expanded) {
      pathContext.model().expandPath(pathContext.treePath());
    }

    // Keeps the stored value within the limit offered to the prompt.
    if (index >= width) {
      index = width - 1;
    }

    pathContext.valueData().setWidth(index);

    pathContext.model().requestValueLoad(pathContext.treePath());
  }

  /**
   * Compares the command with label entries in a fixed order, so the first match wins; a command
   * that matches none does nothing.
   */
  private static void dispatchCommand(ActionEvent event, PathContext pathContext) {
    String command = event.getActionCommand();
    if (command.equals(labels[5])) {
      pathContext.model().requestEdit(pathContext.treePath());
    }
    else if (command.equals(labels[6])) {
      advanceSelection(pathContext);
    }
    else if (command.equals(labels[16])) {
      pathContext.valueData().setVisible(false);

      refreshTree(pathContext);
    }
    else if (command.equals(labels[21])) {
      pathContext.valueData().setVisible(true);

      refreshTree(pathContext);
    }
    else if (command.equals(labels[26])) {
      applyEditorAction(pathContext);
    }
    else {
      // Commands starting with labels[24] are toggles. A labels[1] prefix and a labels[4] suffix
      // set the two flags given to setToggle, and the new state is the clicked button's selection.
      if (command.startsWith(labels[24])) {
        boolean startsWith = command.startsWith(labels[1]);
        boolean endsWith = command.endsWith(labels[4]);

        boolean selected = ((AbstractButton) event.getSource()).isSelected();

        pathContext.view().setToggle(pathContext.valueData(), selected, startsWith, endsWith);
      }
      else if (command.equals(labels[34])) {
        // Nothing is copied when the path yields no key.
        String key = ClickHandler.pathToKey(pathContext.treePath());
        if (key != null) {
          ClipboardHelper.copyText(key, pathContext.model());
        }
      }
      else if (command.equals(labels[44])) {
        String text = pathContext.valueData().getText();
        if (text != null) {
          ClipboardHelper.copyText(text, pathContext.model());
        }
      }
      else if (command.equals(labels[25])) {
        pathContext.view().breakOn(pathContext.valueData());
      }
      else if ((command.equals(labels[31])) || (command.equals(labels[41]))) {
        // Skipped when the context has no view.
        if (pathContext.view() == null) {
          return;
        }
        pathContext.view().refreshAll();
      }
      else if (command.equals(labels[19])) {
        pathContext.view().addWatch(pathContext.treePath(), pathContext.valueData(), pathContext.model());
      }
      else if (command.equals(labels[45])) {
        pathContext.view().clearWatch(pathContext.model(), pathContext.valueData(), ClickHandler.pathToKey(pathContext.treePath()));
      }
      else if (command.equals(labels[14])) {
        pathContext.view().watchModification(pathContext.model(), pathContext.valueData(), ClickHandler.pathToKey(pathContext.treePath()));
      }
      else if (command.equals(labels[12])) {
        pathContext.view().watchAll(pathContext.model(), pathContext.valueData(), ClickHandler.pathToKey(pathContext.treePath()));
      }
      else if (command.equals(labels[28])) {
        // Opens a MenuOwner for the node alone; the labels[8] branch also passes the path key and
        // the scope.
        new MenuOwner(pathContext.view(), pathContext.valueData(), null, null, null, null, null, null, null, pathContext.view().getMode()).open(true);
      }
      else if (command.equals(labels[8])) {
        String key = ClickHandler.pathToKey(pathContext.treePath());

        new MenuOwner(pathContext.view(), pathContext.valueData(), null, null, key, null, pathContext.scope(), null, null, pathContext.view().getMode()).open(true);
      }
      else if (command.equals(labels[38])) {
        // The last three branches each pass two label entries and the owning component to
        // showDialog. labels[37], labels[33] and labels[35] are the same entries used for the
        // create, create array and invoke items.
        pathContext.view().showDialog(labels[27], labels[37], pathContext.component());
      }
      else if (command.equals(labels[0])) {
        pathContext.view().showDialog(labels[29], labels[33], pathContext.component());
      }
      else if (command.equals(labels[2])) {
        pathContext.view().showDialog(labels[39], labels[35], pathContext.component());
      }
    }
  }

  /**
   * Reloads the node's value and then stops any edit in progress; used after its visibility
   * changes.
   */
  private static void refreshTree(PathContext pathContext) {
    pathContext.model().requestValueLoad(pathContext.treePath());

    pathContext.model().stopEditing();
  }

  /**
   * A one-char chunk gets an extra XOR with 6 before decoding; longer chunks are returned
   * unchanged.
   */
  private static char[] prepareChars(String label) {
    char[] chars = label.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 6;
    }

    return chars;
  }

  /**
   * XORs each char in place with the seed combined with one of seven constants, picked by position
   * modulo 7, so positions 0 and 7 share a key. The result is interned, so equal labels share one
   * instance.
   */
  private static String decodeString(int seed, char[] chars) {
    int i = 0;
    for (int length = chars.length; length > i; i++) {
      int key;
      switch (i % 7) {
      case 0:
        key = seed ^ 0x4A;
        break;
      case 1:
        key = seed ^ 0x68;
        break;
      case 2:
        key = seed ^ 0x31;
        break;
      case 3:
        key = seed ^ 0x5B;
        break;
      case 4:
        key = seed ^ 0x24;
        break;
      case 5:
        key = seed ^ 0x45;
        break;
      default:
        key = seed ^ 6;
      }

      chars[i] = ((char) (chars[i] ^ key));
    }

    return new String(chars).intern();
  }
}
