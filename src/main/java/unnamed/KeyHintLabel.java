package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class KeyHintLabel extends JLabel {

  private final AWTEventListener focusListener =
      event -> {
        onFocusEvent(event);
      };

  private static final Collection<String> lookAndFeelClassNames;

  private static final int modifierMask =
      InputEvent.SHIFT_DOWN_MASK
          | InputEvent.CTRL_DOWN_MASK
          | InputEvent.META_DOWN_MASK
          | InputEvent.ALT_DOWN_MASK
          | InputEvent.ALT_GRAPH_DOWN_MASK;

  private static final Map<AWTKeyStroke, String> keyStrokeNames;

  private static Map<Integer, String> keyCodeNames;

  private static final String[] strings;

  public KeyHintLabel() {
    setEnabled(false);
    setEnabled(true);
  }

  @Override
  public void setEnabled(final boolean enabled) {
    if (isEnabled() == enabled) {
      return;
    }

    super.setEnabled(enabled);
    if (enabled) {
      ComponentUtil.addGlobalListener(
          focusListener,
          AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    } else {
      ComponentUtil.removeGlobalListener(focusListener);
    }
  }

  private void onFocusEvent(final AWTEvent event) {
    if (event.getID() != FocusEvent.FOCUS_GAINED) {
      return;
    }

    final Component focusable = ((ComponentEvent) event).getComponent();
    updateText(focusable);
  }

  public void updateFocusHint(final Component subTreeRoot) {
    final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    if (focusOwner == null) {
      return;
    }

    if (SwingUtilities.isDescendingFrom(focusOwner, subTreeRoot)) {
      updateText(focusOwner);
    }
  }

  private void updateText(Component focusOwner) {
    final StringBuilder content = new StringBuilder();

    if (focusOwner instanceof Container cont) {
      {
        final Collection<AWTKeyStroke> forwardTraversal =
            cont.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        if (!forwardTraversal.isEmpty()) {
          if (cont != findFocusTarget(cont, false)) {
            appendEntry(content, strings[40], describeKeyStrokes(forwardTraversal));
          }
        }
      }
      {
        final Collection<AWTKeyStroke> backwardTraversal =
            cont.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        if (!backwardTraversal.isEmpty()) {
          if (cont != findFocusTarget(cont, true)) {
            appendEntry(content, strings[4], describeKeyStrokes(backwardTraversal));
          }
        }
      }
      {
        final Collection<AWTKeyStroke> upCycle =
            cont.getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
        if (!upCycle.isEmpty()) {
          appendEntry(content, strings[29], describeKeyStrokes(upCycle));
        }
      }
      {
        final Collection<AWTKeyStroke> downCycle =
            cont.getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
        if (!downCycle.isEmpty()) {
          appendEntry(content, strings[28], describeKeyStrokes(downCycle));
        }
      }
    }

    {
      appendContext(content, focusOwner);
    }

    if (focusOwner instanceof JComponent jcomp) {
      final String tooltip = jcomp.getToolTipText();
      if (tooltip != null) {
        appendEntry(content, strings[5], strings[7]);
      }
    }

    for (Component anc = focusOwner; anc != null; anc = anc.getParent()) {
      if (anc instanceof InfoProvider provider) {
        final List<? extends String> lines = provider.getCurrentInfo();
        for (int iLine = 0; iLine < lines.size() - 1; iLine += 2) {
          appendEntry(content, lines.get(iLine), lines.get(iLine + 1));
        }
      }
    }

    setText(content.toString());
  }

  private static boolean hasKeyStroke(
    final Iterable<? extends AWTKeyStroke> keyStrokes, final int keyCode, final int modifiers) {
    for (final AWTKeyStroke keyStroke : keyStrokes) {
      if (keyStroke.getKeyCode() == keyCode && (keyStroke.getModifiers() & modifierMask) == modifiers) {
        return true;
      }
    }

    return false;
  }

  private static List<AWTKeyStroke> filterByKeyCode(final Iterable<? extends AWTKeyStroke> keyStrokes, final int keyCode) {
    final List<AWTKeyStroke> result = new ArrayList<>();
    for (final AWTKeyStroke keyStroke : keyStrokes) {
      if (keyStroke.getKeyCode() == keyCode) {
        result.add(keyStroke);
      }
    }

    return result;
  }

  public static String describeKeyStrokes(final Collection<? extends AWTKeyStroke> keyStrokes) {
    List<AWTKeyStroke> shortlist;
    if (keyStrokes.size() == 1) {
      shortlist = new ArrayList<>();
      shortlist.add(keyStrokes.iterator().next());
    } else {
      shortlist = filterByKeyCode(keyStrokes, KeyEvent.VK_TAB);
    }

    // prefer simpler keystrokes.

    if (shortlist.isEmpty()) {
      shortlist = filterByKeyCode(keyStrokes, KeyEvent.VK_RIGHT);
    }
    if (shortlist.isEmpty()) {
      shortlist = filterByKeyCode(keyStrokes, KeyEvent.VK_LEFT);
    }
    if (shortlist.isEmpty()) {
      shortlist = filterByKeyCode(keyStrokes, KeyEvent.VK_DOWN);
    }
    if (shortlist.isEmpty()) {
      shortlist = filterByKeyCode(keyStrokes, KeyEvent.VK_UP);
    }
    if (shortlist.isEmpty()) {
      shortlist = filterByKeyCode(keyStrokes, KeyEvent.VK_ESCAPE);
    }
    if (shortlist.isEmpty()) {
      shortlist = new ArrayList<>();
      shortlist.add(keyStrokes.iterator().next());
    }

    // Find the keystroke with the fewest modifiers.

    AWTKeyStroke best = null;
    for (int bestPopCount = Integer.MAX_VALUE, i = 0, ilen = shortlist.size(); i < ilen; i++) {
      final AWTKeyStroke candidate = shortlist.get(i);
      final int modifiers = candidate.getModifiers() & modifierMask;

      {
        if (Integer.bitCount(modifiers) < bestPopCount) {
          bestPopCount = Integer.bitCount(modifiers);
          best = candidate;
          continue;
        }
        if (Integer.bitCount(modifiers) != bestPopCount) {
          continue;
        }

        // Same number of modifiers -- prefer strokes without altgr, then without alt, then without meta.

        final int bestModifiers = best.getModifiers() & modifierMask;
        if ((bestModifiers & InputEvent.ALT_GRAPH_DOWN_MASK) != (modifiers & InputEvent.ALT_GRAPH_DOWN_MASK)) {
          if ((bestModifiers & InputEvent.ALT_GRAPH_DOWN_MASK) != 0) {
            best = candidate;
          }
          continue;
        }
        if ((bestModifiers & InputEvent.ALT_DOWN_MASK) != (modifiers & InputEvent.ALT_DOWN_MASK)) {
          if ((bestModifiers & InputEvent.ALT_DOWN_MASK) != 0) {
            best = candidate;
          }
          continue;
        }
        if ((bestModifiers & InputEvent.META_DOWN_MASK) != (modifiers & InputEvent.META_DOWN_MASK)
            && (bestModifiers & InputEvent.META_DOWN_MASK) != 0) {
          best = candidate;
        }
      }
    }

    final String cached = keyStrokeNames.get(best);
    if (cached != null) {
      return cached;
    }

    final int modifiers = best.getModifiers() & modifierMask;
    final StringBuilder recipe = new StringBuilder();
    if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
      recipe.append(strings[16]);
    }
    if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0) {
      recipe.append(strings[27]);
    }
    if ((modifiers & InputEvent.META_DOWN_MASK) != 0) {
      if (PlatformDetector.isMac()) {
        recipe.append(strings[1]);
      } else {
        recipe.append(strings[34]);
      }
    }
    if ((modifiers & InputEvent.ALT_DOWN_MASK) != 0) {
      recipe.append(strings[38]);
    }
    if ((modifiers & InputEvent.ALT_GRAPH_DOWN_MASK) != 0) {
      recipe.append(strings[17]);
    }

    recipe.append(getKeyName(best.getKeyCode()));
    final String composite = recipe.toString();
    keyStrokeNames.put(best, composite);
    return composite;
  }

  private static String getKeyName(final int keyCode) {
    if (keyCodeNames == null) {
      keyCodeNames = new HashMap<>();
      for (final Field field : KeyEvent.class.getDeclaredFields()) {
        if (field.getModifiers() != (Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL)) {
          continue;
        }

        if (field.getType() != int.class) {
          continue;
        }

        if (field.getName().startsWith(strings[15])) {
          try {
            keyCodeNames.put(field.getInt(KeyEvent.class), field.getName().substring(3));
          } catch (final IllegalAccessException keepWalking) { }
        }
      }
    }

    final String name = keyCodeNames.get(keyCode);
    if (name != null) {
      return name;
    }

    return strings[31] + keyCode + "";
  }

  private static void appendEntry(final StringBuilder recipe, final String keystroke, final String description) {
    if (!recipe.isEmpty()) {
      recipe.append(strings[43])
        ;
    }
    recipe.append(keystroke)
      .append(strings[12])
      .append(description)
    ;
  }

  private static void appendContext(final StringBuilder content, final Component component) {
    String internalFrame = null;
    boolean splitPane = false;
    boolean menuBar = false;
    // set when an ancestor carries the marker client property
    boolean markedAncestor = false;
    // Adds context-sensitive keys, if any.
    for (Component el = component.getParent(); el != null; el = el.getParent()) {
      if (el instanceof JInternalFrame intFrame) {
        if (internalFrame == null) {
          final JDesktopPane desk = intFrame.getDesktopPane();
          if (desk != null && desk.getAllFrames().length > 1) {
            internalFrame = desk instanceof Titled
              ? ((Titled) desk).getTitle()
              : strings[19]
            ;
          }
        }
      } else if (el instanceof JSplitPane) {
        splitPane = true;
      } else if (el instanceof JFrame jframe) {
        if (jframe.getJMenuBar() != null) {
          menuBar = true;
        }
      }

      if (el instanceof JComponent jcomp) {
        if (jcomp.getClientProperty(strings[26]) != null) {
          markedAncestor = true;
        }
      }
    }
    
    if (markedAncestor) {
      appendEntry(content, strings[21], strings[0]);
      appendEntry(content, strings[13], strings[18]);
    }
    
    // add a context header unless the current look and feel is one of the listed ones
    if (internalFrame != null || splitPane || menuBar) {
      final LookAndFeel laf = UIManager.getLookAndFeel();
      if (laf == null || !lookAndFeelClassNames.contains(laf.getClass().getName())) {
        if (!content.isEmpty()) {
          content.append(strings[33]);
        }
        content.append(strings[20]);
      }
    }
    if (internalFrame != null) {
      appendEntry(content, strings[11] + internalFrame, strings[9]);
      appendEntry(content, strings[41] + internalFrame, strings[6]);
      appendEntry(content, strings[10] + internalFrame, strings[35]);
    }
    if (splitPane) {
      appendEntry(content, strings[3], strings[2]);
    }
    if (menuBar) {
      appendEntry(content, strings[8], strings[14]);
    }
    if (component instanceof JComponent jcomp) {
      if (jcomp.getClientProperty(strings[32]) != null) {
        appendEntry(content, strings[39], strings[25]);
      }
    }
  }

  private static Component findFocusTarget(final Component comp, final boolean backward) {
    Component currentRoot = comp;

    Container cycleRoot = getFocusCycleRoot(currentRoot);
    while (cycleRoot != null
        && (!cycleRoot.isShowing() || !cycleRoot.isEnabled() || !cycleRoot.isDisplayable() || !cycleRoot.isVisible() || !cycleRoot.isFocusable())) {
      currentRoot = cycleRoot;
      cycleRoot = currentRoot.getFocusCycleRootAncestor();
    }

    Component result = null;
    if (cycleRoot != null) {
      final FocusTraversalPolicy policy = cycleRoot.getFocusTraversalPolicy();
      result = backward ? policy.getComponentBefore(cycleRoot, currentRoot) : policy.getComponentAfter(cycleRoot, currentRoot);
      if (result == null) {
        result = policy.getDefaultComponent(cycleRoot);
      }
    }

    return result;
  }

  private static Container getFocusCycleRoot(final Component comp) {
    if (comp instanceof Container cont) {
      // current component is the root
      if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getCurrentFocusCycleRoot() == comp) {
        return cont;
      }
      final Container rootAnc = comp.getFocusCycleRootAncestor();
      return rootAnc != null
        ? rootAnc       // the nearest root ancestor if it exists
        : cont;   // or the current component
    }
    return comp.getFocusCycleRootAncestor();
  }

  static {
    final String[] decoded = new String[44];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0002';
    int offset = -1;
    outer:
    while (true) {
      int key = 95;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        final String value = decodeString(key, toCharBuffer(chunk));
        switch (phase) {
          case 0: {
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            strings = decoded;

            lookAndFeelClassNames = new HashSet<>();
            lookAndFeelClassNames.add(strings[42]);
            lookAndFeelClassNames.add(strings[36]);
            lookAndFeelClassNames.add(strings[37]);
            lookAndFeelClassNames.add(strings[23]);
            lookAndFeelClassNames.add(strings[22]);
            lookAndFeelClassNames.add(strings[30]);
            lookAndFeelClassNames.add(strings[24]);

            keyStrokeNames = new HashMap<>();
            break outer;
          }
          default:
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\'';
            offset = -1;
            break;
        }
        key = 89;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        phase = 0;
      }
    }
  }

  private static char[] toCharBuffer(final String str) {
    final char[] buf = str.toCharArray();
    if (buf.length < 2) {
      buf[0] ^= '$';
    }
    return buf;
  }

  private static String decodeString(final int key, final char[] buf) {
    for (int i = 0, len = buf.length; i < len; i++) {
      buf[i] ^= (key ^ decoderKey(i));
    }
    return new String(buf).intern();
  }

  private static char decoderKey(final int offset) {
    return switch (offset % 7) {
      case 0 -> 'U';
      case 1 -> '/';
      case 2 -> 'i';
      case 3 -> 'm';
      case 4 -> '\u0003';
      case 5 -> 'J';
      default -> '$';
    };
  }
}
