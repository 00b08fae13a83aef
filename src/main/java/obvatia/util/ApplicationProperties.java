package obvatia.util;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The settings of the program in application.properties: the file in the config folder where
 * there is one, else the one the program ships on the class path.
 */
public abstract class ApplicationProperties {

	protected static ApplicationProperties instance;

	public abstract PropertiesChecked getPropertiesFile();

	public abstract void addLogLine(String line);

	/**
	 * Reads the properties file of the given name from the config folder (or its default from the
	 * class path).
	 */
	public static PropertiesChecked getPropertiesForRMI(String fileName) {
		PropertiesChecked properties = new PropertiesChecked(null);
		try {
			// The name is appended to the folder as it is, so the folder text has to end with a
			// separator.
			properties.load(ABSFolders.getInstance().getConfigFolder() + fileName);
		} catch (IOException ex) {
			// Rethrown unchecked, so callers need no throws clause and an unreadable file still
			// stops the caller.
			throw new UncheckedIOException("Cannot read " + fileName, ex);
		}
		return properties;
	}
}
