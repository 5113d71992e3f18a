/*
 * Picks an icon for a filesystem entry. Floppy, computer-node and drive directories get their own
 * icon types, and other directories and files without a parent get a folder icon. Remaining files
 * are classified by content, then by name suffix, then by the type ids cached for their name in
 * the parent directory. A hidden entry gets the BLENDED flag, which the one-file overload passes
 * down to the four-argument createItem. A type id supplies both the colour and the mnemonic letter
 * through TokenTypes.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

/**
 * Factory methods for creating file-type icons.
 */
public class FileItemFactory {

    /**
     * Shared empty flag set; createItem(File, int) clones it before adding a flag.
     */
    private static final EnumSet<WatchFlag> emptyFlags = EnumSet.noneOf(WatchFlag.class);

    /** Creates a file item icon from a type id. */
    public static IconFactory2 createFileItem(int width, int colorId, EnumSet<WatchFlag> flags) {
        // One type id selects both the colour and the letter; the int mnemonic is cast to char for
        // the icon.
        Color color = TokenTypes.getColor(colorId);
        int letter = TokenTypes.getMnemonic(colorId);
        return IconFactory2.create(width, width, (char) letter, IconType.FILE, color, flags);
    }

    /** Creates an icon item for a filesystem entry. */
    public static IconFactory2 createItem(File file, int width) {
        boolean isDirectory = file.isDirectory();
        if (file.isDirectory()) {
            if (FileTypes.isFloppyDrive(file)) {
                return IconFactory2.create(IconType.FLOPPY, width);
            }
            if (FileTypes.isComputerNode(file)) {
                return IconFactory2.create(IconType.COMPUTER, width);
            }
            if (FileTypes.isDrive(file)) {
                return IconFactory2.create(IconType.DRIVE, width);
            }
        }

        EnumSet<WatchFlag> flags = emptyFlags.clone();
        // Only index exceptions thrown by isHidden are swallowed; the entry then keeps an empty
        // flag set.
        try {
            if (file.isHidden()) {
                flags.add(WatchFlag.BLENDED);
            }
        } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            // ignored: the entry is shown without the hidden marker
        }

        if (isDirectory) {
            return IconFactory2.create(IconType.FOLDER, width, flags);
        }
        File parent = file.getParentFile();
        if (parent == null) {
            return IconFactory2.create(IconType.FOLDER, width, flags);
        }

        // A plain file with a parent is classified by the type ids cached under the parent's
        // absolute path and the file's own name.
        return createItem(file, FileCacheUtil.getFlagsFor(parent.getAbsolutePath(), file.getName()), width, flags);
    }

    /** Creates an icon item from a file and its types. */
    public static IconFactory2 createItem(File file, List<Integer> roots, int width) {
        return createItem(file, roots, width, emptyFlags);
    }

    /**
     * Creates an icon item from a file with a pre-built {@link EnumSet}.
     */
    public static IconFactory2 createItem(File file, List<Integer> roots, int width, EnumSet<WatchFlag> set) {
        // Checks run in a fixed order, so a project or suffixed file never reaches the type-id
        // colour choice.
        if (file.isDirectory()) {
            return IconFactory2.create(IconType.FOLDER, width, set);
        }
        if (ContentMatcher.isProject(file)) {
            return IconFactory2.create(IconType.PROJECT, width, set);
        }
        if (AppConstants.isSuffixed(file.getName())) {
            return IconFactory2.create(IconType.CANVAS, width, set);
        }

        // A null or empty list keeps 10, exactly one id uses that id (e.g. [3] gives colour id 3),
        // and more than one uses 11.
        int colorId = 10;
        if (roots != null && roots.size() == 1) {
            colorId = roots.get(0);
            return createFileItem(width, colorId, set);
        }
        if (roots != null && roots.size() > 1) {
            colorId = 11;
        }
        return createFileItem(width, colorId, set);
    }

}
