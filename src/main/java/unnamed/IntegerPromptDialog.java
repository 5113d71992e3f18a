package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class IntegerPromptDialog
{
	private static final String[] messages = generateMessages();
	
	private IntegerPromptDialog() {}
	
	public static int promptForValue(Component invokerComponent, int maxValue)
	{
		SolsaVoDialog dialog = SolsaVoDialog.createDialog(ComponentUtil.windowOf(invokerComponent), EnumSet.of(SolsaVoDialog.Flags.MODAL));
		dialog.setTitle(messages[6]);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		GridBagPanel panel = new GridBagPanel();
		dialog.getContentPane().add(panel);
		
		String labelText = messages[9] + maxValue + "";
		panel.addLabel(labelText, 34305);
		
		ConfiguredTextField entryField = new ConfiguredTextField(labelText);
		panel.add(entryField, 3);
		
		// Holds the value chosen by the button handler; -1 when nothing was accepted
		int[] exitCode = new int[] { -1 };
		panel.addButtonBar(messages[8], messages[7], 515, (event) -> {
			exitCode[0] = handleAction(event, dialog, entryField, maxValue);
		});
		panel.clearConstraints();
		
		dialog.pack();
		dialog.setLocationRelativeTo(invokerComponent);
		dialog.setVisible(true);
		
		return exitCode[0];
	}
	
	private static int handleAction(ActionEvent event, SolsaVoDialog dialog, ConfiguredTextField entryField, int maxValue)
	{
		String command = event.getActionCommand();
		if(command.equals(messages[3]))
		{
			String value = entryField.getText();
			int result;
			
			try
			{
				result = Integer.parseInt(value);
			}
			catch(NumberFormatException exception)
				{ Dialogs.showWarning(dialog, messages[0] + value + messages[5]); return -1; }
			
			if(result < 0) { Dialogs.showWarning(dialog, messages[2]); return -1; }
			if(result > maxValue) { Dialogs.showWarning(dialog, messages[1]); return -1; }
			
			dialog.dispose();
			return result;
		}
		else if(command.equals(messages[4]))
		{
			dialog.dispose();
			return -1;
		}
		
		return -1;
	}
	
	// Decodes the packed message table
	private static String[] generateMessages()
	{
		String[] results = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000f';
		int index = -1;
		
		outer:
		while(true)
		{
			char key = 7;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			boolean secondTable = false;
			
			while(true)
			{
				results[count++] = xlate(key, chunk);
				index += chunkLength;
				
				if(index < packedLength)
				{
					chunkLength = packed.charAt(index);
					if(!secondTable) { continue outer; }
				}
				else if(secondTable)
				{
					break outer;
				}
				else
				{
					packed = "";
					packedLength = "".length();
					chunkLength = '\t';
					index = -1;
				}
				
				key = 120;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				secondTable = true;
			}
		}
		
		return results;
	}
	
	private static String xlate(char ch, String t)
	{
		char[] cc;
		if((cc = t.toCharArray()).length < 2) { cc[0] ^= '3'; }
		
		final int len = t.length();
		
		for(int m = 0; m < len; ++m)
		{
			int k;
			
			switch(m % 7)
			{
				case 0: k = 0x37; break;
				case 1: k = 0x62; break;
				case 2: k = 0x68; break;
				case 3: k = 0x07; break;
				case 4: k = 0x6f; break;
				case 5: k = 0x3e; break;
				default: k = 0x33; break;
			}
			
			cc[m] = (char) (k ^ ((char) (ch ^ cc[m])));
		}
		return (new String(cc)).intern();
	}
}
