/*
 * Carries one customer row as a mutable bean. The ID goes to PersistentObject through the
 * constructor, and the other values are set one by one afterwards, without checks. The activity
 * flag and the two dates are stored independently; nothing here derives one from the others.
 */
package obvatia.dto.customer;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/**
 * A customer (by ID) as the pay-by customer search lists it: number, name, search name, phone
 * and activity.
 */
public class DTOPayByCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long number;

	private String name;

	private String searchName;

	private String phoneNo;

	/**
	 * Both dates are java.sql.Date values and stay null until they are set.
	 */
	private Date dateActive;

	private Date dateInactive;

	private boolean active;

	/**
	 * There is no constructor without an ID, so each instance is tied to one.
	 */
	public DTOPayByCustomer(long ID) {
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

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
