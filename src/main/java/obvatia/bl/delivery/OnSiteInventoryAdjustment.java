/*
 * Holds one adjustment as plain state: the product line per distribution point, origin, inventory
 * date, quantity and reference. It also holds the internet order it may come from, an invoice
 * number, and the system stock and counted stock with their difference. Each field is stored and
 * returned by a getter and setter without checks, and both constructors end in fillDefaultValues.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerDistributionPoint;

import java.sql.Date;

/**
 * A correction of the stock at a distribution point of a customer for one product line on an inventory date; origin tells where it came from (7 a count).
 */
public class OnSiteInventoryAdjustment extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ProductListPerDistributionPoint productListPerDistribPoint;

	private int origin;

	private Date inventoryDate;

	private int quantity;

	private String reference;

	private InternetOrder internetOrder;

	private long invoiceNumber;

	private int systemCount;

	private Integer inventoryCount;

	/**
	 * difference is not worked out from systemCount and inventoryCount in this class. With a
	 * system count of 10 and an inventory count of 8, it stays null until setDifference is called.
	 */
	private Integer difference;

	public OnSiteInventoryAdjustment() {
		this(-1L);
	}

	public OnSiteInventoryAdjustment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets invoiceNumber to -999, not 0, and systemCount to 0, while inventoryCount and difference
	 * stay null. Only for the two Integer fields can a caller tell an unset value from a value of
	 * zero.
	 */
	@Override
	public void fillDefaultValues() {
		productListPerDistribPoint = null;
		origin = 0;
		inventoryDate = null;
		quantity = 0;
		reference = null;
		internetOrder = null;
		invoiceNumber = -999;
		systemCount = 0;
		inventoryCount = null;
		difference = null;
	}

	public ProductListPerDistributionPoint getProductListPerDistribPoint() {
		return productListPerDistribPoint;
	}

	public void setProductListPerDistribPoint(ProductListPerDistributionPoint productListPerDistribPoint) {
		this.productListPerDistribPoint = productListPerDistribPoint;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public Date getInventoryDate() {
		return inventoryDate;
	}

	public void setInventoryDate(Date inventoryDate) {
		this.inventoryDate = inventoryDate;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public InternetOrder getInternetOrder() {
		return internetOrder;
	}

	public void setInternetOrder(InternetOrder internetOrder) {
		this.internetOrder = internetOrder;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public int getSystemCount() {
		return systemCount;
	}

	public void setSystemCount(int systemCount) {
		this.systemCount = systemCount;
	}

	public Integer getInventoryCount() {
		return inventoryCount;
	}

	public void setInventoryCount(Integer inventoryCount) {
		this.inventoryCount = inventoryCount;
	}

	public Integer getDifference() {
		return difference;
	}

	public void setDifference(Integer difference) {
		this.difference = difference;
	}
}
