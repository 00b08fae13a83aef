package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.util.ABSStringUtils;

import java.util.Locale;

/**
 * A language of the program: its code (such as EN_US, language and country) and description. The
 * languages of the customer are kept in LANGUAGES, the languages of the licence (in which the
 * dialogs are described) in LICENSE_LANGUAGES; both are read into this class.
 */
public class Language extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	public Language() {
		super();
		// Both constructors end here, so a new language has no code and getLocale returns null
		// until setCode is called.
		fillDefaultValues();
	}

	public Language(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the locale of the language code (EN_US gives en_US), null when the language has no
	 *         code
	 */
	public Locale getLocale() {
		return code == null ? null : ABSStringUtils.getLocale(code);
	}

	@Override
	public String toString() {
		// String concatenation turns a missing code or description into the text null, giving
		// "null null" for a new language.
		return code + " " + description;
	}
}
