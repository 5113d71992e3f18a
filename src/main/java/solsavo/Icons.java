/*
 * Builds file and folder icons through IconFactory2. The file icon uses the width for both
 * dimensions and draws one character in the given color.
 */
package solsavo;

import java.awt.Color;
import java.util.EnumSet;

import javax.swing.Icon;

import unnamed.WatchFlag;
import unnamed.IconType;
import unnamed.IconFactory2;

/**
 * Class for creating {@link Icon} instances.
 *
 * @see IconType
 */
public class Icons {
    /**
     * This set is empty and never changed; each call passes a clone so the factory gets its own
     * set.
     */
    private static final EnumSet<WatchFlag> flags = EnumSet.noneOf(WatchFlag.class);

    public static Icon getFileIcon(int width, char kText, Color kColor) {
        return IconFactory2.createTextIcon(width, width, kText, IconType.FILE, kColor, flags.clone());
    }

    public static Icon getFolderIcon(int width) {
        return IconFactory2.createIcon(IconType.FOLDER, width, flags.clone());
    }
}
