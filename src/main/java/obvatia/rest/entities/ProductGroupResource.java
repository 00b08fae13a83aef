package obvatia.rest.entities;

import obvatia.bl.product.ProductGroup;

/**
 * Product group as sent over REST, with its description in the session language.
 */
public class ProductGroupResource extends PersistentResource<ProductGroup> {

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
