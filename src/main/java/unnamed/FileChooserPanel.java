package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileChooserPanel extends JPanel implements ValueHolder2, java.awt.event.ActionListener
{
   //= Constant strings used in the code.

   private final static String[] STRINGS;

   static
   {
      // The strings are packed into two blobs, each entry prefixed by its length.

      final String[] strings = new String[7];
      int     count  = 0;
      String  packed = "";
      int     length = "".length();
      char    size   = '\u0010';
      int     pos    = -1;
      int     key    = 34;
      boolean second = false;

      while (true)
      {
         pos++;
         strings[count++] = decodeString(key, toXorChars(packed.substring(pos, pos + size)));

         pos += size;
         if (pos < length)
         {
            size = packed.charAt(pos);
         }
         else if (!second)
         {
            second = true;
            packed = "";
            length = "".length();
            size   = '\u0006';
            pos    = -1;
            key    = 3;
         }
         else
         {
            break;
         }
      }

      STRINGS = strings;
   }
   
   //= Components in this Panel.

   private final JTextField     textField;             // to hold the text value of this Panel
   private final JButton        browseButton;          // to browse the file system
   private final boolean        directoriesOnly;       // chooser choices limited to directories?
   private final String         startDirectory;        // to initially start the browser
                                
   private FilterFileChooser    chooser;               // the file chooser this object encapsulates
   final BaseDialog       owner;                 // the dialog to which this panel belongs

   
//= CONSTRUCTORS ===============================================================

   /**
   * This creates a FileChooserPanel with an enabled TextField for holding text
   * of any length, and a JButton to initiate a file choosing dialog.
   * 
   * @param  owner                 A BaseDialog which contains this panel.
   * @param  text                  The initial String for the TextField.
   * @param  directoriesOnly       if only directories can be shown/selected.
   * @param  startDirectory        with which the file chooser is to be initialized.
   * 
   */
   FileChooserPanel(final BaseDialog owner,
                    final String     text,
                    final boolean    directoriesOnly,
                    final String     startDirectory)
   {
      super(new java.awt.BorderLayout(), false);
      
      this.owner           = owner;
      this.directoriesOnly = directoriesOnly;
      this.startDirectory  = startDirectory;
      
      // Create the subpanels for this ChooserPanel and add them.

      this.textField     = new ConfiguredTextField(text);
      this.browseButton  = new JButton(STRINGS[5]);
      
      this.add(this.textField,    STRINGS[1]);
      this.add(this.browseButton, STRINGS[4]);

      // Listen to events from the browse button.

      this.browseButton.addActionListener(this);
      
   }
   
   //= ACTION_LISTENER METHODS ====================================================

   @Override
   public void actionPerformed(final ActionEvent event)
   {
      final String actionCommand = event.getActionCommand();   // which button has been pushed
                                
      if (actionCommand.equals(STRINGS[6]))
      {
         if (this.chooser == null)
         {
            this.chooser = new FilterFileChooser(DialogType.CHOOSE,
                                                 this.owner,
                                                 this.startDirectory,
                                                 EnumSet.noneOf(ChooserOption.class),
                                                 DialogUtils.getDefaultFilter());
            this.chooser.initialize();
            
            if (this.directoriesOnly == true)
            {
               this.chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            
            this.chooser.addActionListener(this);  // set who listens to make choice
         }

         this.chooser.setDialogVisible(true);
      }
      else if (actionCommand.equals(STRINGS[0]))
      {
         final File selectedFile = this.chooser.getSelectedFile();
         
         if (selectedFile == null) return;

         // If possible, get the relative portion of the absolute file path.

         String portion = null;
         final BaseDialog parent = this.owner;
         final ContentMatcher matcher = ContentMatcher.forContext(parent.owner);
         if (matcher != null)
         {
            final File document = matcher.getFile();
            if (document != null)
            {
               final File baseDir = document.getParentFile();
               if (baseDir != null)
               {
                  portion = baseDir.getAbsolutePath();
               }
            }
         }

         String selectedName = selectedFile.getAbsolutePath();
         if ((portion != null) && selectedName.startsWith(portion))
         {
            final String rest  = selectedName.substring(portion.length());
            final String word  = STRINGS[2] + rest;
            
            selectedName = FileNames.replaceChar(word, File.separatorChar, STRINGS[3]);
         }

         this.textField.setText(selectedName);
         this.chooser.setDialogVisible(false);
      }
      
   }

   /**
   * This gets the text value of the TextField in this Panel.
   * 
   * @return  The String text displayed.
   * 
   */
   @Override
   public Object getValue2()
   {
      return textField.getText();
   }

   /**
   * This sets the enabled value of all components in this Panel,
   * based on the supplied boolean argument.
   * 
   * @param  isEditable            if this Panel is to be enabled.
   * 
   */
   @Override
   public void setEditable(final boolean isEditable)
   {
      this.textField.setEditable(isEditable);
      this.browseButton.setEnabled(isEditable);
      
      if ((isEditable == false) && (this.chooser != null))
      {
         this.chooser.setDialogVisible(false);
      }
   }

   /**
   * This sets the text value of the TextField in this Panel.
   * 
   * @param  value                 The String text display.
   * 
   */
   @Override
   public void setValue2(final Object value) 
   {
      this.textField.setText((String) value);
   }

   private static char[] toXorChars(final String s)
   {
      final char[] chars = s.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 5;
      }
      return chars;
   }

   private static String decodeString(final int key, final char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 7)
         {
            case 0:  mask = 49;  break;
            case 1:  mask = 54;  break;
            case 2:  mask = 78;  break;
            case 3:  mask = 109; break;
            case 4:  mask = 113; break;
            case 5:  mask = 22;  break;
            default: mask = 5;   break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

}
