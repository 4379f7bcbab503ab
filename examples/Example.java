/*
 * Exercises the library end to end: string helpers and LaTeX escaping print to the console, then a
 * CSV file is written into a fresh temporary directory, read back row by row, checksummed, copied
 * under a new extension, and the directory is removed.
 */
import de.nm.file.CsvReader;
import de.nm.file.LaTeX;
import de.nm.file.XCheckSum;
import de.nm.file.XFile;
import de.nm.string.XString;
import de.nm.string.XStringBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Calls the library as a user would, on input it makes in a temporary directory.
 */
public class Example {
	public static void main(final String[] args) throws Exception {
		System.out.println(XString.concat("a", "b", "c"));
		System.out.println(XString.append(';', "a", "b"));
		System.out.println(XString.createZeroInt(-5, 3));

		System.out.println(LaTeX.toLaTeX("50% of $x^2$ & {y}"));
		final XStringBuilder sb = new XStringBuilder(16);
		sb.append("a_b#").append('~');
		System.out.println(LaTeX.toLaTeX(sb));

		final File dir = XFile.createTempDir("example");
		final File csv = XFile.createFile(dir, "data", "csv");
		// The second field is quoted because it holds a comma, so the reader returns it as one
		// value.
		XFile.storeString(csv, "name,city\n\"Doe, John\",\"Bonn\"\n", "UTF-8");
		final CsvReader reader = new CsvReader(csv, StandardCharsets.UTF_8);
		for (final String[] row : reader.readAll()) {
			System.out.println(String.join(" | ", row));
		}

		System.out.println("sha256 " + new XCheckSum(XCheckSum.CHECKSUM.sha256).getChecksum(csv));
		System.out.println("crc32 " + new XCheckSum("crc32").getChecksum(csv));

		// changeExt yields only a bare file name, so it is joined back onto dir before copying.
		final File copy = XFile.createFile(dir, XFile.changeExt(csv, "csv", "txt").getName());
		XFile.copy(csv, copy);
		System.out.println(XFile.readFile(copy, "UTF-8").length() + " chars copied");
		System.out.println("deleted " + XFile.deleteDirectory(dir));
	}
}
