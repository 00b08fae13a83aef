/*
 * Holds one contract of a customer: the customer as a long ID, a code, four dates, the account
 * manager and a continue-service flag, with the code as its text form. The dates are stored as
 * given and nothing here orders them, so a sign date after the active date, or an inactive date
 * before it, is accepted as it is.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;

import java.sql.Date;

/**
 * A contract of a customer: its code, the dates it was signed, is active, inactive and has its next
 * price anniversary, the account manager and whether service continues after the end.
 */
public class ContractsPerCustomer extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer is held by ID, starting at -1 until set, while the account manager is held as
	 * an Employee object.
	 */
	private long customerID;

	private String code;

	private Date signDate;

	/**
	 * All four dates are java.sql.Date values that start null, so any date comparison on a new
	 * instance needs a null check first.
	 */
	private Date dateActive;

	private Date dateInactive;

	private Date nextAnniversaryDate;

	private Employee accountManager;

	private boolean continueService;

	public ContractsPerCustomer() {
		this(-1L);
	}

	public ContractsPerCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerID = -1;
		code = null;
		signDate = null;
		dateActive = null;
		dateInactive = null;
		nextAnniversaryDate = null;
		accountManager = null;
		continueService = false;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getSignDate() {
		return signDate;
	}

	public void setSignDate(Date signDate) {
		this.signDate = signDate;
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

	public Employee getAccountManager() {
		return accountManager;
	}

	public void setAccountManager(Employee accountManager) {
		this.accountManager = accountManager;
	}

	public boolean isContinueService() {
		return continueService;
	}

	public void setContinueService(boolean continueService) {
		this.continueService = continueService;
	}

	/**
	 * Returns the code as it is, which is null until setCode runs.
	 */
	@Override
	public String toString() {
		return code;
	}
}
