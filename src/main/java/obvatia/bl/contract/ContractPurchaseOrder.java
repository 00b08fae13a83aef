package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A purchase order of a contract: the number the customers give on their orders, with the amount
 * it covers from the start date until the end date and the amount invoiced on it so far; an
 * inactive purchase order is no longer invoiced on.
 */
public class ContractPurchaseOrder extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Contract contract;

	/**
	 * The getter and setter spell PO in capitals, so bean-style lookups see the property as
	 * PONumber, not poNumber.
	 */
	private String poNumber;

	private String description;

	/**
	 * Both dates are java.sql.Date and start null until set.
	 */
	private Date startDate;

	private Date endDate;

	private double amount;

	private double invoicedAmount;

	private boolean active;

	public ContractPurchaseOrder() {
		this(-1L);
	}

	public ContractPurchaseOrder(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contract = null;
		poNumber = null;
		description = null;
		startDate = null;
		endDate = null;
		// Both amounts start at 0. Nothing here keeps invoicedAmount at or below amount.
		amount = 0;
		invoicedAmount = 0;
		// A new purchase order starts active, so it can be invoiced on until it is set inactive.
		active = true;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public String getPONumber() {
		return poNumber;
	}

	public void setPONumber(String poNumber) {
		this.poNumber = poNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public double getInvoicedAmount() {
		return invoicedAmount;
	}

	public void setInvoicedAmount(double invoicedAmount) {
		this.invoicedAmount = invoicedAmount;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
