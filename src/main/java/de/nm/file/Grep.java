package de.nm.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Grep {
	/**
	 * Each match is one line including its \n or \r\n terminator, if it has one.
	 */
	private static Pattern linePattern = Pattern.compile(".*\r?\n|.+");


	/**
	 * 
	 * @param args
	 * @throws IOException
	 */
	public static void main(final String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("Usage: java de.nm.file.Grep pattern file...");
			System.exit(1);
		}

		final Grep g = new Grep(args[0]);
		// Verbose output prints every matching line with its 1-based line number.
		g.setVerbose(true);


		// Every file argument is searched in turn, each decoded as UTF-8.
		int found = 0;
		for (int i = 1; i < args.length; i++) {
			found += g.process(args[i], "UTF-8");
		}
		System.out.println("found " + found + " lines");
	}



	private final Pattern pattern;


	private boolean verbose = false;

	/**
	 * 
	 * @param regex
	 * @throws PatternSyntaxException
	 */
	public Grep(final String regex) throws PatternSyntaxException {
		this.pattern = Pattern.compile(regex);
	}

	/**
	 * 
	 * @param charbuffer
	 * @return the lines matching the searched pattern including the line separation character(s)
	 *         an empty list is returned if no lines matched
	 */
	public List<String> getLines(final CharBuffer charbuffer) {
		final ArrayList<String> foundlines = new ArrayList<String>();

		final Matcher lineMatcher = linePattern.matcher(charbuffer);
		Matcher matcher = null;

		int lines = 0;


		while (lineMatcher.find()) {
			lines++;

			final CharSequence line = lineMatcher.group();

			// One Matcher is created lazily and then reset for each line, instead of compiling a
			// new matcher per line.
			if (matcher == null) {
				matcher = this.pattern.matcher(line);
			}
			else {
				matcher.reset(line);
			}

			// find(), not matches(): a line counts if the pattern occurs anywhere in it,
			// terminator included.
			if (matcher.find()) {
				foundlines.add(line.toString());

				if (this.verbose) {
					System.out.print(lines + ":" + line + (line.charAt(line.length() - 1) == '\n' ? "" : "\n"));
				}
			}

			// Stops once the line match reaches the end of the buffer. This ends the scan at the
			// final terminator.
			if (lineMatcher.end() == charbuffer.limit()) {
				break;
			}
		}

		return foundlines;
	}

	/**
	 * 
	 * @param file
	 * @param encoding
	 * @return the lines matching the searched pattern including the line separation character(s)
	 *         an empty list is returned if no lines matched
	 * @throws IOException 
	 */
	public List<String> getLines(final File file, final String encoding) throws IOException {
		final FileInputStream in = new FileInputStream(file);

		final FileChannel fc = in.getChannel();
		// The stream and its channel are closed on every path.
		try (in) {
			// The file size is cast to int, and the whole file is mapped and decoded into memory at
			// once.
			final int size = (int) fc.size();
			final MappedByteBuffer bytebuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, size);

			final Charset charset = Charset.forName(encoding);
			final CharsetDecoder decoder = charset.newDecoder();
			// The decoder reports malformed input as a CharacterCodingException rather than replacing
			// it.
			final CharBuffer charbuffer = decoder.decode(bytebuffer);

			return this.getLines(charbuffer);
		}
	}

	/**
	 * 
	 * @param charbuffer
	 * @return the number of matching lines
	 */
	public int process(final CharBuffer charbuffer) {
		int found = 0;

		final Matcher lineMatcher = linePattern.matcher(charbuffer);
		Matcher matcher = null;

		int lines = 0;

		while (lineMatcher.find()) {
			lines++;

			final CharSequence line = lineMatcher.group();

			if (matcher == null) {
				matcher = this.pattern.matcher(line);
			}
			else {
				matcher.reset(line);
			}

			if (matcher.find()) {
				found++;

				if (this.verbose) {
					System.out.print(lines + ":" + line + (line.charAt(line.length() - 1) == '\n' ? "" : "\n"));
				}
			}

			if (lineMatcher.end() == charbuffer.limit()) {
				break;
			}
		}

		return found;
	}

	/**
	 * 
	 * @param file
	 * @param encoding
	 * @return the number of lines matching the pattern 
	 * @throws IOException 
	 */
	public int process(final File file, final String encoding) throws IOException {
		final FileInputStream in = new FileInputStream(file);

		final FileChannel fc = in.getChannel();
		try (in) {
			final int size = (int) fc.size();
			final MappedByteBuffer bytebuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, size);

			final Charset charset = Charset.forName(encoding);
			final CharsetDecoder decoder = charset.newDecoder();
			final CharBuffer charbuffer = decoder.decode(bytebuffer);

			return this.process(charbuffer);
		}
	}

	public int process(final String file, final String encoding) throws IOException {
		return this.process(new File(file), encoding);
	}


	/**
	 * turn on or off verbose output (this influences the speed very much)
	 * @param verbose
	 */
	public void setVerbose(final boolean verbose) {
		this.verbose = verbose;
	}
}
