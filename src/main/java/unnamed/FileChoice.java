package unnamed;

import java.io.File;

/**
 * File option name, file, and parent folder tuple with name-based text display.
 */
record FileChoice(File file, String name, File parent) {
    
    @Override
    public String toString() {
        return name;
    }
}
