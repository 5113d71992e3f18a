package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class FileUtil2 extends AppConstants {
    private static final String[] strings12;
    // Decodes the string table, then sets up the file comparator.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer:
        while (true) {
            int key = 81;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int part = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (part) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings12 = decoded;
                        fileOrder = (left, right) -> {
                            File leftParent = left.getParentFile();
                            File rightParent = right.getParentFile();
                            if (leftParent == null ^ rightParent == null) {
                                return leftParent == null ? -1 : 1;
                            }
                            if (leftParent != null) {
                                int cmp = leftParent.getAbsolutePath().compareTo(rightParent.getAbsolutePath());
                                if (cmp != 0) {
                                    return cmp;
                                }
                            }
                            int nameCmp = FileUtil2.stripSuffix2(left.getName()).compareTo(FileUtil2.stripSuffix2(right.getName()));
                            if (nameCmp != 0) {
                                return nameCmp;
                            }
                            return left.getAbsolutePath().compareTo(right.getAbsolutePath());
                        };
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0012';
                        pos = -1;
                        break;
                }
                key = 101;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                part = 0;
            }
        }
    }

    private static String stripSuffix2(String name) {
        if (name.endsWith(strings12[5])) {
            return name.substring(0, name.length() - strings12[5].length());
        }
        if (name.endsWith(strings12[2])) {
            return name.substring(0, name.length() - strings12[6].length());
        }
        return name;
    }

    private static String stripExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf(46);
        if (dot >= 0) {
            return name.substring(0, dot);
        }
        return name;
    }

    private static final Comparator<File> fileOrder;

    public static List<FileTarget> buildSpecs(File subDir, File sameDir, String subName, String outBaseName) {
        ArrayList<FileTarget> specs = new ArrayList<FileTarget>();
        if (subDir != null) {
            specs.add(new FileTarget(subDir, null));
        }
        if (sameDir != null) {
            specs.add(new FileTarget(sameDir, subName));
        }
        if (outBaseName != null && !outBaseName.endsWith(File.separator + strings12[1])) {
            File out = new File(outBaseName);
            File parent = out.getParentFile();
            if (parent != null) {
                specs.add(new FileTarget(parent, FileUtil2.stripExtension(out)));
            }
        }
        return specs;
    }

    public static boolean containsFile(Iterable<FileTarget> specs, File file) {
        for (FileTarget spec : specs) {
            if (!spec.matchesFile(file)) continue;
            return true;
        }
        return false;
    }

    public static String joinSpecs(Collection<FileTarget> specs) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        if (specs.size() > 1) {
            sb.append(strings12[3]);
        }
        for (FileTarget spec : specs) {
            if (!first) {
                sb.append(strings12[0]);
            }
            sb.append(spec.describe());
            first = false;
        }
        return sb.toString();
    }

    public static List<File> listFiles(Iterable<FileTarget> specs) {
        ArrayList<File> result = new ArrayList<File>();
        HashSet<File> seen = new HashSet<File>();
        for (FileTarget spec : specs) {
            File[] files = spec.directory.listFiles();
            if (files == null) continue;
            Arrays.sort(files, fileOrder);
            for (File file : files) {
                if (!spec.matchesName(file.getName()) || seen.contains(file)) continue;
                result.add(file);
                seen.add(file);
            }
        }
        return result;
    }

    public static String prefixedName(File file, String basePrefix) {
        if (basePrefix.isEmpty()) {
            return FileUtil2.stripExtension(file);
        }
        String prefix = basePrefix.replace('.', '-');
        String name = file.getName();
        String ext = name.substring(0, name.lastIndexOf(46)).replace('.', '-');
        return prefix + "" + ext;
    }

    public static List<FileTarget> buildSpecsWithParent(File derHome, File fileHome, File file, String basePrefix) {
        ArrayList<FileTarget> specs = new ArrayList<FileTarget>();
        String prefix = FileUtil2.prefixedName(file, basePrefix);
        if (derHome != null) {
            specs.add(new FileTarget(derHome, prefix));
        }
        specs.add(new FileTarget(fileHome, prefix));
        File parent = file.getParentFile();
        if (FileUtil.isSamePath(parent, derHome)) {
            String parentPrefix = FileUtil2.stripExtension(file);
            specs.add(new FileTarget(parent, parentPrefix));
        }
        return specs;
    }

    public static File nextFreeFile(FileTarget spec) {
        File candidate = spec.getTargetFile();
        String base = spec.getBaseName();
        int index = 2;
        while (candidate.exists()) {
            candidate = new File(spec.directory, base + "" + index + strings12[4]);
            ++index;
        }
        return candidate;
    }

    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x11;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 41;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 26;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
