package obvatia.bl.product;

import obvatia.bl.IPOChild;

/**
 * A washing process allowed for a product (row of PRODUCTWASHINGPROCESS), child of the product; its
 * ID is that of the washing process.
 */
public class ProductWashingProcess extends WashingProcess implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;
	/**
	 * The type of the washing process (WASHINGPROCESS.WASHINGPROCESSTYPE).
	 */
	private byte type;

	public ProductWashingProcess() {
		this(-1L);
	}

	public ProductWashingProcess(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets the inherited washing-process fields first. The type here is a byte ranging from
		// -128 to 127 and is reset to 0.
		super.fillDefaultValues();
		product = null;
		type = 0;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}
}
