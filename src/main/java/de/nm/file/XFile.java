package de.nm.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sun.security.action.GetPropertyAction;

/**
 * Utilities configured to open files with un-/buffered stream / writer / reader
 * <br>
 * Dependencies:<br>
 * - none
 * <br>
 *
 */
public class XFile
{
	
	/**
	 * Pair of source file and destination file
	 */
	public static class FilePair
	{
		/** Destination file */
		private final File destFile;
		
		/** Source file */
		private final File srcFile;
		
		/**
		 * Sole constructor
		 * @param src The source file
		 * @param dest The destination file
		 */
		public FilePair(File src, File dest)
		{
			srcFile = src;
			destFile = dest;
		}
		
		/**
		 * Get the destination file
		 * @return the destination file
		 */
		public File getDestFile()
		{
			return destFile;
		}
		
		/**
		 * Get the source file
		 * @return the source file
		 */
		public File getSrcFile()
		{
			return srcFile;
		}
	}
	
	/**
	 * Filename filter accepting all files with the same base name as a
	 * work file but an extension not in the given list
	 */
	private static class RemoveFilenameFilter implements FilenameFilter
	{
		/** The base name of the work file */
		private final String basename;
		
		/** The extensions as second compare element */
		private final String[] ext;
		
		/**
		 * All other files with same basename as workingfile will be accepted
		 * @param workingfile The file as first compare element
		 * @param ext The extensions as second compare element
		 */
		public RemoveFilenameFilter(File workingfile, String[] ext)
		{
			basename = getBasename(workingfile);
			this.ext = ext;
			
			// The array passed in is sorted in place and kept by reference, so the caller sees its
			// order change; the sort is required because accept() looks extensions up with
			// binarySearch, which gives undefined results on an unsorted array.
			Arrays.sort(this.ext);
		}
		
		/* (non-Javadoc)
		 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
		 */
		@Override
		public boolean accept(File dir, String name)
		{
			// Prerequirements
			if (!getBasename(name).equals(basename))
				return false;
			
			// A name equal to the base name with no dot yields an empty extension and is rejected,
			// so the filter only ever returns names that carry some extension.
			String namext = getExtensionWithDot(name);
			
			if (namext.length() <= 0)
				return false;
			
			String sext = namext.substring(1);
			
			// Extensions are compared case-sensitively and without the dot; a non-negative index
			// means the extension is in the keep list, so that file is not selected for removal.
			if (Arrays.binarySearch(ext, sext) >= 0)
				return false;
			
			return true;
		}
	}
	
	/** 64 k buffer size */
	private static final int BUFFERSIZE64KB = 64 * 1024 - 1;
	
	/** java.security.SecureRandom is used to provide a better randomness than Math.random() */
	private static final SecureRandom random = new SecureRandom();
	
	/**
	 * Change extension (oldext) of file to newext
	 * @param file The file to change the extension from oldext to newext
	 * @param oldext The old extension that will be changed
	 * @param newext The new extension
	 * @return New file with the name of file (without the parent path) but oldext
	 *             changed to newext
	 */
	public static File changeExt(File file, String oldext, String newext)
	{
		// Only the name is kept, so the result is relative to the current working directory;
		// only an oldext at the end of the name is changed.
		String name = file.getName();
		return new File(name.endsWith(oldext) ? name.substring(0, name.length() - oldext.length()) + newext : name);
	}
	
	/**
	 * Copy a file srcfile to destfile
	 * @param srcfile The source file
	 * @param destfile The destination file
	 * @throws IOException if something failed to read the stream
	 */
	public static void copy(File srcfile, File destfile)
	    throws IOException
	{
		// New file input and output streams
		try (BufferedInputStream insrc = new BufferedInputStream(new FileInputStream(srcfile));
		    BufferedOutputStream outdest = new BufferedOutputStream(new FileOutputStream(destfile)))
		{
			byte[] buffer = new byte[BUFFERSIZE64KB];
			
			int len = 0;
			while ((len = insrc.read(buffer)) != -1)
				outdest.write(buffer, 0, len);
		}
	}
	
	/**
	 * Create a copy of source to destination
	 * @param src The source input stream
	 * @param dest The destination output stream
	 * @throws IOException if something failed to read the stream
	 */
	public static void copy(InputStream src, OutputStream dest)
	    throws IOException
	{
		// New file input and output streams
		// The output buffer is 65535 / 16 = 4095 bytes; writes of the 65535-byte chunk bypass it,
		// since BufferedOutputStream writes large arrays straight through.
		// Closing the wrappers also closes the caller's src and dest streams, on every path.
		try (BufferedInputStream insrc = new BufferedInputStream(src, BUFFERSIZE64KB);
		    BufferedOutputStream outdest = new BufferedOutputStream(dest, BUFFERSIZE64KB / 16))
		{
			byte[] buffer = new byte[BUFFERSIZE64KB];
			
			int len = 0;
			while ((len = insrc.read(buffer)) != -1)
				outdest.write(buffer, 0, len);
		}
	}
	
	/**
	 * Copy the stream of an URL to an file
	 * @param src The source url, like an uploaded file
	 * @param dest The destination file to store
	 * @throws IOException if something failed to read the stream
	 */
	public static void copy(URL src, File dest)
	    throws IOException
	{
		// The URL stream and the file stream are both closed by copy(InputStream, OutputStream);
		// the URL stream is closed here too if the file can not be opened.
		try (InputStream in = src.openStream())
		{
			copy(in, new FileOutputStream(dest));
		}
	}
	
	/**
	 * List the files to copy from a source to a destination directory<br>
	 * Subdirectories will be listed recursive<br>
	 * If ifnewer is true the file length is compared. If the lengths
	 * are equal, the content will be compared, too.
	 * If overwrite is set to true the files are listed regardless of being newer.
	 * @param srcdir The source directory tree
	 * @param destdir The target directory tree
	 * @param ifnewer <code>true</code> if to copy only if newer, <code>false</code> if regardless to copy
	 * @param overwrite <code>true</code> if to overwrite existing, <code>false</code> if not
	 * @param copydotfiles Hidden linux-, filesystem- or service files
	 * @param skipfirstdir Skip the first directory and stay in the given dest-dir
	 * @throws IOException if something failed to read the stream
	 * @return List of files to copy
	 */
	public static ArrayList<FilePair> copyDirList(File srcdir, File destdir, boolean ifnewer, boolean overwrite,
	    boolean copydotfiles, boolean skipfirstdir)
	    throws IOException
	{
		// Only the initial capacity is 1024; the list grows as needed.
		ArrayList<FilePair> copyfiles = new ArrayList<XFile.FilePair>(1024);
		
		if (!srcdir.isDirectory())
			return copyfiles;
		
		// Hidden dirs?
		if (!copydotfiles && srcdir.getName().startsWith("."))
			return copyfiles;
		
		// Loop through all files
		File[] files = srcdir.listFiles();
		// listFiles() returns null on an I/O error even though isDirectory() was true, e.g. for an
		// unreadable directory; it is skipped then.
		if (files == null)
			return copyfiles;
		for (File file : files)
		{
			// Hidden files will be skipped
			if (!copydotfiles && file.getName().startsWith("."))
				continue;
				
			// Recursive if sub-dir
			if (file.isDirectory())
			{
				File newdestdir;
				// skipfirstdir flattens only the top level: direct subdirectories are mapped onto
				// destdir itself, and the recursive call always passes false so deeper levels keep
				// their own names.
				if (skipfirstdir)
				{
					newdestdir = destdir; // Stay in the same destination
				}
				else
				{
					newdestdir = createFile(destdir, file.getName());
				}
				
				ArrayList<FilePair> newlist = copyDirList(file, newdestdir, ifnewer, overwrite, copydotfiles, false);
				copyfiles.addAll(newlist);
			}
			// File compare
			else
			{
				// Search in destination directory and build (casual) destination file
				File destfile = createFile(destdir, file.getName());
				
				// Only when ifnewer is set and overwrite is not does the content check apply;
				// overwrite wins over ifnewer. Existing dest files are listed, never copied here.
				if (ifnewer && !overwrite)
				{
					// Compare destfile with srcfile
					if (isnewer(file, destfile))
						copyfiles.add(new FilePair(file, destfile)); // Source is a new file
				}
				// Regardless copy (not ifnewer OR overwrite)
				else
				{
					copyfiles.add(new FilePair(file, destfile));
				}
			}
		}
		return copyfiles;
	}
	
	/**
	 * Copy/overwrite file srcfile to file destfile
	 * only if source file is newer than destination
	 * @param srcfile The source file
	 * @param destfile The destination file
	 * @return true if file has changed, otherwise false
	 * @throws IOException if something failed to read the stream
	 */
	public static boolean copyisnewer(File srcfile, File destfile)
	    throws IOException
	{
		// Evtl. no copying
		if (isnewer(srcfile, destfile))
		{
			copy(srcfile, destfile);
			return true;
		}
		return false;
	}
	
	/**
	 * Create a new file in directory dest with same name (without the path) as srcfile
	 * @param srcfile The source file where name is taken
	 * @param dest The destination directory
	 * @return The new <code>File</code> object
	 * @throws IOException Will be thrown of parameters are not valid
	 */
	public static File createDestFile(File srcfile, File dest)
	    throws IOException
	{
		if (srcfile == null)
			throw new FileNotFoundException("srcfile is null");
		if (dest == null)
			throw new FileNotFoundException("dest directory is null");
		if (!dest.isDirectory())
			throw new IOException("dest direcotry is not a directroy!");
		if (!srcfile.exists())
			throw new FileNotFoundException("srcfile ismissing!");
		if (!srcfile.isFile())
			throw new IOException("srcfile is not a file!");
			
		// Name only is taken from srcfile; the validity checks run in this order, so a null
		// argument is reported before any file system access.
		return new File(dest.getAbsoluteFile() + File.separator + srcfile.getName());
	}
	
	/**
	 * Create a new directory or delete a file if exists and create new directory
	 * @param path The new directory
	 */
	public static void createDirectory(File path)
	{
		if (path.exists())
		{
			// An existing directory is left as is; only a plain file at the path is replaced.
			if (!path.isFile())
				return; // Nothing to do
				
			path.delete(); // Delete if a file
		}
		
		// File is now removed
		path.mkdir();
	}
	
	/**
	 * Create a file
	 * @param dir Directory part
	 * @param name Name of the file
	 * @return File object with full path and name
	 */
	public static File createFile(File dir, String name)
	{
		if (dir == null || name == null)
			return null;
			
		// The directory is made absolute against the current working directory; name may itself
		// contain separators.
		return new File(dir.getAbsoluteFile() + File.separator + name);
	}
	
	/**
	 * Create a file
	 * @param dir Directory part
	 * @param name Base name of the file (part before the dot)
	 * @param ext The extension without dot
	 * @return File object with full path and name
	 */
	public static File createFile(File dir, String name, String ext)
	{
		if (dir == null || name == null || ext == null)
			return null;
			
		return createFile(dir, name + "." + ext);
	}
	
	/**
	 * Create a file
	 * @param dir Directory part
	 * @param name Name of the file
	 * @return File object with full path and name
	 */
	public static File createFile(String dir, String name)
	{
		if (dir == null || name == null)
			return null;
			
		return createFile(new File(dir), name);
	}
	
	/**
	 * Create a file
	 * @param dir Directory part
	 * @param name Base name of the file (part before the dot)
	 * @param ext The extension without dot
	 * @return File object with full path and name
	 */
	public static File createFile(String dir, String name, String ext)
	{
		if (dir == null || name == null || ext == null)
			return null;
			
		return createFile(dir, name + "." + ext);
	}
	
	/**
	 * Create a file
	 * @param dir Directory part
	 * @param name Base name of the file (part before the dot)
	 * @param ext The extension without dot
	 * @return File object with full path and name
	 */
	public static File createFileBeauty(File dir, String name, String ext)
	{
		if (dir == null || name == null || ext == null)
			return null;
			
		// Dots become underscores and spaces are dropped, so "my file.v2" with "txt" gives
		// "myfile_v2.txt"; other whitespace is kept.
		return createFile(dir, name.replace('.', '_').replace(" ", ""), ext);
	}
	
	/**
	 * If parent is missing create directory
	 * @param file Create the parent directory if missing
	 */
	public static void createParent(File file)
	{
		// getParentFile() returns null for a name with no parent part: the working directory
		// exists, so nothing is made then.
		File dir = file.getParentFile();
		
		if (dir != null && !dir.exists())
			dir.mkdirs();
	}

	/**
	 * see {@see File.createTempFile}
	 * Create a temporary directory in the system temporary directory
	 * @param prefix The prefix string to be used in generating the directory's name;
	 *        must be at least three characters long
	 * @return The new directory
	 * @throws IOException If a directory could not be created
	 */
	public static File createTempDir(String prefix)
	    throws IOException
	{
		return createTempDir(prefix, AccessController.doPrivileged(
		    new GetPropertyAction("java.io.tmpdir")));
	}
	
	/**
	 * see {@see File.createTempFile}
	 * @param prefix The prefix string to be used in generating the directory's name;
	 *        must be at least three characters long
	 * @param dir The directory in which the directory is to be created
	 * @return The new directory
	 * @throws IOException If a directory could not be created
	 */
	public static File createTempDir(String prefix, File dir)
	    throws IOException
	{
		
		if (prefix == null)
		{
			throw new NullPointerException();
		}
		if (prefix.length() < 3)
		{
			throw new IllegalArgumentException("Prefix string too short");
		}
		if (dir == null)
		{
			throw new NullPointerException();
		}
		
		// Random directory name; an existing one will be removed first
		long n = random.nextLong();
		// Math.abs(Long.MIN_VALUE) stays negative, so that value is mapped to 0 to keep a '-' out
		// of the name.
		if (n == Long.MIN_VALUE)
		{
			n = 0; // corner case
		}
		else
		{
			n = Math.abs(n);
		}
		File dirtmp = new File(dir, prefix + Long.toString(n));
		// A name clash removes the existing entry, including a whole directory tree, instead of
		// retrying with another number.
		if (dirtmp.exists())
			if (dirtmp.isFile())
			{
				if (!dirtmp.delete())
					throw new IOException("File " + dirtmp + " can not be deleted!");
			}
			else
			{
				if (!deleteDirectory(dirtmp))
					throw new IOException("Directory " + dirtmp + " can not be deleted!");
			}
			
		if (!dirtmp.mkdir())
			throw new IOException("Directory " + dirtmp + " can not be created!");
		
		return dirtmp;
	}

	/**
	 * see {@see File.createTempFile}
	 * @param prefix The prefix string to be used in generating the directory's name;
	 *        must be at least three characters long
	 * @param dir The directory in which the directory is to be created
	 * @return The new directory
	 * @throws IOException If a directory could not be created
	 */
	public static File createTempDir(String prefix, String dir)
	    throws IOException
	{
		return createTempDir(prefix, new File(dir));
	}
	
	/**
	 * JDK getTempFile from /tmp default
	 * see {@see File.createTempFile}
	 * @param prefix The prefix string to be used in generating the file's name;
	 * must be at least three characters long
	 * @param suffix The suffix string to be used in generating the file's name;
	 * may be <code>null</code>, in which case the suffix <code>".tmp"</code> will be used
	 * @return File The new empty file
	 * @throws IOException If the file could not be created
	 */
	public static File createTmpFile(String prefix, String suffix)
	    throws IOException
	{
		return File.createTempFile(prefix, suffix);
	}
	
	/**
	 * JDK getTempFile
	 * see {@see File.createTempFile}
	 * @param prefix The prefix string to be used in generating the file's name;
	 * must be at least three characters long
	 * @param suffix The suffix string to be used in generating the file's name;
	 * may be <code>null</code>, in which case the suffix <code>".tmp"</code> will be used
	 * @param workdir The directory in which the file is to be created, or
	 * <code>null</code> if the default temporary-file directory is to be used
	 * @return File The new empty file
	 * @throws IOException If the file could not be created
	 */
	public static File createTmpFile(String prefix, String suffix, File workdir)
	    throws IOException
	{
		return File.createTempFile(prefix, suffix, workdir);
	}
	
	/**
	 * Copy a content into a temporary file
	 * @param in The input stream with the content to copy into a temporary file
	 * @param prefix The prefix of the temporary file
	 * @param suffix The Suffix, like .tmp, if not specified the default ending
	 * @param workdir The workdir or null if to use system default (/tmp)
	 * @param encoding The encoding with that the content will be read and written to the temporary file
	 * @param buffersize The buffer size for buffered streams
	 * @return The file containing the content of the input stream
	 * @throws IOException If / When something failed
	 */
	public static File createTmpTextFile(InputStream in, String prefix, String suffix, File workdir, String encoding,
	    int buffersize)
	    throws IOException
	{
		// Temporary file
		File tmp = createTmpFile(prefix, suffix, workdir);
		// Temporary file output; the caller's stream and the file are closed on every path, and bin
		// wraps the caller's stream, so the reader itself is not closed separately.
		try (in; FileOutputStream fout = new FileOutputStream(tmp);
		    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fout, encoding), buffersize))
		{
			// Lines are rewritten with the platform line separator, so original line endings are not
			// preserved, and a final line always gets a separator.
			BufferedReader bin = new BufferedReader(new InputStreamReader(in, encoding), buffersize);
			
			String line;
			while ((line = bin.readLine()) != null)
			{
				out.write(line);
				out.newLine();
			}
		}
		
		return tmp;
	}
	
	/**
	 * Copy a content into a temporary file
	 * @param buf The content to copy into a temporary file
	 * @param prefix The prefix of the temporary file
	 * @param suffix The Suffix, like .tmp, if not specified the default ending
	 * @param workdir The workdir or null if to use system default (/tmp)
	 * @param encoding The encoding with that the content will be written to the temporary file
	 * @param buffersize The buffer size for buffered streams
	 * @return The file containing the content
	 * @throws IOException If / When something failed
	 */
	public static File createTmpTextFile(StringBuilder buf, String prefix, String suffix, File workdir, String encoding,
	    int buffersize)
	    throws IOException
	{
		// Temporary file
		File tmp = createTmpFile(prefix, suffix, workdir);
		// Temporary file output
		try (FileOutputStream fout = new FileOutputStream(tmp);
		    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fout, encoding), buffersize))
		{
			out.write(buf.toString());
		}
		
		return tmp;
	}
	
	/**
	 * Delete a directory and his content
	 * @param path A file / directory to delete
	 * @return true if the given file / directory itself was deleted successfully
	 */
	public static boolean deleteDirectory(File path)
	{
		// A symbolic link is deleted itself and not followed, so nothing outside the tree is
		// deleted; an unreadable directory lists as null and is kept with its content.
		if (path.exists() && path.isDirectory() && !Files.isSymbolicLink(path.toPath()))
		{
			File[] files = path.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
			{
				// Results of nested deletions are ignored; only the top-level delete decides the
				// return value, which is false if any child remained.
				if (files[i].isDirectory())
					deleteDirectory(files[i]);
				else
					files[i].delete();
			}
		}
		return (path.delete());
	}
	
	/**
	 * Compare file srcfile to file destfile
	 * @param srcfile The source file
	 * @param destfile The destination file
	 * @return true, if file differs, otherwise false
	 * @throws IOException if something failed to read the stream
	 */
	public static boolean diff(File srcfile, File destfile)
	    throws IOException
	{
		// New file input streams
		try (BufferedInputStream insrc = new BufferedInputStream(new FileInputStream(srcfile));
		    BufferedInputStream indest = new BufferedInputStream(new FileInputStream(destfile)))
		{
			// Only srcfile's length bounds the loop; with a shorter destfile, read() returns -1 there
			// and counts as a difference.
			long n = srcfile.length();
			for (long i = 0; i < n; i++)
			{
				if (insrc.read() != indest.read())
					return true;
			}
			return false;
		}
	}
	
	/**
	 * This will recurse down subdirectories.
	 * @param filelist List of files found
	 * @param startDir Start directory for file scan
	 * @param regexp Regular expression pattern to find file names
	 */
	public static void findRecursive(List<File> filelist, File startDir, String regexp)
	{
		File[] files = startDir.listFiles();
		// listFiles() returns null for a non-directory or unreadable dir, which is skipped then.
		if (files == null)
			return;
		for (File file : files)
		{
			if (file.isDirectory())
			{
				findRecursive(filelist, file, regexp);
			}
			else
			{
				// matches() needs the regex to cover the whole name, not just part of it.
				if (file.getName().matches(regexp))
				{
					filelist.add(file);
				}
			}
		}
	}
	
	/**
	 * This will recurse down subdirectories.
	 * @param filelist List of files found
	 * @param startDir Start directory for file scan
	 * @param regexp Regular expression pattern to find file names
	 */
	public static void findRecursive(List<File> filelist, String startDir, String regexp)
	{
		findRecursive(filelist, new File(startDir), regexp);
	}
	
	/**
	 * Remove the extension i.e. remove all characters after the last dot
	 * @param file The file object
	 * @return filename without the extension
	 */
	public static String getBasename(File file)
	{
		String name = file.getName();
		int pos = name.lastIndexOf('.');
		String ext = "";
		
		if (pos >= 0)
			ext = name.substring(pos);
			
		if (ext.length() == 0)
			return name;
			
		// A leading-dot name such as ".profile" yields the empty string.
		return name.substring(0, pos);
	}
	
	/**
	 * Remove the extension i.e. remove all characters after the last dot
	 * @param file The full filename
	 * @return filename without the extension
	 */
	public static String getBasename(String file)
	{
		int pos = file.lastIndexOf('.');
		String ext = "";
		
		if (pos >= 0)
			ext = file.substring(pos);
			
		if (ext.length() == 0)
			return file;
			
		// Same rule as for File, but the string is treated as a whole path, so a dot in a
		// directory name counts when the file name itself has none.
		return file.substring(0, pos);
	}
	
	/**
	 * Get the file's extension, i.e. all the characters after the last dot, not including the dot
	 * @param file The filename
	 * @return The file extension without the dot
	 */
	public static String getExtension(String file)
	{
		int pos = file.lastIndexOf('.');
		
		// A leading dot counts, so ".profile" has extension "profile".
		if (pos >= 0)
			return file.substring(pos + 1);
			
		return "";
	}
	
	/**
	 * Get the file's extension, i.e. all the characters after the last dot, including the dot
	 * @param file The filename
	 * @return The extension with the dot
	 */
	public static String getExtensionWithDot(File file)
	{
		String name = file.getName();
		int pos = name.lastIndexOf('.');
		
		if (pos >= 0)
			return name.substring(pos);
			
		return "";
	}
	
	/**
	 * Get the file's extension, i.e. all the characters after the last dot, including the dot
	 * @param file The filename
	 * @return The extension with the dot
	 */
	public static String getExtensionWithDot(String file)
	{
		int pos = file.lastIndexOf('.');
		
		if (pos >= 0)
			return file.substring(pos);
			
		return "";
	}
	
	/**
	 * Convenient and uniform method to get a 64kb buffered file input
	 * stream in case to read the whole file
	 * @param file The file to read to
	 * @return InputStream The 64kb buffered input stream
	 * @throws IOException If / when accessing the file failed
	 */
	public static InputStream getInputStream(File file)
	    throws IOException
	{
		return new BufferedInputStream(new FileInputStream(file), BUFFERSIZE64KB);
	}
	
	/**
	 * Open a 64kb buffered file output stream
	 * @param file The file to write to
	 * @return OutputStream The 64kb buffered output stream
	 * @throws IOException If / when accessing the file failed
	 */
	public static OutputStream getOutputStream(File file)
	    throws IOException
	{
		return new BufferedOutputStream(new FileOutputStream(file), BUFFERSIZE64KB);
	}
	
	/**
	 * Open a 64kb buffered reader in case to read the whole file with a specific encoding
	 * @param file The file to read
	 * @param encoding The encoding of the file
	 * @return BufferedReader The reader
	 * @throws IOException if input/output failed
	 */
	public static BufferedReader getReader(File file, String encoding)
	    throws IOException
	{
		return new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding), BUFFERSIZE64KB);
	}
	
	/**
	 * Open a 64kb buffered writer in case to write a file with a specific encoding
	 * @param file The file to write a text file
	 * @param encoding The encoding of the file
	 * @return BufferedWriter The writer
	 * @throws IOException if input/output failed
	 */
	public static BufferedWriter getWriter(File file, String encoding)
	    throws IOException
	{
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoding), BUFFERSIZE64KB);
	}
	
	/**
	 * Check if file srcfile differs from destfile
	 * @param srcfile The source file
	 * @param destfile The destination file
	 * @return true if destination is missing or differs from source, otherwise false
	 * @throws IOException if something failed to read the stream
	 */
	public static boolean isnewer(File srcfile, File destfile)
	    throws IOException
	{
		if (!destfile.exists()) // destination does not exists
			return true;
			
		// A cheap length check runs first so the byte-wise diff is only paid for files of equal
		// size; despite the name, this compares content, not dates.
		if (srcfile.length() != destfile.length()) // Different file length
			return true;
			
		// File content differs?
		if (diff(srcfile, destfile))
			return true;
			
		return false;
	}
	
	/**
	 * Check if file srcfile last modified is later than destfile
	 * @param srcfile The source file
	 * @param destfile The destination file
	 * @return true if destination is missing or source was modified later, otherwise false
	 * @throws IOException if something failed to read the stream
	 */
	public static boolean isnewerDate(File srcfile, File destfile)
	    throws IOException
	{
		if (!destfile.exists()) // destination does not exists
			return true;
			
		// Equal timestamps count as not newer.
		if (destfile.lastModified() < srcfile.lastModified()) // Source modified later
			return true;
			
		return false;
	}
	
	/**
	 * Remove all files with the same base name as the working file but
	 * an extension not contained in the given extensions
	 * @param destdir The directory where to search in
	 * @param workingfile The file object with the file name to compare
	 * @param ext The excluded extensions apart from exclude base name
	 */
	public static void removeOther(File destdir, File workingfile, String[] ext)
	{
		// Remove all files with same name but different extension
		File[] files = destdir.listFiles(new RemoveFilenameFilter(workingfile, ext));
		// listFiles() with a filter returns null if destdir is not a readable directory; delete
		// results are ignored.
		for (File file : files)
			file.delete();
	}
	
	/**
	 * Rename a file from src to dest. An existing dest will be deleted first
	 * @param workingdir The working directory
	 * @param src The <code>File</code> to rename; without previous full path
	 * @param dest The destination <code>File</code>; without previous full path
	 * @return boolean <code>true</code> if renaming succeeded; otherwise <code>false</code>
	 */
	public static boolean rename(File workingdir, File src, File dest)
	{
		// Both names are reduced to their last element and resolved in workingdir, so any parent
		// path in src or dest is ignored.
		File d = new File(workingdir.getAbsoluteFile() + File.separator + dest.getName());
		File s = new File(workingdir.getAbsoluteFile() + File.separator + src.getName());
		
		// The delete result is ignored; if it fails, renameTo may fail too.
		if (d.exists())
			d.delete();
			
		return s.renameTo(d);
	}
	
	/**
	 * Read a file to a String
	 * @param file The file to read to
	 * @param encoding The encoding of the file
	 * @return String The generated string
	 * @throws IOException if reading the file failed
	 */
	public static String readFile(File file, String encoding)
	    throws IOException
	{
		if (!file.exists())
			throw new FileNotFoundException("File " + file + " not found!");
		// 65535 bytes is the largest file accepted.
		if (file.length() > BUFFERSIZE64KB)
			throw new IOException("File is too big for a string (>64kb)!");
			
		// New file input stream
		byte[] buf = new byte[(int) file.length()];
		// readNBytes() reads until buf is full or the file ends; the stream is closed on every
		// path.
		try (FileInputStream in = new FileInputStream(file))
		{
			in.readNBytes(buf, 0, buf.length);
		}
		
		return new String(buf, encoding);
	}
	
	/**
	 * Store the String text to a file with the encoding
	 * @param file The file to write to
	 * @param text The text to store to
	 * @param encoding The encoding of the file
	 * @throws IOException if writing the file failed
	 */
	public static void storeString(File file, String text, String encoding)
	    throws IOException
	{
		if (text == null)
			throw new IOException("'text' is null!");
		if (encoding == null)
			throw new IOException("'encoding' is null!");
			
		// New file output stream
		FileOutputStream out = new FileOutputStream(file);
		// The whole text is encoded in memory before writing; the stream is not closed if write
		// throws.
		out.write(text.getBytes(encoding));
		out.close();
	}
}
