package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A row of the import of the invoice line types of contract purchase orders: an invoice line type
 * that the purchase order of a customer for a contract covers.
 */
public class ImpContractPOInvLineType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The import process the row was read by.
	 */
	private long processID;

	/**
	 * The session of the import process the row was read in.
	 */
	private long sessionID;

	private int lineNumber;

	private long customerNumber;

	/**
	 * Customer number, contract code and purchase order number together name the purchase order.
	 * The row holds no ID of it.
	 */
	private String contractCode;

	/**
	 * The purchase order number of the customer.
	 */
	private String poNumber;

	/**
	 * As read. It is resolved to an invoice line type when the row is processed.
	 */
	private String invoiceLineTypeCode;

	/**
	 * 0 not processed yet, 1 processed, 2 rejected.
	 */
	private int status;

	/**
	 * Why the row was rejected.
	 */
	private String errorMessage;

	public ImpContractPOInvLineType() {
		super();
		fillDefaultValues();
	}

	public ImpContractPOInvLineType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1, not 0, until the row is given to an import process and session.
		processID = -1;
		sessionID = -1;
		lineNumber = 0;
		customerNumber = 0;
		contractCode = null;
		poNumber = null;
		invoiceLineTypeCode = null;
		// Every new row starts as not processed.
		status = 0;
		// Stays null unless the row is rejected (status 2).
		errorMessage = null;
	}

	public long getProcessID() {
		return processID;
	}

	public void setProcessID(long processID) {
		this.processID = processID;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getPoNumber() {
		return poNumber;
	}

	public void setPoNumber(String poNumber) {
		this.poNumber = poNumber;
	}

	public String getInvoiceLineTypeCode() {
		return invoiceLineTypeCode;
	}

	public void setInvoiceLineTypeCode(String invoiceLineTypeCode) {
		this.invoiceLineTypeCode = invoiceLineTypeCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
