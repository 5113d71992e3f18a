package solsavo;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Receives the cursor keys of a viewer panel. {@link #setup} binds the arrow keys, Escape and Space
 * of a component to the Move and Stay actions, which call {@link #keyMove}.
 * <p>
 * <code>dir</code> is -1/+1 for left/right, -2/+2 for up/down and 0 for Space (select) and Escape
 * (deselect); the second argument is set with Ctrl, the third with Shift and for Escape.
 */
@FunctionalInterface
public interface KeyMovement
{
    void keyMove(int dir, boolean second, boolean third);

    /** Installs the 16 key actions on the component, all calling the given mover. */
    static void setup(JComponent component, KeyMovement mover)
    {
        int ctrl = InputEvent.CTRL_DOWN_MASK;
        int shift = InputEvent.SHIFT_DOWN_MASK;

        // Right, Left, Down and Up give 14 bindings, Space and Escape the other 2.
        bind(component, KeyEvent.VK_RIGHT, 0, new MoveNextAction(mover));
        bind(component, KeyEvent.VK_RIGHT, shift, new MoveNextExtendAction(mover));
        bind(component, KeyEvent.VK_RIGHT, ctrl, new MoveNextSelectAction(mover));
        bind(component, KeyEvent.VK_RIGHT, ctrl | shift, new MoveNextSelectExtendAction(mover));
        bind(component, KeyEvent.VK_LEFT, 0, new MovePrevAction(mover));
        bind(component, KeyEvent.VK_LEFT, shift, new MovePrevExtendAction(mover));
        bind(component, KeyEvent.VK_LEFT, ctrl, new MovePrevSelectAction(mover));
        bind(component, KeyEvent.VK_LEFT, ctrl | shift, new MovePrevSelectExtendAction(mover));
        // Down and Up have no Ctrl+Shift binding.
        bind(component, KeyEvent.VK_DOWN, 0, new MoveEndAction(mover));
        bind(component, KeyEvent.VK_DOWN, shift, new MoveEndExtendAction(mover));
        bind(component, KeyEvent.VK_DOWN, ctrl, new MoveEndSelectAction(mover));
        bind(component, KeyEvent.VK_UP, 0, new MovePrevPageAction(mover));
        bind(component, KeyEvent.VK_UP, shift, new MovePrevPageExtendAction(mover));
        bind(component, KeyEvent.VK_UP, ctrl, new MovePrevPageSelectAction(mover));
        bind(component, KeyEvent.VK_SPACE, 0, new StayAction(mover));
        // Escape has no modifier, yet its action passes the third flag.
        bind(component, KeyEvent.VK_ESCAPE, 0, new StayExtendAction(mover));
    }

    private static void bind(JComponent component, int keyCode, int modifiers, Action action)
    {
        // WHEN_FOCUSED: the keys act only while the component itself has the focus.
        InputMap inputMap = component.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap actionMap = component.getActionMap();
        // The action's class name is the map key, so every bound action needs its own class.
        String key = action.getClass().getName();

        // Otherwise a later bind replaces the earlier action for every keystroke that shares the
        // key.
        inputMap.put(KeyStroke.getKeyStroke(keyCode, modifiers), key);
        actionMap.put(key, action);
    }
}
