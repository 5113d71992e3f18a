/*
 * Shows a modal file chooser and returns the chosen file, or null when the user does not approve.
 * The chooser is built on the first pickFile call and reused afterwards, so the parent, pattern
 * and file type passed to later calls have no effect. An action listener sets the approved flag
 * and hides the dialog when the approve command arrives; pickFile clears the flag before showing
 * the dialog and reads it once that call returns. The chooser's texts come from a static block
 * that cuts a packed string into length-prefixed pieces and passes each through decryptString.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JFileChooser;

public class FileChooserDialog implements FilePicker
{
	private FilterFileChooser chooser;
	/**
	 * Set only by the listener on approval and reset at the start of each pickFile call, so a
	 * dialog closed any other way leaves it false.
	 */
	private boolean approved;

	public FileChooserDialog()
	{
		super();
	}

	@Override
	public File pickFile(final Component parent,
	                     String acceptPattern,
	                     FileType fileType)
	{
		if( this.chooser == null )
		{
			this.chooser = new FilterFileChooser(DialogType.CHOOSE,
			                              		 parent,
			                              		 acceptPattern,
			                              		 EnumSet.noneOf(ChooserOption.class),
			                              		 null);

			// Directory pickers get no pattern filter; every other type gets one that is also made
			// the active filter.
			if( fileType != FileType.DIRECTORY )
			{
				final PatternFileFilter fileFilter = new PatternFileFilter(FileChooserDialog.messages[0]);
				this.chooser.addChoosableFileFilter(fileFilter);
				this.chooser.setFileFilter(fileFilter);
			}

			this.chooser.setDialogTitle(FileChooserDialog.messages[1]
			                                + acceptPattern);
			// pickFile reads approved right after setDialogVisible(true) returns, which relies on
			// this modal dialog waiting there until it is hidden.
			this.chooser.getDialog().setModal(true);

			this.chooser.setCurrentDirectory(DialogUtils.getDefaultDirectory());

			if( fileType == FileType.DIRECTORY )
			{
				this.chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}

			this.chooser.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent actionEvent)
				{
					// Only the command equal to messages[2] counts as approval; any other command
					// leaves approved false, so pickFile returns null.
					if( actionEvent.getActionCommand()
					   .equals(FileChooserDialog.messages[2]) )
					{
						FileChooserDialog.this.approved = true;
						FileChooserDialog.this.chooser.setDialogVisible(false);
					}
				}
			});
		}

		this.approved = false;

		this.chooser.setDialogVisible(true);

		if( this.approved )
		{
			return this.chooser.getSelectedFile();
		}

		return null;
	}

	private static final String[] messages;
	static 
   {
   String[] cookedMessages = new String[3];
   {
   int cookedMessageIndex = 0;
   String fileMessages = "";
   int cryptKey = 12;
   final int fileMessagesLen = "".length();

	int messageStartOffset = -1;
	// Length of the first piece; each later length is read from the char that follows the previous
	// piece.
	char messageLen = 8;

	do
	{
		// The pre-increment steps past the length char: starting at -1 with length 8, the first
		// piece is chars 0 to 7, the next length char sits at index 8, and the next piece starts
		// at 9.
		String fileMessage = fileMessages.substring(++messageStartOffset,
																  messageStartOffset+messageLen);
		
		String cookedMessage = FileChooserDialog.decryptString(cryptKey,
	    														   FileChooserDialog.toXorChars(fileMessage));
		
		cookedMessages[cookedMessageIndex++] = cookedMessage;
		messageStartOffset += messageLen;

		// Stops when no length char remains after the last piece.
		if( messageStartOffset < fileMessagesLen )
		{
			messageLen = (char) fileMessages.charAt(messageStartOffset);
		}
		else
		{
			break;
		}
	} while( true );
   }
	messages = cookedMessages;
	}
	private static char[] toXorChars(
	final String arg)
	{
	    final char[] argChars = arg.toCharArray();

	    if( argChars.length < 2 )
	    {
	        // Input shorter than two chars has its first char XORed with 0x6e; longer input comes
	        // back unchanged as a char array.
	        argChars[0] ^= 0x6e;
	    }

	    return argChars;
	}
	
	private static String decryptString(
	    int key,
	    char[] stringBytes )
	{
	    for( int offset = 0, length = stringBytes.length; offset < length; ++offset )
	    {
	        // XOR with the key and a constant picked by offset mod 7, so the pattern repeats every
	        // seven chars.
	        stringBytes[offset] ^= key ^ (
	            offset % 7 == 0
	            ? 0x5b
	            : offset % 7 == 1
	              ? 0x31
	              : offset % 7 == 2
	                ? 0x3c
	                : offset % 7 == 3
	                  ? 0x5d
	                  : offset % 7 == 4
	                    ? 0x40
	                    : offset % 7 == 5
	                      ? 0x03
	                      : 0x6e);
	    }
	    
	    return new String(stringBytes).intern();
	}
}
