/*
 * Reads real class files compiled from the nested classes below and checks what ClassNameReader
 * gets from them. The five-argument read returns the class name and fills one-element arrays as
 * out-parameters for the main flag, the package and the superclass. The three-argument read
 * returns a code compared here as 0, 1 or -1. A text file posing as a class and a missing file
 * show the failure results.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The class to run is read from its class file, with its package and whether it has a main method. */
class MainClassTest {

	/**
	 * Has a public static void main(String[]), so it counts as runnable.
	 */
	static class Runnable1 {
		public static void main(String[] args) {
		}
	}

	/**
	 * Neither main fits: one is not public, and the other takes a single String. Reading this
	 * class is expected to give 1.
	 */
	static class NotRunnable {
		static void main(String[] args) {
		}

		public static void main(String arg) {
		}
	}

	static File classFile(Class<?> c) throws Exception {
		// Strips "unnamed." so the resource is looked up relative to the class's own package, for
		// example "MainClassTest$Runnable1.class".
		return new File(c.getResource(c.getName().substring("unnamed.".length()) + ".class").toURI());
	}

	@Test
	void nameAndMainMethodComeFromTheClassFile(@TempDir Path dir) throws Exception {
		boolean[] hasMain = new boolean[1];
		String[] pkg = new String[1];
		String[] sup = new String[1];
		File runnable = classFile(Runnable1.class);
		assertEquals("unnamed.MainClassTest$Runnable1", ClassNameReader.read(runnable, hasMain, pkg, sup, true));
		assertArrayEquals(new Object[] {"unnamed", "java/lang/Object"}, new Object[] {pkg[0], sup[0]});
		assertEquals(true, hasMain[0]);
		// 0 is expected when the name matches, and 1 when it names another class.
		assertEquals(0, ClassNameReader.read(runnable.getPath(), "unnamed.MainClassTest$Runnable1", 1));
		assertEquals(1, ClassNameReader.read(runnable.getPath(), "unnamed.Other", 0));
		assertEquals(1, ClassNameReader.read(classFile(NotRunnable.class).getPath(), null, 1));

		File junk = Files.writeString(dir.resolve("X.class"), "not a class").toFile();
		assertNull(ClassNameReader.readClassName(junk, null, null, null, false));
		assertEquals(-1, ClassNameReader.read(junk.getPath(), null, 0));
		// A missing file gives "" from the one-argument form, while the unreadable file gives null
		// from the five-argument form.
		assertEquals("", ClassNameReader.readClassName(dir.resolve("none.class").toFile()));
	}
}
