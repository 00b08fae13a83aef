package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A wearer: a person of a customer who wears garments of the laundry, known by the customer by
 * a wearer number (and the customer's own employee number). The wearer is active from one date up
 * to another and has one or more employments (WearerEmployment), each with its own inventory of
 * garments. A dummy wearer for the pool holds the pool garments of the customer. The wearer may
 * log in to the uniform assistant with an e-mail address and a password.
 */
public class Wearer extends PersistentObject implements Cloneable {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long wearerNumber;

	private String fullName;

	private String firstName;

	private String searchName;

	private String emblemName;

	private String customerEmployeeNumber;

	/**
	 * dateActive and dateInactive are set separately; nothing here checks their order.
	 */
	private Date dateActive;

	private Date dateInactive;

	private char sex;

	private String myGender;

	private boolean dummyForPool;

	private boolean prevDummyForPool;

	private String remark;

	private Flag flag;

	/**
	 * Goes with flag but is set separately, so either can be null without the other.
	 */
	private Date flagStartDate;

	private Date garmentsBudgetChangeDate;

	private String emailAddress;

	private String password;

	private long languageID;

	private List<WearerEmployment> wearerEmployments;

	public Wearer() {
		this(-1L);
	}

	public Wearer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		// 0 until a wearer number is set.
		wearerNumber = 0;
		fullName = null;
		firstName = null;
		searchName = null;
		emblemName = null;
		customerEmployeeNumber = null;
		dateActive = null;
		dateInactive = null;
		// A space, none of 'M', 'F' or 'S', while no sex is set.
		sex = ' ';
		myGender = null;
		dummyForPool = false;
		prevDummyForPool = false;
		remark = null;
		flag = null;
		flagStartDate = null;
		garmentsBudgetChangeDate = null;
		emailAddress = null;
		password = null;
		// -1 while no language is set.
		languageID = -1;
		// Null, not an empty list, until set. makeCopy gives an empty list instead, so callers can
		// meet either.
		wearerEmployments = null;
	}

	/**
	 * @return a copy of the wearer with ID 0, so that it is created anew, and without employments;
	 *         the objects it refers to are shared
	 */
	public Wearer makeCopy() {
		try {
			// Shallow: the password, the e-mail address and prevDummyForPool are copied too. The
			// dates are shared java.sql.Date objects, which are mutable, so setTime on one changes
			// both wearers.
			Wearer copy = (Wearer) super.clone();
			copy.setID(0);
			// A new list, so adding employments to the copy leaves the original's list alone.
			copy.wearerEmployments = new ArrayList<>();
			return copy;
		} catch (CloneNotSupportedException e) {
			// Wearer implements Cloneable, so Object.clone does not throw this; it is rethrown
			// unchecked so that callers need not catch it.
			throw new IllegalStateException(e);
		}
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getEmblemName() {
		return emblemName;
	}

	public void setEmblemName(String emblemName) {
		this.emblemName = emblemName;
	}

	/**
	 * @return the number the customer knows the wearer by (its administration number)
	 */
	public String getCustomerEmployeeNumber() {
		return customerEmployeeNumber;
	}

	public void setCustomerEmployeeNumber(String customerEmployeeNumber) {
		this.customerEmployeeNumber = customerEmployeeNumber;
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

	/**
	 * @return 'M', 'F', or 'S' when the gender is given as text (myGender)
	 */
	public char getSex() {
		return sex;
	}

	public void setSex(char sex) {
		this.sex = sex;
	}

	public String getMyGender() {
		return myGender;
	}

	public void setMyGender(String myGender) {
		this.myGender = myGender;
	}

	public boolean isDummyForPool() {
		return dummyForPool;
	}

	public void setDummyForPool(boolean dummyForPool) {
		this.dummyForPool = dummyForPool;
	}

	/**
	 * @return a choice carried with the wearer while it is changed (not stored): the value
	 *         dummyForPool had, or for a quit whether the outstanding work orders are cancelled
	 */
	public boolean isPrevDummyForPool() {
		return prevDummyForPool;
	}

	public void setPrevDummyForPool(boolean prevDummyForPool) {
		this.prevDummyForPool = prevDummyForPool;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}

	public Date getFlagStartDate() {
		return flagStartDate;
	}

	public void setFlagStartDate(Date flagStartDate) {
		this.flagStartDate = flagStartDate;
	}

	/**
	 * @return the date from which the garment budget of the wearer counts
	 */
	public Date getGarmentsBudgetChangeDate() {
		return garmentsBudgetChangeDate;
	}

	public void setGarmentsBudgetChangeDate(Date garmentsBudgetChangeDate) {
		this.garmentsBudgetChangeDate = garmentsBudgetChangeDate;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * @return the encrypted password of the wearer for the uniform assistant
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getLanguageID() {
		return languageID;
	}

	public void setLanguageID(long languageID) {
		this.languageID = languageID;
	}

	public List<WearerEmployment> getWearerEmployments() {
		// The list itself, not a copy: changes made through it change the wearer, and it may be
		// null.
		return wearerEmployments;
	}

	public void setWearerEmployments(List<WearerEmployment> wearerEmployments) {
		// Stores the given list, not a copy.
		this.wearerEmployments = wearerEmployments;
	}
}
