/*
 * Holds clipboard helpers for reading text from a Transferable, for getting and setting clipboard
 * contents with retries, and for copying a string. readTextFromFlavors picks the first offered
 * flavor that matches a wanted MIME type and hands it to extractTextForFlavor, which reads through
 * getReader; in check-only mode it returns "" as a found marker instead of the text. Error dialogs
 * take their texts from the messages array, which the static initialiser fills once from two
 * encoded blocks by way of prepareChars and xorDecode.
 */
package unnamed;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Reader;
import java.nio.BufferOverflowException;

public final class ClipboardHelper
{

    /**
     * Indexed texts used as error dialog messages; entries 0, 2, 3, 8, 9 and 12 are read in this
     * class.
     */
    private static final String[] messages;
    /**
     * Seven representation class names that count as readable when there is no source to open.
     */
    private static final String[] safeClasses;
    /**
     * Wanted MIME types used when the caller passes null; it holds one entry.
     */
    private static final String[] defaultMimeTypes;

    private ClipboardHelper()
    {
    }

    /**
     * Returns null when no flavor matches; otherwise it returns whatever the first match yields,
     * without trying later flavors.
     */
    public static String readTextFromFlavors(DataFlavor[] availableFlavors, String[] mimeTypes,
                                             Transferable source, boolean onlyCheckExistence)
    {
        if (mimeTypes == null)
        {
            mimeTypes = defaultMimeTypes;
        }

        for (DataFlavor flavor : availableFlavors)
        {
            String baseType = flavor.getMimeType();

            for (String mimeType : mimeTypes)
            {
                // The wanted type must begin with the flavor's full type, so "text/plain;
                // charset=utf-8" would match a flavor reporting "text/plain", but not the reverse.
                if (mimeType.startsWith(baseType))
                {
                    return extractTextForFlavor(onlyCheckExistence, source, flavor);
                }
            }
        }

        return null;
    }

    public static Transferable getContentsWithRetry(Clipboard clipboard, Object requestor, boolean showErrors, Component parent)
    {
        try
        {
            // The platform clipboard throws IllegalStateException while it is held elsewhere, so
            // up to three attempts are made, 10 ms and then 100 ms apart.
            return clipboard.getContents(requestor);
        }
        catch (IllegalStateException e)
        {
            /*
                try again up to two more times with a small delay in between
            */

            ThreadUtil.sleep(10);

            try
            {
                return clipboard.getContents(requestor);
            }
            catch (IllegalStateException e2)
            {
                ThreadUtil.sleep(100);

                try
                {
                    return clipboard.getContents(requestor);
                }
                catch (IllegalStateException e3)
                {
                    // Only the third failure shows a dialog.
                    if (showErrors)
                    {
                        Dialogs.showError(parent, messages[12]);
                    }

                    return null;
                }
            }
        }
        catch (ClassCastException e) {
            // These two failures are not retried and fall through to return null.
            if (showErrors)
            {
                Dialogs.showError(parent, messages[9] + CommentFormatter.getPrefix() + messages[3]);
            }
        }
        catch (IllegalArgumentException e) {
            if (showErrors)
            {
                Dialogs.showError(parent, messages[0] + CommentFormatter.getPrefix() + "");
            }
        }

        return null;
    }

    /**
     * Collapses unsupported-flavor and I/O failures into a null result.
     */
    public static Object getTransferData(Transferable transferable, DataFlavor dataFlavor)
    {
        try
        {
            return transferable.getTransferData(dataFlavor);
        }
        catch (UnsupportedFlavorException | IOException e)
        {
            return null;
        }
    }

    /**
     * Follows the same three-attempt pattern as getContentsWithRetry, but returns nothing.
     */
    public static void setContentsWithRetry(Clipboard clipboard, Transferable transferable, ClipboardOwner clipboardOwner, boolean showErrors, Component parent)
    {
        try
        {
            clipboard.setContents(transferable, clipboardOwner);
        }
        catch (IllegalStateException e)
        {
            /*
                try again up to two more times with a small delay in between
            */

            ThreadUtil.sleep(10);

            try
            {
                clipboard.setContents(transferable, clipboardOwner);
            }
            catch (IllegalStateException e2)
            {
                ThreadUtil.sleep(100);

                try
                {
                    clipboard.setContents(transferable, clipboardOwner);
                }
                catch (IllegalStateException e3)
                {
                    if (showErrors)
                    {
                        Dialogs.showError(parent, messages[8]);
                    }
                }
            }
        }
        catch (BufferOverflowException e3)
        {
            // This dialog appears even when showErrors is false.
            Dialogs.showError(parent, messages[2]);
        }
    }

    public static void copyText(String text, Component parent)
    {
        StringSelection ss = new StringSelection(text);
        // The selection acts as its own ClipboardOwner, and failures are always reported.
        setContentsWithRetry(parent.getToolkit().getSystemClipboard(), ss, ss, true, parent);
    }

    /**
     * Returns the exception unchanged for the caller to throw.
     */
    private static IllegalStateException passThrough(IllegalStateException e)
    {
        return e;
    }

    private static String extractTextForFlavor(boolean onlyCheckExistence, Transferable source, DataFlavor flavor)
        throws IllegalStateException
    {
        // With no source there is nothing to open, so existence is judged from the flavor's
        // representation class name alone.
        if (onlyCheckExistence && source == null)
        {
            String flavorText = CompatUtils.className(flavor.getRepresentationClass());

            for (String safeClass : safeClasses)
            {
                try
                {
                    if (safeClass.equals(flavorText))
                    {
                        // An empty string marks the flavor as usable; null means it is not.
                        return "";
                    }
                }
                catch (IllegalStateException e)
                {
                    throw passThrough(e);
                }
            }

            return null;
        }
        else
        {
            Reader reader = getReader(flavor, source);

            try
            {
                if (reader == null)
                {
                    return null;
                }
                else if (onlyCheckExistence)
                {
                    // In check-only mode the reader is opened just to prove the text is readable,
                    // then closed.
                    FileUtil.closeQuietly(reader);
                    return "";
                }
                else
                {
                    // readFully reports the number of valid chars through this one-slot array,
                    // since the returned buffer can be longer than the text.
                    int[] len = new int[1];
                    char[] pastedText = FileUtil.readFully(reader, len);
                    FileUtil.closeQuietly(reader);
                    return new String(pastedText, 0, len[0]);
                }
            }
            catch (IllegalStateException e)
            {
                throw passThrough(e);
            }
        }
    }

    public static Reader getReader(DataFlavor flavor, Transferable source)
    {
        try
        {
            // A reader failure of any of these kinds makes the flavor count as unreadable.
            return flavor.getReaderForText(source);
        }
        catch (UnsupportedFlavorException | IllegalArgumentException | IOException e)
        {
            return null;
        }
    }

    /**
     * Turns a segment into a mutable array; a one-char segment has its char XORed with 'l' before
     * the main decode.
     */
    private static char[] prepareChars(String binCharArray)
    {
        char[] chars = binCharArray.toCharArray();

        if (chars.length < 2)
        {
            chars[0] ^= 'l';
        }

        return chars;
    }

    /**
     * Each char is XORed with the seed combined with one of seven fixed components chosen by index
     * modulo 7; the result is interned.
     */
    private static String xorDecode(int seed, char[] encoded)
    {
        for (int i = 0, len = encoded.length; i < len; i++)
        {
            int key = (int) seed;
            char ch = encoded[i];
            char keyComponent;

            switch (i % 0x07)
            {
                case 0x00:
                    keyComponent = '\'';
                    break;
                case 0x01:
                    keyComponent = 0x17;
                    break;
                case 0x02:
                    keyComponent = 0x1b;
                    break;
                case 0x03:
                    keyComponent = '(';
                    break;
                case 0x04:
                    keyComponent = 0x63;
                    break;
                case 0x05:
                    keyComponent = 0x05;
                    break;
                default:
                    keyComponent = 'l';
            }

            char xor = (char) (key ^ keyComponent);
            encoded[i] = (char) (ch ^ xor);
        }

        return new String(encoded).intern();
    }

    static
    {
        // Fourteen slots, filled in the order the segments are decoded.
        String[] m = new String[14];
        int fieldCount = 0;

        // the strings are stored in two encoded blocks of length-prefixed segments
        String multilineString = "";
        int multilineStringLen = multilineString.length();
        // Holds the length of the next segment; later lengths are read from the char that follows
        // each segment.
        int pos = '\u014c';
        int seed = 96;
        boolean secondBlock = false;

        for (int i = -1; ; )
        {
            i++;
            // For a first segment of length 3 this takes indices 0 to 2, then i becomes 3, the
            // length of the next segment is read at 3, and the next pass starts at 4.
            String elem = multilineString.substring(i, i + pos);
            m[fieldCount++] = xorDecode(seed, prepareChars(elem));
            i += pos;

            if (i < multilineStringLen)
            {
                pos = multilineString.charAt(i);
            }
            else if (!secondBlock)
            {
                multilineString = "";
                multilineStringLen = multilineString.length();
                pos = '>';
                i = -1;
                // The second block is decoded with its own seed and first length.
                seed = 30;
                secondBlock = true;
            }
            else
            {
                // The final arrays are assigned only after both blocks are decoded; the safe class
                // names and the default type are picked from the decoded slots.
                messages = m;
                safeClasses = new String[] {
                    m[13],
                    m[4],
                    m[5],
                    m[7],
                    m[10],
                    m[6],
                    m[11]
                };

                defaultMimeTypes = new String[] {m[1]};
                break;
            }
        }
    }
}
