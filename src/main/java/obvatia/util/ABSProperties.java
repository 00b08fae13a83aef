package obvatia.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Properties that load themselves from a settings file, such as application.properties in the
 * config folder.
 */
public class ABSProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds the properties of the file (in the .properties format) to these.
	 *
	 * @throws IOException when the file is missing or cannot be read
	 */
	public void load(String fileName) throws IOException {
		// The stream is closed even when load fails. Keys are added to those already held, and a
		// key that is already held gets the new value.
		try (InputStream in = Files.newInputStream(Paths.get(fileName))) {
			load(in);
		}
	}
}
