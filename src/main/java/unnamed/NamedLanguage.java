package unnamed;

import solsavo.Language;

/**
 * Language instance implemented by its name.
 */
record NamedLanguage(String name) implements Language {}
