/*
 * Builds a dialog for trying a regular expression: a pattern area, an input area and a read-only
 * result area stacked in a GridBagLayout above a row of three buttons. Button presses are
 * dispatched by action command either to runMatch, in whole-input or find-all mode, or to dispose.
 * runMatch compiles the pattern, reports syntax errors or empty input, and formats each match's
 * capturing groups through formatMatchResult. All visible text comes from the labels array filled
 * once by the static initializer.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.EnumSet;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class RegexTestDialog extends SolsaVoDialog
{

	private final JTextArea patternArea;
	private final JTextArea inputArea;
	private final JTextArea resultArea;

	/**
	 * Filled in order of appearance in the sources; every index read below must fall within the 25
	 * slots.
	 */
	private static final String[] labels;

	// Decodes the label strings from two length-prefixed sources, each with its own key.
	static
	{
		String[] array = new String[25];
		int index = 0;
		String source = "";
		int sourceLength = source.length();
		int step = 7;
		int position = -1;
		int key = 116;
		boolean secondSource = false;
		while(true)
		{
			// position starts at -1, so the first segment begins at 0; the char after each segment
			// gives the next segment's length. Example: step 7 reads indexes 0 to 6, charAt(7) is
			// the next length, and that segment starts at 8.
			position++;
			String substring = source.substring(position, position + step);
			char[] chars = toXorChars(substring);
			String decoded = decodeString(key, chars);
			array[index++] = decoded;
			position += step;
			if(position < sourceLength)
			{
				step = source.charAt(position);
				continue;
			}
			// At the end of the first source the loop continues on the second one with step 9 and
			// key 29, and it stops after the second.
			if(secondSource)
				break;
			source = "";
			sourceLength = source.length();
			step = 9;
			position = -1;
			key = 29;
			secondSource = true;
		}
		labels = array;
	}

	public RegexTestDialog(Window owner)
	{
		super(owner, EnumSet.of(SolsaVoDialog.Flags.DOUBLE_PACK));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		String prefix = CommentFormatter.getPrefix();
		setTitle(prefix == null ? labels[7] : prefix + labels[8]);

		patternArea = new ConfiguredTextArea(4, 40, labels[13]);
		inputArea = new ConfiguredTextArea(4, 40, labels[23]);
		resultArea = new ConfiguredTextArea(4, 40, labels[2]);
		resultArea.setEditable(false);

		String[] textAreaLabels = new String[]{labels[0], labels[4], labels[3]};
		JTextArea[] fields = new JTextArea[]{patternArea, inputArea, resultArea};

		Container content = getContentPane();
		GridBagLayout bag = new GridBagLayout();
		content.setLayout(bag);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;

		JComponent component = new JLabel(labels[22]);
		bag.setConstraints(component, gbc);
		content.add(component);

		for(int i = 0; i < textAreaLabels.length; i++)
		{
			// The tiny weighty keeps each label at its natural height, so extra vertical space
			// goes to the text areas. A zero bottom inset keeps each label against its area.
			gbc.weighty = 0.0001;
			gbc.insets.bottom = 0;
			component = new JLabel(textAreaLabels[i]);
			bag.setConstraints(component, gbc);
			content.add(component);
			gbc.insets.bottom = 5;

			gbc.insets.top = 0;
			gbc.weighty = 1.0;
			component = new JScrollPane(fields[i]);
			bag.setConstraints(component, gbc);
			content.add(component);
			gbc.insets.top = 5;
		}

		String[] buttonLabels = new String[]{labels[20], labels[5], labels[12]};

		gbc.weighty = 0.0001;
		gbc.weightx = 0.0001;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		JButton defaultBtn = null;
		for(int i = 0; i < buttonLabels.length; i++)
		{
			if(i == buttonLabels.length - 1)
				gbc.gridwidth = GridBagConstraints.REMAINDER;
			JButton button = new JButton(buttonLabels[i]);
			// The first button becomes the root pane default, so Enter triggers it.
			if(i == 0)
				defaultBtn = button;
			bag.setConstraints(button, gbc);
			content.add(button);
			button.addActionListener(e ->
			{
				// A JButton's action command defaults to its text, and it is compared against
				// three labels to choose whole-input matching, find-all or closing.
				String command = e.getActionCommand();
				if(command.equals(labels[1]))
				{
					resultArea.setText(runMatch(true));
					resultArea.setCaretPosition(0);
				}
				else if(command.equals(labels[15]))
				{
					resultArea.setText(runMatch(false));
					resultArea.setCaretPosition(0);
				}
				else if(command.equals(labels[16]))
					dispose();
			});
		}

		getRootPane().setDefaultButton(defaultBtn);
		pack();
		setLocationRelativeTo(owner);
	}

	private static String formatMatchResult(MatchResult result)
	{
		StringBuilder sb = new StringBuilder();
		int count = result.groupCount();
		// With no capturing groups a single label is written. Otherwise there is one line per
		// group from 1 to count, so two groups give two lines, each ending in a quote. A group
		// that did not take part appends null.
		if(count == 0)
			sb.append(labels[10]);
		for(int i = 1; i < count + 1; i++)
		{
			if(i > 1)
				sb.append("\n");
			sb.append(labels[18]);
			sb.append(i);
			sb.append(labels[14]);
			sb.append(result.group(i));
			sb.append('"');
		}
		return sb.toString();
	}

	private String runMatch(boolean exactMatch)
	{
		StringBuilder sb = new StringBuilder();
		Pattern pattern;
		try
		{
			pattern = Pattern.compile(patternArea.getText());
		}
		catch(PatternSyntaxException pse)
		{
			String message = ErrorMessages.messageOf(pse);
			return labels[19] + message;
		}
		String input = inputArea.getText();
		// Empty input returns before any matching; a bad pattern has already returned its message.
		if(input.isEmpty())
		{
			sb.append(labels[6]);
			return sb.toString();
		}
		try
		{
			if(exactMatch)
			{
				Matcher matcher = pattern.matcher(input);
				String resultStr = matcher.matches()
								   ? formatMatchResult(matcher.toMatchResult())
								   : labels[17];
				sb.append(resultStr);
			}
			else
			{
				Matcher matcher = pattern.matcher(input);
				int count = 0;
				while(matcher.find())
				{
					if(count > 0)
						sb.append('\n');
					// Each match gets a header numbered from 1, followed by its group lines.
					sb.append(labels[24]);
					sb.append(count + 1);
					sb.append('\n');
					String resultStr = formatMatchResult(matcher.toMatchResult());
					sb.append(resultStr);
					count++;
				}
				if(count == 0)
				{
					if(!sb.isEmpty() && sb.charAt(sb.length() - 1) != '\n')
						sb.append('\n');
					sb.append(labels[11]);
				}
			}
		}
		catch(StackOverflowError e)
		{
			// Deeply recursive patterns can overflow the stack inside java.util.regex. Matches
			// already written are kept, and the label for the current mode is appended on a new
			// line.
			if(!sb.isEmpty() && sb.charAt(sb.length() - 1) != '\n')
				sb.append('\n');
			sb.append(exactMatch ? labels[9] : labels[21]);
		}
		return sb.toString();
	}

	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length < 2)
			chars[0] = (char)(chars[0] ^ 37);
		return chars;
	}

	private static String decodeString(int key, char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			char c = chars[i];
			c = (char)(c ^ key ^ deobfuscationMask(i % 7));
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static int deobfuscationMask(int id)
	{
		switch(id)
		{
			case 0:
				return 108;
			case 1:
				return 116;
			case 2:
				return 58;
			case 3:
				return 92;
			case 4:
				return 90;
			case 5:
				return 3;
			default:
				return 37;
		}
	}

} /* end class RegexTestDialog */
