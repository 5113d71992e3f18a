package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**
 * Shows a dialog in which the user enters a value for an item of a tree source.
 *
 */
public final class EntryDialogs {

	private EntryDialogs() {}

	public static void showDialog(final TreeSource source, final ValueNode3 value, final Component owner,
			String category, String type, String predefined)
	{
		final SolsaVoDialog dialog = SolsaVoDialog.createDialog(owner);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setTitle((category == null ? messages[8] : messages[2]) + category);

		// create a card panel with the pages of the dialog
		final Container container = dialog.getContentPane();
		final CardLayout layout = new CardLayout();
		container.setLayout(layout);

		// first page
		final GridBagPanel cardLayout = new GridBagPanel();
		cardLayout.add(new LabelTextArea(messages[5]), 7);
		container.add(cardLayout, messages[11]);

		// add an input page next
		final GridBagPanel cardPanel = new GridBagPanel();
		String label = messages[10] + type + messages[13];
		if(predefined != null)
			label += messages[1] + predefined + messages[6];
		cardPanel.addLabel(label, 1547);
		final PasteComboBox comboBox = new PasteComboBox(false, label);
		cardPanel.add(comboBox, 3);
		container.add(cardPanel, messages[12]);

		layout.show(container, messages[12]);

		cardPanel.addButtonBar(
				messages[15], messages[4],
				515,
				event -> handleAction(event.getActionCommand(), source, value, dialog, comboBox, layout));

		final Collection<String> knownValues = source.getCurrentView().suggest(type);

		for(String item : knownValues) comboBox.addItem(item);
		comboBox.setSelectedItem("");

		final DisposeOnDoneAdapter adapter = new DisposeOnDoneAdapter(dialog);
		source.addStateListener(adapter);
		dialog.addWindowListener(new DetachOnCloseAdapter(source, adapter));

		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		comboBox.requestFocusInWindow();
		dialog.setVisible(true);
	}

	private static void handleAction(String action, final TreeSource source, final ValueNode3 value, final JDialog dialog,
			final PasteComboBox comboBox, final CardLayout layout)
	{
		final boolean[] isDone = new boolean[1];
		if(action.equals(messages[14]))
		{
			dialog.setEnabled(false);
			final String entry = comboBox.getString();
			final DelayedAction delayedAction = new DelayedAction(500_000_000L, either -> {
				// if the request was already handled, don't trigger another timeout
				if(isDone[0])
					return;

				// display timeout message
				layout.show(dialog.getContentPane(), messages[9]);

				// keep the dialog open while the request is still pending
				dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				dialog.setEnabled(true);
			}, true);
			delayedAction.schedule();

			source.attachItem(value, entry, result -> {
				SwingUtilities.invokeLater(() -> {
					isDone[0] = true;
					// stop the delayed action monitoring the request
					delayedAction.unschedule();

					// if the result is null, no error was detected
					if(result == null)
					{
						dialog.dispose();
						return;
					}
					Dialogs.showWarning(dialog, messages[0] + result);

					// allow the user to enter something else
					dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					dialog.setEnabled(true);
					layout.show(dialog.getContentPane(), messages[3]);
				});
			});
		}
		else if(action.equals(messages[7]))
			dialog.dispose();
	}

	private static final int[] key = { 107, 97, 25, 62, 16, 92, 122 };
	private static final String[] messages;

	private static char[] toXorChars(String value) {
		char[] valueChars = value.toCharArray();
		if (valueChars.length < 2) {
			valueChars[0] ^= 122;
		}
		return valueChars;
	}

	private static String decodeString(int seed, char[] chars) {
		int length = chars.length;
		for(int j = 0; length > j; j++)
			chars[j] = (char) (chars[j] ^ key[j % 7] ^ seed);
		return new String(chars).intern();
	}

	static {
		// the packed text holds length-prefixed parts, decoded with a different seed per block
		final String[] decoded = new String[16];
		int count = 0;
		String packed = "";
		int length = "".length();
		char partLength = '\u0016';
		int index = -1;
		outer: while(true)
		{
			int seed = 114;
			index++;
			String part = packed.substring(index, index + partLength);
			int stage = -1;
			while(true)
			{
				final String value = decodeString(seed, toXorChars(part));
				switch(stage)
				{
				case 0:
					decoded[count++] = value;
					if((index += partLength) < length)
					{
						partLength = packed.charAt(index);
						break;
					}
					messages = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if((index += partLength) < length)
					{
						partLength = packed.charAt(index);
						continue outer;
					}
					packed = "";
					length = "".length();
					partLength = '\u0003';
					index = -1;
					break;
				}
				seed = 105;
				index++;
				part = packed.substring(index, index + partLength);
				stage = 0;
			}
		}
	}
}
