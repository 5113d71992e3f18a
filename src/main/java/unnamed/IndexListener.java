/*
 * Receives a single int index from whatever notifies it.
 */
package unnamed;

interface IndexListener {

    public void onIndex(int i);
}
