package obvatia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of a properties file, whose values are read without the blanks around them.
 */
public class PropertiesChecked extends Properties {

	private static final long serialVersionUID = 1L;

	public PropertiesChecked(Properties defaults) {
		super(defaults);
	}

	/**
	 * Reads the settings of the file, over the ones already read. Where the file does not exist,
	 * the settings that the program ships under the same name on the class path are read.
	 */
	public void load(String fileName) throws IOException {
		File file = new File(fileName);
		// Only the file's name, not its folder, is looked up on the class path. For example,
		// "conf/app.properties" finds "app.properties" at the root.
		try (InputStream in = file.isFile() ? new FileInputStream(file) : getClass().getClassLoader().getResourceAsStream(file.getName())) {
			if (in == null) {
				// getResourceAsStream gives null when the resource is absent, so both misses fail
				// with FileNotFoundException.
				throw new FileNotFoundException(fileName);
			}
			load(in);
		}
	}

	@Override
	public String getProperty(String key) {
		String value = super.getProperty(key);
		// super.getProperty falls back to the defaults, so their values are trimmed too.
		return value != null ? value.trim() : null;
	}

	@Override
	public String getProperty(String key, String defaultValue) {
		// A value of only blanks becomes "", not the default.
		String value = getProperty(key);
		return value != null ? value : defaultValue;
	}
}
