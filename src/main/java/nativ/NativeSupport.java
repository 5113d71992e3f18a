package nativ;

/**
 * Queries the Windows registry through the native library.
 */
public final class NativeSupport {
    /* The registry root the queries read from (HKEY_LOCAL_MACHINE). */
    private static final int HKEY_LOCAL_MACHINE = 0x80000002;

    private NativeSupport () { }

    /**
     * Returns the string value named by the last part of the given
     * backslash-separated path, read from the registry key the rest of the
     * path names.
     * @throws NativeException if the native library is not loaded, the
     *         call fails or there is no such value.
     */
    public static String query (String path) throws NativeException {
        if (!NativeDesktop.isLoaded()) {
            throw new NativeException(path);
        }
        // Without a backslash, sep is -1: the key is empty and the whole path names the value.
        final int sep = path.lastIndexOf('\\');
        // "A\\B\\Name" gives the key "A\\B" and the value name "Name".
        final String key = sep < 0 ? "" : path.substring(0, sep);
        final String value;
        try {
            value = W32NativeDeclarations.getRegStringValueX(
                    HKEY_LOCAL_MACHINE, key, path.substring(sep + 1));
        } catch (Throwable e) {
            throw new NativeException(path + ": " + e);
        }
        // Null means the value does not exist.
        if (value == null) {
            throw new NativeException(path);
        }
        return value;
    }
}
