package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * An emblem price of a general price list: the price of putting emblems on a product in a size.
 */
public class GeneralEmblemPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Both constructors end by filling the defaults.
	 */
	public GeneralEmblemPrice() {
		super();
		fillDefaultValues();
	}

	public GeneralEmblemPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets the GenericPrice fields before this class's own; subclasses call this in turn to
		// reset the whole chain.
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
