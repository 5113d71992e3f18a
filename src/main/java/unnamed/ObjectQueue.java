/*
 * Deque of EditRecord items that carries an extra int counter starting at zero.
 */
package unnamed;

import java.util.ArrayDeque;

class ObjectQueue extends ArrayDeque<EditRecord>
{
    int count = 0;
}
