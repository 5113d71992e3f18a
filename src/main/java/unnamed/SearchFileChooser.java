/*
 * Implements a Find in Files dialog. It is a CharsetFileChooser without choice, charset or
 * language rows, extended with a pattern combo, a scope combo, match-case, whole-word, regex and
 * hidden-file checkboxes, and an editable limit combo. showSearch creates one static instance the
 * first time it is needed; approving that dialog runs startSearch. startSearch compiles the
 * options into a Pattern, gathers the files under the selection through collect and passes them to
 * a FileGrepper whose output goes to MainWindow. Each time the dialog is shown, the pattern is
 * refilled from the clipboard.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

public class SearchFileChooser extends CharsetFileChooser {
    /**
     * Scope values carried by the scope combo's items; MODE_ANY lets a search with nothing
     * selected fall back to the current directory.
     */
    public static final int MODE_ANY = 0;
    
    public static final int MODE_SELECTED = 1;
    
    private final EditableComboBox nameCombo;
    
    private final JCheckBox matchCaseBox;
    
    private final JCheckBox wholeWordBox;
    
    private final JCheckBox regexBox;
    
    private final JCheckBox includeHiddenBox;
    
    private final JComboBox<String> limitCombo;
    
    private final JComboBox<IndexedItem> scopeCombo;
    
    public SearchFileChooser(Component parent) {
        // The null choice list leaves choiceGroup null, so the inherited choice methods are not
        // usable on this class.
        super(DialogType.SEARCH, parent, null, null, null, EnumSet.noneOf(ChoiceOption.class), EnumSet.of(ChooserOption.HELP_BUTTON), null);
        // Directories can be selected so that whole trees can be searched, not only single files.
        setFileSelectionMode(FILES_AND_DIRECTORIES);
        GridBagPanel panel = getPanel();
        
        panel.addLabel(strings3[1], 34329);
        nameCombo = new EditableComboBox(true, strings3[7]);
        
        ComboWrapper comboWrapper = new ComboWrapper(nameCombo);
        panel.add(comboWrapper, 33819);
        
        panel.addLabel(strings3[9], 34329);
        scopeCombo = new SizeGuardComboBox<>(strings3[10]);
        scopeCombo.addItem(new IndexedItem(MODE_ANY, strings3[0]));
        scopeCombo.addItem(new IndexedItem(MODE_SELECTED, strings3[12]));
        panel.add(scopeCombo, 32793);
        matchCaseBox = new JCheckBox(strings3[6], true);
        panel.add(matchCaseBox, 33817);
        wholeWordBox = new JCheckBox(strings3[3], false);
        panel.add(wholeWordBox, 33817);
        regexBox = new JCheckBox(strings3[11], false);
        panel.add(regexBox, 33817);
        includeHiddenBox = new JCheckBox(strings3[8], false);
        panel.add(includeHiddenBox, 32793);
        panel.addLabel(strings3[2], 33817);
        limitCombo = new SizeGuardComboBox<>(strings3[14]);
        
        limitCombo.addItem(strings3[5]);
        limitCombo.addItem(strings3[13]);
        limitCombo.addItem(strings3[4]);
        // The third entry is preselected, and the combo is editable so that any number can be
        // typed.
        limitCombo.setSelectedIndex(2);
        limitCombo.setEditable(true);
        panel.add(limitCombo, 33819);
    }
    
    public int getScopeIndex() {
        return ComponentUtil.wrap(scopeCombo).index;
    }
    
    public int getLimit() {
        String limitText = ComponentUtil.getEditorText(limitCombo);
        // Text that is not an integer, including an empty editor, leaves -1: "250" gives 250,
        // "abc" gives -1.
        int limit = -1;
        
        try {
            limit = Integer.parseInt(limitText);
        } catch (NumberFormatException ex) {
        }
        return limit;
    }
    
    public boolean isIncludeHidden() {
        return includeHiddenBox.isSelected();
    }
    
    public String getPattern() {
        return nameCombo.getEditorText();
    }
    
    public boolean isWholeWord() {
        return wholeWordBox.isSelected();
    }
    
    public boolean isMatchCase() {
        return matchCaseBox.isSelected();
    }
    
    public boolean isRegex() {
        return regexBox.isSelected();
    }
    
    @Override
    public void setDialogVisible(boolean visible) {
        
        super.setDialogVisible(visible);
        
        if (visible) {
            // Clipboard text, when present, replaces the pattern; the focus and selectAll calls
            // below let typing overwrite it at once.
            String s = ClipboardUtil.getText(getToolkit());
            
            try {
                if (s != null) {
                    nameCombo.setSelectedItem(s);
                }
            } catch (NumberFormatException ex) {
                // asRuntime returns its argument, so the exception is rethrown unchanged.
                throw asRuntime(ex);
            }
            nameCombo.getEditor().getEditorComponent().requestFocusInWindow();
            JTextComponent tc = (JTextComponent)nameCombo.getEditor().getEditorComponent();
            tc.selectAll();
        }
    }
    
    public void resetPattern() {
        nameCombo.setEditorText("");
    }

    /** The chooser of the Find in Files command, made when it is first used. */
    private static SearchFileChooser finder;

    /**
     * Find in Files: asks for the files or folders and the text or pattern, then searches them (folders at all
     * levels) in the background; the matching lines go to the messages console.
     */
    public static void showSearch(Component parent) {
        // The first call builds and wires the chooser. Later calls reuse it with its earlier
        // settings, and the approve listener is attached only once, so one approval starts one
        // search.
        if (finder == null) {
            finder = new SearchFileChooser(parent);
            finder.setMultiSelectionEnabled(true);
            finder.finishSetup();
            finder.addActionListener(e -> {
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    finder.startSearch();
                    finder.setPendingApproval(false);
                }
            });
        }
        finder.setDialogVisible(true);
    }

    private void startSearch() {
        String text = getPattern();
        // An empty or null pattern returns without searching or writing output.
        if (text == null || text.isEmpty()) {
            return;
        }
        // A plain pattern is quoted, so "a.b" becomes \Qa.b\E and matches only a literal dot. With
        // whole word, it becomes \b\Qa.b\E\b.
        String regex = isRegex() ? text : Pattern.quote(text);
        if (isWholeWord()) {
            regex = "\\b" + regex + "\\b";
        }
        Pattern pattern;
        try {
            // When match case is off, UNICODE_CASE is added so that case folding also covers
            // non-ASCII letters.
            pattern = Pattern.compile(regex, isMatchCase() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        } catch (PatternSyntaxException ex) {
            // A syntax error is shown as a warning and no search is started.
            Dialogs.showWarning(getDialog(), ex.getMessage());
            return;
        }
        File[] chosen = getSelectedFiles();
        // Covers the case where the selected-files list is empty but a single selected file is
        // set.
        if (chosen.length == 0 && getSelectedFile() != null) {
            chosen = new File[] {getSelectedFile()};
        }
        // Only MODE_ANY widens an empty selection to the current directory; with MODE_SELECTED the
        // file list stays empty.
        if (chosen.length == 0 && getScopeIndex() == MODE_ANY) {
            chosen = new File[] {getCurrentDirectory()};
        }
        List<File> files = new ArrayList<>();
        for (File f : chosen) {
            collect(f, files, isIncludeHidden());
        }
        // The sink drops the charset and forwards only the line and its flags to MainWindow.
        OutputSink sink = new OutputSink((line, charset, flags) -> MainWindow.append(line, flags));
        // The header reports the number of files collected, counted before the grep starts.
        MainWindow.append(" ----Find \"" + text + "\" in " + files.size() + " files\n", 0);
        new FileGrepper(files, pattern, true, getLimit(), sink, null, chosen.length).start();
    }

    private static void collect(File f, List<File> out, boolean hidden) {
        // The hidden check comes before the directory check, so a hidden folder's whole subtree is
        // skipped unless hidden files are included.
        if (f.isHidden() && !hidden) {
            return;
        }
        if (f.isDirectory()) {
            // listFiles returns null for an unreadable directory, which is then skipped; entries
            // that are neither files nor directories are ignored. Recursion goes as deep as the
            // folder nesting.
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child, out, hidden);
                }
            }
        } else if (f.isFile()) {
            out.add(f);
        }
    }
    
    private static NumberFormatException asRuntime(NumberFormatException ex) {
        return ex;
    }

    /**
     * Fifteen labels for captions, combo entries and checkbox texts, read by index in the
     * constructor.
     */
    private static final String[] strings3 = new String[15];

    static {
        StringBuilder builder = new StringBuilder("");
        int index = 0;
        int length = builder.length();
        int chunkSize = 10;
        int offset = -1;
        int key = 13;
        boolean secondPart = false;

        // Every chunk after the first is preceded by its length; the second part has its own key.
        while (true) {
            offset++;
            String chunk = builder.substring(offset, offset + chunkSize);
            char[] toDecode = toXorChars8(chunk);
            String resolved = decodeChars4(key, toDecode);
            strings3[index++] = resolved;

            offset += chunkSize;
            if (offset < length) {
                chunkSize = builder.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            builder = new StringBuilder("");
            length = builder.length();
            chunkSize = 2;
            offset = -1;
            key = 88;
        }
    }

    private static char[] toXorChars8(String text) {
        char[] chars = text.toCharArray();

        if (chars.length < 2) { // Edge case with a single char
            chars[0] = (char)(chars[0] ^ 0x7F);
        }
        return chars;
    }

    /**
     * For example, i = 12 gives 12 % 7 = 5, so 0x12 is combined with index.
     */
    private static String decodeChars4(int index, char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            int xorKey;
                
            switch (i % 7) {
                case 0: xorKey = 0x05; break;
                case 1: xorKey = 0x48; break;
                case 2: xorKey = 0x46; break;
                case 3: xorKey = 0x5E; break;
                case 4: xorKey = 0x77; break;
                case 5: xorKey = 0x12; break;
                default: xorKey = 0x7F; break;
            }
            chars[i] = (char)(chars[i] ^ (index ^ xorKey));
        }
        return new String(chars).intern();
    }
}
