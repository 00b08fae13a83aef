package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerService;
import obvatia.bl.delivery.District;
import obvatia.bl.plant.DistrictPlant;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Activity;
import obvatia.dal.Transaction;
import obvatia.dal.billing.IPDInvoiceFrequency;
import obvatia.dal.customer.IPDCluster;
import obvatia.dal.customer.IPDContactPerson;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.dal.customer.IPDCustomerBillingInfo;
import obvatia.dal.customer.IPDDeliveryPoint;
import obvatia.dal.customer.IPDStandardDeliveryLine;
import obvatia.dal.delivery.IPDDistrict;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.plant.IPDBusinessUnitActivities;
import obvatia.dal.plant.IPDDistrictPlant;
import obvatia.dal.plant.IPDEmployee;
import obvatia.dal.plant.IPDEmployeeFunction;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base of the web-service functions that add, update, remove or retrieve records as the
 * transaction type of the header says (New, Update, CreateOrUpdate, Delete, Retrieve): the mode
 * checks, the delegates they share and the validations of the codes and numbers of a request.
 */
public abstract class InterfaceBOSGenericWebSrv extends InterfaceBOSBasicWebSrv {

	protected IPDBusinessUnit pdBusinessUnit;
	protected IPDBusinessUnitActivities pdBusinessUnitActivities;
	protected IPDCluster pdCluster;
	protected IPDContactPerson pdContactPerson;
	protected IPDCustomer pdCustomer;
	protected IPDCustomerActivities pdCustomerActivities;
	protected IPDCustomerBillingInfo pdCustomerBillingInfo;
	protected IPDDeliveryPoint pdDeliveryPoint;
	protected IPDDistrict pdDistrict;
	protected IPDDistrictPlant pdDistrictPlant;
	protected IPDEmployee pdEmployee;
	protected IPDEmployeeFunction pdEmployeeFunction;
	protected IPDInvoiceFrequency pdInvoiceFrequency;
	protected IPDPackingNote pdPackingNote;
	protected IPDPlant pdPlant;
	protected IPDStandardDeliveryLine pdStandardDeliveryLine;
	protected CustomerService customerService;

	/**
	 * The constant comes first, so a header without a transaction type matches nothing; the match
	 * is exact and case-sensitive.
	 */
	private static boolean isTransaction(ABSServiceHeader header, String transactionType) {
		return transactionType.equals(header.getTransactionType());
	}

	public boolean isAddModeOnly(ABSServiceHeader header) {
		return isTransaction(header, "New");
	}

	public boolean isUpdateModeOnly(ABSServiceHeader header) {
		return isTransaction(header, "Update");
	}

	public boolean isCreateOrUpdateModeOnly(ABSServiceHeader header) {
		return isTransaction(header, "CreateOrUpdate");
	}

	public boolean isDeleteModeOnly(ABSServiceHeader header) {
		return isTransaction(header, "Delete");
	}

	public boolean isRetrieveModeOnly(ABSServiceHeader header) {
		return isTransaction(header, "Retrieve");
	}

	/**
	 * New, or CreateOrUpdate of a record that doesn't exist yet (id <= 0).
	 */
	public boolean isAddMode(ABSServiceHeader header, long id) {
		// For CreateOrUpdate, isAddMode and isUpdateMode never both hold: the ID alone decides
		// which one does.
		return isAddModeOnly(header) || (isCreateOrUpdateModeOnly(header) && id <= 0);
	}

	/**
	 * Update, or CreateOrUpdate of a record that exists (id > 0).
	 */
	public boolean isUpdateMode(ABSServiceHeader header, long id) {
		return isUpdateModeOnly(header) || (isCreateOrUpdateModeOnly(header) && id > 0);
	}

	/**
	 * The ID is ignored; retrieving does not depend on whether the record exists.
	 */
	public boolean isRetrieveMode(ABSServiceHeader header, long id) {
		return isRetrieveModeOnly(header);
	}

	/**
	 * The customer of the number (CUS001 when there is none); with checkActive it must be active
	 * on the date (CUS002).
	 */
	public Customer validateCustomer(long customerNumber, Date date, boolean checkActive) throws ServerArchipelException {
		long id;
		try {
			id = HelperService.getIDByCode("CUSTOMER", "CUSTOMERNUMBER", "CUSTOMER_ID", Long.valueOf(customerNumber));
		} catch (ExhaustedResultSetException ex) {
			// A missing customer is mapped to -1 so that it gives the same CUS001 as an ID of zero
			// or less.
			id = -1;
		}
		if (id <= 0) {
			throw new ABSWebServiceException("CUS001", null, "<CustomerNumber> " + customerNumber);
		}
		Customer customer = new Customer(id);
		pdCustomer.loadInfo(customer);
		// The date is only used with checkActive; it must then be non-null whenever the customer
		// has either bound set.
		if (checkActive && !isActiveOn(customer, date)) {
			throw new ABSWebServiceException("CUS002", null, "<CustomerNumber> " + customerNumber);
		}
		return customer;
	}

	/**
	 * As validateCustomer; mustBeActive refuses a customer that is switched off (CUS001) and
	 * loadDetails loads the customer with its details.
	 */
	public Customer validateCustomer(long customerNumber, Date date, boolean checkActive, boolean mustBeActive, boolean loadDetails)
			throws ServerArchipelException {
		Customer customer = validateCustomer(customerNumber, date, checkActive);
		// CUS001 is used both for an unknown customer and for one that is switched off.
		if (mustBeActive && !customer.isActive()) {
			throw new ABSWebServiceException("CUS001", null, "<CustomerNumber> " + customerNumber);
		}
		if (loadDetails) {
			// loadInfo above is always done; load adds the details on top of it.
			pdCustomer.load(customer);
		}
		return customer;
	}

	private static boolean isActiveOn(Customer customer, Date date) {
		// Both bounds are inclusive and a null bound is open: a customer whose inactive date is
		// day D is still active on D.
		return (customer.getDateActive() == null || customer.getDateActive().compareTo(date) <= 0)
				&& (customer.getDateInactive() == null || customer.getDateInactive().compareTo(date) >= 0);
	}

	/**
	 * The activity of the code (PLC004 when there is none).
	 */
	public Activity validateActivityCode(String activityCode) throws ServerArchipelException {
		try {
			Activity activity = new Activity(HelperService.getIDByCode("ACTIVITY", "CODE", "ACTIVITY_ID", activityCode));
			// Only the ID and the code as sent are filled; the activity is not loaded.
			activity.setCode(activityCode);
			return activity;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("PLC004", null, "<ActivityCode> " + activityCode);
		}
	}

	/**
	 * The invoice frequency of the number (PLC007 when there is none).
	 */
	public InvoiceFrequency validateFrequencyNumber(int frequencyNumber) throws ServerArchipelException {
		long id;
		try {
			id = HelperService.getIDByCode("INVOICEFREQUENCY", "INVOICEFREQUENCYNUMBER", "INVOICEFREQUENCY_ID", Integer.valueOf(frequencyNumber));
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("PLC007", null, "<InvoiceFrequency> " + frequencyNumber);
		}
		InvoiceFrequency frequency = new InvoiceFrequency(id);
		pdInvoiceFrequency.loadInfo(frequency);
		return frequency;
	}

	/**
	 * The invoice frequency of the number, which the plant must use (PLC008 otherwise).
	 */
	public InvoiceFrequency validateFrequencyNumberPerPlant(int frequencyNumber, long plantID) throws ServerArchipelException {
		InvoiceFrequency frequency = validateFrequencyNumber(frequencyNumber);
		try {
			// The ID found is not used; only whether the plant has the frequency matters.
			HelperService.getIDByCode("PLANTINVOICEFREQUENCY", "PLANTINVOICEFREQUENCY_ID", "PLANT_ID", Long.valueOf(plantID),
					"INVOICEFREQUENCY_ID", Long.valueOf(frequency.getID()));
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("PLC008", null, "<InvoiceFrequency> " + frequencyNumber);
		}
		return frequency;
	}

	/**
	 * Whether the customer has no invoices of the business unit and frequency that are not
	 * finalized yet (no invoice number).
	 */
	public boolean checkNotFinalizedInvoices(long customerID, long businessUnitID, long invoiceFrequencyID) throws ServerArchipelException {
		// True means no invoice is still pending, so the caller may go on.
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select count(*) from INVOICEHEADER"
				+ " where DELTOCUSTOMER_LINK_ID = ? and INVOICEBUSINESSUNIT_ID = ? and INVOICEFREQUENCY_ID = ? and INVOICENUMBER is null")) {
			stmt.setLong(1, customerID);
			stmt.setLong(2, businessUnitID);
			stmt.setLong(3, invoiceFrequencyID);
			try (ResultSet rs = stmt.executeQuery()) {
				// A missing row also counts as no pending invoices.
				return !rs.next() || rs.getLong(1) == 0;
			}
		} catch (SQLException ex) {
			throw new ServerArchipelException("Error reading the invoices of customer " + customerID, ex);
		}
	}

	/**
	 * The district of the code, or a new district (ID -1) when the code isn't stored yet.
	 */
	public District validateDistrict(String code) throws ServerArchipelException {
		// Unlike most lookups here, a blank code is an error but an unknown one is not.
		if (code == null || code.trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<Code>");
		}
		try {
			District district = new District(HelperService.getIDByCode("DISTRICT", "CODE", "DISTRICT_ID", code));
			pdDistrict.loadInfo(district);
			return district;
		} catch (ExhaustedResultSetException ex) {
			// A new district lets the caller create one for a code that isn't stored yet.
			return new District();
		}
	}

	/**
	 * The link of the district to the plant, or a new link (ID -1) when there is none.
	 */
	public DistrictPlant validateDistrictPlant(long districtID, long plantID) throws ServerArchipelException {
		// The first link to the plant wins; links without a plant are skipped.
		for (DistrictPlant districtPlant : pdDistrictPlant.getAllDistrictPlantsForDistrictID(districtID)) {
			if (districtPlant.getPlant() != null && districtPlant.getPlant().getID() == plantID) {
				return districtPlant;
			}
		}
		return new DistrictPlant();
	}

	/**
	 * The employee of the number (EMP001 when there is none).
	 */
	public Employee validateEmployee(long employeeNumber) throws ServerArchipelException {
		try {
			Employee employee = new Employee(HelperService.getIDByCode("EMPLOYEE", "EMPLOYEENUMBER", "EMPLOYEE_ID", Long.valueOf(employeeNumber)));
			pdEmployee.loadInfo(employee);
			return employee;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("EMP001", null, "<EmployeeNumber> " + employeeNumber);
		}
	}

	/**
	 * The plant of the code (SYS006 without a code, ABS005 for an unknown one).
	 */
	public Plant validatePlant(String plantCode) throws ServerArchipelException {
		// A missing plant code gives SYS006, not ABS007 as elsewhere.
		if (plantCode == null || plantCode.trim().isEmpty()) {
			throw new ABSWebServiceException("SYS006", null, "<PlantCode>");
		}
		try {
			Plant plant = new Plant(HelperService.getIDByCode("PLANT", "CODE", "PLANT_ID", plantCode));
			pdPlant.loadInfo(plant);
			return plant;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, "<PlantCode> " + plantCode);
		}
	}
}
