package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * The unique-item service settings of a product (row of PRODUCTUNIQUEITEMSERVICE, keyed by the
 * product): the kind of service and the barcodes of the product.
 */
public class ProductUniqueItemService extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The kind of service as a bare int, 0 until set.
	 */
	private int type;
	/**
	 * The two barcodes are set independently; either may be null.
	 */
	private String productBarcode;
	private String secondaryProductBarcode;

	public ProductUniqueItemService() {
		this(-1L);
	}

	public ProductUniqueItemService(long ID) {
		// The ID is the product's, since the row is keyed by the product.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		type = 0;
		productBarcode = null;
		secondaryProductBarcode = null;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getProductBarcode() {
		return productBarcode;
	}

	public void setProductBarcode(String productBarcode) {
		this.productBarcode = productBarcode;
	}

	public String getSecondaryProductBarcode() {
		return secondaryProductBarcode;
	}

	public void setSecondaryProductBarcode(String secondaryProductBarcode) {
		this.secondaryProductBarcode = secondaryProductBarcode;
	}
}
