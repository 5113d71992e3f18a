/*
 * Simple pair of a name and an integer count, both public and mutable after construction.
 */
package unnamed;

class NameAndCount {

    NameAndCount(String s, int i) {
        name = s;
        count = i;
    }

    public String name;
    public int count;
}
