/*
 * Boolean wrapper built from a character, where only '0' means false; it prints back as 1 or 0.
 */
package unnamed;

record BoolBox(boolean value) {
    BoolBox(char c) {
        this(c != '0');
    }

    public String toString() {
        return this.value ? "1" : "0";
    }
}
