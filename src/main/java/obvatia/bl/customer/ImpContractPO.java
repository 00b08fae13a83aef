package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A row of the import of contract purchase orders: the purchase order number a customer gives for
 * a contract in a period. Processing the rows of an import creates or updates the contract purchase
 * orders; a row that cannot be processed keeps the reason.
 */
public class ImpContractPO extends PersistentObject {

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

	/**
	 * The customer and contract are held by number and code as read, not by ID. They must still be
	 * resolved when the row is processed.
	 */
	private long customerNumber;

	private String contractCode;

	/**
	 * The purchase order number of the customer.
	 */
	private String poNumber;

	private Date startDate;

	/**
	 * With startDate, the period the purchase order number covers.
	 */
	private Date endDate;

	/**
	 * The amount ordered, 0 when unlimited.
	 */
	private double amount;

	/**
	 * 0 not processed yet, 1 processed, 2 rejected.
	 */
	private int status;

	/**
	 * Why the row was rejected.
	 */
	private String errorMessage;

	public ImpContractPO() {
		super();
		fillDefaultValues();
	}

	public ImpContractPO(long ID) {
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
		startDate = null;
		endDate = null;
		// 0 reads as unlimited, so a row without an amount puts no limit on the order.
		amount = 0;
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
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
