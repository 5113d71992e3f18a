/*
 * One pushed character run: the array, its start index and its length.
 */
package unnamed;

class HistoryEntry2 {

    char[] chars;
    int start;
    int length;
}
