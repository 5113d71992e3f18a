package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * A factory for popup menu buttons.
 */
public class ButtonFactory {

    /**
     * Constant string table.
     */
    private static final String[] strings;

    static {
        String[] names = new String[4];
        int nextName = 0;
        String encoded = "";
        int end = "".length();
        char chunkLength = '\t';
        int pos = -1;

        outer: while (true) {
            int key = 115;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = move(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        names[nextName++] = decoded;
                        if ((pos += chunkLength) < end) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = names;
                        break outer;
                    default:
                        names[nextName++] = decoded;
                        if ((pos += chunkLength) < end) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // switch to the second encoded block
                        encoded = "";
                        end = "".length();
                        chunkLength = '\u0011';
                        pos = -1;
                        break;
                }
                key = 46;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /** {@link #createMenuButton(IntListener, boolean)} under the name the editor panels use. */
    public static JButton createButton(IntListener listener, boolean checks) {
        return createMenuButton(listener, checks);
    }

    /**
     * Create a tool bar toggle for automatic scrolling; the listener hears each change.
     * @param listener      told of the button after each change
     * @param rollover      whether the button shows rollover effects
     * @return              the new button
     */
    public static JButton createToggleButton(Consumer<? super JButton> listener, boolean rollover) {
        JButton button = new JButton(IconFactory.getIcon(IconKey.AUTOSCROLL_OFF));
        button.setModel(new JToggleButton.ToggleButtonModel());
        button.setSelectedIcon(IconFactory.getIcon(IconKey.AUTOSCROLL_ON));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setRolloverEnabled(rollover);
        button.setRequestFocusEnabled(false);
        button.addActionListener(e -> listener.accept(button));
        return button;
    }

    /**
     * Create a button that shows a menu of integer values.
     * @param listener      the int menu item listener
     * @param checks        chooses between the two button styles
     * @return              the new button
     */
    public static JButton createMenuButton(IntListener listener, boolean checks) {
        JButton button;
        BookmarksPopupMenu menu = new BookmarksPopupMenu();

        if (checks) {
            button = new PopupMenuToggle(
                strings[0],
                strings[1],
                IconFactory.getIcon(IconKey.FONT_SIZE),
                0,
                menu
            );
        } else {
            button = new PopupMenuButton(
                null,
                IconFactory.getIcon(IconKey.FONT_SIZE),
                strings[2],
                menu
            );
            button.setRolloverEnabled(false);
            button.setRequestFocusEnabled(false);
            button.setMargin(new Insets(0, 0, 0, 0));
        }

        PopupUtils.install(menu);

        MnemonicMenu.addItems(
            menu,
            CharsetDefaults.getIntItems(),
            e -> handleIntClick(e, listener, button),
            false
        );

        // show the menu below the button
        button.addActionListener(
            e -> {
                Component source = (Component)e.getSource();
                menu.show(source, 0, source.getSize().height);
            }
        );

        return button;
    }

    /**
     * Create a button that shows a menu of scale values.
     * @param listener      the double value listener
     * @param component     the component passed to the button
     * @return              the new button
     */
    public static JButton createDoubleButton(DoubleListener listener, Component component) {
        JButton button = new IconSquareButton(
            IconFactory2.create(IconType.FONT_SCALE, 10),
            strings[3],
            component
        );

        BookmarksPopupMenu menu = new BookmarksPopupMenu();

        MnemonicMenu.addItems(
            menu,
            CharsetDefaults.getDoubleItems(),
            e -> handleDoubleClick(e, listener, button),
            false
        );

        PopupUtils.install(menu);

        // show the menu below the button
        button.addActionListener(
            e -> {
                Component source = (Component)e.getSource();
                menu.show(source, 0, source.getSize().height);
            }
        );

        return button;
    }

    /**
     * Handle an action event from a floating point
     * menu item.
     * @param e         the event to handle
     * @param listener  a double listener
     * @param button    the button parent
     */
    private static void handleDoubleClick(ActionEvent e, DoubleListener listener, JButton button) {
        String num = e.getActionCommand();
        int space = num.indexOf(' ');
        if (space > 0) num = num.substring(0, space);
        try {
            listener.onDouble(
                new ButtonScaleEvent(
                    button, Double.parseDouble(num)
                )
            );
        } catch (NumberFormatException trivial) { }
    }

    /**
     * Handle an action event from an integral
     * menu item.
     * @param e         the event to handle
     * @param listener  an integer listener
     * @param button    the button parent
     */
    private static void handleIntClick(ActionEvent e, IntListener listener, JButton button) {
        String num = e.getActionCommand();
        int space = num.indexOf(' ');
        if (space > 0) num = num.substring(0, space);
        try {
            listener.onInt(
                new ButtonIndexEvent(
                    button, Integer.parseInt(num)
                )
            );
        } catch (NumberFormatException trivial) { }
    }

    /**
     * Converts a string into a character array, changing
     * the first one if the string is shorter than two.
     * @param str   a string to convert
     * @return      a character array
     */
    private static char[] toChars(String str) {
        char[] array = str.toCharArray();
        if (array.length < 2) array[0] ^= 75;
        return array;
    }

    /**
     * Decodes a character array with an XOR cipher.
     * @param mask  a number to XOR the array with
     * @param array the array
     * @return      the decoded sequence
     */
    private static String move(int mask, char[] array) {
        for (int i = 0, length = array.length;
            length > i;
            ++i) {
            array[i] ^= mask ^ (i % 7 == 0 ? 78 : ((i % 7 == 1)
                ? 20 : ((i % 7 == 2) ? 33 : ((i % 7 == 3) ? 126 : ((i % 7 == 4)
                    ? 19 : ((i % 7 == 5) ? 115 : 75))))));
        }

        return new String(array).intern();
    }
}
