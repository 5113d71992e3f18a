/*
 * Declares the native methods that NativeDesktop calls once the library has been loaded with
 * System.load. NativeDesktop calls setupX right after a successful load and clears its loaded flag
 * if setupX throws. Most of its other wrappers catch any Throwable and return null or 0 instead.
 */
package nativ;

/**
 * This class declares methods used by NativeDesktop.
 */
public final class W32NativeDeclarations {
    //------------------------------------------------------------------------
    //  Private constructor to prevent instantiation
    //------------------------------------------------------------------------
    private W32NativeDeclarations () { }

    //------------------------------------------------------------------------
    //  public static methods
    //------------------------------------------------------------------------
    public static native int compareFilenamesX (String x, String y);
    /**
     * Receives the whole file list as one string, built by NativeDesktop.deleteFiles: each name
     * with '%' replaced is followed by a separator, and a terminator closes the list.
     */
    public static native void deleteFilesX (String filelist, Object window);
    public static native String getOEMEncodingX ();
    public static native String getRegChildX (final int hkey,
                                              final String key, final int i);
    public static native String getRegStringValueX (int root, String key,
                                                    String name);
    public static native int getSysIconHX ();
    public static native int getSysIconWX ();
    public static native int getSysSmIconHX ();
    public static native int getSysSmIconWX ();
    public static native String getUserHomeX ();
    public static native void setupX ();
}
