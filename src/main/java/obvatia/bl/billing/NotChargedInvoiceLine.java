/*
 * Records a charge that was left off an invoice, tied to the invoice header, the customer's
 * product list line and the wearer's inventory item it concerns. It keeps the line type and sub
 * type the charge would have had and a code for why it was not charged. It also keeps the
 * quantity, price and amount the charge would have come to. The constructors reset all fields
 * through fillDefaultValues.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerInventory;

/**
 * A charge that the invoice generator did not put on an invoice (NOTCHARGEDINVOICELINE), such as a
 * replacement that the customer is not charged for, with the reason it was not charged and what it
 * would have cost.
 */
public class NotChargedInvoiceLine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private InvoiceHeader invoiceHeader;

	private ProductListPerCustomer productListPerCustomer;

	private WearerInventory wearerInventory;

	private InvoiceLineType invoiceLineType;

	/**
	 * A plain number, not an object reference like invoiceLineType, and 0 until it is set.
	 */
	private long invoiceLineSubType;

	/**
	 * An integer code whose values are not defined in this class; it is 0 by default.
	 */
	private int noChargeReason;

	/**
	 * A whole count, unlike the double quantity of a miscellaneous charge.
	 */
	private int billQuantity;

	private double price;

	/**
	 * Stored as given. Nothing here multiplies price by billQuantity, so each of the three must be
	 * set on its own for the line to show its would-be cost.
	 */
	private double amount;

	public NotChargedInvoiceLine() {
		super();
		fillDefaultValues();
	}

	public NotChargedInvoiceLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceHeader = null;
		productListPerCustomer = null;
		wearerInventory = null;
		invoiceLineType = null;
		invoiceLineSubType = 0;
		noChargeReason = 0;
		billQuantity = 0;
		price = 0;
		amount = 0;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public InvoiceLineType getInvoiceLineType() {
		return invoiceLineType;
	}

	public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
		this.invoiceLineType = invoiceLineType;
	}

	public long getInvoiceLineSubType() {
		return invoiceLineSubType;
	}

	public void setInvoiceLineSubType(long invoiceLineSubType) {
		this.invoiceLineSubType = invoiceLineSubType;
	}

	public int getNoChargeReason() {
		return noChargeReason;
	}

	public void setNoChargeReason(int noChargeReason) {
		this.noChargeReason = noChargeReason;
	}

	public int getBillQuantity() {
		return billQuantity;
	}

	public void setBillQuantity(int billQuantity) {
		this.billQuantity = billQuantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
