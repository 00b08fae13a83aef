/*
 * Holds one stock charge row of a status quo. Beside references to the header, customer, product
 * and size, it keeps a total quantity, a price, the ID of the billing invoice, and eight
 * quantities split by kind of stock and by new or used. All of these are plain fields with getters
 * and setters; nothing here derives the total from the splits or a charge from quantity and price.
 * makeCopy is the only method with logic: it builds a second object with the same ID, bookkeeping
 * values and fields.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The stock of a customer that a stock charge is billed for at a status quo: per product and size
 * the quantity (split by kind of stock, new and used), the price found for it (-999 when none) and
 * the invoice that billed it (-999 while not invoiced).
 */
public class SQStockCharge extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Stored on its own: setting a split quantity such as qtyGeneralStockNew to 4 leaves this
	 * total unchanged.
	 */
	private long quantity;

	private long invoiceHeaderID;

	private double price;

	/**
	 * The eight split quantities come in pairs, new then used, for general stock, customer related
	 * stock, customer owned stock and leased stock.
	 */
	private long qtyGeneralStockNew;

	private long qtyGeneralStockUsed;

	private long qtyCustomerRelatedNew;

	private long qtyCustomerRelatedUsed;

	private long qtyCustomerOwnedNew;

	private long qtyCustomerOwnedUsed;

	private long qtyLeasedStockNew;

	private long qtyLeasedStockUsed;

	public SQStockCharge() {
		this(-1L);
	}

	public SQStockCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		product = null;
		sizeDefinition = null;
		quantity = 0;
		// A new or reset line starts with invoiceHeaderID -999, while its price starts at 0.
		invoiceHeaderID = -999;
		price = 0;
		qtyGeneralStockNew = 0;
		qtyGeneralStockUsed = 0;
		qtyCustomerRelatedNew = 0;
		qtyCustomerRelatedUsed = 0;
		qtyCustomerOwnedNew = 0;
		qtyCustomerOwnedUsed = 0;
		qtyLeasedStockNew = 0;
		qtyLeasedStockUsed = 0;
	}

	public StatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(StatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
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

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getQtyGeneralStockNew() {
		return qtyGeneralStockNew;
	}

	public void setQtyGeneralStockNew(long qtyGeneralStockNew) {
		this.qtyGeneralStockNew = qtyGeneralStockNew;
	}

	public long getQtyGeneralStockUsed() {
		return qtyGeneralStockUsed;
	}

	public void setQtyGeneralStockUsed(long qtyGeneralStockUsed) {
		this.qtyGeneralStockUsed = qtyGeneralStockUsed;
	}

	public long getQtyCustomerRelatedNew() {
		return qtyCustomerRelatedNew;
	}

	public void setQtyCustomerRelatedNew(long qtyCustomerRelatedNew) {
		this.qtyCustomerRelatedNew = qtyCustomerRelatedNew;
	}

	public long getQtyCustomerRelatedUsed() {
		return qtyCustomerRelatedUsed;
	}

	public void setQtyCustomerRelatedUsed(long qtyCustomerRelatedUsed) {
		this.qtyCustomerRelatedUsed = qtyCustomerRelatedUsed;
	}

	public long getQtyCustomerOwnedNew() {
		return qtyCustomerOwnedNew;
	}

	public void setQtyCustomerOwnedNew(long qtyCustomerOwnedNew) {
		this.qtyCustomerOwnedNew = qtyCustomerOwnedNew;
	}

	public long getQtyCustomerOwnedUsed() {
		return qtyCustomerOwnedUsed;
	}

	public void setQtyCustomerOwnedUsed(long qtyCustomerOwnedUsed) {
		this.qtyCustomerOwnedUsed = qtyCustomerOwnedUsed;
	}

	public long getQtyLeasedStockNew() {
		return qtyLeasedStockNew;
	}

	public void setQtyLeasedStockNew(long qtyLeasedStockNew) {
		this.qtyLeasedStockNew = qtyLeasedStockNew;
	}

	public long getQtyLeasedStockUsed() {
		return qtyLeasedStockUsed;
	}

	public void setQtyLeasedStockUsed(long qtyLeasedStockUsed) {
		this.qtyLeasedStockUsed = qtyLeasedStockUsed;
	}

	/**
	 * @return a copy with the same ID and values; the status quo header, customer, product and size
	 *         are shared with this line
	 */
	public SQStockCharge makeCopy() {
		// Building the copy with getID() gives it the same ID. The constructor's fillDefaultValues
		// runs first, and every field is overwritten below, so no default survives in the copy.
		SQStockCharge copy = new SQStockCharge(getID());
		// The system user ID, timestamp and db flag are inherited values that the constructor does
		// not take, so they are copied through their setters; without these lines the copy would
		// keep whatever the super constructor gave it.
		copy.setSystemUserID(getSystemUserID());
		copy.setTimestamp(getTimestamp());
		copy.setDbFlag(getDbFlag());
		// Only the reference is copied, so giving the copy a new product with setProduct leaves
		// this line's product as it was, while a change made inside the shared product object
		// shows in both.
		copy.statusQuoHeader = statusQuoHeader;
		copy.customer = customer;
		copy.product = product;
		copy.sizeDefinition = sizeDefinition;
		// Primitive values are copied by value. For example, a line with quantity 12 and
		// invoiceHeaderID -999 gives a copy with 12 and -999, and setting the copy's quantity to 5
		// afterwards leaves this line at 12.
		copy.quantity = quantity;
		copy.invoiceHeaderID = invoiceHeaderID;
		copy.price = price;
		copy.qtyGeneralStockNew = qtyGeneralStockNew;
		copy.qtyGeneralStockUsed = qtyGeneralStockUsed;
		copy.qtyCustomerRelatedNew = qtyCustomerRelatedNew;
		copy.qtyCustomerRelatedUsed = qtyCustomerRelatedUsed;
		copy.qtyCustomerOwnedNew = qtyCustomerOwnedNew;
		copy.qtyCustomerOwnedUsed = qtyCustomerOwnedUsed;
		copy.qtyLeasedStockNew = qtyLeasedStockNew;
		copy.qtyLeasedStockUsed = qtyLeasedStockUsed;
		return copy;
	}
}
