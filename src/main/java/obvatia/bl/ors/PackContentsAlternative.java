/*
 * Holds three references: the pack content line that can be replaced, the product that may replace
 * it, and that product's size. Nothing ties the three together or checks them against each other.
 * The constructors leave all three null through fillDefaultValues, so only the setters decide
 * whether a record is complete.
 */
package obvatia.bl.ors;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.PackContents;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product and size that may take the place of a content line of a pack.
 */
public class PackContentsAlternative extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PackContents packContents;

	private Product product;

	private SizeDefinition sizeDefinition;

	public PackContentsAlternative() {
		super();
		fillDefaultValues();
	}

	public PackContentsAlternative(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors rely on this reset, so a new field with a non-null default must be set
	 * here rather than in a field initializer.
	 */
	@Override
	public void fillDefaultValues() {
		packContents = null;
		product = null;
		sizeDefinition = null;
	}

	public PackContents getPackContents() {
		return packContents;
	}

	public void setPackContents(PackContents packContents) {
		this.packContents = packContents;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}
}
