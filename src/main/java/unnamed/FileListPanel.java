package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

class FileListPanel extends GridBagPanel implements ValueHolder2 {

  //-----------------------------------------------------------

  private SelectableTable table;

  RowTableModel model;

  private final ButtonBar toolBar;

  private final Map<Integer, String> rowNotes = new HashMap<>();

  final boolean twoColumn;

  private EntryEditDialog editDialog;

  private final boolean showFiles;

  final String title;

  FilterFileChooser owner;

  static final KeyCodec keyCodec;

  static final ExtensionFileFilter fileFilter;

  private static final String strings[];

  // Decode the string constants, then create the shared objects.
  static {
    String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0004';
    int position = -1;
    outer:
    while (true) {
      int key = 60;
      position++;
      String part = packed.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        String value = decodeString(key, toKeyChars(part));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              break;
            }
            strings = decoded;
            keyCodec = KeyCodec.getInstance();
            fileFilter = new ExtensionFileFilter(strings[5], strings[11]);
            break outer;
          default:
            decoded[count++] = value;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\t';
            position = -1;
            break;
        }
        key = 8;
        position++;
        part = packed.substring(position, position + partLength);
        stage = 0;
      }
    }
  } // static initializer

  //===========================================================

  FileListPanel(boolean twoColumn, boolean showFiles) {
    ActionListener buttonHandler;

    this.showFiles = showFiles;
    this.twoColumn = twoColumn;
    this.title = showFiles ? strings[6] : (twoColumn ? strings[19] : strings[13]);
    initTable();

    // Add the table.
    add(new BackgroundSyncScrollPane(this, table), 542);

    // Make a bar of buttons.
    buttonHandler = this::handleAction;
    toolBar = addButtonRow(strings[10], 1, buttonHandler, 16401);

    clearConstraints();
    updateButtons(null);
  } // constructor

  //-----------------------------------------------------------

  public void handleAction(ActionEvent e) {
    String command = e.getActionCommand();
    String labels[];
    int selRow;
    MenuItemEntry mie;
    if (command.equals(strings[2])) {
      // Display a dialog box for a new entry.
      // Save the dialog box in a field so that we don't have
      // to create it again.
      if (editDialog == null) {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof JDialog) {
          editDialog = new EntryEditDialog(this, window);
        } else if (window instanceof JFrame) {
          editDialog = new EntryEditDialog(this, window);
        } else {
          editDialog = new EntryEditDialog(this, null);
        }
      }
      editDialog.setEntry(null, 0);
      editDialog.setLocationRelativeTo(this);
      editDialog.setVisible(true);
      return;

    } else if (command.equals(strings[0])) {
      // Display a dialog box for editing the selected entry.
      // Save the dialog box in a field so that we don't have
      // to create it again.
      selRow = table.getSelectedRow();
      if (selRow < 0) {
        return;
      }

      mie = (MenuItemEntry)model.getRowValue(selRow);
      if (!mie.isCustom()) {
        return;
      }

      if (editDialog == null) {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof JDialog) {
          editDialog = new EntryEditDialog(this, window);
        } else if (window instanceof JFrame) {
          editDialog = new EntryEditDialog(this, window);
        } else {
          editDialog = new EntryEditDialog(this, null);
        }
      }
      editDialog.setEntry(mie, selRow);
      editDialog.setLocationRelativeTo(this);
      editDialog.setVisible(true);

    } else if (command.equals(strings[8])) {
      selRow = table.getSelectedRow();
      if (selRow < 0) {
        return;
      }

      mie = (MenuItemEntry)model.getRowValue(selRow);
      if (!mie.isCustom()) {
        return;
      }

      String message = strings[7]+title+strings[1]+mie+strings[12];
      labels = new String[3];
      labels[0] = strings[14];
      labels[1] = strings[3];
      labels[2] = strings[9];
      if (Dialogs.showQuestion(this, message, labels[0], labels[1], labels[2]).code() != 0) {
        return;
      }

      // Remove the entry that has the selected row.
      model.removeRowAt(selRow);
    }
  } // handleAction

  //-----------------------------------------------------------

  @Override
  public void setEditable(boolean editable) {
  } // setEditable

  //-----------------------------------------------------------

  /**
   * Set the object displayed from a copy of the string stored
   * in the specified object.
   * @param value String containing the data to display.
   */
  @Override
  public void setValue2(Object value) {
    model.clearRows();
    rowNotes.clear();
    String string = (String)value;

    String[] lines = FileNames.splitLines(string);

    // Files that a header line may refer to by a digit index.
    File[] files = CharsetDefaults.getFiles();
    // Records which files were already added, so that each
    // is added only once.
    boolean[] used = null;
    if (showFiles) {
      used = new boolean[files.length];
    }

    // Copy the lines to the list.
    for (String line : lines) {

      // Header lines start with strings[17] or a tab. They are
      // only used when showing files.
      if (line.startsWith(strings[17]) || line.startsWith("\t")) {
        if (used != null) {
          boolean isShift = line.startsWith("");

          // Skip lines too short to hold the index digit.
          if (line.length() >= (isShift ? 3 : 2)) {
            // The digit after the prefix selects the file.
            int index = line.charAt(isShift ? 2 : 1) - '0';
            if (index >= 0 && index < files.length && !used[index]) {

              // If there is no such file, keep the line as a
              // note placed before the next row.
              if (files[index] == null) {
                rowNotes.put(model.getRowCount(), line);
              } else {
                used[index] = true;

                // Add a fixed row for the file path, keyed by
                // a tab and the index.
                model.addRow(new MenuItemEntry((isShift ? "" : "") + "" + files[index].getAbsolutePath() + "", false, "\t" + index));
              }
            }
          }
        }
      } // END if header line

      // Other lines are user entries. Decode the text, in two
      // halves if it holds a NUL separator, and add it to the list.
      else {
        String data = line;
        boolean isShift = data.startsWith("");
        if (isShift) {
          data = data.substring(1);
        }
        int separator = data.indexOf(0);
        if (separator >= 0) {
          String leftHalf = keyCodec.decode(data.substring(0, separator));
          String rightHalf = keyCodec.decode(data.substring(separator + 1));
          if (leftHalf == null || rightHalf == null) {
            data = null;
          } else {
            data = leftHalf + "" + rightHalf;
          }
        } else {
          data = keyCodec.decode(data);
        }
        if (data != null) {
          if (isShift) {
            data = "" + data;
          }
          model.addRow(new MenuItemEntry(data, true, null));
        }
      }
    }
  } // setValue2

  //-----------------------------------------------------------

  /**
   * Return a String representing the current contents of the
   * table, including the notes kept between the rows.
   * @return String holding the rows and notes.
   */
  @Override
  public Object getValue2() {
    // Each row is preceded by its note, if any.
    // A note may also follow the last row.

    StringBuilder answer = new StringBuilder();
    String note;

    Object[] cells = model.toRowArray();

    for (int row = 0; row < cells.length; row++) {
      if (row > 0) {
        answer.append('\n');
      }

      note = rowNotes.get(row);
      if (note != null) {
        answer.append(note);
        answer.append('\n');
      }

      MenuItemEntry mie = (MenuItemEntry)cells[row];
      answer.append(mie.getDisplayText());
    }

    note = rowNotes.get(cells.length);
    if (note != null) {
      if (cells.length > 0) {
        answer.append('\n');
      }
      answer.append(note);
    }

    return answer.toString();
  } // getValue2

  //-----------------------------------------------------------

  private void initTable() {
    int indexA;

    if (twoColumn) {
      indexA = 2;

      // Create the list and set up title texts and grid.
      table = new SelectableTable(indexA, new String[] { "", strings[4], strings[18] });
    } else {
      indexA = 1;

      // Create the list and set up title texts and grid.
      table = new SelectableTable(indexA, null);
    }

    if (!twoColumn) {
      // Hide the title row for this tab.
      table.getTableHeader().setPreferredSize(new Dimension(0, 0));
    }

    table.setShowGrid(false);

    model = (RowTableModel)table.getModel();

    // Enable the buttons according to the selected entry.
    table.getSelectionModel().addListSelectionListener(e -> {
      MenuItemEntry mie = (MenuItemEntry)table.getSelectedValue();
      updateButtons(mie);
    }
    );
  } // initTable

  //-----------------------------------------------------------

  private void updateButtons(MenuItemEntry selected) {
    ButtonBar controls = toolBar;

    controls.findButton(strings[16]).setEnabled(selected != null && selected.isCustom());
    controls.findButton(strings[15]).setEnabled(selected != null && selected.isCustom());
  } // updateButtons

  //===========================================================

  /** Prepare an encoded string constant for decoding. */
  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x45;
    }
    return chars;
  } // toKeyChars

  //-----------------------------------------------------------

  /** Decode an encoded string constant. */
  private static String decodeString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 30;
          break;
        case 1:
          mask = 19;
          break;
        case 2:
          mask = 13;
          break;
        case 3:
          mask = 36;
          break;
        case 4:
          mask = 29;
          break;
        case 5:
          mask = 125;
          break;
        default:
          mask = 69;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  } // decodeString

} // FileListPanel
