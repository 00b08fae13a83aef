package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A sales price of a general price list: the price at which a product in a size is sold.
 */
public class GeneralSalesPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Both constructors end by filling these defaults after the superclass is built.
	 */
	public GeneralSalesPrice() {
		super();
		fillDefaultValues();
	}

	public GeneralSalesPrice(long ID) {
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
