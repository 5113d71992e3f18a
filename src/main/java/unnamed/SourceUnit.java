package unnamed;

import java.io.File;

/** The source file a location lies in. */
public record SourceUnit(File file) {
}
