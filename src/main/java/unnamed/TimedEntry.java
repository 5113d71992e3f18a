/*
 * Pairs a ClassInfo with a last-modified time and holds no logic.
 */
package unnamed;

class TimedEntry {
    long lastModified;
    ClassInfo target;
}
