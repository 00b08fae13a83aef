/*
 * Carries one customer row as a mutable bean. The ID goes to PersistentObject through the
 * constructor, and every other value is set afterwards through its setter, with no checks or
 * conversions. Unset numbers stay 0, unset flags stay false, and unset texts and dates stay null.
 * The active flag and the two dates are held independently, and nothing here derives one from the
 * others.
 */
package obvatia.dto.customer;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/**
 * A customer (by ID) as the list of the customers for rag reasons shows it: number, name, visit
 * address, debtor and master account, activity, default business unit and whether it has rag
 * reasons.
 */
public class DTOCustomerForRagReason extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long number;

	private String name;

	private String searchName;

	private String street;

	private String zipCode;

	private String city;

	private String phoneNo;

	/**
	 * The debtor and master account numbers are plain longs, so a row that never got them reads 0,
	 * not null.
	 */
	private long debtorNr;

	private long masterAccNr;

	private boolean active;

	/**
	 * This is a java.sql.Date, the JDBC date type, and it stays null until it is set.
	 */
	private Date dateActive;

	private Date dateInactive;

	private String defaultBUcode;

	private String defaultBUdesc;

	/**
	 * The flag is set from outside; the class does not compute it from any list of reasons.
	 */
	private boolean hasRagReasons;

	/**
	 * The ID is fixed at creation and handed to PersistentObject; the class has no constructor
	 * without it.
	 */
	public DTOCustomerForRagReason(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// nothing beyond the defaults of the fields
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public long getDebtorNr() {
		return debtorNr;
	}

	public void setDebtorNr(long debtorNr) {
		this.debtorNr = debtorNr;
	}

	public long getMasterAccNr() {
		return masterAccNr;
	}

	public void setMasterAccNr(long masterAccNr) {
		this.masterAccNr = masterAccNr;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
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

	public String getDefaultBUcode() {
		return defaultBUcode;
	}

	public void setDefaultBUcode(String defaultBUcode) {
		this.defaultBUcode = defaultBUcode;
	}

	public String getDefaultBUdesc() {
		return defaultBUdesc;
	}

	public void setDefaultBUdesc(String defaultBUdesc) {
		this.defaultBUdesc = defaultBUdesc;
	}

	/**
	 * The is-prefix plus the field name makes bean introspection see a boolean property named
	 * hasRagReasons.
	 */
	public boolean isHasRagReasons() {
		return hasRagReasons;
	}

	public void setHasRagReasons(boolean hasRagReasons) {
		this.hasRagReasons = hasRagReasons;
	}
}
