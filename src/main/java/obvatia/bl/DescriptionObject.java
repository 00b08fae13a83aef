package obvatia.bl;

import obvatia.bl.customer.Language;

/**
 * The description of a business object in one language, as its <TABLE>_DESC table holds it. The
 * db flag tells what is to be stored: 'I' insert, 'U' update, 'D' delete, others nothing.
 */
public class DescriptionObject extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Language language;

	private String description;

	public DescriptionObject() {
		super();
		fillDefaultValues();
	}

	/**
	 * Sets the fields itself instead of calling fillDefaultValues, which would only null them.
	 */
	public DescriptionObject(char dbFlag, Language language, String description) {
		super();
		setDbFlag(dbFlag);
		this.language = language;
		this.description = description;
	}

	@Override
	public void fillDefaultValues() {
		language = null;
		description = null;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Lists show the object by its text, so this may return null when no description is set.
		return description;
	}
}
