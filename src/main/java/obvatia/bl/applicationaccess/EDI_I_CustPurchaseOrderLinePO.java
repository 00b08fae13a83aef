package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A line of a purchase order that a customer sent by EDI, as received: the customer, order and
 * line numbers, the product and size ordered, the quantity and date wanted, and how far it has
 * been processed (0 new, 1 processed, 2 in error, with the error text).
 */
public class EDI_I_CustPurchaseOrderLinePO extends PersistentObject {

	/**
	 * Kept constant so that serialised instances from earlier builds of this class can still be
	 * read.
	 */
	private static final long serialVersionUID = 1L;

	private long customerNumber;

	private String purchaseOrderNumber;

	private int lineNumber;

	private String productCode;

	private String sizeCode;

	private int quantity;

	private Date requiredDate;

	/**
	 * Starts at 0 in fillDefaultValues, so a line built here counts as new; the setter takes any
	 * int, not only 0, 1 or 2.
	 */
	private int processed;

	private String errorText;

	public EDI_I_CustPurchaseOrderLinePO() {
		super();
		fillDefaultValues();
	}

	public EDI_I_CustPurchaseOrderLinePO(long ID) {
		super(ID);
		// Runs after super(ID) and touches only the fields of this class, so the ID kept by the
		// parent stays as given.
		fillDefaultValues();
	}

	/**
	 * Resets every field, texts and dates to null and numbers to 0; an instance reset this way
	 * loses all received data.
	 */
	@Override
	public void fillDefaultValues() {
		customerNumber = 0;
		purchaseOrderNumber = null;
		lineNumber = 0;
		productCode = null;
		sizeCode = null;
		quantity = 0;
		requiredDate = null;
		processed = 0;
		errorText = null;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(String purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Date getRequiredDate() {
		return requiredDate;
	}

	public void setRequiredDate(Date requiredDate) {
		this.requiredDate = requiredDate;
	}

	public int getProcessed() {
		return processed;
	}

	public void setProcessed(int processed) {
		this.processed = processed;
	}

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}
}
