/*
 * Holds one size of a supplier product as plain fields: the product it belongs to, its size
 * definition and its own order and price terms levels. The constructors end in fillDefaultValues,
 * which leaves both references null and both levels at 0.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A size of a supplier product, with the levels its ordering and price terms are taken from (1
 * supplier model, 2 product, 3 product size).
 */
public class AggSupplierProductSize extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * A reference back to the owning product; setting it here does not add this size to that
	 * product's list of sizes, which is kept apart.
	 */
	private AggSupplierProduct aggSupplierProduct;

	private SizeDefinition size;

	private int orderTermsLevel;

	private int priceTermsLevel;

	public AggSupplierProductSize() {
		this(-1L);
	}

	public AggSupplierProductSize(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		aggSupplierProduct = null;
		size = null;
		orderTermsLevel = 0;
		priceTermsLevel = 0;
	}

	public AggSupplierProduct getAggSupplierProduct() {
		return aggSupplierProduct;
	}

	public void setAggSupplierProduct(AggSupplierProduct aggSupplierProduct) {
		this.aggSupplierProduct = aggSupplierProduct;
	}

	public SizeDefinition getSize() {
		return size;
	}

	public void setSize(SizeDefinition size) {
		this.size = size;
	}

	public int getOrderTermsLevel() {
		return orderTermsLevel;
	}

	public void setOrderTermsLevel(int orderTermsLevel) {
		this.orderTermsLevel = orderTermsLevel;
	}

	public int getPriceTermsLevel() {
		return priceTermsLevel;
	}

	public void setPriceTermsLevel(int priceTermsLevel) {
		this.priceTermsLevel = priceTermsLevel;
	}
}
