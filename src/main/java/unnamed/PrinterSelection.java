/*
 * Holds the name of a chosen printer and carries it through a text form. serialize writes a label
 * from the string table, the name and a newline, then escapes the whole text. The String
 * constructor unescapes its input, splits it on newlines and takes the line after a matching label
 * as the name. applyPrintService finds the first installed print service with that exact name and
 * sets it on the given job.
 */
package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

class PrinterSelection {
    String printerName;
    static private final String[] strings;
    // Decodes the string table.
    static {
        String[] s = new String[2];
        int i = 0;
        String encoded = "";
        int length = ""
                .length();
        int count = 7;
        int pos = -1;
        while (true) {
            pos++;
            // Each pass decodes count characters after pos with key 126. The character just past
            // the chunk gives the next chunk's length, until pos reaches the table length.
            String decoded = decodeChars(126, toMaskedChars(encoded.substring(pos, pos + count)));
            s[i++] = decoded;
            if ((pos += count) >= length) {
                break;
            }

            count = encoded.charAt(pos);
        }
        strings = s;
    }

    PrinterSelection(PrintService printService) {
        printerName = printService.getName();
    }

    public String serialize() {
        StringBuilder serializedSelection = new StringBuilder();
        // A null name writes no line, so the escaped result carries no printer entry.
        if (printerName != null) {
            serializedSelection.append(strings[1]).append(printerName).append('\n');
        }
        return StringEscapes.escape(serializedSelection.toString(), true);
    }

    PrinterSelection(String selectionCode) {
        selectionCode = StringEscapes.unescape(selectionCode, 0, selectionCode.length());
        String[] lines = selectionCode.split("\n");
        // Stops one short of the end so every label has a following line. A label on the last line
        // is ignored, and if a label repeats, the last pair wins.
        for (int i = 0; i < lines.length - 1; i++) {
            String line1 = lines[i], line2 = lines[i + 1];
            if (line1.equals(strings[0])) {
                printerName = line2;
            }
        }
    }

    public void applyPrintService(PrinterJob printerJob) {
        // Set printer
        if (printerName != null) {
            // Names must match exactly; if no service matches, the job keeps its current printer.
            PrintService[] printServices = PrinterJob.lookupPrintServices();
            for (PrintService printService : printServices) {
                if (printerName.equals(printService.getName()))
                    try {
                        printerJob.setPrintService(printService);
                        return;
                    } catch (PrinterException ignored) {
                        return;
                    }
            }
        }
    }

    /**
     * Masks the first character only when the input is shorter than two characters.
     */
    private static char[] toMaskedChars(String s) {
        char[] a = s.toCharArray();
        if (a.length < 2)
            a[0] ^= 0x65;
        return a;
    }

    /**
     * XORs each character with k combined with a seven-step cycle of fixed values and interns the
     * resulting string.
     */
    private static String decodeChars(int k, char[] a) {
        int n = a.length;
        for (int i = 0; i < n; i++) {
            int keyChar;
            switch (i % 7) {
                case 0:
                    keyChar = 0x32;
                    break;
                case 1:
                    keyChar = 0x38;
                    break;
                case 2:
                    keyChar = 0x47;
                    break;
                case 3:
                    keyChar = 0x72;
                    break;
                case 4:
                    keyChar = 0x77;
                    break;
                case 5:
                    keyChar = 0x27;
                    break;
                default:
                    keyChar = 0x65;
            }
            a[i] ^= (k ^ keyChar);
        }
        return new String(a).intern();
    }
}
