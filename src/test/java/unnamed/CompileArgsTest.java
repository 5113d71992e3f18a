package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The arguments of a run are split as a shell would, and javac's argument file holds the sources. */
class CompileArgsTest {

	@Test
	void argumentsSplitAtBlanksOutsideQuotes() {
		// Leading blanks and the tab separate. A backslash keeps a blank or a quote literal, "" is
		// an empty argument, and quotes inside a word join its parts: e"f g"h gives "ef gh".
		assertEquals(List.of("-x", "a b", "c d", "", "ef gh", "\""),
				MenuHost.splitArgs("  -x \"a b\"\tc\\ d \"\" e\"f g\"h \\\" "));
		assertEquals(List.of(), MenuHost.splitArgs(null));
	}

	@Test
	void sourcesMoveToAnArgumentFileThatJavacReadsBack() throws Exception {
		List<String> cmd = new ArrayList<>(List.of("javac", "-g", "My Dir/A.java", "C:\\src\\\"q\".java"));
		// The sublist is a view, so replacing the sources in it replaces them in cmd with the
		// single @ argument.
		File argFile = MenuHost.writeArgFile(cmd.subList(2, 4));
		try {
			assertEquals(List.of("javac", "-g", "@" + argFile.getAbsolutePath()), cmd);
			// javac reads the file by the rules of the splitting: quotes group, a backslash escapes
			assertEquals(List.of("My Dir/A.java", "C:\\src\\\"q\".java"),
					MenuHost.splitArgs(Files.readString(argFile.toPath(), Charset.defaultCharset())));
		} finally {
			Files.delete(argFile.toPath());
		}
	}
}
