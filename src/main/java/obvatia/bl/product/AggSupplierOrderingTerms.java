package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.SupplierDelDays;

import java.sql.Date;

/**
 * Ordering terms of a supplier from a start date: the delivery time, the minimum order quantity and
 * the package quantity. They hang on a supplier model (level 1), a supplier product (level 2) or a
 * supplier product size (level 3): the most specific of the three that is set.
 */
public class AggSupplierOrderingTerms extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Any of the three may be set. getOrderTermsLevel takes the level from the most specific one
	 * that is not null.
	 */
	private SupplierModel supplierModel;

	private AggSupplierProduct aggSupplierProduct;

	private AggSupplierProductSize aggSupplierProductSize;

	/**
	 * The delivery time as a SupplierDelDays entry. It is null until set.
	 */
	private SupplierDelDays deliveryDay;

	private int minOrderQuantity;

	/**
	 * Neither quantity is checked here. Both are 0 on a new object.
	 */
	private int packageQuantity;

	private Date startDate;

	public AggSupplierOrderingTerms() {
		// Passes -1 as the ID, like the other no-argument constructors in this package.
		this(-1L);
	}

	public AggSupplierOrderingTerms(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		supplierModel = null;
		aggSupplierProduct = null;
		aggSupplierProductSize = null;
		deliveryDay = null;
		minOrderQuantity = 0;
		packageQuantity = 0;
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

	public int getMinOrderQuantity() {
		return minOrderQuantity;
	}

	public void setMinOrderQuantity(int minOrderQuantity) {
		this.minOrderQuantity = minOrderQuantity;
	}

	public int getPackageQuantity() {
		return packageQuantity;
	}

	public void setPackageQuantity(int packageQuantity) {
		this.packageQuantity = packageQuantity;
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
	public int getOrderTermsLevel() {
		// Size wins over product. With neither set the level is 1, even if supplierModel is null
		// too. For example, product and size both set give 3, and product alone gives 2.
		return aggSupplierProductSize != null ? 3 : aggSupplierProduct != null ? 2 : 1;
	}
}
