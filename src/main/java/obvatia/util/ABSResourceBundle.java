package obvatia.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The messages of the program: getBundle("X_Res") reads X_Res.properties (and X_Res_de.properties
 * and so on for other languages) from the class path.
 */
public class ABSResourceBundle {

	private final ResourceBundle bundle;

	private ABSResourceBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	public static ABSResourceBundle getBundle(String baseName) {
		return getBundle(baseName, Locale.getDefault());
	}

	public static ABSResourceBundle getBundle(String baseName, Locale locale) {
		// A null locale falls back to the default. ResourceBundle.getBundle throws
		// MissingResourceException when no bundle of that name exists.
		return new ABSResourceBundle(ResourceBundle.getBundle(baseName, locale != null ? locale : Locale.getDefault()));
	}

	public String getString(String key) {
		// A missing key throws MissingResourceException rather than giving null.
		return bundle.getString(key);
	}
}
