package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class TextEditorPanel extends SelectionPanel {
   protected EditorView editor;
   private String fileName;
   public static final int FLAG_ONE = 1;
   public static final int FLAG_FOUR = 4;
   private ResizableMenuItem undoItem;
   private ResizableMenuItem redoItem;
   private static final int MAX_LINE_LENGTH = 100;
   private static final String TRUNCATION_MARKER;
   protected JButton toolbarButton;
   protected Action primaryAction;
   protected Action secondaryAction;
   protected AbstractCommandAction clearAction;
   protected FileActionListener outputSink;
   final String resourceName;
   final String resourceDescription;
   private static final String[] STRINGS;

   // Decodes the string table.
   static {
      String[] decoded = new String[71];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      int chunkLength = 5;
      int pos = -1;

      outer:
      while(true) {
         int key = 38;
         ++pos;
         String chunk = data.substring(pos, pos + chunkLength);
         int stage = -1;

         while(true) {
            String value = decodeString(key, prepareChars(chunk));
            switch(stage) {
            case 0:
               decoded[count++] = value;
               pos += chunkLength;
               if (pos < dataLength) {
                  chunkLength = data.charAt(pos);
                  break;
               }

               STRINGS = decoded;
               TRUNCATION_MARKER = STRINGS[16];
               break outer;
            default:
               decoded[count++] = value;
               pos += chunkLength;
               if (pos < dataLength) {
                  chunkLength = data.charAt(pos);
                  continue outer;
               }

               data = "";
               dataLength = "".length();
               chunkLength = 22;
               pos = -1;
               break;
            }

            key = 13;
            ++pos;
            chunk = data.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   public TextEditorPanel(String resourceName, String resourceDescription) {
      this.resourceName = resourceName;
      this.resourceDescription = resourceDescription;
   }

   public void applySettings(EditorSettings settings) {
      this.editor.applySettings(settings);
   }

   public void insertChars(char[] chars, int length, int type) {
      this.editor.insertChars(chars, length, type);
      if (this.outputSink != null) {
         this.writeOutput(this.outputSink, new String(chars, 0, length), type);
      }

   }

   public void insertText(String text, int type) {
      char[] chars = text.toCharArray();
      this.editor.insertChars(chars, chars.length, type);
      if (this.outputSink != null) {
         this.writeOutput(this.outputSink, text, type);
      }

   }

   protected void writeOutput(FileActionListener sink, String text, int type) {
      this.outputSink.handleNameWithKind(text, MessageType.OUTPUT);
   }

   public void initialize(String fileName, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag) {
      this.fileName = fileName;
      ActionListener listener = (event) -> {
         this.handleAction(event);
      };
      this.setLayout(new BorderLayout());
      this.toolbarButton = ButtonFactory.createButton((event) -> {
         this.editor.setToolbarValue(event.getIndex());
      }, false);
      this.primaryAction = new PanelSetAction(this, false);
      this.secondaryAction = new PanelUnsetAction(this, true);
      this.clearAction = new PanelRefreshAction(this, STRINGS[35], IconKey.CLEAR, 0, 0, STRINGS[7], STRINGS[68]);
      JComponent toolbar = this.createToolbar();
      this.add(toolbar, STRINGS[22]);
      this.editor = new EditorView(new EditorCallback(this), firstFlag, secondFlag, thirdFlag, fourthFlag, this.fileName);
      MenuHost.register(this.editor);
      this.add(this.editor, STRINGS[24]);
      JButton button = this.toolbarButton;
      int toolbarValue = this.editor.getToolbarValue();
      button.setToolTipText(STRINGS[32] + toolbarValue + "");
      CharsetDefaults.getInstance().addListener(new UndoListener(this));
      InputMap inputMap = this.getInputMap(1);
      ActionMap actionMap = this.getActionMap();

      for (Action action : this.editor.getActions()) {
         actionMap.put(action.getValue(STRINGS[50]), action);
         inputMap.put((KeyStroke)action.getValue(STRINGS[70]), action.getValue(STRINGS[49]));
      }

      int shortcutMask = ComponentUtil.shortcutMask;
      KeyBindingAction.bind(inputMap, 67, shortcutMask, actionMap, STRINGS[63], listener);
      KeyBindingAction.bind(inputMap, 67, ComponentUtil.shortcutMask | 64, actionMap, STRINGS[40], listener);
      KeyBindingAction.bind(inputMap, 88, ComponentUtil.shortcutMask, actionMap, STRINGS[45], listener);
      KeyBindingAction.bind(inputMap, 86, ComponentUtil.shortcutMask, actionMap, STRINGS[51], listener);
      KeyBindingAction.bind(inputMap, 90, ComponentUtil.shortcutMask, actionMap, STRINGS[6], listener);
      KeyBindingAction.bind(inputMap, 89, ComponentUtil.shortcutMask, actionMap, STRINGS[56], listener);
      KeyBindingAction.bind(inputMap, 114, 0, actionMap, STRINGS[37], listener);
      KeyBindingAction.bind(inputMap, 114, 64, actionMap, STRINGS[20], listener);
      KeyBindingAction.bind(inputMap, 115, 0, actionMap, STRINGS[2], listener);
      KeyBindingAction.bind(inputMap, 115, 64, actionMap, STRINGS[17], listener);
      KeyBindingAction.bind(inputMap, 115, 64, actionMap, STRINGS[44], listener);
      KeyBindingAction.bind(inputMap, 80, ComponentUtil.shortcutMask, actionMap, STRINGS[12], listener);
      KeyBindingAction.bind(inputMap, 120, 0, actionMap, STRINGS[38], listener);
      KeyBindingAction.bind(inputMap, 120, 64, actionMap, STRINGS[60], listener);
      KeyBindingAction.bind(inputMap, 69, ComponentUtil.shortcutMask, actionMap, STRINGS[25], listener);
      KeyBindingAction.bind(inputMap, 73, ComponentUtil.shortcutMask, actionMap, STRINGS[34], listener);
      KeyBindingAction.bind(inputMap, 65, ComponentUtil.shortcutMask, actionMap, STRINGS[23], listener);
      KeyBindingAction.bind(inputMap, 113, 0, actionMap, STRINGS[10], listener);
      KeyBindingAction.bind(inputMap, 113, 64, actionMap, STRINGS[62], listener);
      MnemonicMenu subMenu = new MnemonicMenu(STRINGS[33]);
      if (PlatformDetector.isJava51Plus()) {
         subMenu.addItems(STRINGS[8], listener);
      }

      subMenu.addItems(STRINGS[26], listener);
      this.undoItem = new ResizableMenuItem(STRINGS[14]);
      this.redoItem = new ResizableMenuItem(STRINGS[5]);
      MnemonicMenu optionsMenu = new MnemonicMenu(65535, STRINGS[3], 'l', null, false, STRINGS[41], listener);
      BookmarksPopupMenu popupMenu = new BookmarksPopupMenu(new Object[]{"", this.clearAction, STRINGS[13], null, STRINGS[67], optionsMenu, STRINGS[57], this.undoItem, this.redoItem}, listener);
      this.undoItem.setEnabled(false);
      this.redoItem.setEnabled(false);
      this.undoItem.setActionCommand(STRINGS[14]);
      this.redoItem.setActionCommand(STRINGS[5]);
      java.util.List<JMenuItem> menuItems = this.createMenuItems();
      if (menuItems != null && !menuItems.isEmpty()) {
         for (JMenuItem item : menuItems) {
            popupMenu.add(item);
         }
      }

      Object[] entries = new Object[10];
      entries[0] = STRINGS[47];
      entries[1] = new MnemonicMenu(65535, STRINGS[21], '\u0000', null, false, STRINGS[43], listener);
      entries[2] = this.editor.createMenuEntry();
      entries[3] = null;
      entries[4] = new MnemonicMenu(65535, STRINGS[42], '\u0000', null, false, STRINGS[53], listener);
      entries[5] = subMenu;
      entries[6] = null;
      entries[7] = new MnemonicMenu(65535, STRINGS[18], '\u0000', null, false, STRINGS[69], listener);
      entries[8] = this.primaryAction;
      entries[9] = this.secondaryAction;
      MnemonicMenu.addItems(popupMenu, entries, listener);
      java.util.List<JMenuItem> extraItems = this.createExtraMenuItems();
      if (extraItems != null && !extraItems.isEmpty()) {
         popupMenu.addSeparator();

         for (JMenuItem item : extraItems) {
            if (item == null) {
               popupMenu.addSeparator();
               continue;
            }

            popupMenu.add(item);
         }
      }

      this.editor.setPopupMenu(popupMenu);
      this.editor.setUndoStateListener((StateListener2)((state) -> {
         this.undoItem.setEnabled(state.canUndo());
         this.undoItem.setText(STRINGS[65] + state.getUndoName());
         this.redoItem.setEnabled(state.canRedo());
         this.redoItem.setText(STRINGS[0] + state.getRedoName());
      }));
      this.editor.setOwner(this);
   }

   public abstract JComponent createToolbar();

   /** Maximizes the panel in the split pane that holds it (true), or gives the split back its usual share. */
   public void setToggleState(boolean maximized) {
      javax.swing.JSplitPane split = (javax.swing.JSplitPane) SwingUtilities.getAncestorOfClass(javax.swing.JSplitPane.class, this);
      if (split == null) {
         return;
      }
      boolean second = split.getBottomComponent() != null && SwingUtilities.isDescendingFrom(this, split.getBottomComponent());
      split.setDividerLocation(maximized ? (second ? 0.0 : 1.0) : 1.0 - Math.max(0.25, 1.0 - split.getResizeWeight()));
   }

   public void restoreSelection() {
      this.selectIndex(this.editor.getFirstLineIndex());
   }

   @Override
   public void save() {
      this.editor.save();
   }

   @Override
   public void load() {
      this.editor.load();
   }

   @Override
   public void reset() {
      this.editor.clear();
      this.editor.load();
   }

   public void applyOptions(EnumSet<DisplayOption> options) {
      this.editor.applyOptions(options);
   }

   public void applyFlags(int value, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
      this.editor.applyFlags(value, firstFlag, secondFlag, thirdFlag);
   }

   // Collects start/end pairs of runs of more than one consecutive line matching the pattern.
   public void findMatchingLines(String pattern) {
      int lineCount = this.editor.getLineCount();
      int firstLine = this.editor.getFirstLineIndex();
      int runStart = -1;
      ArrayList ranges = new ArrayList();

      int line;
      for(line = firstLine; line <= lineCount; ++line) {
         boolean matches = false;
         String text;
         if (line < lineCount) {
            text = this.editor.getLine(line);

            try {
               matches = text.matches(pattern);
            } catch (StackOverflowError error) {
            }
         }

         try {
            if (!matches) {
               if (runStart == -1) {
                  continue;
               }

               if (line - 1 > runStart) {
                  ranges.add(runStart);
                  ranges.add(line - 1);
               }

               runStart = -1;
            } else if (runStart == -1) {
               runStart = line;
            }
         } catch (StackOverflowError error) {
            throw re(error);
         }
      }

      this.editor.setLineRanges(ranges);
   }

   public java.util.List<JMenuItem> createMenuItems() {
      return null;
   }

   @Override
   public String getLabel() {
      return this.fileName;
   }

   public EditorView getEditor() {
      return this.editor;
   }

   public java.util.List<JMenuItem> createExtraMenuItems() {
      return null;
   }

   public void reset2() {
      this.editor.resetView();
   }

   public void openReplaceDialog() {
      this.editor.openReplaceDialog();
   }

   @Override
   public void requestFocus() {
      this.editor.requestEditorFocus();
   }

   public void appendText(String text) {
      this.editor.append(text + "\n");
      if (this.shouldRefreshOnEdit()) {
         SwingUtilities.invokeLater(() -> {
            this.editor.onTextAppended(text);
         });
      }

   }

   public void setWordWrap(boolean enabled) {
      this.editor.setWordWrap(enabled);
   }

   public void saveTo(OutputStream stream, Charset charset) {
      this.editor.saveTo(stream, charset);
   }

   public void saveFile() {
      this.editor.saveFile();
   }

   public void setLineNumbers(boolean enabled) {
      this.editor.setLineNumbers(enabled);
   }

   public void setOptions(OptionsHolder options) {
      this.editor.setOptions(options);
   }

   public void setReadOnly(boolean readOnly) {
      this.editor.setEditable(!readOnly);
   }

   public void setTabSize(int size) {
   }

   public void openFile(File file, String name, int position, ContentMatcher matcher, File baseFile, FileActionListener sink) {
      this.outputSink = sink;
      this.editor.openFile(file, name, position, matcher, baseFile, sink);
   }

   protected boolean handleAction(ActionEvent event) {
      String command = event.getActionCommand();
      if (command.equals(STRINGS[4])) {
         this.load();
      } else if (command.equals(STRINGS[30])) {
         this.applyOptions(EnumSet.of(DisplayOption.CSD_TO_SPACE, DisplayOption.STRIP_INDENT));
      } else if (command.equals(STRINGS[11])) {
         this.applyOptions(EnumSet.of(DisplayOption.BLACK_TEXT));
      } else if (command.equals(STRINGS[31])) {
         this.applyOptions(EnumSet.of(DisplayOption.CSD_TO_SPACE, DisplayOption.STRIP_INDENT, DisplayOption.BLACK_TEXT));
      } else if (command.equals(STRINGS[15])) {
         this.editor.clear();
      } else if (command.equals(STRINGS[19])) {
         this.editor.sendChar('\u0004', false);
      } else if (command.equals(STRINGS[52])) {
         this.editor.copySelection();
      } else if (command.equals(STRINGS[58])) {
         this.editor.pasteText();
      } else if (command.equals(STRINGS[14])) {
         this.editor.undo();
      } else if (command.equals(STRINGS[5])) {
         this.editor.redo();
      } else if (command.equals(STRINGS[46])) {
         this.editor.search(true);
      } else if (command.equals(STRINGS[21])) {
         this.editor.search(false);
      } else if (command.equals(STRINGS[66])) {
         this.editor.zoom(false);
      } else if (command.equals(STRINGS[61])) {
         this.editor.zoom(true);
      } else if (command.equals(STRINGS[64])) {
         this.editor.gotoLine();
      } else if (command.equals(STRINGS[39])) {
         MainWindow.getInstance().openPreferences();
      } else if (command.equals(STRINGS[9])) {
         this.reset();
      } else if (command.equals(STRINGS[36])) {
         MainWindow.getInstance().print(this, PrintFormat.PRINT_PS_FILE);
      } else if (command.equals(STRINGS[1])) {
         MainWindow.getInstance().print(this, PrintFormat.PRINT_POSTSCRIPT);
      } else if (command.equals(STRINGS[27])) {
         MainWindow.getInstance().print(this, PrintFormat.PRINT_RTF);
      } else if (!command.startsWith(STRINGS[48]) && !command.equals(STRINGS[29])) {
         if (command.equals(STRINGS[59])) {
            MainWindow.getInstance().print(this, PrintFormat.PRINT_JAVA);
         } else if (command.equals(STRINGS[54])) {
            this.editor.setHighlighting(false);
         } else {
            if (!command.equals(STRINGS[55])) {
               return false;
            }

            this.editor.setHighlighting(true);
         }
      } else {
         MainWindow.getInstance().print(this, PrintFormat.PRINT_NATIVE);
      }

      return true;
   }

   public boolean shouldRefreshOnEdit() {
      return true;
   }

   public String getVisibleText() {
      int lineCount = this.editor.getLineCount();
      int firstLine = this.editor.getFirstLineIndex();
      StringBuilder builder = new StringBuilder();

      for(int line = firstLine; line < lineCount && line < firstLine + 10; ++line) {
         String text = this.editor.getLine(line);
         if (text.length() < 100) {
            builder.append(text);
         } else {
            builder.append(text, 0, 100 - STRINGS[28].length());
            builder.append(TRUNCATION_MARKER);
         }

         builder.append('\n');
      }

      String result = builder.toString();
      if (result.trim().isEmpty()) {
         return "";
      } else {
         return result;
      }
   }

   @Override
   public ConsoleView getConsole() {
      return this.getEditor();
   }

   private static StackOverflowError re(StackOverflowError error) {
      return error;
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ '\u0072');
      }

      return chars;
   }

   private static String decodeString(int key, char[] chars) {
      int length = chars.length;

      for(int index = 0; index < length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 37;
            break;
         case 1:
            mask = 62;
            break;
         case 2:
            mask = 29;
            break;
         case 3:
            mask = 81;
            break;
         case 4:
            mask = 94;
            break;
         case 5:
            mask = 92;
            break;
         default:
            mask = 114;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
