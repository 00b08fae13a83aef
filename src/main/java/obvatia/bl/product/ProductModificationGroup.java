package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A modification group of a product (row of PRODUCTMODIFICATIONGROUP, child of the product) at its
 * sequence number; its ID is that of the modification group.
 */
public class ProductModificationGroup extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;
	private String code;
	/**
	 * A short, so the position ranges from -32768 to 32767; it is 0 until set.
	 */
	private short sequenceNumber;

	public ProductModificationGroup() {
		this(-1L);
	}

	public ProductModificationGroup(long ID) {
		// Takes the modification group's ID; the product is set separately through setProduct.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		product = null;
		code = null;
		sequenceNumber = 0;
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

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
