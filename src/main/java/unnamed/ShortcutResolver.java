package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ShortcutResolver {
    private ShortcutResolver() {}

    /**
     * Resolves the target of a given .lnk and returns the target path.
     * Returns null if either the given path did not point to a valid .lnk file
     * or if the shortcut-file format is not understood.
     */
    public static String resolveShortcut(String lnkFilePath) {
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(lnkFilePath));
            String targetPath = readShortcutTarget(in);
            FileUtil.closeQuietly(in);
            return targetPath;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Resolves a .lnk file and returns its target.
     * If the given file is not a .lnk or the target could not be resolved,
     * this method returns the given file itself. Directories are returned as they are.
     * <p/>
     * This method Tries to resolve shortcuts only when running on Windows.
     * On any other system, the input is returned. Hence, it is safe to always
     * run shortcut detection.
     */
    public static File resolveFile(File file) {
        /* .lnk is a Windows-only thing */
        if (!PlatformDetector.isWindows()) {
            return file;
        }
        if (file == null) {
            return null;
        }
        if (file.isDirectory()) {
            return file;
        }
        String targetPath = resolveShortcut(file.getAbsolutePath());
        if (targetPath == null) {
            return file;
        }
        return new File(targetPath);
    }

    /**
     * Resolves the target of a shortcut-file as exposed by an InputStream.
     * Since this method will skip certain parts of the file, the given InputStream
     * will be at some unspecified point within the file. The caller is responsible
     * for closing the stream.
     */
    private static String readShortcutTarget(InputStream in) {
        try {
            /* Check the header size of the shortcut file, skip the 16 byte class id
             * and check that the flags we need are set. */
            if (readInt(in) != 0x4c) return null;
            if (in.skip(16) != 16) return null;
            final int markerBytes = readInt(in);
            if ((markerBytes & 0x2) == 0) return null;

            /* Read all the marker fields, discard all but the next item id size field */
            readInt(in);
            if (in.skip(48) != 48) return null;
            if ((markerBytes & 0x1) != 0) {
                final int nextItemIdSize = readShort(in);
                /* skipping the next item id will land us in front of the LinkInfo header */
                if (in.skip(nextItemIdSize) != nextItemIdSize) return null;
            }
            /* If we're here, all headers up to the LinkInfo header have been read */

            /* Skip the next field */
            if (in.skip(8) != 8) return null;
            /* after which we're in front of the flags field */
            final int linkInfoFlags = readInt(in);
            readInt(in);
            /* Read the local base path, network base path and common path suffix offsets */
            final long localBasePathOffset = readInt(in);
            final long networkBasePathOffset = readInt(in);
            final long commonPathSuffixOffset = readInt(in);

            final StringBuilder sb = new StringBuilder();
            if ((linkInfoFlags & 0x1) != 0) { /* LocalBasePath valid */
                /* Want to skip from this position, (offset_countedFromStartOfHeader - 28) from here on */
                if (in.skip((localBasePathOffset - 28)) != (localBasePathOffset - 28)) return null;
                /* Skip and append the local base. Then skip to the end, any characters we haven't read yet
                 * should be in front of the commonPathSuffix */
                final long offsetOfLocalBasePathEnd = readStringInto(in, sb);
                if (in.skip((commonPathSuffixOffset - localBasePathOffset) - offsetOfLocalBasePathEnd)
                        != ((commonPathSuffixOffset - localBasePathOffset) - offsetOfLocalBasePathEnd)) return null;
            } else if ((linkInfoFlags & 0x2) != 0) { /* NetworkBasePath valid */
                /* Want to skip from this position, (offset_countedFromStartOfHeader - 28) from here on */
                if (in.skip((networkBasePathOffset + 0x14 - 28)) != (networkBasePathOffset + 0x14 - 28)) return null;
                /* Skip and append the network base. There's no useful offset in the network base path structure, so we
                 * just skip to the end, any characters we haven't read yet should be in front of the commonPathSuffix */
                final long offsetOfNetworkBasePathEnd = readStringInto(in, sb);
                if (in.skip((commonPathSuffixOffset - (networkBasePathOffset + 0x14)) - offsetOfNetworkBasePathEnd)
                        != ((commonPathSuffixOffset - (networkBasePathOffset + 0x14)) - offsetOfNetworkBasePathEnd)) return null;
            } else {
                /* Neither base path is valid */
                return null;
            }
            if (!sb.toString().endsWith(File.separator)) {
                sb.append(File.separator);
            }
            readStringInto(in, sb);
            final String commonPart = sb.toString();
            return commonPart;
        } catch (IOException e) {
            /* If we have I/O errors, just pass back null */
            return null;
        }
    }

    private static int readInt(InputStream in) throws IOException {
        return in.read() + (in.read() << 8) + (in.read() << 16) + (in.read() << 24);
    }

    /**
     * Append bytes from the InputStream to the StringBuilder, return the number
     * of consumed bytes (including the terminator).
     */
    private static int readStringInto(InputStream in, StringBuilder sb) throws IOException {
        int limit = 1; /* we also consume the terminator */
        while (true) {
            int val = in.read();
            if (val < 0) {
                /* The stream ended before the terminator */
                throw new EOFException();
            }
            if (val != 0) {
                ++limit;
                sb.append((char) val);
            } else {
                break;
            }
        }
        return limit;
    }

    private static int readShort(InputStream in) throws IOException {
        return in.read() + (in.read() << 8);
    }
}
