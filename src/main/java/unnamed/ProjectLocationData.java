package unnamed;

import solsavo.tool.LocData;

/**
 * Location data backed by a content matcher.
 */
public record ProjectLocationData(ContentMatcher location) implements LocData {}
