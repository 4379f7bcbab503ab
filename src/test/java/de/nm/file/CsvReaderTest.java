/*
 * Checks CsvReader over each input kind (file, path string, stream, Reader and literal text), its
 * handling of quotes, backslash escapes, padding and end of data, and the static
 * removeEmptyEntries filter.
 */
package de.nm.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CsvReaderTest {
	@Test
	public void readsRowsFromEverySource(@TempDir Path dir) throws IOException {
		final Path f = Files.writeString(dir.resolve("a.csv"), "a,b\nc,d\n");
		final List<String[]> rows = new CsvReader(f.toFile(), StandardCharsets.UTF_8).readAll();
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "c", "d" }, rows.get(1));
		// With ';' as delimiter the comma is plain text; the last argument is a field count, where
		// -1 leaves the row as parsed.
		assertArrayEquals(new String[] { "a,b" }, new CsvReader(f.toString(), StandardCharsets.UTF_8, ';', '"', -1).next());

		final CsvReader in = new CsvReader(new ByteArrayInputStream("x\n".getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		assertTrue(in.hasNext());
		assertArrayEquals(new String[] { "x" }, in.next());
		assertFalse(in.hasNext());
		// Past the last row, next() throws IOException instead of returning null.
		assertThrows(IOException.class, in::next);

		final CsvReader reader = new CsvReader(new StringReader("1\t2"), '\t');
		assertArrayEquals(new String[] { "1", "2" }, reader.next());
		assertArrayEquals(new String[] { "p", "q" }, new CsvReader("p|'q'", '|', '\'', -1).next());
		reader.close();
		// A closed reader reports no further rows.
		assertFalse(reader.hasNext());
	}

	@Test
	public void parsesQuotesEscapesPaddingAndEndOfData() throws IOException {
		assertArrayEquals(new String[] { "a", "b,c", "say \"hi\"", "x\\y", "p\\q" },
				new CsvReader(new StringReader("a, \" b,c \" ,\"say \\\"hi\\\"\",\"x\\y\",p\\q")).next());
		// A count of 4 pads the two parsed fields with empty strings.
		assertArrayEquals(new String[] { "x", "y", "", "" }, new CsvReader("x,y", ',', '"', 4).next());
		assertArrayEquals(new String[] { "a", "" }, new CsvReader("a,,", ',', '"', -1).next());
		assertEquals(1, new CsvReader(new StringReader("a\n  \nb\n")).readAll().size());
		// The escaped quote leaves the field open, so the data ends inside quotes and next()
		// fails.
		assertThrows(IOException.class, () -> new CsvReader("\"a\\\"", ',', '"', -1).next());
	}

	@Test
	public void removesNullAndEmptyEntries() {
		// Null and empty entries go, a blank but non-empty string stays, and order is kept.
		assertArrayEquals(new String[] { "a", " " }, CsvReader.removeEmptyEntries(new String[] { null, "a", "", " " }));
	}
}
