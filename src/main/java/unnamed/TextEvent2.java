/*
 * TextEvent with a second string; the first string goes to the superclass.
 */
package unnamed;

public class TextEvent2 extends TextEvent {
    private final String text2;

    public TextEvent2(String text1, String text2) {
        super(text1);
        this.text2 = text2;
    }

    public String getText2() {
        return this.text2;
    }
}
