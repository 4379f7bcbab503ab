package de.nm.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Diese Klasse berechnet eine Prüfsumme für eine Datei oder einen Stream.
 */
public class XCheckSum {
  /**
   *  ein Enum mit den möglichen Prüfsummen
   */
public enum CHECKSUM {
  crc32, adler32, 
  md5, sha256
}

/**
 * The buffer holds 65535 bytes, one less than 64 KiB. The buffer is reused by every call, so one
 * instance must not hash two streams at once.
 */
private static final int BUFFERSIZE64KB = 65535;

private CHECKSUM checksum = CHECKSUM.sha256;

private final byte[] buffer = new byte[BUFFERSIZE64KB];

private Checksum cs;
private MessageDigest md;

private int read = 0;

/**
 *
 * @param checksum die zu verwendende Prüfsumme: CRC32, Adler32, MD5 oder SHA-256
 */
public XCheckSum(CHECKSUM checksum) throws NoSuchAlgorithmException {
  this.checksum = checksum;
  this.init();
}

/**
 *
 * @param checksum Name der Prüfsumme: crc32, adler32, md5 oder sha256; unbekannte Namen ergeben SHA-256
 */
public XCheckSum(String checksum) throws NoSuchAlgorithmException {
	if ( "crc32".equalsIgnoreCase(checksum) || "crc-32".equalsIgnoreCase(checksum) ) {
		this.checksum = CHECKSUM.crc32;
	}

	if ( "adler32".equalsIgnoreCase(checksum) || "adler-32".equalsIgnoreCase(checksum) ) {
		this.checksum = CHECKSUM.adler32;
	}

	if ( "md5".equalsIgnoreCase(checksum) ) {
		this.checksum = CHECKSUM.md5;
	}

	if ( "sha256".equalsIgnoreCase(checksum) || "sha-256".equalsIgnoreCase(checksum) ) {
		this.checksum = CHECKSUM.sha256;
	}

  this.init();
}


/**
 * <p>calculates a checksum for a file</p>
 *
 * @param file the file
 *
 * @return the checksum
 *
 *  @throws IOException something went wrong at reading
 */
public String getChecksum(final File file) throws IOException, NoSuchAlgorithmException {
	return this.getChecksum(XFile.getInputStream(file));
}

/**
 * <p>calculates a checksum for a stream</p>
 *
 * @param in the stream
 *
 * @return the checksum
 *
 * @throws IOException something went wrong at reading
 */
public String getChecksum(final InputStream in) throws IOException, NoSuchAlgorithmException {
	// The state is reset before each use, so one instance can checksum several inputs in turn.
	if ((this.checksum == CHECKSUM.crc32) || (this.checksum == CHECKSUM.adler32))	{
		if (this.cs == null)
			throw new NoSuchAlgorithmException();

		this.cs.reset();
		read = 0;

		// The loop stops when read() returns 0 or -1. The stream is closed on every path.
		try (in) {
			while ((read = in.read(this.buffer)) > 0) {
				this.cs.update(this.buffer, 0, read);
			}
		}
		// The result is 8 lowercase hex digits. Example: a CRC value of 0x0000ABCD yields
		// "0000abcd".
		return String.format("%08x", this.cs.getValue());
	}
	else
		if ((this.checksum == CHECKSUM.md5) || (this.checksum == CHECKSUM.sha256)) {
			if (this.md == null) {
				throw new NoSuchAlgorithmException();
			}

			read = 0;
			md.reset();

			try (in) {
				while ((read = in.read(this.buffer)) > 0) {
					this.md.update(this.buffer, 0, read);
				}
			}
			// The signum 1 makes the digest positive. Leading zeros are kept, 2 hex digits per byte.
			return String.format("%0" + (2 * md.getDigestLength()) + "x", new BigInteger(1, md.digest()));
		}
		else {
			throw new NoSuchAlgorithmException();
		}
}

private void init() throws NoSuchAlgorithmException {
  // Exactly one of cs or md is set, matching the selected algorithm.
  if ((this.checksum == CHECKSUM.crc32) || (this.checksum == CHECKSUM.adler32)) {
    if (checksum==CHECKSUM.crc32)
    	this.cs = new CRC32();
    else
    	this.cs = new  Adler32();
  }
  else
    if ((this.checksum == CHECKSUM.md5) || (this.checksum == CHECKSUM.sha256)) {
      String algorithm = "MD5";
      switch (this.checksum) {
        case md5:
          algorithm = "MD5";
          break;
        case sha256:
          algorithm = "SHA-256";
              break;
        default:
          break;
      } //switch checksum

      // This throws NoSuchAlgorithmException if the runtime provides no such digest.
      this.md = MessageDigest.getInstance(algorithm);
    }
    else
      throw new NoSuchAlgorithmException(); //kein Algorithmus angegeben
}

}
