package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A rent price of a general price list: the price of renting a product in a size with a finishing
 * method, for the type of rent and what it is kept for.
 */
public class GeneralRentPrice extends GenericRentPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Both constructors end by filling the defaults of the whole chain, after the superclass is
	 * built.
	 */
	public GeneralRentPrice() {
		super();
		fillDefaultValues();
	}

	public GeneralRentPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Clears the GenericRentPrice fields first, then product, size and finishing method, so a
		// reused object keeps no values of an earlier price.
		super.fillDefaultValues();
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}
}
