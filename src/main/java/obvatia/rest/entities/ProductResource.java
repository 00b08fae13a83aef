/*
 * Adds code, description and pack type to the inherited ID, user and timestamp. getGenericClass
 * resolves to Product here.
 */
package obvatia.rest.entities;

import obvatia.bl.product.Product;

/**
 * Product as sent over REST: code, description and pack type.
 */
public class ProductResource extends PersistentResource<Product> {

	private String code;
	private String description;
	/**
	 * A plain int, so an unset pack type reads as 0.
	 */
	private int packType;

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

	public int getPackType() {
		return packType;
	}

	public void setPackType(int packType) {
		this.packType = packType;
	}
}
