/*
 * Runs an external tool over a list of files, one file at a time. Each completed run calls
 * onPostExec, which either stops or launches the tool on the next file with this same listener, so
 * the runs form a chain. nextIndex advances with each launch. The chain ends when the list is used
 * up or a run is aborted, or, when stopOnFailure is set, when a run reports errors or a nonzero
 * exit value. Ending the chain clears the file list.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.tool.PostExecData;

class SequentialExecListener implements PostExecListener {

    SequentialExecListener(CompileFileChooser filecompiler, boolean flag, List list) {
        compiler = filecompiler;
        stopOnFailure = flag;
        files = list;
    }

    @Override
    public void onPostExec(PostExecData postexecdata) {
        // With three files and stopOnFailure false, calls at nextIndex 0, 1 and 2 launch files 0,
        // 1 and 2, and the fourth call finds 3 >= 3 and stops. Errors or a nonzero exit stop the
        // chain only when stopOnFailure is set, while an abort always stops it.
        boolean flag =
                nextIndex >= files.size() || postexecdata.wasAborted() ||
                        (postexecdata.hasErrors() ||
                        postexecdata.exitValue() != 0) && stopOnFailure;
        if (flag)
            files = null;
        else
            MenuHost.runTool(files.get(nextIndex++).getAbsolutePath(),
                    command, 10, compiler, this, null, null,
                    null, true);
    }

    private List<? extends File> files;
    private int nextIndex;
    private final boolean stopOnFailure;
    final CompileFileChooser compiler;
    /**
     * Decoded once at class load with seed 85 and shared by every launch.
     */
    private static final String command = decode(85, unmask(""));

    // a single character is additionally masked before decoding
    private static char[] unmask(String s) {
        char ac[] = s.toCharArray();
        if (ac.length < 2)
            ac[0] ^= 0xc;
        return ac;
    }

    // XORs every character with the seed and a key repeating every seven characters
    private static String decode(int seed, char ac[]) {
        for (int j = 0; j < ac.length; j++) {
            byte byte0;
            switch (j % 7) {
                case 0:
                    byte0 = 124;
                    break;

                case 1:
                    byte0 = 62;
                    break;

                case 2:
                    byte0 = 44;
                    break;

                case 3:
                    byte0 = 86;
                    break;

                case 4:
                    byte0 = 94;
                    break;

                case 5:
                    byte0 = 31;
                    break;

                default:
                    byte0 = 12;
                    break;
            }
            ac[j] = (char) (ac[j] ^ (seed ^ byte0));
        }
        return new String(ac).intern();
    }
}
