/*
 * Exercises XFile in a JUnit temporary directory: copying, comparing by content and by date,
 * planning directory copies, building and splitting names, making and deleting directories and
 * temporary files, whole-file reads, and removing or renaming files that share a base name.
 */
package de.nm.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class XFileTest {
	@TempDir
	File dir;

	/**
	 * Creates parent directories first so nested names like src/sub/y.txt work; calling it again
	 * on a name overwrites the file.
	 */
	private File file(String name, String text) throws IOException {
		final File f = new File(this.dir, name);
		f.getParentFile().mkdirs();
		XFile.storeString(f, text, "UTF-8");
		return f;
	}

	@Test
	public void copiesFilesStreamsAndUrls() throws IOException {
		final File src = file("src.txt", "data");
		final File a = new File(this.dir, "a.txt");
		final File b = new File(this.dir, "b.txt");
		XFile.copy(src, a);
		XFile.copy(src.toURI().toURL(), b);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		XFile.copy(new FileInputStream(src), out);
		assertEquals("data", XFile.readFile(a, "UTF-8"));
		assertEquals("data", XFile.readFile(b, "UTF-8"));
		assertEquals("data", out.toString("UTF-8"));

		assertFalse(XFile.copyisnewer(src, a));
		file("src.txt", "more");
		// The new text has the same length but other bytes, so copyisnewer sees a difference,
		// copies and returns true.
		assertTrue(XFile.copyisnewer(src, a));
		assertEquals("more", XFile.readFile(a, "UTF-8"));
	}

	@Test
	public void comparesFiles() throws IOException {
		final File a = file("a", "abc");
		final File same = file("same", "abc");
		final File other = file("other", "abd");
		final File missing = new File(this.dir, "missing");
		// Counting entries under /proc/self/fd before and after diff checks that it leaves no
		// descriptor open; this works only on Linux.
		final int open = new File("/proc/self/fd").list().length;
		assertTrue(XFile.diff(a, other));
		assertFalse(XFile.diff(a, same));
		assertEquals(open, new File("/proc/self/fd").list().length);
		// isnewer is true for a missing target, a different length or different bytes, and false
		// for equal content.
		assertTrue(XFile.isnewer(a, missing));
		assertTrue(XFile.isnewer(a, file("longer", "abcd")));
		assertTrue(XFile.isnewer(a, other));
		assertFalse(XFile.isnewer(a, same));

		// isnewerDate compares modification times in milliseconds, and a missing target counts as
		// older.
		a.setLastModified(2000000000L);
		same.setLastModified(1000000000L);
		assertTrue(XFile.isnewerDate(a, same));
		assertFalse(XFile.isnewerDate(same, a));
		assertTrue(XFile.isnewerDate(a, missing));
	}

	private static List<String> dests(List<XFile.FilePair> pairs, File destdir) {
		final List<String> names = new ArrayList<String>();
		for (final XFile.FilePair p : pairs) {
			// Each pair becomes its destination relative to destdir, a '<' and the source name;
			// sorting removes any dependence on listing order.
			names.add(destdir.getAbsoluteFile().toPath().relativize(p.getDestFile().toPath()) + "<" + p.getSrcFile().getName());
		}
		names.sort(null);
		return names;
	}

	@Test
	public void listsWhatADirectoryCopyHasToCopy() throws IOException {
		final File src = new File(this.dir, "src");
		final File dest = new File(this.dir, "dest");
		file("src/x.txt", "1");
		file("src/.hidden", "h");
		file("src/sub/y.txt", "2");
		file("src/.git/z", "z");
		file("dest/x.txt", "1");
		file("dest/sub/y.txt", "old");

		// All flags off: visible files are listed with their relative paths, while .hidden and the
		// .git directory are skipped.
		assertEquals(List.of("sub/y.txt<y.txt", "x.txt<x.txt"), dests(XFile.copyDirList(src, dest, false, false, false, false), dest));
		// First flag: x.txt is left out because the target already holds equal content, while
		// y.txt differs from old.
		assertEquals(List.of("sub/y.txt<y.txt"), dests(XFile.copyDirList(src, dest, true, false, false, false), dest));
		// With the second flag set as well, both visible files come back.
		assertEquals(2, XFile.copyDirList(src, dest, true, true, false, false).size());
		// Third flag: hidden files and directories are included.
		assertEquals(List.of(".git/z<z", ".hidden<.hidden", "sub/y.txt<y.txt", "x.txt<x.txt"),
				dests(XFile.copyDirList(src, dest, false, false, true, false), dest));
		// Fourth flag: the tree is flattened, so y.txt lands directly in dest.
		assertEquals(List.of("x.txt<x.txt", "y.txt<y.txt"), dests(XFile.copyDirList(src, dest, false, false, false, true), dest));
		// A hidden root directory or a plain file as source yields an empty list.
		assertTrue(XFile.copyDirList(new File(src, ".git"), dest, false, false, false, false).isEmpty());
		assertTrue(XFile.copyDirList(new File(src, "x.txt"), dest, false, false, false, false).isEmpty());
	}

	@Test
	public void buildsFileNames() {
		final File expected = new File(this.dir.getAbsoluteFile(), "a.txt");
		// Results are absolute, with name and extension joined by a dot; a null name gives null.
		assertEquals(expected, XFile.createFile(this.dir, "a.txt"));
		assertEquals(expected, XFile.createFile(this.dir, "a", "txt"));
		assertEquals(expected, XFile.createFile(this.dir.getPath(), "a.txt"));
		assertEquals(expected, XFile.createFile(this.dir.getPath(), "a", "txt"));
		assertNull(XFile.createFile(this.dir, null));
		// The space is dropped and the inner dot becomes an underscore: my file.v2 gives
		// myfile_v2.txt.
		assertEquals("myfile_v2.txt", XFile.createFileBeauty(this.dir, "my file.v2", "txt").getName());
		// Only the text after the last dot counts; dots in directory names are ignored, and no dot
		// gives an empty string.
		assertEquals("gz", XFile.getExtension("a.tar.gz"));
		assertEquals(".txt", XFile.getExtensionWithDot(new File("d.x/a.txt")));
		assertEquals("", XFile.getExtensionWithDot("a"));
	}

	@Test
	public void cutsBasenameAndExtensionAtTheEndAndMakesNoParentForABareName() {
		assertEquals("lib.core", XFile.getBasename(new File("lib.core.c")));
		assertEquals("a.b", XFile.getBasename("a.b.b"));
		assertEquals("noext", XFile.getBasename("noext"));
		// changeExt returns a bare name without the parent, and leaves the name unchanged when it
		// does not end in the old extension.
		assertEquals(new File("latex.pdf"), XFile.changeExt(new File("x/latex.tex"), "tex", "pdf"));
		assertEquals(new File("tex.txt"), XFile.changeExt(new File("tex.txt"), "tex", "pdf"));
		XFile.createParent(new File("out.txt"));
	}

	@Test
	public void createDestFileChecksItsArguments() throws IOException {
		final File src = file("src.txt", "s");
		assertEquals(new File(this.dir.getAbsoluteFile(), "src.txt"), XFile.createDestFile(src, this.dir));
		assertThrows(FileNotFoundException.class, () -> XFile.createDestFile(null, this.dir));
		assertThrows(FileNotFoundException.class, () -> XFile.createDestFile(src, null));
		assertThrows(FileNotFoundException.class, () -> XFile.createDestFile(new File(this.dir, "missing"), this.dir));
		// getClass pins the exact type, ruling out a FileNotFoundException, when the target is a
		// file or the source is a directory.
		assertEquals(IOException.class, assertThrows(IOException.class, () -> XFile.createDestFile(src, src)).getClass());
		assertEquals(IOException.class, assertThrows(IOException.class, () -> XFile.createDestFile(this.dir, this.dir)).getClass());
	}

	@Test
	public void makesFindsAndDeletesDirectories() throws IOException {
		final File d = file("d", "a file first");
		XFile.createDirectory(d);
		assertTrue(d.isDirectory());
		// Both p and p/q are created, not just the direct parent.
		XFile.createParent(new File(d, "p/q/r.txt"));
		assertTrue(new File(d, "p/q").isDirectory());
		file("d/a.txt", "a");
		file("d/p/b.txt", "b");
		file("d/p/q/c.log", "c");

		final List<File> found = new ArrayList<File>();
		// The pattern must match the whole name: .*\.txt finds a.txt and b.txt, and later a
		// matches nothing, so the appended list stays at two.
		XFile.findRecursive(found, d, ".*\\.txt");
		assertEquals(2, found.size());
		XFile.findRecursive(found, d.getPath(), "a");
		assertEquals(2, found.size());

		final File outside = file("outside/keep.txt", "keep");
		// The link points at a directory outside d; deleting d removes the link without following
		// it, so keep.txt survives.
		Files.createSymbolicLink(new File(d, "link").toPath(), outside.getParentFile().toPath());
		assertTrue(XFile.deleteDirectory(d));
		assertFalse(d.exists());
		assertTrue(outside.exists());
	}

	@Test
	public void makesTemporaryDirectoriesAndFiles() throws IOException {
		final File t = XFile.createTempDir("tst");
		assertTrue(t.isDirectory());
		assertEquals(new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile(), t.getAbsoluteFile().getParentFile());
		assertTrue(t.delete());
		assertEquals(this.dir, XFile.createTempDir("tst", this.dir).getParentFile());
		assertTrue(XFile.createTempDir("tst", this.dir.getPath()).isDirectory());
		assertThrows(IllegalArgumentException.class, () -> XFile.createTempDir("ab", this.dir));

		final File tmp = XFile.createTmpFile("tst", null);
		assertTrue(tmp.delete());
		assertTrue(XFile.createTmpFile("tst", null, this.dir).getName().endsWith(".tmp"));

		final String nl = System.lineSeparator();
		final File text = XFile.createTmpTextFile(new ByteArrayInputStream("a\r\nb".getBytes("UTF-8")), "tst", ".txt", this.dir, "UTF-8", 16);
		// The stream variant rewrites every line ending, the last line included, to the platform
		// separator; the StringBuilder variant writes the text unchanged.
		assertEquals("a" + nl + "b" + nl, XFile.readFile(text, "UTF-8"));
		assertEquals("xy", XFile.readFile(XFile.createTmpTextFile(new StringBuilder("xy"), "tst", null, this.dir, "UTF-8", 16), "UTF-8"));
	}

	@Test
	public void readsAndWritesWholeFilesAndStreams() throws IOException {
		final File f = file("f.txt", "äö");
		assertEquals("äö", XFile.readFile(f, "UTF-8"));
		assertThrows(IOException.class, () -> XFile.storeString(f, null, "UTF-8"));
		assertThrows(FileNotFoundException.class, () -> XFile.readFile(new File(this.dir, "missing"), "UTF-8"));
		// readFile accepts at most 65535 characters; one more throws IOException.
		assertEquals(65535, XFile.readFile(file("max", "x".repeat(65535)), "UTF-8").length());
		assertThrows(IOException.class, () -> XFile.readFile(file("big", "x".repeat(65536)), "UTF-8"));

		try (Writer w = XFile.getWriter(f, "UTF-8")) {
			w.write("wö");
		}
		try (BufferedReader r = XFile.getReader(f, "UTF-8")) {
			assertEquals("wö", r.readLine());
		}
		try (OutputStream out = XFile.getOutputStream(f)) {
			out.write(new byte[] { 1, 2 });
		}
		try (InputStream in = XFile.getInputStream(f)) {
			assertArrayEquals(new byte[] { 1, 2 }, in.readAllBytes());
		}
	}

	@Test
	public void removesOtherExtensionsAndRenames() throws IOException {
		file("doc.tex", "tex");
		file("doc.pdf", "pdf");
		file("doc.log", "log");
		file("doc.aux", "aux");
		file("other.log", "other");
		file("docs.txt", "docs");
		// Only the file's name counts: other files named doc whose extension is outside the list
		// are deleted, while other.log and docs.txt remain.
		XFile.removeOther(this.dir, new File("doc.tex"), new String[] { "tex", "pdf" });
		final String[] left = this.dir.list();
		Arrays.sort(left);
		assertArrayEquals(new String[] { "doc.pdf", "doc.tex", "docs.txt", "other.log" }, left);

		// Both names are resolved in dir, ignoring the x directory; the file moves and the old
		// name is gone.
		assertTrue(XFile.rename(this.dir, new File("x/doc.pdf"), new File("doc.tex")));
		assertEquals("pdf", XFile.readFile(new File(this.dir, "doc.tex"), "UTF-8"));
		assertFalse(new File(this.dir, "doc.pdf").exists());
	}
}
