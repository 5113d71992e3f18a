package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.synth.SynthToolBarUI;

public class ButtonToolBar extends JToolBar {
    static JButton sharedButton;
    private static final int SEPARATOR_SIZE = 8;
    final ActionButton2 overflowButton;
    JPopupMenu overflowMenu;
    DisplayMode displayMode = DisplayMode.ICON;
    private static final String[] strings;
    private boolean synthUi;
    private static Font lastFont;
    private static Font smallFont;
    final Icon horizontalIcon;
    final Icon verticalIcon;

    public ButtonToolBar(Icon horizontalIcon, Icon verticalIcon) {
        this.horizontalIcon = horizontalIcon;
        this.verticalIcon = verticalIcon;

        setMargin(new Insets(0, 0, 0, 0));

        if (!(getLayout() instanceof ToolBarLayout)) {
            ToolBarLayout toolBarLayout = new ToolBarLayout(this, getOrientation());
            setLayout(toolBarLayout);
            addPropertyChangeListener(toolBarLayout);
        }

        overflowButton = new ActionButton2(strings[5], strings[6], getOrientation() == HORIZONTAL ? horizontalIcon : verticalIcon, 0);
        AccessibleContext context = overflowButton.getAccessibleContext();
        context.setAccessibleName(strings[0]);
        overflowButton.addActionListener(event -> {
            LayoutManager layout = getLayout();
            if (!(layout instanceof ToolBarLayout)) {
                return;
            }
            ToolBarLayout toolBarLayout1 = (ToolBarLayout) layout;
            toolBarLayout1.updatePopupMenu();
            if (overflowMenu == null) {
                return;
            }
            Component component = (Component) event.getSource();
            Dimension preferredSize = component.getSize();
            overflowMenu.show(component, 0, preferredSize.height);
        });
        overflowButton.applyToolBarStyle();
        overflowButton.setOpaque(false);
        super.addImpl(overflowButton, null, 0);
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0), strings[1]);
        getActionMap().put(strings[4], new ActionMapForwarder(this));
        setFocusable(false);
    }

    public static JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(SEPARATOR_SIZE, 0));
    }

    public static void updateState(Component component, int i) {
        if (!(component instanceof ToggleGroupMember)) {
            return;
        }
        ToggleGroupMember toggleGroupMember = (ToggleGroupMember) component;
        toggleGroupMember.setState(i);
        boolean visible = (toggleGroupMember.getDisableMask() & i) == 0 && !toggleGroupMember.isDisabled();
        component.setEnabled(visible);
    }

    private static Font smallFont(Font font) {
        if (!font.equals(lastFont)) {
            lastFont = font;
            smallFont = font.deriveFont((float) (font.getSize() * 3 / 4));
        }
        return smallFont;
    }

    public void addButtons(AbstractButton[] abstractButtons, ActionListener actionListener) {
        for (AbstractButton abstractButton : abstractButtons) {
            if (abstractButton != null) {
                if (!(abstractButton instanceof JMenu)) {
                    abstractButton.addActionListener(actionListener);
                }
                add(abstractButton);
                continue;
            }
            addSeparator(new Dimension(SEPARATOR_SIZE, 0));
        }
    }

    public void addActions(Collection<? extends Action> collection) {
        addItems(collection.toArray());
    }

    public void addItemList(Collection<? extends Action> collection) {
        addActions(collection);
    }

    public static JToolBar.Separator create() {
        return createSeparator();
    }

    public void addActions(Collection<? extends Action> collection, Collection<? super JComponent> components) {
        addItems(collection.toArray(), components, null);
    }

    public void addItems(Object[] objects) {
        addItems(objects, null, null);
    }

    @Override
    public JButton add(Action action) {
        ActionButton2 actionButton = new ActionButton2(action);
        add(actionButton);
        return actionButton;
    }

    public void addItems(Object[] objects, Collection<? super JComponent> components, ActionListener actionListener) {
        for (Object object : objects) {
            JComponent component;
            if (object == null) {
                component = new JToolBar.Separator(new Dimension(SEPARATOR_SIZE, 0));
            } else if (object instanceof AbstractButton) {
                component = (JComponent) object;
                if (actionListener != null) {
                    ((AbstractButton) component).addActionListener(actionListener);
                }
            } else if (object instanceof Action) {
                Action action = (Action) object;
                component = action.getValue(AbstractCommandAction.groupKey) != null ? new InsetAwareToggleButton(action) : new ActionButton2(action);
            } else {
                throw new InternalError(strings[3]);
            }
            add(component);
            if (components != null) {
                components.add(component);
            }
        }
    }

    public void addSpacer() {
        addSeparator(new Dimension(SEPARATOR_SIZE, 0));
    }

    @Override
    public Insets getInsets() {
        Insets insets = super.getInsets();
        if (!synthUi || !isFloatable()) {
            return insets;
        }
        if (this.getOrientation() == HORIZONTAL) {
            int i = (getHeight() - insets.top - insets.bottom + 1) / 3;
            if (insets.left > i) {
                return insets;
            }
            insets.left += i;
        } else {
            int i = (getWidth() - insets.left - insets.right + 1) / 3;
            if (insets.top > i) {
                return insets;
            }
            insets.top += i;
        }
        return insets;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    @Override
    public void removeAll() {
        super.removeAll();
        super.addImpl(overflowButton, null, 0);
    }

    public void updateStates(int i) {
        int i2 = 0;
        Component component;
        while ((component = getComponentAtIndex(i2++)) != null) {
            updateState(component, i);
        }
    }

    public void setDisplayMode(DisplayMode newDisplayMode) {
        if (displayMode == newDisplayMode) {
            return;
        }
        displayMode = newDisplayMode;
    }

    public void updateVisibility(int i) {
        int i2 = 0;
        Component component;
        while ((component = getComponentAtIndex(i2++)) != null) {
            if (!(component instanceof VisibilityAware)) {
                continue;
            }
            boolean visible = (((VisibilityAware) component).getVisibilityMask() & i) != 0;
            component.setVisible(visible);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (ColorScheme.getInstance().isFlatStyle()) {
            setBackground(ColorScheme.getInstance().getToolBarBackground());
        }
        this.synthUi = getUI() instanceof SynthToolBarUI;
        if (overflowMenu != null) {
            SwingUtilities.updateComponentTreeUI(overflowMenu);
        }
        if (sharedButton != null) {
            SwingUtilities.updateComponentTreeUI(sharedButton);
        }
        if (!(getLayout() instanceof ToolBarLayout)) {
            ToolBarLayout toolBarLayout = new ToolBarLayout(this, getOrientation());
            setLayout(toolBarLayout);
            addPropertyChangeListener(toolBarLayout);
        }
    }

    @Override
    protected void addImpl(Component component, Object object, int index) {
        int componentCount = getComponentCount();
        int newIndex = index;
        if (componentCount > 0) {
            if (newIndex == componentCount - 1) {
                newIndex -= 1;
            } else if (newIndex == -1) {
                newIndex = componentCount - 1;
            }
        }
        super.addImpl(component, object, newIndex);
    }

    public static void styleButton(AbstractButton abstractButton) {
        abstractButton.setHorizontalTextPosition(SwingConstants.CENTER);
        abstractButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        if (ColorScheme.getInstance().isFlatStyle()) {
            abstractButton.setBorder(null);
            abstractButton.setMargin(new Insets(0, 0, 0, 0));
            abstractButton.putClientProperty(strings[2], Boolean.TRUE);
            abstractButton.addMouseListener(new ButtonMouseListener(abstractButton));
        } else {
            abstractButton.setMargin(new Insets(1, 1, 1, 1));
        }
    }

    private static String decodeString(int xorKey, char[] buffer) {
        for (int i = 0, len = buffer.length; len > i; i++) {
            buffer[i] ^= xorKey ^ switch (i % 7) {
                case 0 -> 90;
                case 1 -> 20;
                case 2 -> 82;
                case 3 -> 22;
                case 4 -> 104;
                case 5 -> 49;
                default -> 99;
            };
        }
        String value = new String(buffer);
        return value.intern();
    }

    private static char[] toCharArray(String strToConvert) {
        char[] buffer = strToConvert.toCharArray();
        if (buffer.length < 2)
            buffer[0] ^= 99;
        return buffer;
    }

    // Decodes the string table in two passes with different keys.
    static {
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u001c';
        int position = -1;
        outer:
        while (true) {
            int key = 74;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toCharArray(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0003';
                        position = -1;
                        break;
                }
                key = 54;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }
}
