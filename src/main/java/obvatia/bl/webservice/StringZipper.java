package obvatia.bl.webservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a text into a zip archive of one entry and unpacks it again. The entry is named after the
 * character set the text is written in, so unpacking reads it back in the same one (UTF-8 when the
 * name is no character set).
 */
public final class StringZipper {

	private StringZipper() {
	}

	public static byte[] zipStringToBytes(String text, String charSetName) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// The entry is named after the character set so unzipping can decode with the same
			// one. getBytes throws UnsupportedEncodingException, an IOException, for an unknown
			// name.
			zip.putNextEntry(new ZipEntry(charSetName));
			zip.write(text.getBytes(charSetName));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	private static Charset charsetNamed(String name) {
		try {
			return Charset.forName(name);
		} catch (IllegalArgumentException ex) {
			// Charset.forName throws IllegalArgumentException subclasses for both illegal and
			// unsupported names, and either one decodes as UTF-8.
			return StandardCharsets.UTF_8;
		}
	}

	public static String unzipStringFromBytes(byte[] data) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
			ZipEntry entry = zip.getNextEntry();
			// There is no first entry when the data is empty or not a zip. Only the first entry is
			// read.
			if (entry == null) {
				throw new IOException("The data is no zip archive");
			}
			return new String(zip.readAllBytes(), charsetNamed(entry.getName()));
		}
	}
}
