/*
 * Computes checksums of a fixed six-byte text by enum constant and by algorithm name, from a file
 * and from a stream, and compares them with lowercase hex strings.
 */
package de.nm.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class XCheckSumTest {
	/**
	 * Shared by the explicit sha256 case and the fallback for an unknown name.
	 */
	private static final String SHA256 = "5891b5b522d5df086d0ff0b110fbd9d21bb4fc7163af34d08286a2e846f6be03";

	@Test
	public void checksumsOfFileAndStreamByEnumAndByName(@TempDir Path dir) throws Exception {
		// Files.writeString encodes as UTF-8, so the bytes, and thus the digests, are fixed.
		final File f = Files.writeString(dir.resolve("hello.txt"), "hello\n").toFile();
		assertEquals("363a3020", new XCheckSum(XCheckSum.CHECKSUM.crc32).getChecksum(f));
		assertEquals("084b021f", new XCheckSum("Adler-32").getChecksum(f));
		assertEquals("b1946ac92492d2347c6235b4d2611184", new XCheckSum("md5").getChecksum(f));
		assertEquals(SHA256, new XCheckSum(XCheckSum.CHECKSUM.sha256).getChecksum(f));

		// an unknown name gives SHA-256, and one instance can checksum several inputs in turn
		final XCheckSum cs = new XCheckSum("unknown");
		assertEquals(SHA256, cs.getChecksum(new ByteArrayInputStream("hello\n".getBytes("UTF-8"))));
		assertEquals(SHA256, cs.getChecksum(f));
	}
}
