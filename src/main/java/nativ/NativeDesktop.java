package nativ;

import java.awt.Window;
import java.io.File;

import unnamed.Console;
import unnamed.ErrorMessages;
import unnamed.PlatformDetector;

/**
 * This class contains methods for obtaining desktop data using native calls.
 * Methods with return values return null or 0 if the native library is not
 * loaded or the call fails.
 */
public final class NativeDesktop {
    /* True if the native library was loaded successfully. */
    private static boolean loaded;

    /* Decoded strings used by this class. */
    private static final String[] strings;

    static {
        final String[] sX = new String[17];
        int countX = 0;
        String stringX = "";
        int limitX = ""
                .length();
        char dx = '%';
        int ix = -1;
        outer:
        while (true) {
            int keyX = 8;
            ix += 1;
            String fx = stringX.substring(ix, ix + dx);
            int cx = -1;
            while (true) {
                String pX = decodeString(keyX, toCharArrayAdjusted(fx));
                switch (cx) {
                case 0:
                    sX[countX++] = pX;
                    if ((ix += dx) < limitX) {
                        dx = stringX.charAt(ix);
                        break;
                    }
                    strings = sX;
                    break outer;
                default:
                    sX[countX++] = pX;
                    if ((ix += dx) < limitX) {
                        dx = stringX.charAt(ix);
                        continue outer;
                    }
                    /* Continue with the second encoded block. */
                    stringX = "";
                    limitX = ""
                            .length();
                    dx = '=';
                    ix = -1;
                    break;
                }
                keyX = 86;
                ix += 1;
                fx = stringX.substring(ix, ix + dx);
                cx = 0;
            }
        }
    }

    private NativeDesktop () { }

    /**
     * Compares two filenames with the native call; returns 0 if it fails.
     */
    public static int compareFilenames(String x, String y) {
        try {
            return W32NativeDeclarations.compareFilenamesX(x, y);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Deletes the given files through the native library. Does nothing if
     * the library is not loaded.
     */
    public static void deleteFiles(final Iterable<String> files,
                                    final Window window) {
        if (!loaded) {
            return;
        }
        /* Encode filelist. */
        final StringBuilder sb = new StringBuilder();
        for (final String file : files) {
            if (file.indexOf('%') >= 0) {
                for (int j = 0; j < file.length(); j++) {
                    char ch = file.charAt(j);
                    if (ch == '%') {
                        sb.append(strings[3]);
                    } else {
                        sb.append(ch);
                    }
                }
            } else {
                sb.append(file);
            }
            sb.append(strings[2]);
        }
        sb.append(strings[5]);
        W32NativeDeclarations.deleteFilesX (sb.toString(), window);
    }

    /**
     * Returns the OEM encoding, or null if it cannot be obtained.
     */
    public static String getOemEncoding() {
        String encoding = null;
        if (!loaded) {
            return null;
        }
        try {
            encoding = W32NativeDeclarations.getOEMEncodingX();
        } catch(Throwable nu) {
            // fall back to null
        }
        return encoding;
    }

    /**
     * Gets the height of a standard size icon.
     */
    public static int getSysIconHeight() {
        int result = 0;
        if (!loaded) {
            return result;
        }
        try {
            result = W32NativeDeclarations.getSysIconHX();
        } catch (Throwable e) {
            // fall back to 0
        }
        return result;
    }

    /**
     * Gets the width of a standard size icon.
     */
    public static int getSysIconWidth() {
        int width = 0;
        if (!loaded) {
            return width;
        }
        try {
            width = W32NativeDeclarations.getSysIconWX();
        } catch (Throwable nu) {
            // fall back to 0
        }
        return width;
    }

    /**
     * Gets the height of a small size icon.
     */
    public static int getSysSmIconHeight() {
        int result = 0;
        if (!loaded) {
            return result;
        }
        try {
            result = W32NativeDeclarations.getSysSmIconHX();
        } catch (Throwable e) {
            // fall back to 0
        }
        return result;
    }

    /**
     * Gets the width of a small size icon.
     */
    public static int getSysSmIconWidth() {
        int width = 0;
        if (!loaded) {
            return width;
        }
        try {
            width = W32NativeDeclarations.getSysSmIconWX();
        } catch (Throwable nu) {
            // fall back to 0
        }
        return width;
    }

    /**
     * Returns user's home directory name as obtained using native calls, or
     * null if it cannot be obtained.
     */
    public static String getUserHome() {
        if (!loaded) {
            return null;
        }
        try {
            return W32NativeDeclarations.getUserHomeX();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns true if the native library was loaded successfully.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Loads the native libraries, the main one from the given folder, and
     * returns a description of the outcome.
     */
    public static String loadNativeLibrary (File folder) {
        String result = "";

        final String propertyKey = strings[14];
        final String dllPath0 = System.getProperty(propertyKey) + strings[16];
        try {
            System.load(dllPath0);
        } catch (UnsatisfiedLinkError e) {
            String msg = ErrorMessages.messageOf(e);
            if (!msg.contains(strings[0])) {
                result += strings[8];
                Console.errorLine(strings[7] + msg + strings[9]);
            }
        } catch (IllegalCallerException e) {
            final String err = strings[6];
            Console.errorLine(err);
            return err;
        }

        if (!PlatformDetector.isUnixFamily()) {
            return result + strings[13];
        }
        if (!PlatformDetector.isLegacyMode()) {
            return result + strings[15];
        }

        /* Load the main library from the given folder. */
        final String dllName = strings[12];
        final File lib = new File(folder, dllName);
        try {
            System.load(lib.getPath());
            loaded = true;
            result = result + dllName;
        } catch (UnsatisfiedLinkError linkError) {
            final String p = String.valueOf(linkError);
            Console.errorLine(strings[10] + dllName + strings[1]
                              + p + "\n");
            result += dllName + strings[11];
        }
        /* Do any necessary initialization. */
        if (loaded) {
            try {
                W32NativeDeclarations.setupX();
            } catch (Throwable e) {
                result += dllName + strings[4];
                loaded = false;
            }
        }
        return result;
    }

    /*
     * Converts an encoded String to a char array; a single character gets its
     * lowest bit flipped.
     */
    private static char[] toCharArrayAdjusted (String w) {
        char[] cArray = w.toCharArray ();
        if (cArray.length < 2) {
            cArray[0] ^= 1;
        }
        return cArray;
    }


    /*
     * Decodes encoded String content in cArray.
     */
    private static String decodeString (int key, char[] cArray) {
        for (int i = 0, e = cArray.length; i < e; i ++) {
            char c = cArray[i];
            switch (i % 7) {
              case  0: {
                c ^= key ^ 64;  break;
              }

              case  1: {
                c ^= key ^ 80;  break;
              }

              case  2: {
                c ^= key ^ 79;  break;
              }

              case  3: {
                c ^= key ^ 51;  break;
              }

              case  4: {
                c ^= key ^ 24;  break;
              }

              case  5: {
                c ^= key ^ 42;  break;
              }

              default: {
                c ^= key ^ 1;  break;
              }
            }
            cArray[i] = c;
        }
        return new String (cArray).intern ();
    }

}
