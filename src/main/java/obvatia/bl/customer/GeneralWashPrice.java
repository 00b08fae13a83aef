package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A wash price of a general price list: the price of washing a product in a size with a finishing
 * method, of the wash price type (per piece, per kilo, ...).
 */
public class GeneralWashPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * The kind of wash price; a customer's wash prices have the same kinds.
	 */
	private int priceType;

	public GeneralWashPrice() {
		super();
		// The GenericPrice constructors do not fill defaults, so each concrete price calls
		// fillDefaultValues itself, and that call reaches the base fields through super.
		fillDefaultValues();
	}

	public GeneralWashPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets price, start date, priority and price list first. Without this call those base
		// fields would keep whatever they held.
		super.fillDefaultValues();
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		// 0 until set. The price list line service always sets it from the request, where it is
		// required and is part of the key of the line.
		priceType = 0;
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

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
}
