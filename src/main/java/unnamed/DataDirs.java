/*
 * Keeps the program's directory layout in static fields: a working directory with preference,
 * config and log subdirectories, plus a separately chosen data root with a temp subdirectory.
 * resolveRoot runs resolvePath, which picks the working directory from a requested path, a system
 * property or a folder beside the jar, then creates and checks each subdirectory. It returns the
 * first error text, or null. setDataRoot validates, creates and checks the data root and its temp
 * folder, and sets ready only when both accept a test file. reset clears state, and every message
 * and folder name comes from the strings table the static initializer builds when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import nativ.NativeException;
import nativ.NativeSupport;

public final class DataDirs {
    // Decodes the packed string table into strings
    static {
			String[] t = new String[55];
			int n = 0;
			String s = "";
			int sl = "".length();
			int l = 3;
			int st = -1;
			outer:
			while (true) {
				int k = 100;
				// The first chunk of the first segment has a fixed length of 3; st starts at -1 so
				// the pre-increment lands on index 0.
				String cs = s.substring(st += 1, st + l);
				int cz = -1;
				while (true) {
					String ls = unmask(k, toAdjustedChars(cs));
					switch (cz) {
						case 0:
							t[n++] = ls;
							if ((st += l) < sl) {
								l = s.charAt(st);
								break;
							}
							// The table is published only after both segments are consumed.
							strings = t;
							break outer;
						default:
							t[n++] = ls;
							if ((st += l) < sl) {
								l = s.charAt(st);
								continue outer;
							}
							// When the first segment is used up, parsing restarts on the second
							// segment, whose first chunk is 35 chars long.
							s = "";
							sl = "".length();
							l = 35;
							st = -1;
							break;
					}
					// From here on the inner loop handles the second segment, using key 2, with cz
					// 0 selecting the case that loops without returning to outer.
					k = 2;
					st++;
					cs = s.substring(st, st + l);
					cz = 0;
				}
			}
    }
	
	/**
	 * Writability is proven by actually creating a temp file in dir. Any IOException means false,
	 * and deleting the file afterwards does not affect the result.
	 */
	public static boolean isWritable(File dir)
    {
        try
        {
            File tempFile = File.createTempFile(strings[27], null, dir);
            FileUtil.deleteOrLog(tempFile, strings[53]);
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    /**
     * A soft reset only clears ready and keeps every directory. A hard reset sets resetFlag and
     * drops the working-tree directories, but leaves dataDir, tempDir and ready untouched.
     */
    public static void reset(boolean soft)
    {
        if(soft)
            ready = false;
        else
        {
            resetFlag = true;
            workDir = null;
            prefsDir = null;
            logDir = null;
            configDir = null;
        }
    }

    public static File getDataDir()
    {
        return dataDir;
    }

    public static File getTempDir()
    {
        return tempDir;
    }

    public static File getWorkDir()
    {
        return workDir;
    }

    public static File getConfigDir()
    {
        return configDir;
    }

    public static File getPrefsDir()
    {
        return prefsDir;
    }

    public static File getLogDir()
    {
        return logDir;
    }

    public static boolean isReset()
    {
        return resetFlag;
    }

    /**
     * Checks run in order: the path must be absolute, must differ from workDir, and must exist or
     * be creatable, then it must pass checkDirectory. Each failure shows a dialog and returns
     * false.
     */
    public static boolean setDataRoot(String path, Component owner)
    {
        File newRoot;
        newRoot = new File(path);
        if(!newRoot.isAbsolute())
        {
            Dialogs.showMessage(owner, DataDirs.strings[33] + path + DataDirs.strings[34]);
            return false;
        }
        if(FileUtil.isSameFile(newRoot, workDir))
        {
            Dialogs.showMessage(owner, DataDirs.strings[40] + path + DataDirs.strings[45]);
            return false;
        }
        if(!newRoot.exists() && !newRoot.mkdir())
        {
            Dialogs.showMessage(owner, DataDirs.strings[25] + path + DataDirs.strings[31]);
            return false;
        }
        if(checkDirectory(newRoot, DataDirs.strings[26], true, owner) != null)
        {
            return false;
        }
        // dataDir is assigned before the temp folder is checked, so a failure at the temp step
        // still leaves dataDir on the new root.
        dataDir = newRoot;
        tempDir = new File(dataDir, DataDirs.strings[51]);
        if(!tempDir.exists() && !tempDir.mkdir())
            Console.errorLine(DataDirs.strings[44] + tempDir + DataDirs.strings[10]);
        if(checkDirectory(tempDir, DataDirs.strings[36], true, owner) != null)
            return false;
        // The method returns true even when neither folder accepts a test file; in that case ready
        // simply keeps its previous value.
        if(isWritable(dataDir) && isWritable(tempDir))
        {
            ready = true;
        }
        return true;
    }

    /**
     * Passing ahead as true allows one Windows fallback retry inside resolvePath.
     */
    public static String resolveRoot(String future)
    {
        return resolvePath(future, true);
    }

    public static boolean isReady()
    {
        return ready;
    }

    // Sets up the working directory tree; returns an error text or null
    private static String resolvePath(String future, boolean ahead)
    {
        boolean requested;
        String baseDir;
        String jarDir;
        jarDir = null;
        requested = future != null;
        baseDir = System.getProperty(DataDirs.strings[30]);
        // The jar folder is looked up only when isJava51Plus holds. A NativeException leaves
        // jarDir null.
        if(PlatformDetector.isJava51Plus())
        {
            try
            {
                String jarURL = NativeSupport.query(DataDirs.strings[6]);
                jarDir = new File(jarURL).getParent();
            }
            catch(NativeException ex) { }
            if(jarDir != null)
            {
                // The jar folder is dropped when it equals baseDir or no longer exists, so it is
                // only used as a genuine alternative.
                if(jarDir.equals(baseDir))
                {
                    jarDir = null;
                } else
                if(!new File(jarDir) .exists())
                    jarDir = null;
            }
        }
        if(future == null)
        {
            workDir = new File(baseDir, DataDirs.strings[18]);
            // If the default folder under baseDir is absent but a matching folder exists beside
            // the jar, that folder wins and baseDir moves to the jar folder too.
            if(jarDir != null && !workDir.exists())
            {
                File testDir = new File(jarDir, DataDirs.strings[42]);
                if(testDir.exists())
                {
                    workDir = testDir;
                    baseDir = jarDir;
                }
            }
        } else
        {
            workDir = new File(future);
            // A requested path must be absolute; otherwise an error text is returned before any
            // field but workDir changes.
            if(!workDir.isAbsolute())
                return DataDirs.strings[50] + future + DataDirs.strings[11];
            workDir = FileUtil.getBackupFile(workDir);
        }
        // If the folder cannot be created, a requested path or a Windows host only logs the error.
        // Other hosts retry once with a second folder name under baseDir.
        if(!workDir.exists() && !workDir.mkdir())
        {
            if(requested)
                Console.errorLine(DataDirs.strings[1] + workDir.getAbsolutePath() + DataDirs.strings[10]);
            else
            if(PlatformDetector.isWindows())
                Console.errorLine(DataDirs.strings[22] + workDir.getAbsolutePath() + DataDirs.strings[52]);
            else
            {
                workDir = new File(baseDir, DataDirs.strings[47]);
                if(!workDir.exists() && !workDir.mkdir())
                    Console.errorLine(DataDirs.strings[1] + workDir.getAbsolutePath() + DataDirs.strings[10]);
            }
        }
        String dataRootPath = checkDirectory(workDir, DataDirs.strings[8], false, null);
        if(dataRootPath != null)
        {
            // This fallback applies only to the default path on the first, ahead call on Windows.
            // The recursive call passes a non-null path and ahead false, so it can recurse at most
            // once.
            if(!requested && ahead && PlatformDetector.isWindows())
            {
                String altDataRoot = System.getenv(DataDirs.strings[37]);
                if(altDataRoot != null)
                    return resolvePath(altDataRoot + File.separator + DataDirs.strings[42], false);
            }
            return dataRootPath;
        }
        // The data-root subfolders are created on a best-effort basis: failures are logged, and
        // neither they nor the data root are stored in fields.
        File dataRoot = new File(workDir, DataDirs.strings[28]);
        if(!dataRoot.exists())
            if(!dataRoot.mkdir())
                Console.errorLine(DataDirs.strings[48] + dataRoot.getAbsolutePath() + DataDirs.strings[10]);
        if(dataRoot.exists())
        {
            File tempDataDir = new File(dataRoot, DataDirs.strings[54]);
            if(!tempDataDir.exists())
                if(!tempDataDir.mkdir())
                    Console.errorLine(DataDirs.strings[49] + tempDataDir.getAbsolutePath() + DataDirs.strings[10]);
            File logFile = new File(dataRoot, DataDirs.strings[38]);
            if(!logFile.exists())
                if(!logFile.mkdir())
                    Console.errorLine(DataDirs.strings[5] + logFile.getAbsolutePath() + DataDirs.strings[10]);
        }
        prefsDir = new File(workDir, DataDirs.strings[9]);
        if(!prefsDir.exists())
            if(!prefsDir.mkdir())
                Console.errorLine(DataDirs.strings[32] + prefsDir.getAbsolutePath() + DataDirs.strings[10]);
        // Preferences, config and log folders are checked in that order. The first error returns
        // at once, so later fields keep their old values or stay null after a hard reset.
        String prefsRoot = checkDirectory(prefsDir, DataDirs.strings[14], false, null);
        if(prefsRoot != null)
            return prefsRoot;
        configDir = new File(workDir, DataDirs.strings[39]);
        if(!configDir.exists())
            if(!configDir.mkdir())
                Console.errorLine(DataDirs.strings[35] + configDir.getAbsolutePath() + DataDirs.strings[10]);
        String configRoot = checkDirectory(configDir, DataDirs.strings[2], false, null);
        if(configRoot != null)
            return configRoot;
        logDir = new File(workDir, DataDirs.strings[24]);
        if(!logDir.exists())
            if(!logDir.mkdir())
                Console.errorLine(DataDirs.strings[43] + logDir.getAbsolutePath() + DataDirs.strings[10]);
        return checkDirectory(logDir, DataDirs.strings[15], false, null);
    }

    /**
     * Returns null for an existing, listable directory. Otherwise it picks a message: missing with
     * a missing parent, missing with an existing parent, missing with no parent, not a directory,
     * or list() returning null. The message is shown in a dialog only when showError is set.
     */
    private static String checkDirectory(File dir, String name, boolean showError, Component owner)
    {
        String text = null;
        if(!dir.exists())
        {
            File parent = dir.getParentFile();
            if(parent != null && !parent.exists())
                text = DataDirs.strings[23] + name + DataDirs.strings[20] + dir.getAbsolutePath() + DataDirs.strings[7] + parent.getAbsolutePath() + DataDirs.strings[4];
            else
            if(parent != null)
                text = DataDirs.strings[3] + name + DataDirs.strings[12] + dir.getAbsolutePath() + DataDirs.strings[16] + parent.getAbsolutePath() + DataDirs.strings[21];
            else
                text = DataDirs.strings[3] + name + DataDirs.strings[12] + dir.getAbsolutePath() + DataDirs.strings[13];
        } else
        if(!dir.isDirectory())
            text = DataDirs.strings[19] + name + DataDirs.strings[0] + dir.getAbsolutePath() + DataDirs.strings[29];
        else
        if(dir.list() == null)
            text = DataDirs.strings[46] + name + DataDirs.strings[17] + dir.getAbsolutePath() + DataDirs.strings[41];
        if(text != null && showError)
            Dialogs.showMessage(owner, text);
        return text;
    }

    private static NativeException wrapError(NativeException ex)
    {
        return ex;
    }

    /**
     * For a one-char value, bit 32 is flipped before unmasking, so char 65 becomes 97.
     */
    private static char[] toAdjustedChars(String value)
    {
        char toRet[] = value.toCharArray();
        if(toRet.length < 2)
            toRet[0] ^= 32;
        return toRet;
    }

    /**
     * Each char is XORed with start ^ key, where key cycles through seven constants by position.
     * For example, at i=8 with start 100, i%7 is 1, so key is 95 and the mask is 100^95 = 59. The
     * source array is changed in place.
     */
    private static String unmask(int start, char source[])
    {
        char result[] = source;
        for(int i = 0; i < result.length; i++)
        {
            int key;
            switch(i % 7)
            {
            case 0:
                key = 102;
                break;

            case 1:
                key = 95;
                break;

            case 2:
                key = 19;
                break;

            case 3:
                key = 22;
                break;

            case 4:
                key = 78;
                break;

            case 5:
                key = 48;
                break;

            default:
                key = 32;
                break;
            }
            result[i] ^= start ^ key;
        }

        return (new String(result)).intern();
    }

    private DataDirs()
    {
    }

    private static File workDir;
    private static File logDir;
    private static File configDir;
    private static File dataDir;
    private static File tempDir;
    private static boolean resetFlag;
    private static File prefsDir;
    /**
     * Set only by setDataRoot after both folders pass isWritable; a soft reset clears it.
     */
    private static boolean ready;
    private static final String strings[];
}
