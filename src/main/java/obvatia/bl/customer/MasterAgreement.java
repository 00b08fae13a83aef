package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UserGroup;

import java.sql.Date;

/**
 * A master agreement: the frame agreement with a customer group under which contracts are made. It
 * runs from its start date for its duration, is extended automatically unless it is terminated in
 * time, and is renegotiated on its renegotiation date.
 */
public class MasterAgreement extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * The user group that maintains the agreement, or null when any may.
	 */
	private UserGroup userGroup;

	/**
	 * The customer the agreement is made with.
	 */
	private CustomerLink customerLink;

	/**
	 * Who owns the agreement on the side of the laundry.
	 */
	private String owner;

	private Address address;

	private Country country;

	private String phoneNumber;

	private String email;

	/**
	 * All dates are java.sql.Date and stay null until set.
	 */
	private Date signDate;

	private Date startDate;

	private Date endDate;

	private Date renegotiationDate;

	/**
	 * The duration of the agreement in months.
	 */
	private int duration;

	/**
	 * The term of notice in months.
	 */
	private int termOfNotice;

	private Date terminationDate;

	/**
	 * The months by which the agreement is extended automatically when it is not terminated.
	 */
	private int autExtensionPeriod;

	/**
	 * The getter hands out the stored builder itself, so appending to it changes the remark of
	 * this agreement.
	 */
	private StringBuilder remark;

	public MasterAgreement() {
		super();
		// fillDefaultValues is overridable, so this call runs the override of a subclass before
		// that subclass's constructor body. MasterAgreement_History resets its own fields here.
		fillDefaultValues();
	}

	public MasterAgreement(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		userGroup = null;
		customerLink = null;
		owner = null;
		address = null;
		country = null;
		phoneNumber = null;
		email = null;
		signDate = null;
		startDate = null;
		endDate = null;
		renegotiationDate = null;
		// Numeric periods start at 0 months, so an agreement with no extension period set is
		// extended by 0 months.
		duration = 0;
		termOfNotice = 0;
		terminationDate = null;
		autExtensionPeriod = 0;
		remark = null;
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

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getSignDate() {
		return signDate;
	}

	public void setSignDate(Date signDate) {
		this.signDate = signDate;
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

	public Date getRenegotiationDate() {
		return renegotiationDate;
	}

	public void setRenegotiationDate(Date renegotiationDate) {
		this.renegotiationDate = renegotiationDate;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getTermOfNotice() {
		return termOfNotice;
	}

	public void setTermOfNotice(int termOfNotice) {
		this.termOfNotice = termOfNotice;
	}

	public Date getTerminationDate() {
		return terminationDate;
	}

	public void setTerminationDate(Date terminationDate) {
		this.terminationDate = terminationDate;
	}

	public int getAutExtensionPeriod() {
		return autExtensionPeriod;
	}

	public void setAutExtensionPeriod(int autExtensionPeriod) {
		this.autExtensionPeriod = autExtensionPeriod;
	}

	public StringBuilder getRemark() {
		return remark;
	}

	public void setRemark(StringBuilder remark) {
		this.remark = remark;
	}
}
