package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessLauncher {

	private static boolean disabled;
	private static String helperName;
	private static boolean needsEscaping;
	private static final char[] hexBuffer = new char[3];
	private static final String[] strings;

	static {
		// The string table is stored as two blobs of length-prefixed encoded chunks
		String[] table = new String[65];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\u0007';
		int pos = -1;
		int key = 69;
		while (true) {
			pos++;
			table[count++] = decode(key, toChars(blob.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (key == 83) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = '5';
			pos = -1;
			key = 83;
		}
		strings = table;

		String propertyValue = System.getProperty(strings[0]);
		if (new File(ProjectDirs.getResDir(), strings[55]).exists()) {
			helperName = strings[45];
		} else if (propertyValue.endsWith(strings[1]) || propertyValue.startsWith(strings[39]) || propertyValue.equals(strings[56])
				|| propertyValue.startsWith(strings[52]) || propertyValue.equals(strings[4])) {
			if (PlatformDetector.isWindows()) {
				if (PlatformDetector.skipsWindowsHelper()) {
					disabled = true;
				} else {
					helperName = strings[44];
					needsEscaping = true;
				}
			} else if (PlatformDetector.supportsUnixHelper()) {
				if (propertyValue.endsWith(strings[26]) && !propertyValue.startsWith(strings[40])) {
					helperName = strings[42];
				} else {
					disabled = true;
				}
			}
		}
	}

	private ProcessLauncher() {
	}

	public static String escapeArgument(String arg, boolean forScanner) {
		if (!needsEscaping) {
			return arg;
		}

		boolean special = false;
		for (int i = 0; i < arg.length(); i++) {
			char c = arg.charAt(i);
			if (c > 127 || c <= 32 || c == '%' || c == '"' || (c == '\\' && forScanner)) {
				special = true;
				break;
			}
		}

		if (!special) {
			return arg;
		}

		StringBuilder sb = new StringBuilder(arg.length());
		for (int i = 0; i < arg.length(); i++) {
			int c = arg.charAt(i);
			if (c >= 127 || c <= 32 || c == '%' || c == '"' || (c == '\\' && forScanner)) {
				sb.append("");
				// Three 6-bit digits offset from '0'
				for (int j = 2; j >= 0; j--) {
					hexBuffer[j] = (char) ('0' + (c & ((1 << 6) - 1)));
					c >>= 6;
				}
				sb.append(hexBuffer);
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	public static Process launchWithHelper(List<String> cmd, String workDir, String stdin, int flags, Component parent, boolean[] helperUsed)
			throws LaunchException {

		if (cmd.isEmpty()) {
			throw new LaunchException(strings[32]);
		}

		if (workDir == null) {
			workDir = System.getProperty(strings[41]);
		}

		String specPath = null;
		if (!disabled) {
			helperUsed[0] = false;

			if (helperName == null) {
				helperName = strings[45];
				if (!installHelper(parent)) {
					specPath = strings[59];
				}
			}

			File helper = new File(ProjectDirs.getResDir(), helperName);
			if (!helper.exists() && specPath == null) {
				specPath = describeLocation(helper);
			}

			Runtime runtime = Runtime.getRuntime();
			String[] helperCmd = new String[cmd.size() + 4];

			if (specPath == null) {
				helperCmd[1] = escapeArgument(stdin, false);
				helperCmd[2] = Integer.toString(flags);
				helperCmd[3] = escapeArgument(workDir, true);

				for (int i = 0; i < cmd.size(); i++) {
					helperCmd[i + 4] = escapeArgument(cmd.get(i), true);
				}
				helperCmd[0] = helper.getPath();

				try {
					return runtime.exec(helperCmd);
				} catch (IOException e) {
					throw new LaunchException(describeFailure(helper, ErrorMessages.messageOf(e)));
				}
			}
		}

		helperUsed[0] = true;

		if (!disabled) {
			disabled = true;
			String buf = specPath;
			String suffix = PlatformDetector.isJava51Plus() ? strings[22] : "";
			Dialogs.showMessage(parent, strings[10] + buf + strings[28] + suffix);
		}

		try {
			return startProcess(cmd, workDir, stdin, flags, parent);
		} catch (IOException e) {
			String buf = ErrorMessages.messageOf(e);
			throw new LaunchException(strings[7] + buf);
		}
	}

	public static Process startProcess(List<String> cmd, String workDir, CharSequence stdin, int flags, Component parent) throws IOException {
		ProcessBuilder pb = new ProcessBuilder(cmd);
		Map<String, String> env = pb.environment();
		File baseDir = new File(workDir);
		pb.directory(baseDir);
		pb.redirectErrorStream(true);

		applyConfig(env, stdin);

		String pathKey = strings[2];
		if (PlatformDetector.isWindows()) {
			for (Map.Entry<String, String> entry : env.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(strings[50])) {
					pathKey = entry.getKey();
					break;
				}
			}
		}

		String exePath = cmd.get(0);
		if (!new File(exePath).isAbsolute()) {
			File executable = findExecutable(cmd.get(0), env, baseDir);
			if (executable != null) {
				pb.command().set(0, FileUtil.getBackupName(executable));
			}
		}

		if (PlatformDetector.isWindows()) {
			List<String> cmdList = pb.command();
			String testFile = cmdList.get(0);
			byte[] testBytes = {};
			File testPath = new File(testFile);
			EncodedValue value = FileUtil.readBytes(testPath, testBytes.length);
			if (value.getText() == null && value.getLength() == testBytes.length) {
				byte[] loaded = value.getData();
				boolean sameContent = true;
				int k = 0;
				while (k < testBytes.length) {
					if (loaded[k] != testBytes[k]) {
						sameContent = false;
						break;
					}
					k++;
				}

				if (sameContent) {
					String[] resultHolder = new String[1];
					try {
						File parentDir = testPath.getParentFile();
						File detector = new File(parentDir, strings[25]);
						String[] testCmd = new String[] { detector.getAbsolutePath(), strings[60], testFile };
						ProcessUtils.waitForOutput(testCmd, 1000L, 5000, resultHolder);
					} catch (InterruptedException | IOException ex) {
					}
					if (resultHolder[0] != null) {
						// Keep only the first line of the output
						int endNewline = resultHolder[0].indexOf("\n");
						int endCarriage = resultHolder[0].indexOf("\r");
						if (endCarriage >= 0 && endCarriage < endNewline) {
							endNewline = endCarriage;
						}
						if (endNewline < 0) {
							endNewline = resultHolder[0].length();
						}
						cmdList.set(0, resultHolder[0].substring(0, endNewline));
					}
				}
			}
		}

		boolean verbose = (flags & 0x0080) != 0 ? true : false;
		boolean isCygwin = (flags & 0x0002) != 0 ? true : false;
		logArgument("", 0x00004000, isCygwin);

		if (verbose && (flags & 0x0100) != 0) {
			String path = env.get(pathKey);
			if (path == null) {
				path = "";
			}
			logArgument(strings[64] + path + strings[58], 0x00004000, isCygwin);
			path = env.get(strings[15]);
			if (path == null) {
				path = "";
			}
			logArgument(strings[43] + path + strings[19], 0x00004000, isCygwin);
			env.put(strings[29], path);
		}

		if (verbose) {
			logArgument(strings[13] + workDir + strings[20], 0x00004000, isCygwin);
			List<String> cmdDisplay = pb.command();
			logArgument(strings[27], 0x00004000, isCygwin);

			boolean firstArg = true;
			for (String arg : cmdDisplay) {
				if (!firstArg) {
					logArgument("", 0x00004000, isCygwin);
				}
				firstArg = false;
				logArgument("" + arg + "", 0x00004000, isCygwin);
			}
			logArgument(strings[35], 0x00004000, isCygwin);
		}

		if (PlatformDetector.isWindows()) {
			pb.command().replaceAll(ProcessLauncher::escapeQuotes);
		}

		return pb.start();
	}

	public static void disableHelper() {
		disabled = true;
	}

	public static String describeFailure(File helperFile, String errorMsg) {
		String message = strings[3] + helperFile.getAbsolutePath() + strings[17];
		if (errorMsg != null) {
			message += "" + errorMsg + strings[24];
		}
		return message + strings[12];
	}

	private static boolean installHelper(Component parent) {
		boolean confirmed = Dialogs.confirm(parent, strings[21], strings[6], strings[47], strings[49], false);
		if (!confirmed) {
			return false;
		}

		try {
			File tempDir = File.createTempFile(strings[57], strings[11], ProjectDirs.getResDir());
			FileUtil.deleteOrLog(tempDir, strings[31]);
		} catch (IOException e) {
			String resDirPath = ProjectDirs.getResDir().getAbsolutePath();
			Dialogs.showMessage(parent, strings[34] + resDirPath + strings[62]);
			return false;
		}

		Runtime runtime = Runtime.getRuntime();
		try {
			File setupHelper = new File(ProjectDirs.getBinDir(), strings[33]);
			File binDir = ProjectDirs.getBinDir();
			Process setupProc = runtime.exec(new String[] { setupHelper.getAbsolutePath() }, null, binDir);
			ProcessUtils.waitFor(setupProc);
		} catch (IOException e) {
			String buf = ErrorMessages.messageOf(e);
			Dialogs.showMessage(parent, strings[5] + buf + "");
			return false;
		}

		File installer = new File(ProjectDirs.getBinDir(), strings[54]);
		if (!installer.exists()) {
			String binDir2 = String.valueOf(ProjectDirs.getBinDir());
			Dialogs.showMessage(parent, strings[18] + binDir2 + strings[37]);
			return false;
		}

		try {
			Process installProc = runtime.exec(new String[] { installer.getAbsolutePath() }, null, ProjectDirs.getBinDir());
			ProcessUtils.waitFor(installProc);
		} catch (IOException e) {
			String buf = ErrorMessages.messageOf(e);
			Dialogs.showMessage(parent, strings[46] + buf + "");
			return false;
		}

		File resInstaller = new File(ProjectDirs.getResDir(), helperName);
		if (!resInstaller.exists()) {
			String resDirPath = String.valueOf(ProjectDirs.getBinDir());
			Dialogs.showMessage(parent, strings[63] + resDirPath + strings[61]);
			return false;
		}

		Dialogs.showInfo(parent, strings[48]);
		return true;
	}

	private static String dedupePath(String rawList, String targetDir) {
		String dir = targetDir;
		int len = dir.length();
		if (len > 0 && dir.charAt(len - 1) == '\\') {
			dir = dir.substring(0, len - 1);
		}

		File targetFile = new File(dir);
		String canonicalTarget = targetFile.getAbsolutePath();
		int outPos = 0;
		int startIdx = 0;
		boolean atStart = true;

		boolean finished = false;
		char[] buffer = rawList.toCharArray();
		while (!finished) {
			int pos = FileNames.indexOfChar(buffer, startIdx, File.pathSeparatorChar);
			if (pos == -1) {
				pos = buffer.length;
				finished = true;
			}

			if (pos == startIdx || new String(buffer, startIdx, pos - startIdx).equals("")) {
				startIdx = pos + 1;
				continue;
			}

			int firstNonSpace;
			for (firstNonSpace = startIdx; firstNonSpace < pos && Character.isWhitespace(buffer[firstNonSpace]); firstNonSpace++) {
			}

			if (firstNonSpace == pos) {
				startIdx = pos + 1;
				continue;
			}

			String entry = new String(buffer, startIdx, pos - startIdx);
			File entryFile = new File(entry);
			if (!entryFile.isAbsolute()) {
				entryFile = new File(targetFile, entry);
			}

			String canonicalEntry = entryFile.getAbsolutePath();
			if (canonicalEntry.equals(canonicalTarget)) {
				startIdx = pos + 1;
				continue;
			}

			if (!atStart) {
				buffer[outPos++] = File.pathSeparatorChar;
			}
			atStart = false;

			for (int k = startIdx; k < pos; k++) {
				buffer[outPos++] = buffer[k];
			}

			startIdx = pos + 1;
		}

		int writePos = outPos;
		int finalPos = 0;
		for (int k = 0; k < writePos; k++) {
			if (buffer[k] != '"') {
				buffer[finalPos++] = buffer[k];
			}
		}

		return new String(buffer, 0, finalPos);
	}

	private static void logArgument(String text, int flags, boolean rawOutput) {
		if (rawOutput) {
			MainWindow.append(text, flags);
		} else {
			MainWindow.appendWithSource(text, null, flags);
		}
	}

	private static String describeLocation(File helperFile) {
		String message = strings[8] + helperFile.getAbsolutePath() + strings[30];
		message += helperName.equals(strings[45]) ? strings[14] : strings[16];
		return message;
	}

	// Applies escape-coded commands: a mode escape (r, p, a, i) splits name from value, n or e ends the entry
	private static void applyConfig(Map<String, String> sysEnv, CharSequence stdin) {
		Map<CaseInsensitiveKey, String> readback = null;
		if (PlatformDetector.isWindows()) {
			readback = new HashMap<>();
			for (String key : sysEnv.keySet()) {
				readback.put(new CaseInsensitiveKey(key), key);
			}
		}

		int bufSize = 1000;
		char[] buffer = new char[bufSize];
		int outPos = 0;
		int keyLen = 0;
		char mode = 0;
		boolean inValue = false;
		for (int inPos = 0; inPos < stdin.length(); inPos++) {
			if (outPos + 1 >= bufSize) {
				bufSize *= 2;
				char[] temp = new char[bufSize];
				System.arraycopy(buffer, 0, temp, 0, buffer.length);
				buffer = temp;
			}

			char c = stdin.charAt(inPos);
			if (c == '\\') {
				c = stdin.charAt(++inPos);
				if (inValue && (c == 'n' || c == 'e')) {
					inValue = false;
					int effectiveOutPos = outPos;
					String propName = new String(buffer, 0, keyLen);
					outPos = 0;
					if (mode == 'i') {
						continue;
					}
					String actualKey = propName;
					if (readback != null) {
						String mapped = readback.get(new CaseInsensitiveKey(propName));
						if (mapped != null) {
							actualKey = mapped;
						}
					}
					String newValue = new String(buffer, keyLen, effectiveOutPos - keyLen);
					if (mode != 'r') {
						String oldValue = sysEnv.get(actualKey);
						if (oldValue != null && !oldValue.isEmpty()) {
							newValue = mode == 'a' ? oldValue + newValue : newValue + oldValue;
						}
					}
					sysEnv.put(actualKey, newValue);
					continue;
				}
				if (!inValue && (c == 'r' || c == 'p' || c == 'a' || c == 'i')) {
					inValue = true;
					keyLen = outPos;
					mode = c;
					continue;
				}

				if (c == 'd') {
					c = '"';
				} else if (c == 'q') {
					c = '\'';
				}
			}
			buffer[outPos++] = c;
		}
	}

	private static File findExecutable(String name, Map<String, String> env, File workDir) {
		String realPathKey = strings[23];

		if (PlatformDetector.isWindows()) {
			for (Map.Entry<String, String> entry : env.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(strings[23])) {
					realPathKey = entry.getKey();
					break;
				}
			}
		}

		String pathStr = env.get(realPathKey);
		if (PlatformDetector.isWindows()) {
			pathStr = strings[36] + pathStr;
		}

		String[] pathEntries = pathStr == null ? new String[0] : pathStr.split(File.pathSeparator);
		File found = searchPath(pathEntries, workDir, name);
		if (found != null) {
			return found;
		}

		if (PlatformDetector.isWindows() && !FileNames.hasSuffix(name, strings[51])) {
			return searchPath(pathEntries, workDir, name + strings[53]);
		}

		return null;
	}

	private static File searchPath(String[] entries, File workDir, String fileName) {
		for (String entry : entries) {
			File entryPath = new File(entry);
			if (!entryPath.isAbsolute()) {
				entryPath = new File(workDir, entry);
			}
			File candidate = new File(entryPath, fileName);
			if (candidate.exists()) {
				return candidate;
			}
		}
		return null;
	}

	private static String escapeQuotes(String arg) {
		if (arg.isEmpty()) {
			return strings[9];
		}

		if (!arg.contains("")) {
			return arg;
		}

		StringBuilder sb = new StringBuilder(arg.length() * 2);
		for (int i = 0; i < arg.length(); i++) {
			if (arg.charAt(i) == '"') {
				sb.append(strings[38]);
			} else {
				sb.append(arg.charAt(i));
			}
		}

		return sb.toString();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x59;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
