/*
 * A persistent contract record that links a customer or master agreement, a currency, an account
 * manager, a type and a status, and carries its dates, periods and lost-business details. The
 * class has no logic beyond accessors. fillDefaultValues holds every starting value, and both
 * constructors call it after the superclass constructor, so defaults are changed in that one
 * method.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GainLostReason;
import obvatia.bl.customer.MasterAgreement;
import obvatia.bl.plant.Employee;

import java.sql.Date;

/**
 * A contract with a customer or for a master agreement: its type, category, status, owner, dates
 * and terms.
 */
public class Contract extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private ContractType contractType;
	private int category;
	/**
	 * Unlike category, which starts at 0, the status ID starts at -1, so code that tests a new
	 * contract must compare against the matching default.
	 */
	private long statusID;
	private String owner;
	private Customer customer;
	private MasterAgreement masterAgreement;
	private Currency currency;
	private Employee accountManager;
	/**
	 * The five dates are mutable java.sql.Date objects stored by reference, so a caller that later
	 * calls setTime on the Date it passed also changes this contract's date.
	 */
	private Date startDate;
	private Date endDate;
	private Date signDate;
	private Date terminationDate;
	private Date renegotiationDate;
	/**
	 * duration, termOfNotice and autExtensionPeriod are shorts, so callers holding an int must
	 * cast, and a narrowing cast wraps: (short) 40000 becomes -25536.
	 */
	private short duration;
	private short termOfNotice;
	private short autExtensionPeriod;
	private String purchaseOrder;
	/**
	 * The flag and warnPriceIncreaseDays are set separately; nothing here keeps the day count at 0
	 * when the flag is false or requires one when it is true.
	 */
	private boolean warnPriceIncrease;
	private short warnPriceIncreaseDays;
	/**
	 * The lost reason and the lost competitor both start as null and are independent references,
	 * so either can be set without the other.
	 */
	private GainLostReason lostReason;
	private Competitor lostCompetitor;
	private String systemUserName;

	public Contract() {
		super();
		fillDefaultValues();
	}

	public Contract(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets all twenty-four fields, which have no initialisers of their own; a new field gets
	 * only the Java default (null, 0 or false) unless a line is added here, so a -1 start like
	 * statusID's must be written out.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		contractType = null;
		category = 0;
		statusID = -1;
		owner = null;
		customer = null;
		masterAgreement = null;
		currency = null;
		accountManager = null;
		startDate = null;
		endDate = null;
		signDate = null;
		terminationDate = null;
		renegotiationDate = null;
		duration = 0;
		termOfNotice = 0;
		autExtensionPeriod = 0;
		purchaseOrder = null;
		warnPriceIncrease = false;
		warnPriceIncreaseDays = 0;
		lostReason = null;
		lostCompetitor = null;
		systemUserName = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ContractType getContractType() {
		return contractType;
	}

	public void setContractType(ContractType contractType) {
		this.contractType = contractType;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public long getStatusID() {
		return statusID;
	}

	public void setStatusID(long statusID) {
		this.statusID = statusID;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public MasterAgreement getMasterAgreement() {
		return masterAgreement;
	}

	public void setMasterAgreement(MasterAgreement masterAgreement) {
		this.masterAgreement = masterAgreement;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public Employee getAccountManager() {
		return accountManager;
	}

	public void setAccountManager(Employee accountManager) {
		this.accountManager = accountManager;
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

	public Date getSignDate() {
		return signDate;
	}

	public void setSignDate(Date signDate) {
		this.signDate = signDate;
	}

	public Date getTerminationDate() {
		return terminationDate;
	}

	public void setTerminationDate(Date terminationDate) {
		this.terminationDate = terminationDate;
	}

	public Date getRenegotiationDate() {
		return renegotiationDate;
	}

	public void setRenegotiationDate(Date renegotiationDate) {
		this.renegotiationDate = renegotiationDate;
	}

	public short getDuration() {
		return duration;
	}

	public void setDuration(short duration) {
		this.duration = duration;
	}

	public short getTermOfNotice() {
		return termOfNotice;
	}

	public void setTermOfNotice(short termOfNotice) {
		this.termOfNotice = termOfNotice;
	}

	public short getAutExtensionPeriod() {
		return autExtensionPeriod;
	}

	public void setAutExtensionPeriod(short autExtensionPeriod) {
		this.autExtensionPeriod = autExtensionPeriod;
	}

	public String getPurchaseOrder() {
		return purchaseOrder;
	}

	public void setPurchaseOrder(String purchaseOrder) {
		this.purchaseOrder = purchaseOrder;
	}

	public boolean isWarnPriceIncrease() {
		return warnPriceIncrease;
	}

	public void setWarnPriceIncrease(boolean warnPriceIncrease) {
		this.warnPriceIncrease = warnPriceIncrease;
	}

	public short getWarnPriceIncreaseDays() {
		return warnPriceIncreaseDays;
	}

	public void setWarnPriceIncreaseDays(short warnPriceIncreaseDays) {
		this.warnPriceIncreaseDays = warnPriceIncreaseDays;
	}

	public GainLostReason getLostReason() {
		return lostReason;
	}

	public void setLostReason(GainLostReason lostReason) {
		this.lostReason = lostReason;
	}

	public Competitor getLostCompetitor() {
		return lostCompetitor;
	}

	public void setLostCompetitor(Competitor lostCompetitor) {
		this.lostCompetitor = lostCompetitor;
	}

	public String getSystemUserName() {
		return systemUserName;
	}

	public void setSystemUserName(String systemUserName) {
		this.systemUserName = systemUserName;
	}
}
