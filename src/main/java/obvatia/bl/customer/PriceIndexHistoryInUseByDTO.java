/*
 * Carries one contract of a customer that follows a price index, with the customer's number and
 * name, the contract's active and inactive dates and its next anniversary date, as a plain
 * serializable bean with no logic.
 */
package obvatia.bl.customer;

import java.io.Serializable;
import java.sql.Date;

/**
 * A contract of a customer whose prices follow a price index: shown before the index or its
 * history is changed.
 */
public class PriceIndexHistoryInUseByDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both IDs use -1 to mean not filled in, whereas customerNumber has no such marker and starts
	 * at 0.
	 */
	private long contractsPerCustomerID = -1;
	private long customerID = -1;
	private long customerNumber;
	private String customerName;
	/**
	 * The three dates are stored as given; nothing here checks their order or requires them to be
	 * set.
	 */
	private Date dateActive;
	private Date dateInactive;
	private Date nextAnniversaryDate;

	public long getContractsPerCustomerID() {
		return contractsPerCustomerID;
	}

	public void setContractsPerCustomerID(long contractsPerCustomerID) {
		this.contractsPerCustomerID = contractsPerCustomerID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public Date getNextAnniversaryDate() {
		return nextAnniversaryDate;
	}

	public void setNextAnniversaryDate(Date nextAnniversaryDate) {
		this.nextAnniversaryDate = nextAnniversaryDate;
	}
}
