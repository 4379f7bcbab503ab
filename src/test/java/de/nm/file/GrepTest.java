/*
 * Tests Grep through main, which prints each file's matching lines with line numbers and then a
 * total, and through its instance methods on buffers, files and path strings.
 */
package de.nm.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.CharBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GrepTest {
	@TempDir
	Path dir;

	@Test
	public void mainPrintsMatchingLinesOfEveryFileAndTotal() throws Exception {
		final Path a = Files.writeString(this.dir.resolve("a.txt"), "foo\nbar\nfoo bar");
		final Path b = Files.writeString(this.dir.resolve("b.txt"), "x foo\n");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream old = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Grep.main(new String[] { "foo", a.toString(), b.toString() });
		}
		finally {
			// Restored in finally so a failing main does not leave System.out redirected for later
			// tests.
			System.setOut(old);
		}
		// Line numbers restart at 1 in each file; separators are normalised so the expectation
		// holds on any platform.
		assertEquals("1:foo\n3:foo bar\n1:x foo\nfound 3 lines\n", out.toString("UTF-8").replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void countsAndCollectsMatchingLinesIncludingALastLineWithoutBreak() throws Exception {
		final Grep g = new Grep("o+");
		final String text = "foo\r\nbar\nboo";
		// Collected lines keep their own terminator, and the final unterminated line still counts.
		assertEquals(List.of("foo\r\n", "boo"), g.getLines(CharBuffer.wrap(text)));
		assertEquals(2, g.process(CharBuffer.wrap(text)));

		// The non-ASCII character checks that the given charset is used to decode the file.
		final File f = Files.writeString(this.dir.resolve("c.txt"), "öo\nx\n").toFile();
		assertEquals(List.of("öo\n"), g.getLines(f, "UTF-8"));
		assertEquals(1, g.process(f, "UTF-8"));
		assertEquals(1, g.process(f.getPath(), "UTF-8"));
	}
}
