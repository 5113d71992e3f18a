/*
 * Supplies the text of a system report. The version, build and name lines each ask for a new
 * client session on every call. The main report joins the run mode, two directories, the recent
 * count, the layout summary, the window summary and a charset lookup. The OS line adds a part for
 * Windows and macOS. Error reports go to ErrorDescriptors along with the three Java version
 * numbers given at construction. All fixed text comes from a fifteen-entry string table decoded at
 * class load.
 */
package unnamed;

import java.awt.Component;

class SystemInfoReporter implements ReportInfoSource {
    /**
     * The three version parts are stored unchanged and are used only to build error reports.
     */
    SystemInfoReporter(int i, int j, int k) {
        javaMajor = i;
        javaMinor = j;
        javaIncrement = k;
    }

    @Override
    public String getVersionLine() {
        ClientSession session = SessionFactory.create();
        // When no session is available the version line is null, not an empty string; otherwise a
        // table entry is appended to the version.
        return session != null ? session.getVersion() + strings[1] : null;
    }

    @Override
    public String getBuildLine() {
        ClientSession session = SessionFactory.create();
        return session != null ? session.getBuild() : null;
    }

    @Override
    public String getNameLine() {
        ClientSession session = SessionFactory.create();
        String s = session != null ? session.getName() : null;
        // Falls back to a table entry when there is no session or the session has no name, so this
        // line is never null.
        if (s == null) s = strings[13];
        return s;
    }

    @Override
    public String getFooter() {
        return strings[14];
    }

    @Override
    public String buildReport() {
        // The report opens with one table entry in GUI mode and another otherwise.
        String s = MainWindow.isGuiMode() ? strings[0] : strings[5];
        String s2 = ProjectDirs.getRootDir().getAbsolutePath();
        String s3 = DataDirs.getWorkDir().getAbsolutePath();
        String s4 = String.valueOf(MenuHost.getRecentCount());
        String s5 = SplitLayout.getLayoutSummary();
        MainWindow frame = MainWindow.getActiveWindow();
        String s6 = frame.getSummary();
        String s7 = CharsetDefaults.getInstance().lookup(91);
        // The pieces are joined with table entries as separators, and a newline separates the
        // layout summary from the window summary.
        return s + strings[2] + s2 + strings[8] + s3 + strings[10] +
                s4 + strings[7] + s5 + "\n" + s6 + strings[4] + s7;
    }

    @Override
    public String getOsLine() {
        // On Windows and macOS an extra table entry goes between the fixed start and end; other
        // platforms insert nothing.
        String s = PlatformDetector.isWindows() || PlatformDetector.isMac() ?
                strings[9] : "";
        return strings[11] + s + strings[6];
    }

    @Override
    public Component getParentComponent() {
        MainWindow frame = MainWindow.getActiveWindow();
        // The active main window serves as the parent for any report UI.
        return frame;
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public Descriptor2 buildErrorReport(Throwable throwable) {
        // Table entries 3 and 12 and the flag true are passed along with the Java version parts.
        return ErrorDescriptors.create(throwable, javaMajor, javaMinor, javaIncrement,
                strings[3], strings[12], true);
    }

    final int javaMajor;
    final int javaMinor;
    final int javaIncrement;
    private static final String strings[];

    static {
        // Two passes fill the fifteen slots in order. The first, with seed 69, starts with a
        // 12-character segment ('\f'), and the second, with seed 85, with a 17-character segment
        // ('\021'); each later length is read from the character just after the previous segment.
        String as[] = new String[15];
        int n = 0;
        String s = "";
        int length = ""
                .length();
        char c = '\f';
        int pos = -1;
        do {
            pos++;
            as[n++] = decode(69, unmask(s.substring(pos, pos + c)));
            pos += c;
            if (pos >= length)
                break;
            c = s.charAt(pos);
        } while (true);
        s = "";
        length = ""
                .length();
        c = '\021';
        pos = -1;
        do {
            pos++;
            as[n++] = decode(85, unmask(s.substring(pos, pos + c)));
            pos += c;
            if (pos >= length)
                break;
            c = s.charAt(pos);
        } while (true);
        strings = as;
    }

    // a single character is additionally masked before decoding
    private static char[] unmask(String s) {
        char ac[] = s.toCharArray();
        if (ac.length < 2)
            ac[0] ^= 0x62;
        return ac;
    }

    // XORs every character with the seed and a key repeating every seven characters
    private static String decode(int seed, char ac[]) {
        for (int j = 0; j < ac.length; j++) {
            byte byte0;
            switch (j % 7) {
                case 0:
                    byte0 = 96;
                    break;

                case 1:
                    byte0 = 108;
                    break;

                case 2:
                    byte0 = 13;
                    break;

                case 3:
                    byte0 = 70;
                    break;

                case 4:
                    byte0 = 11;
                    break;

                case 5:
                    byte0 = 114;
                    break;

                default:
                    byte0 = 98;
                    break;
            }
            // Each character is XORed with the seed combined with the key for its position modulo
            // seven, so the same character decodes differently at different positions.
            ac[j] = (char) (ac[j] ^ (seed ^ byte0));
        }
        return new String(ac).intern();
    }
}
