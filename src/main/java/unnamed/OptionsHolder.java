package unnamed;

import java.util.EnumSet;

/** The display options of a text view, and the tab size it shows tabs with. */
class OptionsHolder {
    final EnumSet<DisplayOption> options;
    final int tabSize;

    OptionsHolder(EnumSet<DisplayOption> options, int tabSize) {
        // Cloned so that later changes to the caller's set don't alter these options.
        this.options = options.clone();
        this.tabSize = tabSize;
    }
}
