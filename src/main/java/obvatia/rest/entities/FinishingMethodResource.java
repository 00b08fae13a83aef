package obvatia.rest.entities;

import obvatia.bl.product.FinishingMethod;

/**
 * Finishing method as sent over REST, with its description in the session language.
 */
public class FinishingMethodResource extends PersistentResource<FinishingMethod> {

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
