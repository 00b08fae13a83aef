/*
 * Carries a language's code and description alongside the inherited ID, last user and timestamp.
 * getGenericClass resolves to Language here.
 */
package obvatia.rest.entities;

import obvatia.bl.customer.Language;

/**
 * Language as sent over REST.
 */
public class LanguageResource extends PersistentResource<Language> {

	private String code;
	private String description;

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
}
