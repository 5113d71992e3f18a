/*
 * Adds file-type handling to BaseFileChooser. Icons come from FileItemFactory using the chooser's
 * file type, and names of files that ContentMatcher accepts get a suffix from displayStrings.
 * FileTypeFilter instances report their extension list in a particular shape. Rescanning clears
 * FileCacheUtil's cache and the Swing model's cache first, so the listing is rebuilt from disk.
 * Each constructor only passes its arguments through to a BaseFileChooser overload.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class FilterFileChooser extends BaseFileChooser {
    
    public FilterFileChooser(Component parent, String approveText, EnumSet<ChooserOption> options, String dialogTitle, String selectedFile, char goUpKey, String approveKey, String cancelKey, boolean addGoUp, File initialDirectory) {
        super(parent, null, approveText, options, dialogTitle, selectedFile, goUpKey, approveKey, cancelKey, addGoUp, initialDirectory);
    }

    public FilterFileChooser(DialogType dialogType, Component parent, String initialName, File initialDirectory) {
        super(dialogType, parent, initialName, initialDirectory);
    }

    public FilterFileChooser(DialogType dialogType, Component parent, String buttonSet, EnumSet<ChooserOption> options, File initialFile) {
        super(dialogType, parent, buttonSet, options, null, initialFile);
    }

    public FilterFileChooser(DialogType dialogType, Component parent, String buttonSet, EnumSet<ChooserOption> options, String approveText, File initialFile) {
        super(dialogType, parent, buttonSet, options, approveText, initialFile);
    }

    @Override
    public Icon getIcon(File file) {
        return file == null ? null : FileItemFactory.createItem(file, getFileType());
    }
    
    @Override
    public String getName(File file) {
        // The base name is computed first; files that ContentMatcher does not match keep it
        // unchanged.
        String fileName = super.getName(file);

        if (!ContentMatcher.matches(file)) {
            return fileName;
        }

        var selected = getSelectedFile();

        // The plain name is kept for the selected file when asked by one particular caller on the stack.
        if (file == selected) {
            // Frame 0 is normally getStackTrace itself, frame 1 this method and frame 2 its
            // caller.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

            if (stackTrace.length > 1) {
                int callerIndex = 2;

                // When the top frame is not the one named by displayStrings[1], the frames are
                // taken to start one level lower, and the caller is looked for at index 1.
                if (stackTrace[0] != null && !stackTrace[0].getMethodName().equals(displayStrings[1])) {
                    callerIndex--;
                }

                if (stackTrace.length > callerIndex && stackTrace[callerIndex] != null && stackTrace[callerIndex].getMethodName().equals(displayStrings[2])) {
                    return fileName;
                }
            }
        }
        // Every other matching file, including the selected one when the caller check fails, gets
        // displayStrings[0] appended.
        return fileName + displayStrings[0];
    }

    /**
     * Tries the current filter, then the accept-all filter, then FileTypeFilter.of(-1), so callers
     * still get a filter when the first two are null.
     */
    public FileFilter getEffectiveFileFilter() {
        FileFilter filter = getFileFilter();

        if (filter != null) {
            return filter;
        }

        filter = getAcceptAllFileFilter();

        if (filter != null) {
            return filter;
        }
        return FileTypeFilter.of(-1);
    }

    @Override
    public void rescanCurrentDirectory() {
        // Both caches are cleared before super rescans; in the other order the rescan could be
        // built from stale entries.
        FileCacheUtil.clearCache();
        FileChooserUI ui = getUI();

        if (ui instanceof BasicFileChooserUI) {
            ((BasicFileChooserUI)ui).getModel().validateFileCache();;
        }
        super.rescanCurrentDirectory();
    }

    @Override
    protected List<String> getFilterExtensions(FileFilter filter) {
        // Non-FileTypeFilter filters are handled by the base class. For FileTypeFilter, the
        // extensions are copied and the first is repeated at the end, so ["txt", "log"] becomes
        // ["txt", "log", "txt"], and an empty list stays empty.
        if (!(filter instanceof FileTypeFilter)) {
            return super.getFilterExtensions(filter);
        }
        List<String> extensions = new ArrayList<>();

        for (String ext : ((FileTypeFilter)filter).getExtensions()) {
            extensions.add("" + ext);
        }
        
        if (!extensions.isEmpty()) {
            extensions.add(extensions.get(0));
        }
        return extensions;
    }
    
    /**
     * Three strings: the name suffix from getName and the two method names it compares against
     * stack frames.
     */
    private static final String[] displayStrings = new String[3];

    static {
        StringBuilder builder = new StringBuilder("");
        int index = 0;
        int length = builder.length();
        int chunkSize = 4;
        int offset = -1;

        // Every chunk after the first is preceded by its length.
        while (true) {
            // A single part with the fixed key 106; the loop ends as soon as the offset reaches
            // the builder's length.
            offset++;
            String chunk = builder.substring(offset, offset + chunkSize);
            char[] toDecode = toXorChars(chunk);
            String resolved = decodeChars(106, toDecode);
            displayStrings[index++] = resolved;

            offset += chunkSize;
            if (offset >= length) {
                break;
            }
            chunkSize = builder.charAt(offset);
        }
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();

        if (chars.length < 2) { // Edge case with a single char
            chars[0] = (char)(chars[0] ^ 0x50);
        }
        return chars;
    }

    /**
     * For example, i = 9 gives 9 % 7 = 2, so 0x56 is combined with index before the XOR.
     */
    private static String decodeChars(int index, char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            int xorKey;
                
            switch (i % 7) {
                case 0: xorKey = 0x7B; break;
                case 1: xorKey = 0x22; break;
                case 2: xorKey = 0x56; break;
                case 3: xorKey = 0x72; break;
                case 4: xorKey = 0x10; break;
                case 5: xorKey = 0x2C; break;
                default: xorKey = 0x50; break;
            }
            chars[i] = (char)(chars[i] ^ (index ^ xorKey));
        }
        return new String(chars).intern();
    }
}
