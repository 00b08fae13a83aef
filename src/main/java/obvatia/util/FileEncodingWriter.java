/*
 * Opens a file for character output that is always encoded as UTF-8, whatever the platform default
 * is; the four constructors differ only in taking a File or a path name and in appending or
 * truncating.
 */
package obvatia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A FileWriter that always writes UTF-8, whatever the platform's default encoding is.
 */
public class FileEncodingWriter extends FileWriter {

	public FileEncodingWriter(File file) throws IOException {
		// Without an append flag the file is truncated rather than appended to.
		super(file, StandardCharsets.UTF_8, false);
	}

	public FileEncodingWriter(File file, boolean append) throws IOException {
		super(file, StandardCharsets.UTF_8, append);
	}

	public FileEncodingWriter(String fileName) throws IOException {
		super(new File(fileName), StandardCharsets.UTF_8, false);
	}

	public FileEncodingWriter(String fileName, boolean append) throws IOException {
		super(new File(fileName), StandardCharsets.UTF_8, append);
	}
}
