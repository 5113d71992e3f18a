package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import java.io.File;
import java.util.Objects;

/**
 * Describes one stack frame of a debugged thread, or the error met while reading it.
 */
public final class FrameInfo implements Tag {
    private final String moduleName;
    private final boolean className;
    private final String errorMessage;
    private final Location location;
    private final String sourceName, sourcePath;
    private final String moduleName2, className2;
    private final ThreadReference thread;
    private final int lineNumber;
    private final int frameIndex;

    private static final String[] messages;

    // Decodes the messages, stored as length-prefixed chunks in two blobs with different seeds.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u000f';
        int pos = -1;
        int xorSeed = 105;
        boolean lastBlob = false;
        while (true) {
            pos++;
            decoded[count++] = xorChars(xorSeed, decodeChars(blob.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
            } else if (lastBlob) {
                break;
            } else {
                blob = "";
                blobLength = "".length();
                chunkLength = '\u001b';
                pos = -1;
                xorSeed = 117;
                lastBlob = true;
            }
        }
        messages = decoded;
    }

    public FrameInfo(StackFrame frame, int depth) {
        String str = null;
        this.frameIndex = depth;
        ThreadReference thread = null;
        Location loc = null;
        String sourceName = null;
        String sourcePath = null;
        String moduleName2 = null;
        String className2 = null;
        int lnnum = -1;
        boolean className = false;
        try {
            thread = frame.thread();
            loc = frame.location();
            Method m = loc.method();
            ReferenceType rt = loc.declaringType();
            try {
                moduleName2 = rt.module().name();
            } catch (UnsupportedOperationException uxe) {
                // modules are not supported by the target VM
            }
            className2 = rt.name();
            boolean natv = m.isNative();
            if (!natv && ((lnnum = loc.lineNumber()) != -1)) {
                try {
                    sourceName = loc.sourceName();
                } catch (AbsentInformationException aiex) {
                    // no source name available
                }
                try {
                    sourcePath = loc.sourcePath();
                    if (!new File(sourcePath).isAbsolute() && moduleName2 != null) {
                        sourcePath = moduleName2 + File.separator + sourcePath;
                    }
                } catch (AbsentInformationException aiex) {
                    // no source path available
                }
            }
            String mName = m.name();
            StringBuilder b = new StringBuilder(className2 + "" + mName + messages[2]);
            if (natv) {
                b.append(messages[1]);
            } else {
                b.append(sourceName == null ? messages[4] : sourceName);
                b.append(messages[5]);
                b.append(lnnum);
            }
            b.append("");
            long codeindex = loc.codeIndex();
            if (codeindex >= 0) {
                b.append(messages[3]);
                b.append(codeindex);
            }
            str = b.toString();

        } catch (RuntimeException rte) {
            str = ErrorUtils.describe(rte);
            str = messages[0] + str + "";
            className = true;
        }

        this.thread = thread;
        this.location = loc;
        this.moduleName = str;
        this.className = className;
        this.errorMessage = className ? str : null;
        this.moduleName2 = moduleName2;
        this.className2 = className2;
        this.sourceName = sourceName;
        this.sourcePath = sourcePath;
        this.lineNumber = lnnum;
    }

    public FrameInfo(String errorMessage) {
        this.className = true;
        this.frameIndex = 0;
        this.thread = null;
        this.location = null;
        this.errorMessage = errorMessage;
        this.moduleName = errorMessage;
        this.moduleName2 = null;
        this.className2 = null;
        this.sourceName = null;
        this.sourcePath = null;
        this.lineNumber = -1;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof FrameInfo && HashUtil.pairsEqual(new Object[] { location, ((FrameInfo) other).location, thread, ((FrameInfo) other).thread })) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the name of the module of this frame's declaring type, or null if it is unknown.
     */
    public String getModuleName() {
        return moduleName2;
    }

    /**
     * Gets the name of this frame's declaring type.
     */
    public String getClassName() {
        return className2;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Gets the index given to this frame when it was created.
     */
    public int getFrameIndex() {
        return this.frameIndex;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    /**
     * Gets the <code>Location</code> of this frame, or null if it is unknown.
     */
    public Location getLocation() {
        return this.location;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    /**
     * Gets the source path of this frame; a relative path is prefixed with the module name when that is known.
     * @return the source path, or null if it is not available
     */
    public String getSourcePath() {
        return this.sourcePath;
    }

    /**
     * Gets the thread this frame belongs to.
     */
    public ThreadReference getThread() {
        return thread;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.location, this.thread);
    }

    /**
     * Tells whether this frame could not be read.
     * See {@link #getErrorMessage()} for more information.
     */
    public boolean isValid() {
        return className;
    }

    @Override
    public String toString() {
        return moduleName;
    }

    private static char[] decodeChars(String string) {
        char[] cStrMask = string.toCharArray();
        if (cStrMask.length < 2) {
            cStrMask[0] ^= (char) 63;
        }
        return cStrMask;
    }

    private static String xorChars(int xorSeed, char[] cStrMask) {
        for (int p = 0; p < cStrMask.length; ++p) {
            char xorWith;
            switch (p % 7) {
                case 0:
                    xorWith = (char) 29;
                    break;
                case 1:
                    xorWith = (char) 84;
                    break;
                case 2:
                    xorWith = (char) 22;
                    break;
                case 3:
                    xorWith = (char) 126;
                    break;
                case 4:
                    xorWith = (char) 91;
                    break;
                case 5:
                    xorWith = (char) 97;
                    break;
                default:
                    xorWith = (char) 63;
                    break;
            }
            cStrMask[p] ^= xorSeed ^ xorWith;
        }
        return new String(cStrMask).intern();
    }
}
