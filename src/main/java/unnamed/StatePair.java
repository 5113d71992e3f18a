/*
 * Holds two ObjectQueue instances, created fresh with each StatePair.
 */
package unnamed;

class StatePair {
    final ObjectQueue[] slots = {new ObjectQueue(), new ObjectQueue()};
}
