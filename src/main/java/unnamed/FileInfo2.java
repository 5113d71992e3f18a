/*
 * Splits a source file path into its name, its name without extension and its parent directory,
 * and adds package, display and module names that are worked out lazily. The constructor fixes the
 * path fields once. computePackageName fills in the package if none was given, computeDisplayName
 * strips that package from the parent directory, and computeModuleName reads a module descriptor
 * from the resulting source root. Each lazy value is cached in its field after the first call, so
 * later changes on disk are not seen. getTitle prefers the custom name and otherwise uses the
 * display name.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.lang.module.ModuleDescriptor;

public class FileInfo2
{
    /**
     * Name of the file that computeModuleName looks for in the source root; it is computed once,
     * when the class loads.
     */
    private static final String entryName = decode(61, toChars(""));
    private String customName;
    private final String fileName;
    private final String absolutePath;
    private final String baseName;
    private final String basePath;
    /**
     * Holds the parent directory's absolute path, or an empty string when there is no path or no
     * parent.
     */
    private String contents;
    private String packageName;
    private String moduleName;
    private String displayName;

    public FileInfo2(String path, String pkgName, String projectKey)
    {
        // An empty project key is treated like null, so getTitle falls back to the computed
        // display name.
        customName = projectKey;
        
        if (customName != null && customName.isEmpty())
        {
            customName = null;
        }
        // A null path leaves every path field empty; computePackageName then yields an empty
        // package, and computeModuleName returns empty without touching the disk.
        if (path == null) 
        {
            contents = "";
            absolutePath = "";
            fileName = "";
            basePath = "";
            baseName = "";
        } 
        else 
        {
            File srcFile = new File(path);
            
            contents = FileUtil.getParentAbsolutePath(srcFile);
            
            if (contents == null)
            {
                contents = "";
            }
            absolutePath = srcFile.getAbsolutePath();
            fileName = srcFile.getName();
            
            // Only the last dot counts: "a.b.java" gives the base name "a.b", and a name with no
            // dot keeps its full name and path.
            int lastDotIndex = fileName.lastIndexOf('.');
            
            if (lastDotIndex == -1)
            {
                baseName = fileName;
                basePath = absolutePath;
            } 
            else 
            {
                baseName = fileName.substring(0, lastDotIndex);
                // The last dot of the absolute path is the file name's own last dot, because the
                // name ends the path, so "/src/p/Foo.java" yields the base path "/src/p/Foo".
                basePath = absolutePath.substring(0, absolutePath.lastIndexOf('.'));
            }
        }
        // May be null, in which case computePackageName works the package out from the absolute
        // path on first use.
        packageName = pkgName;
    }

    public String getCustomName()
    {
        return customName;
    }

    public String getBasePath() 
    {
        return basePath;
    }

    public String getAbsolutePath() 
    {
        return absolutePath;
    }

    public String getTitle() 
    {
        if (customName == null)
        {
            return computeDisplayName();
        }
        return customName;
    }

    public String computeDisplayName() 
    {
        if (displayName == null) 
        {
            String pkgNameTemp = computePackageName();
            
            // With no package, the whole parent directory becomes the display name; otherwise
            // stripPackageSuffix removes the package part from its end.
            if ("".equals(pkgNameTemp)) 
            {
                displayName = contents;
            } 
            else 
            {
                displayName = SourcePathUtils.stripPackageSuffix(contents, pkgNameTemp);
            }
        }
        return displayName;
    }

    public String computePackageName()
    {
        if (packageName == null) 
        {
            // An empty absolute path means no path was given, so the package is set to empty
            // rather than looked up.
            if ("".equals(absolutePath)) 
            {
                packageName = "";
            } 
            else 
            {
                packageName = MenuHost.packageNameOf(absolutePath);
            }
        }
        return packageName;
    }

    /**
     * Looks up the module name from the module descriptor in the source root
     * of this file. The result is cached; it stays empty when no descriptor
     * is found or it cannot be read.
     */
    public String computeModuleName() 
    {
        if (moduleName != null)
        {
            return moduleName;
        }
        // Set to empty before the lookup, so an absent descriptor, a read failure or an early
        // return is cached and the disk is not probed again.
        moduleName = "";

        if ("".equals(absolutePath)) 
        {
            return moduleName;
        }

        String pkgNameTemp = computePackageName();

        // packageNameOf may give null, in which case the module name stays empty.
        if (pkgNameTemp != null) 
        {
            File parentFile = new File(absolutePath).getParentFile();

            if (parentFile != null) 
            {
                // Source root: the parent directory with the package part removed
                String path = SourcePathUtils.stripPackageSuffix(parentFile.getAbsolutePath(), pkgNameTemp);
                File descriptorFile = new File(new File(path), entryName);

                if (descriptorFile.exists()) 
                {
                    try (FileInputStream descriptorStream = new FileInputStream(descriptorFile)) 
                    {
                        // ModuleDescriptor.read parses the binary descriptor format; only the
                        // declared name is kept.
                        moduleName = ModuleDescriptor.read(descriptorStream).name();
                    }
                    catch (Exception ex) 
                    {
                        // Unreadable descriptors leave the module name empty
                    }
                }
            }
        }
        return moduleName;
    }

    public String getContents()
    {
        return contents;
    }

    public String getBaseName() 
    {
        return baseName;
    }

    public String getFileName()
    {
        return fileName;
    }

    /**
     * Copies the text into a new array; when it has fewer than two chars, the first one is XORed
     * with 2.
     */
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        
        if (chars.length < 2)
        {
            chars[0] ^= 2;
        }
        return chars;
    }

    // Restores an obfuscated string constant
    private static String decode(int key, char[] chars)
    {
        // Each char is XORed with key ^ mask, where mask cycles through seven fixed values by
        // index % 7. For example, index 8 gives 8 % 7 = 1 and mask 97, so with key 61 that char is
        // XORed with 92. Applying the same step twice restores the input.
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            
            switch (index % 7)
            {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interned so that equal results share one instance.
        return new String(chars).intern();
    }
}
