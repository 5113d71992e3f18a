/*
 * Immutable frame count with its list of TypeParameter frames.
 */
package unnamed;

import java.util.List;

public record StackSnapshot(int frameCount, List<TypeParameter> frames) {}
