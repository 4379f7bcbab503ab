package de.nm.file;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Die Klasse CVSReader stellt einen einfachen Parser für einzelne Zeilen in einer CSV-Datei bereit.
 * Die Besonderheit dieses Parser ist das Einlesen von Daten mit verschiedenen IO-Streams.
 */
public class CsvReader implements Closeable {

	/**
	 * escape character
	 * {@value } 
	 */
	public static final char ESCAPE = '\\';
	/**
	 * quotation character in front of and at the end of an element
	 * {@value } 
	 */
	public static final char QUOTECHAR = '"';
	/**
	 * standard character between elements
	 * {@value } 
	 */
	public static final char SEPARATOR = ',';

	/**
	 * Buffer size in chars for the BufferedReader wrapped around every source.
	 */
	private final static int BUFFERSIZE = 65535;

	/**
	 * 
	 * @param entries
	 * @return the entries without null and empty strings
	 */
	public static synchronized String[] removeEmptyEntries(String[] entries) {
		final LinkedList<String> liste = new LinkedList<String>();

		for (final String s : entries) {
			if ((s != null) && (s.length() > 0)) {
				liste.add(s);
			}
		}

		return liste.toArray(new String[liste.size()]);
	}


	private final BufferedReader in;
	private boolean firstRead = true;

	private final char separator;
	private final char quotechar;

	/**
	 * A negative value or zero means no padding. A larger value pads short lines with empty
	 * strings up to that count.
	 */
	private int minElements = -1; //lese eine Zeile ein egal wie viele Elemente darin stehen

	/**
	 * One line of look-ahead. hasNext() inspects it before next() parses it.
	 */
	private String nextLine = null;

	private boolean open = true;



	/**
	 * Erzeuge einen CSVReader mit dem standard Trennzeichen
	 * @param file
	 * @param charset
	 * @throws IOException
	 */
	public CsvReader(final File file, final Charset charset) throws IOException {
		this(new BufferedReader(new InputStreamReader(new FileInputStream(file), charset)));
	}

	/**
	 * 
	 * @param file
	 * @param separator
	 * @throws IOException
	 */
	public CsvReader(final File file, final Charset charset, final char separator, final char quotechar, final int minElements)
	throws IOException {
		this(new BufferedReader(new InputStreamReader(new FileInputStream(file), charset)), separator, quotechar,
				minElements);
	}

	/**
	 * Erzeuge einen CSVReader mit dem standard Trennzeichen für einen InputStream
	 */
	public CsvReader(final InputStream in, final Charset charset) {
		this(in, charset, SEPARATOR, QUOTECHAR, -1);
	}

	/**
	 * Erzeuge einen CSVReader für einen InputStream
	 * 
	 * @param separator
	 * @param charset
	 */
	public CsvReader(final InputStream in, final Charset charset, final char separator, final char quotechar, final int minElements) {
		this(new BufferedReader(new InputStreamReader(in, charset)), separator, quotechar, minElements);
	}

	/**
	 * Erzeuge einen CSVReader für einen Reader mit Standard Trennzeichen
	 * @param reader
	 */
	public CsvReader(final Reader reader) {
		this(reader, SEPARATOR, QUOTECHAR);
	}

	/**
	 * Erzeuge einen CSVReader für einen Reader mit dem angegebenen Trennzeichen
	 * @param reader
	 * @param separator
	 */
	public CsvReader(final Reader reader, final char separator) {
		this(reader, separator, CsvReader.QUOTECHAR);
	}

	/**
	 * Erzeuge einen CSVReader
	 * 
	 * @param reader
	 * @param separator 	the character between the elements on a line
	 * @param quotechar 	
	 */
	public CsvReader(final Reader reader, final char separator, final char quotechar) {
		this(reader, separator, quotechar, -1);
	}

	/**
	 * Erzeuge einen CSVReader
	 * 
	 * @param reader
	 * @param separator 	the character between the elements on a line
	 * @param quotechar
	 * @param minElements	the expected number of elements in a line
	 */
	public CsvReader(final Reader reader, final char separator, final char quotechar, final int minElements) {
		// Every source is wrapped again here, so the file and stream constructors end up with two
		// nested buffers.
		this.in = new BufferedReader(reader, BUFFERSIZE);
		this.separator = separator;
		this.quotechar = quotechar;
		this.minElements = minElements;
	}

	/**
	 * Erzeuge einen CSVReader
	 * 
	 * @param line
	 * @param separator 	the character between the elements on a line
	 * @param quotechar
	 * @param minElements	the expected number of elements in a line
	 */
	public CsvReader(final String line, final char separator, final char quotechar, final int minElements) {
		// Parses the given text itself, not a file name. The (String, Charset)
		// constructor opens a file instead.
		this(new StringReader(line), separator, quotechar, minElements);
	}

	/**
	 * Erzeuge einen CSVReader für eine Datei mit dem standard Trennzeichen
	 * @param filename
	 * @throws IOException
	 */
	public CsvReader(final String filename, final Charset charset) throws IOException {
		this(new BufferedReader(new InputStreamReader(new FileInputStream(filename), charset)));
	}

	/**
	 * Erzeuge einen CSVReader für eine Datei
	 * 
	 * @param filename
	 * @param separator
	 * @throws IOException
	 */
	public CsvReader(final String filename, final Charset charset, final char separator, final char quotechar, final int minElements)
	throws IOException {
		this(new BufferedReader(new InputStreamReader(new FileInputStream(filename), charset)), separator, quotechar,
				minElements);

	}


	/**
	 * schließt diesen Reader
	 */
	public void close() throws IOException {
		// The flag is cleared before closing, so hasNext() reports false even if in.close()
		// throws.
		this.open = false;
		this.in.close();
	}

	/**
	 * Loads the first line lazily, once. This lets construction do no I/O.
	 */
	private void firstRead() throws IOException {
		if (this.firstRead) {
			this.nextLine = this.in.readLine();
			this.firstRead = false;
		}
	}

	/**
	 * Prüft ob das File noch Zeilen enthält.
	 * Dies lässt auf das Vorhandensein von weiteren Daten schließen.
	 * @return true wenn das File nicht zu Ende ist und diese CSVReader wohl weitere Daten liefern wird (wenn danach gefragt wird)
	 * 
	 * @throws IOException
	 */
	public boolean hasNext() throws IOException {
		if (!this.open) {
			return false;
		}
		this.firstRead();
		// A blank or whitespace-only line counts as end of data. Lines after it are never
		// returned.
		final boolean noteof = (this.nextLine != null) && (this.nextLine.trim().length() != 0);
		if (!noteof) {
			// Reaching the end closes the underlying reader automatically. Callers that keep
			// looping get false, and next() then throws.
			this.close();
		}
		return noteof;
	}

	/**
	 * Holt die nächste Zeile der CVS Datei. 
	 */
	public String[] next() throws IOException {
		if (this.open) {
			return this.parseLine();
		}
		throw new IOException("File is closed!");
	}

	/**
	 * 
	 * @return the content of the line as an array. Empty strings will be inserted for missing elements
	 *         if minElements is larger than the number of elements found
	 * @throws IOException 
	 */
	private String[] parseLine() throws IOException {
		final ArrayList<String> elements = new ArrayList<String>();

		this.firstRead();
		// Advances the look-ahead before parsing, so a parse exception still consumes the line. If
		// there is no data, the line is skipped and only padding is returned.
		if (this.hasNext()) {
			final String line = this.nextLine;
			this.nextLine = this.in.readLine();


			boolean escape = false;
			char ch;
			boolean string = false;
			StringBuilder val = new StringBuilder();
			final int n = line.length();

			for (int i = 0; i < n; i++) {
				ch = line.charAt(i);

				if (escape) {
					escape = false;

					// An escaped character may not be the last character on the line, so a line
					// ending in backslash followed by any character throws.
					if ((i + 1) >= line.length()) {
						throw new IOException("EOL using escape character");
					}

					//no need to check next character as it is copied anyway
					if (ch == this.quotechar) {
						val.append(this.quotechar);
					}
					else {
						val.append(ESCAPE).append(ch);
					}
				}
				else if (!string && (ch == this.quotechar)) {
					string = true;
				}
				else {
					// Backslash escapes only work inside quotes. Outside quotes, a backslash is an
					// ordinary character.
					if (string && (ch == ESCAPE)) {
						escape = true;
					}
					else {
						if (string && (ch == this.quotechar)) {
							string = false;
						}
						else {
							if (string) {
								val.append(ch);
							}
							else {
								if ((ch == this.separator)) {
									// The field is trimmed, including quoted content. Example: a,"
									// b ",c gives {"a","b","c"}.
									elements.add(val.toString().trim());
									val = new StringBuilder();
								}
								else {
									val.append(ch);
								}
							}
						}
					}
				}
			}

			// A trailing empty field is not added. "a,b," gives two elements and "a,," gives two
			// ("a",""), unless minElements pads them.
			if (val.length() > 0) {
				elements.add(val.toString().trim());
			}
		}

		// Example: with minElements 4 and a line "x,y", the result is {"x","y","",""}. Longer
		// lines are never truncated.
		if (this.minElements > elements.size()) {
			final int d = this.minElements - elements.size();

			for (int i = 0; i < d; i++) {
				elements.add("");
			}
		}

		return elements.toArray(new String[elements.size()]);
	}


	/**
	 * ließt das gesamte Dokument ein. Achtung dieses Dokument kann Speicher benötigen!
	 * 
	 * @return return list of all elements in the file
	 * @throws IOException 
	 */
	public List<String[]> readAll() throws IOException {
		// Stops at the first blank line, and closes the reader on return.
		List<String[]> liste = new ArrayList<String[]>();

		while (this.hasNext()) {
			liste.add(this.next());
		}

		return liste;
	}
}
