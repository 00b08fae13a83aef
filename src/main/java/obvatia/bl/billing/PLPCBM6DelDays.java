/*
 * Stores, for one product list line and one number of deliveries a week, the factor applied to the
 * circulating inventory and the load share per delivery day. It is a child record of the line,
 * marked by IPOChild. The constructors clear every field through fillDefaultValues.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;

/**
 * The billing-method-6 factors of a product list line for one number of deliveries a week
 * (PLPCBM6DELDAYS): the multiplier of the circulating inventory and the load per delivery day.
 */
public class PLPCBM6DelDays extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ProductListPerCustomer productListPerCustomer;

	/**
	 * Kept as an int, so unlike the two factors it cannot be null and reads 0 when it was never
	 * set.
	 */
	private int deliveriesPerWeek;

	/**
	 * Double rather than double, so null can tell a missing factor apart from a factor of zero;
	 * the same holds for loadPercentPerDay.
	 */
	private Double circInventoryMultiplier;

	private Double loadPercentPerDay;

	public PLPCBM6DelDays() {
		super();
		fillDefaultValues();
	}

	public PLPCBM6DelDays(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerCustomer = null;
		deliveriesPerWeek = 0;
		circInventoryMultiplier = null;
		loadPercentPerDay = null;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public int getDeliveriesPerWeek() {
		return deliveriesPerWeek;
	}

	public void setDeliveriesPerWeek(int deliveriesPerWeek) {
		this.deliveriesPerWeek = deliveriesPerWeek;
	}

	public Double getCircInventoryMultiplier() {
		return circInventoryMultiplier;
	}

	public void setCircInventoryMultiplier(Double circInventoryMultiplier) {
		this.circInventoryMultiplier = circInventoryMultiplier;
	}

	public Double getLoadPercentPerDay() {
		return loadPercentPerDay;
	}

	public void setLoadPercentPerDay(Double loadPercentPerDay) {
		this.loadPercentPerDay = loadPercentPerDay;
	}
}
