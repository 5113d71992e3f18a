/*
 * Pairs a MIDI instrument with an index so that a list can show it by name, adding an index-based
 * suffix when the index is above zero.
 */
package solsavo.viewer.gui;

import javax.sound.midi.Instrument;

// Pairs an instrument with an index.
// Used to display a name for the instrument.
class NumberedInstrument {
    public Instrument instrument;
    public int index;
    private static final String indexSuffix = decodeString(63, decodeChars(""));

    public NumberedInstrument(Instrument instrument, int index) {
        this.instrument = instrument;
        this.index = index;
    }

    @Override
    public String toString() {
        String clue = instrument.getName();
        // Index 0 shows the bare name. For index 2 the text is the name, the suffix, then 3 and a
        // closing parenthesis, so the shown numbers start at 2.
        if (index > 0) {
            clue += indexSuffix + (index + 1) + ")";
        }
        return clue;
    }

    private static char[] decodeChars ( String text) {
        char[] charArray = text.toCharArray();
        if ( charArray.length < 2) { int i = 0; charArray[i] ^= '\b'; }
        return charArray;
        }

    /**
     * Each char is XORed with the key and with one of seven fixed values chosen by its position
     * modulo 7. The result is written back into the given array and then interned.
     */
    private static String decodeString ( int key, char[] chars) {
        int m = chars.length; char[] ch = chars; char c = (char) key; int i = 0; while (m > i ) { ch[i] = (char)(ch[i] ^ c ^ (i % 7 == 0? 22 : i % 7 == 1? 106 : i % 7 == 2? 40 : i % 7 == 3? 40 : i % 7 == 4? 12 : i % 7 == 5? 80 : '\b')); ++i; }
                return ( new String(ch)).intern();
                }
}
