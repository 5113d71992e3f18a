package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A text editor panel that can be switched into a state in which it accepts input.
 */
public class ProcessPanel extends TextEditorPanel
{
	/** The key stroke (Ctrl+D) bound while the panel accepts input. */
	private static final KeyStroke activationKey;

	/** Whether the panel is currently accepting input. */
	boolean active;

	/** The kill action shown in the toolbar and the menu. */
	private AbstractCommandAction killAction;

	/** The menu item bound to Alt+Z. */
	private ResizableMenuItem resumeItem;

	/** The menu item bound to the modifier key and I. */
	private ResizableMenuItem pauseItem;

	/** The menu item bound to Ctrl+D. */
	private ResizableMenuItem stopItem;

	/** The handler for actions performed by this tab. */
	private final ActionListener actionListener = this::handleAction;

	/** The decoded labels and command names. */
	private static final String[] labels;

	static
	{
		String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\f';
		int index = -1;
		outer: while (true)
		{
			int key = 37;
			index++;
			String chunk = data.substring(index, index + chunkLength);
			int pass = -1;
			while (true)
			{
				String value = decode(key, toChars(chunk));
				switch (pass)
				{
					case 0:
						decoded[count++] = value;
						if ((index += chunkLength) < length)
						{
							chunkLength = data.charAt(index);
							break;
						}
						labels = decoded;
						activationKey = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK);
						break outer;
					default:
						decoded[count++] = value;
						if ((index += chunkLength) < length)
						{
							chunkLength = data.charAt(index);
							continue outer;
						}
						// switch to the second block of encoded data
						data = "";
						length = "".length();
						chunkLength = '\u000b';
						index = -1;
						break;
				}
				key = 116;
				index++;
				chunk = data.substring(index, index + chunkLength);
				pass = 0;
			}
		}
	}

	/**
	 * Initializes a new ProcessPanel.
	 *
	 * @param text the initial text for this panel
	 * @param path the path for this panel
	 */
	public ProcessPanel(String text, String path)
	{
		super(path, labels[1]);

		initialize(text, false, false, false, false);

		var inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		var actionMap = getActionMap();

		inputMap.put(activationKey, labels[15]);
		var enableInputAction = new KeyBindingAction(labels[16], actionListener);
		actionMap.put(labels[10], enableInputAction);

		KeyBindingAction.bind(inputMap, KeyEvent.VK_Z, KeyEvent.ALT_DOWN_MASK, actionMap, labels[4], actionListener);

		String actionKey = labels[14];
		KeyStroke killKey = KeyStroke.getKeyStroke(KeyEvent.VK_E, ComponentUtil.MODIFIER_KEY);
		inputMap.put(killKey, actionKey);
		actionMap.put(actionKey, killAction);

		setActive(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JComponent createToolbar()
	{
		var toolbar = new GridBagPanel();

		String[] labels = ProcessPanel.labels;
		killAction = new ViewNoneAction(this, labels[3], IconKey.KILL, KeyEvent.VK_E, ComponentUtil.MODIFIER_KEY,
			labels[8], labels[12]);
		killAction.setAvailable(!active);
		JButton button = new ActionButton(killAction);
		button.setDefaultCapable(false);
		button.setRequestFocusEnabled(false);
		toolbar.add(button, 37632);

		button = new ActionButton(clearAction);
		button.setDefaultCapable(false);
		button.setRequestFocusEnabled(false);
		toolbar.add(button, 37760);

		String[] labels1 = ProcessPanel.labels;
		var helpAction = new ViewBroadcastAction(this, labels1[11], IconKey.HELP, 0, 0, labels1[9], labels1[0]);
		button = new ActionButton(helpAction);
		button.setDefaultCapable(false);
		button.setRequestFocusEnabled(false);
		toolbar.add(button, 37505);

		toolbar.add(toolbarButton, 37120);

		button = new AutosizedButton(primaryAction);
		button.setMargin(new Insets(0, 0, 0, 0));
		toolbar.add(button, 37248);

		button = new AutosizedButton(secondaryAction);
		button.setMargin(new Insets(0, 0, 0, 0));
		toolbar.add(button, 37017);

		toolbar.clearConstraints();

		return toolbar;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<JMenuItem> createExtraMenuItems()
	{
		String[] labels = ProcessPanel.labels;

		pauseItem = new ResizableMenuItem(65535, labels[13], '\0',
			null, KeyEvent.VK_I, ComponentUtil.MODIFIER_KEY, null);
		pauseItem.addActionListener(actionListener);

		stopItem = new ResizableMenuItem(65535, labels[5], '\0',
			null, KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK, labels[2]);
		stopItem.addActionListener(actionListener);

		resumeItem = new ResizableMenuItem(65535, labels[7], 'o',
			null, KeyEvent.VK_Z, KeyEvent.ALT_DOWN_MASK, null);
		resumeItem.addActionListener(actionListener);

		var items = new ArrayList<JMenuItem>();
		items.add(new ResizableMenuItem(killAction));
		items.add(pauseItem);
		items.add(resumeItem);
		items.add(stopItem);

		return items;
	}

	/**
	 * Sets whether the panel accepts input.
	 *
	 * @param active the active state for the panel
	 */
	public void setActive(boolean active)
	{
		this.active = active;

		killAction.setAvailable(!this.active);
		resumeItem.setEnabled(this.active);
		pauseItem.setEnabled(this.active);
		stopItem.setEnabled(this.active);

		if (this.active)
		{
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(activationKey, labels[10]);
			editor.beginInput();
		}
		else getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(activationKey);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean handleAction(ActionEvent event)
	{
		if (super.handleAction(event)) return true;

		String command = event.getActionCommand();

		if      (command.equals(labels[7]) && active)
		{
			if (!resumeItem.isEnabled()) return true;

			resumeItem.setEnabled(false);
			pauseItem.setEnabled(false);
			stopItem.setEnabled(false);
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(activationKey);

			editor.sendControl(1);
			AppController.getInstance().updateState();
		}
		else if (command.equals(labels[6]) && active)
		{
			if (!pauseItem.isEnabled()) return true;
			editor.sendControl(0);
		}
		else MainWindow.getInstance().dispatchAction(event);

		return true;
	}

	private static char[] toChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x2e;
		}
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 12;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
