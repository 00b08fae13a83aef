package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A product as the scan and history records refer to it (row of PRODUCT_LINK): it names a product,
 * or stands for one that is no longer there with its own code and descriptions.
 */
public class ProductLink extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * Null for a link whose product is gone; the code and description here then carry what is
	 * shown.
	 */
	private Product product;
	private String code;
	private String legacyProductCode;
	/**
	 * The description in the language of the query that read the link.
	 */
	private String description;

	public ProductLink() {
		this(-1L);
	}

	public ProductLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		product = null;
		code = null;
		legacyProductCode = null;
		description = null;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLegacyProductCode() {
		return legacyProductCode;
	}

	public void setLegacyProductCode(String legacyProductCode) {
		this.legacyProductCode = legacyProductCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
