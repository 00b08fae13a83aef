package obvatia.bl;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A module of the program as a licence grants it to a plant: its code, the value the licence gives
 * it (e.g. a number of users, or "YES"), the date it expires and its name in the languages the
 * licence names it in.
 */
public class Module implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String code;

	private final String value;

	private final Date expireDate;

	/**
	 * The names of the module by language code, e.g. "EN_US".
	 */
	private final Map<String, String> descriptions = new HashMap<>();

	public Module(String code, String value, Date expireDate) {
		this.code = code;
		this.value = value;
		this.expireDate = expireDate;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the last day the module may be used, or null when it does not expire
	 */
	public Date getExpireDate() {
		return expireDate;
	}

	/**
	 * @return the name of the module in the language (a code such as "EN_US"), or its code when
	 *         the licence does not name it in that language
	 */
	public String getDescription(String languageCode) {
		// A null language code falls back to the code of the module.
		String description = languageCode == null ? null : descriptions.get(languageCode.toUpperCase(Locale.ROOT));
		return description != null ? description : code;
	}

	public void setDescription(String languageCode, String description) {
		// Keys are upper-cased with Locale.ROOT, so "en_us" and "EN_US" match whatever the
		// server's locale. A null language code throws a NullPointerException.
		descriptions.put(languageCode.toUpperCase(Locale.ROOT), description);
	}
}
