package solsavo.tool;

import unnamed.ComponentUtil;
import unnamed.DialogUtils;

public class BasicToolUtil {
    
    /** Gets a bitmask to indicate the preferred shortcut modifier(s).
     *  Available as a convenience for tools.
     */
    public static int getMenuShortcutKeyMaskEx() {
        return ComponentUtil.menuShortcutKeyMask;
    }

    /** Gets the preferred spacing for a small empty space.
     */
    public static int getSpacing() {
        return (DialogUtils.getLineHeight() + 1) / 3;
    }

}
