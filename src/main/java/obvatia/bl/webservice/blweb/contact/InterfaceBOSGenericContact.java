package obvatia.bl.webservice.blweb.contact;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDBusinessUnitPerUserGroup;
import obvatia.dal.applicationaccess.IPDContact;
import obvatia.dal.applicationaccess.IPDContactCategory;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.customer.IPDDepartment;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base of the contact-manager web services (contacts, contact persons, categories): their
 * delegates and the lookups of the customer, department, business unit, category, contact person
 * and user a contact names.
 */
public abstract class InterfaceBOSGenericContact extends InterfaceBOSGenericWebSrv {

	protected IPDBusinessUnitPerUserGroup pdBusinessUnitPerUserGroup;
	protected IPDContact pdContact;
	protected IPDContactCategory pdContactCategory;
	protected IPDDepartment pdDepartment;
	protected IPDSysUserProfile pdSysUserProfile;

	/**
	 * The contact of the call number, loaded (CTC011 when there is none).
	 */
	public Contact validateContact(long callNumber) throws ServerArchipelException {
		try {
			// The contact is found by its call number, not by its ID.
			Contact contact = new Contact(HelperService.getIDByCode("CONTACT", "CALLNUMBER", "CONTACT_ID", Long.valueOf(callNumber)));
			pdContact.load(contact);
			return contact;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("CTC011", null, "<CallNumber> " + callNumber);
		}
	}

	/**
	 * The customer of the number as the link a contact holds (CUS001 when there is none).
	 */
	public CustomerLink validateCustomerLink(long customerNumber) throws ServerArchipelException {
		// The customer is validated as of the current time. The link holds its ID, number and
		// name.
		Customer customer = validateCustomer(customerNumber, new Date(System.currentTimeMillis()), false);
		CustomerLink link = new CustomerLink(customer.getID());
		link.setCustomerNumber(customer.getNumber());
		link.setName(customer.getName());
		return link;
	}

	/**
	 * The department of the number of the customer as the link a contact holds (ABS005 when
	 * there is none).
	 */
	public DepartmentLink validateDepartmentLink(long departmentNumber, long customerID) throws ServerArchipelException {
		try {
			// The department number is only looked up among the departments of this customer. The
			// customer link holds only the customer ID.
			DepartmentLink link = new DepartmentLink(HelperService.getIDByCode("DEPARTMENT", "DEPARTMENT_ID", "CUSTOMER_ID", Long.valueOf(customerID),
					"DEPARTMENTNUMBER", Long.valueOf(departmentNumber)));
			link.setDepartmentNumber(departmentNumber);
			link.setCustomerLink(new CustomerLink(customerID));
			return link;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, "<DepartmentNumber> " + departmentNumber);
		}
	}

	/**
	 * The business unit of the code, which must serve the customer through one of its
	 * activities (BUN001 otherwise).
	 */
	public BusinessUnit validateBusinessUnit(String businessUnitCode, long customerID) throws ServerArchipelException {
		long id;
		try {
			id = HelperService.getIDByCode("BUSINESSUNIT", "CODE", "BUSINESSUNIT_ID", businessUnitCode);
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("BUN001", null, "<BusinessUnitCode> " + businessUnitCode);
		}
		// The business unit must be the process or the invoice business unit of at least one
		// activity of the customer. An unknown code and a unit that does not serve the customer
		// both give BUN001.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select count(*) from CUSTOMERACTIVITIES"
				+ " where CUSTOMER_ID = ? and (PROCESSBUSINESSUNIT_ID = ? or INVOICEBUSINESSUNIT_ID = ?)")) {
			stmt.setLong(1, customerID);
			stmt.setLong(2, id);
			stmt.setLong(3, id);
			try (ResultSet rs = stmt.executeQuery()) {
				if (!rs.next() || rs.getLong(1) == 0) {
					throw new ABSWebServiceException("BUN001", null, "<BusinessUnitCode> " + businessUnitCode);
				}
			}
		} catch (SQLException ex) {
			throw new ServerArchipelException("Error reading the activities of customer " + customerID, ex);
		}
		BusinessUnit businessUnit = new BusinessUnit(id);
		businessUnit.setCode(businessUnitCode);
		return businessUnit;
	}

	/**
	 * The contact category of the code (ABS005 when there is none).
	 */
	public ContactCategory validateContactCategory(String code) throws ServerArchipelException {
		try {
			ContactCategory category = new ContactCategory(HelperService.getIDByCode("CONTACTCATEGORY", "CODE", "CONTACTCATEGORY_ID", code));
			category.setCode(code);
			return category;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, "<ContactCategoryCode> " + code);
		}
	}

	/**
	 * The contact person of the customer by number (byNumber) or by name (CTC002 when there is
	 * none).
	 */
	public ContactPerson validateContactPerson(long contactPersonNumber, String contactPersonName, boolean byNumber, long customerNumber)
			throws ServerArchipelException {
		ContactPerson contactPerson;
		try {
			// Both an exhausted lookup and a null result give CTC002. The message names the number
			// or the name, following byNumber.
			contactPerson = pdContactPerson.getContactPersonForCPNumberOrCPNameAndCustomerNumber(contactPersonNumber, contactPersonName, byNumber,
					customerNumber);
		} catch (ExhaustedResultSetException ex) {
			contactPerson = null;
		}
		if (contactPerson == null) {
			throw new ABSWebServiceException("CTC002", null, byNumber ? "<ContactPersonNumber> " + contactPersonNumber : "<ContactPersonName> " + contactPersonName);
		}
		return contactPerson;
	}

	/**
	 * The system user of the name; with a business unit code the user group must be allowed
	 * that business unit (CTC006).
	 */
	public SysUserProfile validateSystemUserName(String userName, String businessUnitCode) throws ServerArchipelException {
		// A null name is not looked up. A user with an ID of 0 or less counts as not found and
		// gives ABS005.
		SysUserProfile user = userName == null ? null : pdSysUserProfile.getSysUserProfileByUsername(userName);
		if (user == null || user.getID() <= 0) {
			throw new ABSWebServiceException("ABS005", null, "<UserName> " + userName);
		}
		// The business unit check is skipped without a business unit code or when the user has no
		// user group.
		if (businessUnitCode != null && user.getUserGroup() != null
				&& !pdBusinessUnitPerUserGroup.existsBusinessUnitDefinedForUserGroup(user.getUserGroup().getID(), businessUnitCode)) {
			throw new ABSWebServiceException("CTC006", null, "<UserName> " + userName);
		}
		return user;
	}
}
