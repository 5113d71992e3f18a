/*
 * Callbacks for a content matcher being activated and for files dropped onto it.
 */
package unnamed;

import java.io.File;
import java.util.List;

public interface FileDropListener4 {

    void onActivate(ContentMatcher contentMatcher);

    void onFilesDropped(ContentMatcher contentMatcher, List<? extends File> files);

}
