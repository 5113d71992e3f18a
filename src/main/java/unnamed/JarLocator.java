package unnamed;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

public class JarLocator {
    // 根据指定的类获取一个相关的文件目录
    public static File getCodeDirectory(final Class<?> c) {
        // 调用getCodeLocation方法获取c类的代码位置
        final File location = getCodeLocation(c);

        // 如果路径不存在或者是一个目录，则直接返回该路径
        if (location == null || location.isDirectory()) return location;

        // 获取location的父目录
        final File parentFile = location.getParentFile();

        // 如果父目录不存在，则返回location本身，否则返回父目录
        return (parentFile == null) ? location : parentFile;
    }

    // 该方法用于获取指定类的代码位置
    public static File getCodeLocation(final Class<?> c) {
        // 初始化URL为null
        URL url = null;
        // 获取class的CodeSource
        final CodeSource source = c.getProtectionDomain().getCodeSource();
        if (source != null)
            // 获取CodeSource的location
            url = source.getLocation();
        // 获取class的资源
        if (url == null) {
            // 获取class的名称
            final String classSimpleName = CompatUtils.classSimpleName(c);
            // 获取class的资源
            url = c.getResource(classSimpleName + resourceNames[0]);
        }
        // 获取class的资源目录
        if (url == null) url = c.getResource("");

        if (url == null) return null;

        // 初始化file为null
        File file = null;
        try {
            // 将URL转换为URI
            final URI uri = new URI(url.toString());
            // 将URI转换为File
            file = new File(uri);
        // 捕获URISyntaxException或IllegalArgumentException异常
        } catch (final URISyntaxException | IllegalArgumentException e) {
            // 忽略URISyntaxException或IllegalArgumentException异常
        }
        if (file == null)
            file = new File(UrlPaths.toFilePath(url));
        // 如果file是目录,或者file的文件名匹配,则返回file
        if (file.isDirectory() || FileNames.matches(file.getName(), resourceNames[1])) return file;
        // 获取file的父目录
        final File parentFile = file.getParentFile();
        // 如果parentFile不为空,则返回parentFile,否则返回file
        if (parentFile != null) file = parentFile;
        // 返回file
        return file;
    }

    private static final String[] resourceNames;

    // 解码由带长度前缀的片段组成的编码串
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int length = "".length();
        int chunkLength = 6;
        int pos = -1;

        while (true) {
            pos++;
            decoded[count++] = decode(23, toChars(encoded.substring(pos, pos + chunkLength)));

            if ((pos += chunkLength) >= length)
                break;

            chunkLength = encoded.charAt(pos);
        }

        resourceNames = decoded;
    }

    private static char[] toChars(final String i)
    {
        final char[] c = i.toCharArray();

        if (c.length < 2)
            c[0] ^= 'q';

        return c;
    }

    private static String decode(int question, char[] c) {
        for (int i = 0, j = c.length; i < j; i++)
            c[i] ^= question ^ switch (i % 7) {
                case 0 -> 'D';
                case 1 -> '\u001C';
                case 2 -> 127;
                case 3 -> ')';
                case 4 -> '\u0002';
                case 5 -> '\u0014';
                default -> 'q';
            };

        return (new String(c)).intern();
    }
}
