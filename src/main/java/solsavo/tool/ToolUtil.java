package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContentMatcher;
import unnamed.ErrorMessages;
import unnamed.FileCopier;
import unnamed.FileNames;
import unnamed.FileUtil;
import unnamed.JarLocator;
import unnamed.Logger;
import unnamed.MenuHost;
import unnamed.ProjectContext2;
import unnamed.RelativeFile;
import unnamed.SourcePathUtils;
import unnamed.StringEscapes;
import unnamed.TokenTypes;

/** Collection of static methods used to support tools.
 */
public class ToolUtil extends BasicToolUtil {
    
    //----- Static fields ----------------------------------------------------
    
    /** The bundle directory, or null if unknown.
     */
    private static File bundleDir;

    private static String bundleDirPath;
    
    /**
     * Decoded string table.
     */
    private static final String [] strings;
    
    /**
     * System property value tested by getLikelyHomeLocations.
     */
    private static final String propertyValue;

    //----- Static methods ---------------------------------------------------

    /** Adds a file to the project of the given conditions.
     */
    public static void addToProject(File fileToAdd, boolean recursive,
                                    Conditions cond) {
        // Although the query (cond) is a Conditions, following the parent
        // chain back to the actual project requires handling the specialized
        // operations of a ProjectContext2, so we have to cast the object.
        ContentMatcher project = ((ProjectContext2)cond).getProject();
        // A null project can provide no functionality.
        if (project == null)
            return ;
        // Do the processing.
        project.addFile(fileToAdd, recursive, true);
        project.refresh();
    }

    /** Decodes a string encoded by {@link #encode}.
     */
    public static String decode(String str, int rtpCount, int rtpWidth) {
        return StringEscapes.unescape(str, rtpCount, rtpWidth);
    }

    /** Decodes an array of strings encoded by {@link #encodeArray}.
     */
    public static String [] decodeArray(String str, int rtpCount, int rtpWidth) {
        return StringEscapes.splitFields(str, rtpCount, rtpWidth);
    }

    /** Creates a file reference from a (relative or full) pathname and a
     *  fallback file.
     *  @param decoded the decoded value
     *  @param fallback the fallback file
     */
    public static File decodeRelativeFile(String decoded, File fallback) {
        return RelativeFile.fromString(decoded, fallback);
    }

    /** Encodes a string.
     */
    public static String encode(CharSequence contents) {
        return StringEscapes.escape(contents);
    }

    /** Encodes a string array.
     *  The matching decoder is {@link #decodeArray}.
     */
    public static String encodeArray (String[] a) {
        return StringEscapes.joinEscaped(a);
    }

    /** Creates a pathname string from a file reference, relative to the
     *  given fallback.
     *  @param file the reference
     *  @param fallback the fallback (for relativity)
     *  @return the encoded pathname.
     */
    public static String encodeRelativeFile (File file, File fallback) {
        return new RelativeFile(file, fallback).getPrefixedPath();
    }

    /** Gets the class files under a specified directory.
     *  @param dir_ the directory
     *  @param cond the project state
     */
    public static List<File> getClassFiles(File dir_, ProjectState cond) {
        List<File> files = new ArrayList<>();
        
        ContentMatcher project = ((ProjectContext2)cond).getProject();
        
        ContentMatcher.collectFiles(dir_, false, false, files, null, project);
        return files;
    }

    /** Gets the compiler environment data for the specified path.
     */
    public static String getCompilerEnvironment(File cpHomeFile) {
        return MenuHost.getEnvironment(cpHomeFile);
    }

    /** Returns a detailed message for an exception.
     */
    public static String getDetailMessage(Throwable th) {
        return ErrorMessages.messageOf(th);
    }

    /** Gets the package name of a Java or Kotlin file.
     *  If the charset is null, the file's default charset is used.
     */
    public static String getJavaOrKotlinPackage(File file, Charset charset) {
        if (charset == null) {
            charset = MenuHost.defaultCharset(file);
        }
        return SourcePathUtils.readFileText(file, charset);
    }
    
    /** Gets a list of likely install locations, starting with the bundle
     *  directory if it is known.
     */
    public static List<String> getLikelyHomeLocations() {
        List<String> list = new ArrayList<>();

        if (bundleDirPath != null) {
            list.add(bundleDirPath);
        }

        String basePath = System.getProperty(strings[12]);
        if (propertyValue.startsWith(strings[10])) {
            list.add(strings[4]);
            list.add(strings[0]);
            list.add(strings[2]);
            list.add(basePath + strings[11]);
            list.add(basePath + strings[8]);
        }
        else {
            list.add(basePath);
            list.add(basePath + File.separator + strings[5]);
            list.add(basePath + File.separator + strings[6]);
            list.add(File.separator + strings[7]);
            list.add(File.separator + strings[1] + File.separator + strings[7]);
            list.add(File.separator + strings[9] + File.separator + strings[13] + File.separator + strings[7]);
        }
        return list;
    }

    /** Gets the package root of a source file.
     */
    public static String getPackageRoot(File file, Charset charset) {
        return SourcePathUtils.getSourceRoot(file, charset);
    }

    /** Gets the root file for the specified class.
     */
    public static File getRootFile(Class<?> cls) {
        return JarLocator.getCodeLocation(cls);
    }

    /** Gets a filename relative to the given fallback, unless that has more
     *  separators than the filename passed.
     */
    public static String getSensibleFilename (String filename, File fallback) {
        return getSensibleFilename(filename, fallback, false);
    }

    /** Gets a filename relative to the given fallback, unless that has more
     *  separators than the filename passed.
     *  @param filename the filename string
     *  @param fallback the fallback directory
     *  @param emptyIfSame return an empty string if the filename and fallback
     *   are the same
     */
    public static String getSensibleFilename (String filename, File fallback, boolean emptyIfSame) {
        final RelativeFile ref1 = new RelativeFile(filename);

        if (emptyIfSame && ref1.equals(fallback))
            return "";

        String ref2 =
                new RelativeFile(new File(filename), fallback).getDisplayPath();

        return (FileNames.countChar(ref2, File.separatorChar) >
                FileNames.countChar(filename, File.separatorChar))
               ? filename : ref2;
    }

    /**
     * Checks whether the given file has unsaved changes.
     *
     * @param file the file to check
     *
     * @return true if the file is modified, false otherwise
     */
    public static boolean isModified(File file) {
        MenuHost edInst = MenuHost.forFile(file);
        return edInst != null && edInst.hasChanges();
    }

    /** Tests whether the file given is a test file or not in the project given.
     */
    public static boolean isTestFile(File checkMe, Conditions cond) {
        ContentMatcher project = ((ProjectContext2)cond).getProject();
        return ContentMatcher.isTestFile(checkMe, project);
    }

    /** Creates a directory including any necessary but nonexistent parent
     *  directories.
     *  @return true if successful, else false
     */
    public static boolean mkdirs(File dir) {
        return FileCopier.createDirectories(dir);
    }
    
    /** Records the user's executing a tool action.
     * @param cmd the command that defines the tool
     */
    public static void recordToolAction(String version, String cmd) {
        int p = TokenTypes.indexOfName(cmd);
        if (p < 0)
            p = 11;
        Logger.logError(version, p);
    }

    /** Sets the compiler environment data for the specified path.
     * @param value the corresponding environment data
     */
    public static void setCompilerEnvironment(File cpHomeFile, String jdkHomeName, String value) {
        MenuHost.setEnvironment(cpHomeFile, jdkHomeName, value);
    }
    
    /** Sets the bundle directory, or null if it can't be determined.
     */
    public static void setBundleDir(File solsaVoDir) {
        bundleDir = solsaVoDir;
        bundleDirPath = (bundleDir == null) ?
                null : bundleDir.getAbsolutePath();
    }

    /** Tests whether the given file is under the bundle directory.
     */
    public static boolean isBundled(File fileToCheck) {
        return (bundleDir != null) && FileUtil.isSubPath(bundleDir, fileToCheck);
    }

    /** Gets the project file of the project in the given conditions, or null
     *  if there is no project.
     */
    public static  File getProjectFile(File checkMe, Conditions cond) {
        ContentMatcher project = ((ProjectContext2)cond).getProject();
        return project == null ? null : project.getProjectFile();
    }


    
    private static char [] toKeyedChars(String s) {
        char [] enc = s.toCharArray();

        if (enc.length < 2)
           enc[0] ^= 52;
        return enc;
    }

    
    private static String decodeString(int key, char [] enc) {
       for (int i = 0; i < enc.length; i++) {
           int mask;
           switch (i % 7) {
               case 0: mask = 99; break;
               case 1: mask = 66; break;
               case 2: mask = 73; break;
               case 3: mask = 119; break;
               case 4: mask = 17; break;
               case 5: mask = 46; break;
               default: mask = 52; break;
           }
           enc[i] ^= (char)(key ^ mask);
       }
       return new String(enc).intern();
    }
    
    /** Static initializer. Decodes the string table from two packed strings
     *  of length-prefixed chunks, then reads the tested system property.
     */
    static
    {
        String [] k = new String[14];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 16;
        int pos = -1;
        int cryptKey = 107;
        boolean lastPart = false;

        while (true)
        {
            pos++;
            k[count++] = decodeString(cryptKey, toKeyedChars(data.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
            } else if (lastPart) {
                break;
            } else {
                lastPart = true;
                data = "";
                dataLength = data.length();
                chunkLength = 9;
                pos = -1;
                cryptKey = 2;
            }
        }

        strings = k;
        propertyValue = System.getProperty(strings[3]);
    }
}
