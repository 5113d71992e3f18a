/*
 * A modal dialog for adding or editing one name/value entry in the owning PairEditor's list model.
 * The value is checked against the owner's fileType: URI values must parse, and DIRECTORY values
 * must name an existing folder. Names must be non-empty and unique within the model. setItem or
 * loadValues must run before the dialog is shown, because they set the title, the target entry and
 * the field contents. On OK the entry is written into owner.model and the dialog hides itself, so
 * the same instance can be reused.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class ItemEditDialog extends SolsaVoDialog implements ActionListener {
    /**
     * Shared with the list dialog; supplies the labels, the fileType that drives validation, the
     * file chooser and the model that edits are written into.
     */
    final PairEditor owner;
    /**
     * Entry being edited; null means OK appends a new entry instead of replacing one.
     */
    private NameValuePair item;
    private JTextField nameField;
    private JTextField valueField;

    /**
     * Both constructors create the dialog with the MODAL flag and build the widgets at once, so
     * nameField and valueField are never null afterwards.
     */
    ItemEditDialog(PairEditor owner, Dialog owner2) {
        super(owner2, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        this.owner = owner;
        this.buildUi();
    }

    ItemEditDialog(PairEditor owner, Frame owner2) {
        super(owner2, EnumSet.of(SolsaVoDialog.Flags.MODAL));
        this.owner = owner;
        this.buildUi();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        // Stays -1 for an unknown command. The hashCode switch only narrows the candidates, and
        // equals confirms each match, so a string with a colliding hash still falls through to the
        // default branch.
        int action = -1;
        // Map the command string to an action.
        switch (command.hashCode()) {
            case 2524:
                if (command.equals(strings[7])) {
                    action = 0;
                }
                break;
            case 2011110042:
                if (command.equals(strings[3])) {
                    action = 1;
                }
                break;
            case 1998230186:
                if (command.equals(strings[14])) {
                    action = 2;
                }
                break;
            default:
                break;
        }
        switch (action) {
            case 0: {
                // Checks run in order: empty name, empty value, URI syntax or folder existence,
                // then duplicate name. The first failure shows a warning and returns, leaving the
                // dialog open and the model untouched.
                String name = this.nameField.getText();
                if (name.isEmpty()) {
                    Dialogs.showWarning(this, this.owner.description + strings[4]);
                    return;
                }

                String value = this.valueField.getText();
                if (value.isEmpty()) {
                    String prefix;
                    if (this.owner.fileType == FileType.URI) {
                        prefix = strings[9];
                    } else {
                        prefix = strings[0];
                    }
                    Dialogs.showWarning(this, prefix + strings[11]);
                    return;
                }

                // Parsing through URI and storing uri.toString() keeps the stored text in the form
                // the URI class produces; a URISyntaxException aborts with its message shown.
                if (this.owner.fileType == FileType.URI) {
                    URI uri;
                    try {
                        uri = new URI(value);
                    } catch (URISyntaxException e) {
                        String message = ErrorMessages.messageOf(e);
                        Dialogs.showWarning(this, strings[6] + message);
                        return;
                    }
                    value = uri.toString();
                }

                // A path that exists but is not a directory gets a different warning from one that
                // does not exist at all.
                if (this.owner.fileType == FileType.DIRECTORY) {
                    File folder = new File(value);
                    if (!folder.isDirectory()) {
                        if (!folder.exists()) {
                            Dialogs.showWarning(this, "" + value + strings[2]);
                            return;
                        }
                        Dialogs.showWarning(this, "" + value + strings[10]);
                        return;
                    }
                }

                // Skipping the entry being edited by identity lets an entry keep its own name. The
                // comparison is case-sensitive equals, so "A" and "a" can both exist.
                int size = this.owner.model.getSize();
                for (int i = 0; i < size; ++i) {
                    NameValuePair cur = this.owner.model.get(i);
                    if (cur == this.item) {
                        continue;
                    }
                    if (cur.getName().equals(name)) {
                        Dialogs.showWarning(this, strings[15] + name + strings[5]);
                        return;
                    }
                }

                if (this.owner.fileType == FileType.URI) {
                    value = "" + value;
                }

                // An edit replaces the old object at its current index with a new pair, so the
                // entry keeps its position in the list.
                if (this.item == null) {
                    NameValuePair pair = new NameValuePair(name, value);
                    this.owner.model.addElement(pair);
                } else {
                    this.owner.model.set(this.owner.model.indexOf(this.item), new NameValuePair(name, value));
                }

                // Hiding rather than disposing keeps the instance for the next setItem or
                // loadValues call.
                this.setVisible(false);
                break;
            }
            case 1:
                this.setVisible(false);
                break;
            case 2: {
                // A null result from pickFile leaves the value field as it was.
                File f =
                        owner.fileChooser.pickFile(this, owner.emptyText, owner.fileType);
                if (f != null)
                    setPathFrom(f);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The edit title is built from a fixed prefix plus owner.title, and pair may be null to clear
     * both fields.
     */
    public void setItem(NameValuePair pair) {
        String title = this.owner.title;
        this.setTitle(strings[16] + title);
        this.item = pair;
        this.nameField.setText(pair == null ? "" : pair.getName());
        String str = "";
        if (pair != null) {
            int i = 0;

            // The value is shown without its leading digits.
            for (str = pair.value; i < str.length(); ++i) {
                char letter = str.charAt(i);
                if (letter < '0' || letter > '9') {
                    break;
                }
            }

            // For the value "42abc" the loop stops at i = 2 and the field shows "abc"; for "123"
            // it ends with i = 3 and the field is empty. With no leading digits (i = 0) the value
            // is shown unchanged.
            if (i > 0) {
                str = str.substring(i);
            }
        }

        this.valueField.setText(str);
        this.pack();
    }

    /**
     * Sets item to null, so OK adds a new entry pre-filled with name and value rather than
     * replacing one.
     */
    public void loadValues(String name, String value) {
        String title = this.owner.title;
        this.setTitle(strings[8] + title);
        this.item = null;
        this.nameField.setText(name);
        this.valueField.setText(value);
        this.pack();
    }

    /**
     * For URI lists the chosen file becomes a file URI string; otherwise its absolute path is
     * used.
     */
    private void setPathFrom(File selectedFile) {
        if (owner.fileType == FileType.URI)
            this.valueField.setText(selectedFile.toURI().toString());
        else
            this.valueField.setText(selectedFile.getAbsolutePath());
    }


    /**
     * Adds to one grid panel in this order: name label and field, value label and field, the
     * browse button, a spacer and the two-button bar. All share this as their listener, then the
     * constraints are cleared.
     */
    private void buildUi() {
        GridBagPanel pnl = new GridBagPanel();
        this.getContentPane().add(pnl);
        String nameTitle = this.owner.description + strings[17];
        pnl.addLabel(nameTitle, 34305);
        this.nameField = (new ConfiguredTextField(30, nameTitle));
        pnl.add(this.nameField, 3);
        String strValue = this.owner.fileType == FileType.URI ? strings[13] : strings[12];
        pnl.addLabel(strValue, 34305);
        this.valueField = new ConfiguredTextField(strValue);
        pnl.add(this.valueField, 290);
        pnl.addButton(strings[1], 129, this);
        pnl.addSpacer(97);
        pnl.addButtonBar(strings[18], strings[19], 515, this);
        pnl.clearConstraints();
    }

    /**
     * Labels and messages for this dialog, read by fixed index; filled once by the static
     * initializer.
     */
    private static final String[] strings;

    /**
     * A one-character string gets an extra XOR with 84 before the per-position pass in decrypt.
     */
    private static char[] toChars(String s) {
        char[] ch = s.toCharArray();
        if (ch.length < 2) {
            ch[0] ^= 84;
        }


        return ch;
    }

    /**
     * Each character is XORed with len and with one of seven key values chosen by i % 7, in place
     * in the given array; the result is interned.
     */
    private static String decrypt(int len, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ len ^ (i % 7 == 0 ? 55 :
                    i % 7 == 1 ? 19 :
                            i % 7 == 2 ? 100 :
                                    i % 7 == 3 ? 62 :
                                            i % 7 == 4 ? 53 :
                                                    i % 7 == 5 ? 20 :
                                                            84));
        }
        return new String(chars).intern();
    }

    // Decodes the obfuscated string table.
    static {
        // Reads segments whose length is taken from the character just before each one, decodes
        // them into temp in order, and finally publishes temp as strings.
        String[] temp = new String[20];
        int count1 = 0;
        String chars = "";
        int charsLength = "".length();
        int segmentLength = 4;
        int offset = -1;
        outer:
        while (true) {
            int len = 110;
            String substring = chars.substring(++offset, offset + segmentLength);
            int stage = -1;
            while (true) {
                String decoded = decrypt(len, toChars(substring));
                if (stage == 0) {
                    temp[count1++] = decoded;
                    if ((offset += segmentLength) < charsLength) {
                        segmentLength = chars.charAt(offset);
                    } else {
                        strings = temp;
                        break outer;
                    }
                } else {
                    temp[count1++] = decoded;
                    if ((offset += segmentLength) < charsLength) {
                        segmentLength = chars.charAt(offset);
                        continue outer;
                    }
                    chars = "";
                    charsLength = "".length();
                    segmentLength = '\t';
                    offset = -1;
                }
                len = 115;
                substring = chars.substring(++offset, offset + segmentLength);
                stage = 0;
            }
        }
    }
}
