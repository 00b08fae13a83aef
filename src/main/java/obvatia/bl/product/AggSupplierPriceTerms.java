package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.SupplierDelDays;

import java.sql.Date;

/**
 * A purchase price of a supplier from a start date, for an order quantity (a volume price above 1),
 * a delivery time, prewash and unique coding. The terms hang on a supplier model (level 1), a
 * supplier product (level 2) or a supplier product size (level 3): the most specific of the three
 * that is set.
 */
public class AggSupplierPriceTerms extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Any of the three may be set. getPriceTermsLevel takes the level from the most specific one
	 * that is not null.
	 */
	private SupplierModel supplierModel;

	private AggSupplierProduct aggSupplierProduct;

	private AggSupplierProductSize aggSupplierProductSize;

	private SupplierDelDays deliveryDay;

	/**
	 * The quantity this price applies to, where a value above 1 makes it a volume price. It is 0
	 * on a new object.
	 */
	private int orderQuantity;

	/**
	 * preWash and codeUniquely are kept as ints, 0 on a new object. Their values are not checked
	 * here.
	 */
	private int preWash;

	private int codeUniquely;

	/**
	 * A double, so the price is subject to floating point rounding.
	 */
	private double purchasePrice;

	private Date startDate;

	public AggSupplierPriceTerms() {
		// Passes -1 as the ID, like the other no-argument constructors in this package.
		this(-1L);
	}

	public AggSupplierPriceTerms(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		supplierModel = null;
		aggSupplierProduct = null;
		aggSupplierProductSize = null;
		deliveryDay = null;
		orderQuantity = 0;
		preWash = 0;
		codeUniquely = 0;
		purchasePrice = 0;
		startDate = null;
	}

	public SupplierModel getSupplierModel() {
		return supplierModel;
	}

	public void setSupplierModel(SupplierModel supplierModel) {
		this.supplierModel = supplierModel;
	}

	public AggSupplierProduct getAggSupplierProduct() {
		return aggSupplierProduct;
	}

	public void setAggSupplierProduct(AggSupplierProduct aggSupplierProduct) {
		this.aggSupplierProduct = aggSupplierProduct;
	}

	public AggSupplierProductSize getAggSupplierProductSize() {
		return aggSupplierProductSize;
	}

	public void setAggSupplierProductSize(AggSupplierProductSize aggSupplierProductSize) {
		this.aggSupplierProductSize = aggSupplierProductSize;
	}

	public SupplierDelDays getDeliveryDay() {
		return deliveryDay;
	}

	public void setDeliveryDay(SupplierDelDays deliveryDay) {
		this.deliveryDay = deliveryDay;
	}

	public int getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public int getPreWash() {
		return preWash;
	}

	public void setPreWash(int preWash) {
		this.preWash = preWash;
	}

	public int getCodeUniquely() {
		return codeUniquely;
	}

	public void setCodeUniquely(int codeUniquely) {
		this.codeUniquely = codeUniquely;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * 3 for terms of a supplier product size, 2 of a supplier product, else 1 (of a supplier model).
	 */
	public int getPriceTermsLevel() {
		// Same rule as getOrderTermsLevel in AggSupplierOrderingTerms: size wins over product.
		// With neither set the level is 1, even without a supplier model. For example, product
		// alone gives 2.
		return aggSupplierProductSize != null ? 3 : aggSupplierProduct != null ? 2 : 1;
	}
}
