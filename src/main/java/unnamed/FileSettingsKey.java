/*
 * Serves as a hash key combining a file, seven boolean flags read from a CharsetDefaults source,
 * and a set of file kinds. Two keys match when their files give the same backup name and all flags
 * and kinds agree.
 */
package unnamed;

import java.io.File;
import java.util.EnumSet;

class FileSettingsKey {
    private final File file;
    private final boolean optionOne;
    private final boolean optionTwo;
    private final boolean optionThree;
    private final boolean optionFour;
    private final boolean optionFive;
    private final boolean optionSix;
    private final boolean optionSeven;
    /**
     * Holds a private clone of the caller's set, so later changes to that set cannot alter this
     * key's equality or hash.
     */
    private final EnumSet<FileKind> kinds;

    FileSettingsKey(File file, CharsetDefaults source, EnumSet<FileKind> kindSet) {
        this.file = file;
        // Each flag is read once here, so later changes in the source do not affect an existing
        // key.
        this.optionOne = source.hasPart(55);
        this.optionTwo = source.hasPart(56);
        this.optionThree = source.hasPart(57);
        this.optionFour = source.hasPart(58);
        this.optionFive = source.hasPart(59);
        this.optionSix = source.hasPart(60);
        this.optionSeven = source.hasPart(61);
        this.kinds = kindSet.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FileSettingsKey) {
            FileSettingsKey fileSettingsKey = (FileSettingsKey) obj;

            return FileUtil.getBackupName(fileSettingsKey.file).equals(FileUtil.getBackupName(this.file))
                    && fileSettingsKey.optionOne == this.optionOne
                    && fileSettingsKey.optionTwo == this.optionTwo
                    && fileSettingsKey.optionThree == this.optionThree
                    && fileSettingsKey.optionFour == this.optionFour
                    && fileSettingsKey.optionFive == this.optionFive
                    && fileSettingsKey.optionSix == this.optionSix
                    && fileSettingsKey.optionSeven == this.optionSeven
                    && fileSettingsKey.kinds.equals(this.kinds);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Only the backup name and kinds feed the hash, so keys that differ only in flags share a
        // hash and are told apart by equals.
        return FileUtil.getBackupName(this.file).hashCode() + (this.kinds.hashCode() * 783);
    }
}
