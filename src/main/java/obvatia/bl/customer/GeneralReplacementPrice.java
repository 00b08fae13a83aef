package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A replacement price of a general price list: what is charged for a product in a size that is
 * replaced because it was lost or damaged.
 */
public class GeneralReplacementPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Both constructors end by filling the defaults of the whole chain.
	 */
	public GeneralReplacementPrice() {
		super();
		fillDefaultValues();
	}

	public GeneralReplacementPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Clears the GenericPrice fields first, then product and size, so a reused object keeps no
		// earlier price.
		super.fillDefaultValues();
		product = null;
		sizeDefinition = null;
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
