package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A budget protection price of a general price list: the price of a component of the budget
 * protection of a product in a size.
 */
public class GeneralBgProtectionPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * The component of the budget protection that the price is for.
	 */
	private int priceComponent;

	/**
	 * Both constructors end by filling the defaults of GenericPrice and of this class.
	 */
	public GeneralBgProtectionPrice() {
		super();
		fillDefaultValues();
	}

	public GeneralBgProtectionPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets the fields of GenericPrice first, then those of this class, so calling it on a
		// used object clears the price as well.
		super.fillDefaultValues();
		product = null;
		sizeDefinition = null;
		priceComponent = 0;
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

	public int getPriceComponent() {
		return priceComponent;
	}

	public void setPriceComponent(int priceComponent) {
		this.priceComponent = priceComponent;
	}
}
