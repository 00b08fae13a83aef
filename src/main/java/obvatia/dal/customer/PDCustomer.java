/*
 * Stores customers in CUSTOMER and answers the many narrower customer queries of invoicing, card
 * payments, routes, process buffers, imports and exports. One column order, COLUMN_NAMES, is
 * shared by CREATE, STORE, the bindings of createOrStore and the reads of readDataIntoObject, so
 * all four must change together. A full read gives the referenced objects only their IDs.
 * loadDetails and the loadCustomerInfoFor and loadCustInfoFor methods then load addresses, debtor,
 * currency, language and the settings kept in other tables through loadPart and the generic loads.
 * The queries share the helpers bind, selectCustomers, selectLong and update, while ref and setID
 * map NULL and IDs of 0 or less to null and back.
 */
package obvatia.dal.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.CityCounty;
import obvatia.bl.billing.CreditCardChargeSchedule;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceHeaderClient;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.States;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Chain;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.bl.customer.CustomerExtraInfo;
import obvatia.bl.customer.CustomerGeneral;
import obvatia.bl.customer.CustomerLockerManagement;
import obvatia.bl.customer.CustomerRanking;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Debtor;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.MarketSegment;
import obvatia.bl.customer.MasterAccount;
import obvatia.bl.customer.SalesArea;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
import obvatia.dto.customer.DTOCustomerSortingDefinitionInfo;
import obvatia.dto.ra.CustomerDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongFunction;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the customers (table CUSTOMER). A customer is read with the IDs of
 * the objects it refers to; the loads for invoicing, the card gateways and the interfaces also
 * read its addresses, its debtor and the settings kept per customer in tables of their own
 * (CUSTOMERBILLINGINFO, CUSTOMERGENERAL, CUSTOMEREXTRAINFO, CUSTOMERBUDGETPROTECTION,
 * CUSTOMERLOCKERMANAGEMENT), whose objects have the ID of the customer.
 * <p>
 * The delivery days of a customer per type of merchandise (1 linen, 2 garments) are in
 * CUSTOMERDELIVERYDAY; the days a customer is visited are the driving days of the routes that
 * stop at it (ROUTESTOP, ROUTE.DRIVINGDAY_ID).
 */
@Repository
public class PDCustomer extends PersistenceDelegate<Customer> implements IPDCustomer {

	/**
	 * There are seventy-two columns, with the key first and SYSTEMUSER_ID and TIMESTAMP last.
	 * Their order is the order of the insert, of STORE without the key, of the bindings in
	 * createOrStore and of the reads in readDataIntoObject, which also fixes the index that method
	 * returns.
	 */
	private static final String[] COLUMN_NAMES = { "CUSTOMER_ID", "CUSTOMERNUMBER", "NAME", "SEARCHNAME", "LEGALNAME", "EXTRANAME1",
			"EXTRANAME2", "LEGACYCUSTOMERNUMBER", "PHONENO", "FAXNO", "EMAIL", "VATNUMBER", "TAXABLE", "ACTIVE", "DATEACTIVE", "DATEINACTIVE",
			"CUSTOMERTYPE", "CUSTOMERRELATED", "VISITADDRESS_ID", "INVOICEADDRESS_ID", "COUNTRY_ID", "CURRENCY_ID", "LANGUAGE_ID", "DEBTOR_ID",
			"MASTERACCOUNT", "MASTERACCOUNT_ID", "ASSOCIATIONTYPE", "CHAIN_ID", "COMMONCUSTOMER_ID", "OTHERCUSTOMER_ID", "MARKETSEGMENT_ID",
			"SALESAREA_ID", "SALESEMPLOYEE1_ID", "CUSTOMERRANKING_ID", "DEFAULTBUSINESSUNIT_ID", "DEFAULTINVOICEBUSINESSUNIT_ID",
			"CREDITCARDCHARGESCHEDULE_ID", "PAYMENTMETHOD", "PAYMENTTYPE", "INVOICEFREQUENCY_ID", "SPLITINVOICESPERACTIVITY", "SPLITINVOICES",
			"DIRECTINVDELIVERIES", "DIRECTINVCLEANWEIGHTS", "DIRECTINVSOILWEIGHTS", "CASHDELAYCHARGE", "STATES_ID", "CITYTAXAUTHORITY_ID",
			"COUNTYTAXAUTHORITY_ID", "GARMENTINSURANCE", "GARMENTRENTSPECIFICATION", "CODELABELLAYOUT_ID", "NAMELABELLAYOUT_ID",
			"ORDERINGSTOCKROOM_ID", "LOCKERMANAGEMENT", "USESGARMENTDISPENSER", "WEARERGARMENTSBUDGET", "PHASEDDELIVERYWO", "ALLOCATIONMETHOD",
			"BULKDELIVERY", "USESBUNDLES", "CORRECTSHORTAGES", "CORRECTOVERDELIVERIES", "CONSIGNMENTNOTELEVEL", "SUPPRESSPRINTDELNOTEBATCH",
			"IMPORTOCCUPANCYHHT", "OWNEDCONTAINER", "LOSTDATE", "CONTRACTWEEKSLEFT", "LOSTREVENUEAMOUNT", "SYSTEMUSER_ID", "TIMESTAMP" };

	private static final String COLUMNS = String.join(", ", COLUMN_NAMES);

	/**
	 * Prefixes every name with the alias C: the join adds C. after each comma and the leading C.
	 * covers the first name, giving C.CUSTOMER_ID, C.CUSTOMERNUMBER and so on.
	 */
	private static final String COLUMNS_C = "C." + String.join(", C.", COLUMN_NAMES);

	private static final String SELECT = "select " + COLUMNS_C + " from CUSTOMER C";

	/**
	 * The type of merchandise of garments; linen is 1.
	 */
	private static final int GARMENTS = 2;

	/**
	 * The separator of the fields of the accounts receivable customer file.
	 */
	private static final String AR_SEPARATOR = "|";

	/**
	 * Gives the plant settings that the accounts receivable export reads.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	public PDCustomer() {
		CREATE = "insert into CUSTOMER (" + COLUMNS + ") values (" + getParams(COLUMN_NAMES.length) + ")";
		StringBuilder store = new StringBuilder("update CUSTOMER set ");
		// Starting at 1 leaves the key out of the set list, and the first column gets no comma,
		// giving update CUSTOMER set CUSTOMERNUMBER = ?, NAME = ?, ... where CUSTOMER_ID = ?. With
		// the key bound last, STORE has 72 placeholders, like CREATE.
		for (int i = 1; i < COLUMN_NAMES.length; i++) {
			store.append(i == 1 ? "" : ", ").append(COLUMN_NAMES[i]).append(" = ?");
		}
		STORE = store.append(" where CUSTOMER_ID = ?").toString();
		LOAD = SELECT + " where C.CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMER where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMER where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	// ---- create, store, load

	private long createOrStore(PreparedStatement stmt, Customer customer, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is put on the object before binding, so it is known for the debtor rule
			// below and to the caller after the insert.
			id = getTableNextID(Transaction.getConnection(), "CUSTOMER");
			customer.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, customer.getNumber());
		stmt.setString(index++, customer.getName());
		stmt.setString(index++, customer.getSearchName());
		stmt.setString(index++, customer.getLegalName());
		stmt.setString(index++, customer.getExtraname1());
		stmt.setString(index++, customer.getExtraname2());
		stmt.setString(index++, customer.getLegacyCustomerNumber());
		stmt.setString(index++, customer.getPhoneNo());
		stmt.setString(index++, customer.getFaxNo());
		stmt.setString(index++, customer.getEMail());
		stmt.setString(index++, customer.getVatNumber());
		// Flags are written as Y or N through yesNo; readDataIntoObject reads only Y as true.
		stmt.setString(index++, yesNo(customer.isTaxable()));
		stmt.setString(index++, yesNo(customer.isActive()));
		stmt.setDate(index++, customer.getDateActive());
		stmt.setDate(index++, customer.getDateInactive());
		stmt.setInt(index++, customer.getCustomerType());
		stmt.setInt(index++, customer.getCustomerRelated());
		// setID writes NULL for a missing object or an ID of 0 or less, which ref turns back into
		// null on reading.
		setID(stmt, index++, customer.getVisitAddress());
		setID(stmt, index++, customer.getInvoiceAddress());
		setID(stmt, index++, customer.getCountry());
		setID(stmt, index++, customer.getCurrency());
		setID(stmt, index++, customer.getLanguage());
		// A new customer without a debtor of its own pays its own invoices.
		if (customer.getDebtor() == null && createOperation) {
			stmt.setLong(index++, id);
		} else {
			// On store a missing debtor is written as NULL, not as the customer's own ID.
			setID(stmt, index++, customer.getDebtor());
		}
		stmt.setInt(index++, customer.getUseMasterAccount());
		setID(stmt, index++, customer.getMasterAccount());
		stmt.setInt(index++, customer.getAssociationType());
		setID(stmt, index++, customer.getChain());
		setID(stmt, index++, customer.getCommonCustomer());
		setID(stmt, index++, customer.getOtherCustomer());
		setID(stmt, index++, customer.getMarketSegment());
		setID(stmt, index++, customer.getSalesArea());
		setID(stmt, index++, customer.getSalesEmployee1());
		setID(stmt, index++, customer.getCustomerRanking());
		setID(stmt, index++, customer.getDefaultBU());
		setID(stmt, index++, customer.getDefaultInvoiceBU());
		setID(stmt, index++, customer.getCreditCardChargeSchedule());
		stmt.setInt(index++, customer.getPaymentMethod());
		stmt.setInt(index++, customer.getPaymentType());
		setID(stmt, index++, customer.getInvoiceFrequency());
		stmt.setString(index++, yesNo(customer.isSplitInvoicesPerActivity()));
		stmt.setInt(index++, customer.getSplitInvoices());
		stmt.setString(index++, yesNo(customer.isDirectInvDeliveries()));
		stmt.setString(index++, yesNo(customer.isDirectInvCleanWeights()));
		stmt.setString(index++, yesNo(customer.isDirectInvSoilWeights()));
		stmt.setString(index++, yesNo(customer.isCashDelayCharge()));
		setID(stmt, index++, customer.getStates());
		setID(stmt, index++, customer.getCityTaxAuthority());
		setID(stmt, index++, customer.getCountyTaxAuthority());
		stmt.setInt(index++, customer.getGarmentInsurance());
		stmt.setInt(index++, customer.getGarmentRentSpecification());
		setID(stmt, index++, customer.getCodeLabelLayout());
		setID(stmt, index++, customer.getNameLabelLayout());
		setID(stmt, index++, customer.getOrderingStockRoom());
		stmt.setString(index++, yesNo(customer.isLockerManagement()));
		stmt.setString(index++, yesNo(customer.isUsesGarmentDispenser()));
		stmt.setString(index++, yesNo(customer.isWearerGarmentsBudget()));
		stmt.setInt(index++, customer.getPhasedDeliveryWO());
		stmt.setInt(index++, customer.getAllocationMethod());
		stmt.setString(index++, yesNo(customer.isBulkDelivery()));
		stmt.setString(index++, yesNo(customer.isUsesBundles()));
		stmt.setString(index++, yesNo(customer.isCorrectShortages()));
		stmt.setString(index++, yesNo(customer.isCorrectOverDeliveries()));
		stmt.setInt(index++, customer.getConsignmentNoteLevel());
		stmt.setString(index++, yesNo(customer.isSuppressPrintDelNoteBatch()));
		stmt.setString(index++, yesNo(customer.isImportOccupancyHHT()));
		stmt.setInt(index++, customer.getOwnedContainer());
		stmt.setDate(index++, customer.getLostDate());
		stmt.setLong(index++, customer.getContractWeeksLeft());
		stmt.setDouble(index++, customer.getLostRevenueAmount());
		stmt.setLong(index++, sysUserID);
		// One timestamp serves the row and the object, so both hold the same value after the
		// write.
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		stmt.setTimestamp(index++, timestamp);
		if (!createOperation) {
			stmt.setLong(index++, customer.getID());
		}
		int rows = stmt.executeUpdate();
		// An update of no row means the customer has no record, and it is reported with the
		// NO_DATA_FOUND code.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// This matches the object to what was inserted: the customer's debtor is now a Debtor with
		// the customer's own ID.
		if (createOperation && customer.getDebtor() == null) {
			customer.setDebtor(new Debtor(id));
		}
		// Both paths copy the written timestamp into the object; the system user ID on the object
		// is left as it was.
		customer.setTimestamp(timestamp);
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, Customer customer, long sysUserID) throws Exception {
		return createOrStore(stmt, customer, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, Customer customer, long sysUserID) throws Exception {
		createOrStore(stmt, customer, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Customer customer) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, customer.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The row starts at column 1, because LOAD selects only the customer columns.
			readDataIntoObject(rs, customer, 1);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the columns of TABLE_FIELDS, from indexFrom on, into the customer; the objects it
	 * refers to get only their IDs.
	 *
	 * @return the index of the column after them
	 */
	@Override
	public int readDataIntoObject(ResultSet rs, Customer customer, int indexFrom) throws SQLException {
		int index = indexFrom;
		customer.setID(rs.getLong(index++));
		customer.setNumber(rs.getLong(index++));
		customer.setName(rs.getString(index++));
		customer.setSearchName(rs.getString(index++));
		customer.setLegalName(rs.getString(index++));
		customer.setExtraname1(rs.getString(index++));
		customer.setExtraname2(rs.getString(index++));
		customer.setLegacyCustomerNumber(rs.getString(index++));
		customer.setPhoneNo(rs.getString(index++));
		customer.setFaxNo(rs.getString(index++));
		customer.setEMail(rs.getString(index++));
		customer.setVatNumber(rs.getString(index++));
		// Only Y reads as true; N, NULL or anything else reads as false.
		customer.setTaxable("Y".equals(rs.getString(index++)));
		customer.setActive("Y".equals(rs.getString(index++)));
		customer.setDateActive(rs.getDate(index++));
		customer.setDateInactive(rs.getDate(index++));
		customer.setCustomerType(rs.getInt(index++));
		customer.setCustomerRelated(rs.getInt(index++));
		// ref gives null for NULL or an ID of 0 or less, and otherwise a new object holding just
		// the ID.
		customer.setVisitAddress(ref(rs, index++, Address::new));
		customer.setInvoiceAddress(ref(rs, index++, Address::new));
		customer.setCountry(ref(rs, index++, Country::new));
		customer.setCurrency(ref(rs, index++, Currency::new));
		customer.setLanguage(ref(rs, index++, Language::new));
		customer.setDebtor(ref(rs, index++, Debtor::new));
		customer.setUseMasterAccount(rs.getInt(index++));
		customer.setMasterAccount(ref(rs, index++, MasterAccount::new));
		customer.setAssociationType(rs.getInt(index++));
		customer.setChain(ref(rs, index++, Chain::new));
		customer.setCommonCustomer(ref(rs, index++, Customer::new));
		customer.setOtherCustomer(ref(rs, index++, Customer::new));
		customer.setMarketSegment(ref(rs, index++, MarketSegment::new));
		customer.setSalesArea(ref(rs, index++, SalesArea::new));
		customer.setSalesEmployee1(ref(rs, index++, Employee::new));
		customer.setCustomerRanking(ref(rs, index++, CustomerRanking::new));
		customer.setDefaultBU(ref(rs, index++, BusinessUnit::new));
		customer.setDefaultInvoiceBU(ref(rs, index++, BusinessUnit::new));
		customer.setCreditCardChargeSchedule(ref(rs, index++, CreditCardChargeSchedule::new));
		customer.setPaymentMethod(rs.getInt(index++));
		customer.setPaymentType(rs.getInt(index++));
		customer.setInvoiceFrequency(ref(rs, index++, InvoiceFrequency::new));
		customer.setSplitInvoicesPerActivity("Y".equals(rs.getString(index++)));
		customer.setSplitInvoices(rs.getInt(index++));
		customer.setDirectInvDeliveries("Y".equals(rs.getString(index++)));
		customer.setDirectInvCleanWeights("Y".equals(rs.getString(index++)));
		customer.setDirectInvSoilWeights("Y".equals(rs.getString(index++)));
		customer.setCashDelayCharge("Y".equals(rs.getString(index++)));
		customer.setStates(ref(rs, index++, States::new));
		customer.setCityTaxAuthority(ref(rs, index++, CityCounty::new));
		customer.setCountyTaxAuthority(ref(rs, index++, CityCounty::new));
		customer.setGarmentInsurance(rs.getInt(index++));
		customer.setGarmentRentSpecification(rs.getInt(index++));
		customer.setCodeLabelLayout(ref(rs, index++, LabelLayout::new));
		customer.setNameLabelLayout(ref(rs, index++, LabelLayout::new));
		customer.setOrderingStockRoom(ref(rs, index++, StockRoom::new));
		customer.setLockerManagement("Y".equals(rs.getString(index++)));
		customer.setUsesGarmentDispenser("Y".equals(rs.getString(index++)));
		customer.setWearerGarmentsBudget("Y".equals(rs.getString(index++)));
		customer.setPhasedDeliveryWO(rs.getInt(index++));
		customer.setAllocationMethod(rs.getInt(index++));
		customer.setBulkDelivery("Y".equals(rs.getString(index++)));
		customer.setUsesBundles("Y".equals(rs.getString(index++)));
		customer.setCorrectShortages("Y".equals(rs.getString(index++)));
		customer.setCorrectOverDeliveries("Y".equals(rs.getString(index++)));
		customer.setConsignmentNoteLevel(rs.getInt(index++));
		customer.setSuppressPrintDelNoteBatch("Y".equals(rs.getString(index++)));
		customer.setImportOccupancyHHT("Y".equals(rs.getString(index++)));
		customer.setOwnedContainer(rs.getInt(index++));
		customer.setLostDate(rs.getDate(index++));
		customer.setContractWeeksLeft(rs.getLong(index++));
		customer.setLostRevenueAmount(rs.getDouble(index++));
		customer.setSystemUserID(rs.getLong(index++));
		customer.setTimestamp(rs.getTimestamp(index++));
		// From index 1 this returns 73, where a query's extra joined columns start.
		return index;
	}

	/**
	 * Loads the settings of the customer kept in tables of their own and its delivery days.
	 */
	@Override
	public void loadDetails(Customer customer) throws ServerArchipelException {
		// Billing info, locker management and residential settings end up null without a record.
		// General, extra info and budget protection are set on the customer even without one, as
		// the objects created here.
		long id = customer.getID();
		CustomerBillingInfo billingInfo = new CustomerBillingInfo(id);
		customer.setCustomerBillingInfo(loadPart(billingInfo) ? billingInfo : null);
		CustomerGeneral general = new CustomerGeneral(id);
		loadPart(general);
		customer.setCustomerGeneral(general);
		CustomerExtraInfo extraInfo = new CustomerExtraInfo(id);
		loadPart(extraInfo);
		customer.setCustomerExtraInfo(extraInfo);
		CustomerBudgetProtection budgetProtection = new CustomerBudgetProtection(id);
		loadPart(budgetProtection);
		customer.setCustomerBudgetProtection(budgetProtection);
		// Locker management is read only when the customer's flag is set; otherwise the customer's
		// current value is kept.
		if (customer.isLockerManagement()) {
			CustomerLockerManagement lockerManagement = new CustomerLockerManagement(id);
			customer.setCustomerLockerManagement(loadPart(lockerManagement) ? lockerManagement : null);
		}
		CustomerResidentialSettings residentialSettings = new CustomerResidentialSettings(id);
		customer.setCustomerResidentialSettings(loadPart(residentialSettings) ? residentialSettings : null);
		// GARMENTS is 2; linen, type 1, is passed as a literal.
		customer.setGarmentDeliveryDays(getAllDeliveryDays(id, GARMENTS));
		customer.setLinenDeliveryDays(getAllDeliveryDays(id, 1));
	}

	@Override
	public ArrayList<Customer> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Customer> customers = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			// SELECT has no where clause, so the criteria get a where of their own; customers come
			// by number.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by C.CUSTOMERNUMBER");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				Customer customer = new Customer();
				readDataIntoObject(rs, customer, 1);
				customers.add(customer);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customers;
	}

	/**
	 * The column of CUSTOMER that holds the property; null for a property it does not hold.
	 */
	private static String column(String property) {
		// Returning null rather than throwing lets getDBColumnByProperty fall back to the base
		// class and getDBColumnByPropertyName fall back to the property.
		switch (property) {
		case "ID":
			return "CUSTOMER_ID";
		case "number":
			return "CUSTOMERNUMBER";
		case "name":
			return "NAME";
		case "searchName":
			return "SEARCHNAME";
		case "legalName":
			return "LEGALNAME";
		case "legacyCustomerNumber":
			return "LEGACYCUSTOMERNUMBER";
		case "active":
			return "ACTIVE";
		case "dateActive":
			return "DATEACTIVE";
		case "dateInactive":
			return "DATEINACTIVE";
		case "customerType":
			return "CUSTOMERTYPE";
		case "debtor":
		case "debtor.ID":
			return "DEBTOR_ID";
		case "masterAccount":
		case "masterAccount.ID":
			return "MASTERACCOUNT_ID";
		case "chain":
		case "chain.ID":
			return "CHAIN_ID";
		case "country":
		case "country.ID":
			return "COUNTRY_ID";
		case "currency":
		case "currency.ID":
			return "CURRENCY_ID";
		case "language":
		case "language.ID":
			return "LANGUAGE_ID";
		case "marketSegment":
		case "marketSegment.ID":
			return "MARKETSEGMENT_ID";
		case "salesArea":
		case "salesArea.ID":
			return "SALESAREA_ID";
		case "defaultBU":
		case "defaultBU.ID":
			return "DEFAULTBUSINESSUNIT_ID";
		case "defaultInvoiceBU":
		case "defaultInvoiceBU.ID":
			return "DEFAULTINVOICEBUSINESSUNIT_ID";
		case "paymentType":
			return "PAYMENTTYPE";
		case "lockerManagement":
			return "LOCKERMANAGEMENT";
		default:
			return null;
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		String column = column(property);
		// The C. prefix matches the alias in SELECT: name gives C.NAME and chain.ID gives
		// C.CHAIN_ID, while a property not listed goes to the base class.
		return column != null ? "C." + column : super.getDBColumnByProperty(property);
	}

	/**
	 * The column of the property qualified by the table name, for SQL that reads CUSTOMER without
	 * an alias; the property itself when CUSTOMER does not hold it.
	 */
	public static String getDBColumnByPropertyName(String property) {
		String column = column(property);
		// For example, chain.ID gives CUSTOMER.CHAIN_ID, and a property not listed comes back
		// unchanged.
		return column != null ? "CUSTOMER." + column : property;
	}

	/**
	 * The excess amounts of resident clients not invoiced yet, per customer they are invoiced to
	 * (of the given customers; of all when none are given), sorted by client, EDI method and tax
	 * group. Each excess line of a final client invoice comes as an invoice header holding: the
	 * period, EDI method, debtor (with its country) and client of the client invoice, the tax
	 * group code as accounting string, the amount as its one line, and the ID of the excess line
	 * as system user ID, by which the line is marked invoiced later.
	 */
	@Override
	public HashMap<Customer, ArrayList<InvoiceHeader>> getInvoicesPerCustomerForClientExcessAmount(ArrayList customers) throws ServerArchipelException {
		// The customers are indexed by ID so each row finds its customer; with several list
		// entries of one ID, the last one wins.
		Map<Long, Customer> customersByID = new HashMap<>();
		if (customers != null) {
			for (Object customer : customers) {
				customersByID.put(((Customer) customer).getID(), (Customer) customer);
			}
		}
		// A LinkedHashMap keeps the customers in the order of the rows, which come by
		// INVOICECUSTOMER_ID.
		HashMap<Customer, ArrayList<InvoiceHeader>> invoicesPerCustomer = new LinkedHashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The debtor is the header's debtor or, failing that, its bill-to customer. Only lines
			// that have an invoice customer, are not yet marked invoiced to it (INVOICEDTOCUSTOMER
			// null or N) and whose header has the given status are read.
			stmt = Transaction.getConnection().prepareStatement("select IL.INVOICELINE_ID, IL.INVOICECUSTOMER_ID, IL.AMOUNT, TG.CODE, IH.STARTDATE,"
					+ " IH.ENDDATE, IH.EDIMETHOD, D.CUSTOMER_ID, D.COUNTRY_ID, CL.CLIENT_ID, CL.CLIENTNUMBER, CL.NAME from INVOICELINE IL"
					+ " join INVOICEHEADER IH on IH.INVOICEHEADER_ID = IL.INVOICEHEADER_ID"
					+ " join INVOICEHEADERCLIENT IHC on IHC.INVOICEHEADER_ID = IH.INVOICEHEADER_ID join CLIENT CL on CL.CLIENT_ID = IHC.CLIENT_LINK_ID"
					+ " left outer join CUSTOMER D on D.CUSTOMER_ID = nvl(IH.DEBTOR_ID, IH.BILLTOCUSTOMER_LINK_ID)"
					+ " left outer join TAXGROUP TG on TG.TAXGROUP_ID = IL.TAXGROUP_ID"
					+ " where IL.INVOICECUSTOMER_ID is not null and nvl(IL.INVOICEDTOCUSTOMER, 'N') = 'N' and IH.STATUS_ID = ?"
					+ (customersByID.isEmpty() ? "" : " and " + prepareConditionsForSqlInSplitted("IL.INVOICECUSTOMER_ID", customersByID.size()))
					+ " order by IL.INVOICECUSTOMER_ID, CL.CLIENTNUMBER, IH.EDIMETHOD, TG.CODE, IL.INVOICELINE_ID");
			int index = 1;
			// The header status ID is the one the cache gives for IN and 1 in the session's
			// locale. It fills placeholder 1, and the customer IDs follow.
			stmt.setLong(index++, appServerCache.getStatusID("IN", "1", getSession().getLocale()));
			// The number of IDs bound must equal the count given to
			// prepareConditionsForSqlInSplitted; their order within the in-condition does not
			// matter.
			for (Long id : customersByID.keySet()) {
				stmt.setLong(index++, id);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				long customerID = rs.getLong(2);
				Customer customer = customersByID.get(customerID);
				// A customer not in the list, or any customer when no list was given, is loaded
				// once and then kept in the map, so its other rows reuse the same object as the
				// key.
				if (customer == null) {
					customer = new Customer(customerID);
					loadInfo(customer);
					customersByID.put(customerID, customer);
				}
				InvoiceHeader excess = new InvoiceHeader();
				excess.setSystemUserID(rs.getLong(1));
				InvoiceLine line = new InvoiceLine();
				line.setAmount(rs.getDouble(3));
				// This is a modifiable list of one line, since List.of alone could not be added
				// to.
				excess.setInvoiceLines(new ArrayList<>(List.of(line)));
				excess.setAccountingString(rs.getString(4));
				excess.setStartDate(rs.getDate(5));
				excess.setEndDate(rs.getDate(6));
				excess.setEDIMethod(rs.getInt(7));
				Debtor debtor = new Debtor(rs.getLong(8));
				debtor.setCountry(new Country(rs.getLong(9)));
				excess.setDebtor(debtor);
				Client client = new Client(rs.getLong(10));
				client.setClientNumber(rs.getLong(11));
				client.setName(rs.getString(12));
				InvoiceHeaderClient invoiceHeaderClient = new InvoiceHeaderClient();
				invoiceHeaderClient.setClient(client);
				excess.setInvoiceHeaderClient(invoiceHeaderClient);
				// The rows of one customer are consecutive, so its lines stay in the query's
				// order: client number, EDI method, tax group code, then line ID.
				invoicesPerCustomer.computeIfAbsent(customer, c -> new ArrayList<>()).add(excess);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return invoicesPerCustomer;
	}

	// ---- the customer in part

	@Override
	public void loadCustomerInfoForInvoice(Customer customer) throws ServerArchipelException {
		// The full row comes first, and the steps below replace its bare references with loaded
		// objects.
		loadInfo(customer);
		long id = customer.getID();
		customer.setInvoiceAddress(loadAddress(customer.getInvoiceAddress()));
		customer.setVisitAddress(loadAddress(customer.getVisitAddress()));
		// Currency, language and country are loaded in place, and only when the customer has them.
		loadIfSet(customer.getCurrency());
		loadIfSet(customer.getLanguage());
		loadIfSet(customer.getCountry());
		CustomerBillingInfo billingInfo = new CustomerBillingInfo(id);
		customer.setCustomerBillingInfo(loadPart(billingInfo) ? billingInfo : null);
		CustomerGeneral general = new CustomerGeneral(id);
		loadPart(general);
		customer.setCustomerGeneral(general);
		CustomerExtraInfo extraInfo = new CustomerExtraInfo(id);
		loadPart(extraInfo);
		customer.setCustomerExtraInfo(extraInfo);
		CustomerBudgetProtection budgetProtection = new CustomerBudgetProtection(id);
		loadPart(budgetProtection);
		customer.setCustomerBudgetProtection(budgetProtection);
		CustomerResidentialSettings residentialSettings = new CustomerResidentialSettings(id);
		customer.setCustomerResidentialSettings(loadPart(residentialSettings) ? residentialSettings : null);

		// A customer without a debtor pays its own invoices, so a Debtor with the customer's own
		// ID is loaded.
		Debtor debtor = customer.getDebtor() != null ? customer.getDebtor() : new Debtor(id);
		loadInfo(debtor);
		// The debtor gets its invoice address, language and billing info loaded, but not its visit
		// address or its other settings.
		debtor.setInvoiceAddress(loadAddress(debtor.getInvoiceAddress()));
		loadIfSet(debtor.getLanguage());
		CustomerBillingInfo debtorBillingInfo = new CustomerBillingInfo(debtor.getID());
		debtor.setCustomerBillingInfo(loadPart(debtorBillingInfo) ? debtorBillingInfo : null);
		customer.setDebtor(debtor);

		if (customer.getMasterAccount() != null) {
			// The master account gets only its number and name.
			loadCustomerNumberAndName(customer.getMasterAccount());
		}
	}

	@Override
	public void loadCustomerShortInfo(Customer customer) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMERNUMBER, C.NAME, C.LANGUAGE_ID from CUSTOMER C where C.CUSTOMER_ID = ?");
			stmt.setLong(1, customer.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is raised inside the try, so it goes to
				// ExceptionHandlerServer.handle like any other failure.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			customer.setNumber(rs.getLong(1));
			customer.setName(rs.getString(2));
			// The language keeps only its ID here and is loaded after the statement is closed.
			customer.setLanguage(ref(rs, 3, Language::new));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		loadIfSet(customer.getLanguage());
	}

	@Override
	public void loadCustomerNumberAndName(Customer customer) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMERNUMBER, C.NAME from CUSTOMER C where C.CUSTOMER_ID = ?");
			stmt.setLong(1, customer.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			customer.setNumber(rs.getLong(1));
			customer.setName(rs.getString(2));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public Customer getCustomerMinimalInfo(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The customer holds the ID from the start, and fields not selected below keep their
		// defaults.
		Customer customer = new Customer(customerID);
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMERNUMBER, C.NAME, C.SEARCHNAME, C.CHAIN_ID, C.ACTIVE, C.DATEACTIVE,"
					+ " C.DATEINACTIVE, C.DEBTOR_ID, C.LANGUAGE_ID, C.DEFAULTBUSINESSUNIT_ID, C.USESBUNDLES, C.LOCKERMANAGEMENT from CUSTOMER C where C.CUSTOMER_ID = ?");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			int index = 1;
			customer.setNumber(rs.getLong(index++));
			customer.setName(rs.getString(index++));
			customer.setSearchName(rs.getString(index++));
			customer.setChain(ref(rs, index++, Chain::new));
			customer.setActive("Y".equals(rs.getString(index++)));
			customer.setDateActive(rs.getDate(index++));
			customer.setDateInactive(rs.getDate(index++));
			customer.setDebtor(ref(rs, index++, Debtor::new));
			customer.setLanguage(ref(rs, index++, Language::new));
			customer.setDefaultBU(ref(rs, index++, BusinessUnit::new));
			customer.setUsesBundles("Y".equals(rs.getString(index++)));
			customer.setLockerManagement("Y".equals(rs.getString(index++)));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customer;
	}

	/**
	 * The customer whose number the teleservices import gives, with its default business unit and
	 * the code of it; null when there is no customer with that number.
	 */
	@Override
	public Customer retrieveCustomerMinimalInfoForTeleservices(long customerNumber) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Customer customer = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, C.ACTIVE, C.DEFAULTBUSINESSUNIT_ID, BU.CODE"
					+ " from CUSTOMER C left outer join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = C.DEFAULTBUSINESSUNIT_ID where C.CUSTOMERNUMBER = ?");
			stmt.setLong(1, customerNumber);
			rs = stmt.executeQuery();
			if (rs.next()) {
				int index = 1;
				customer = new Customer(rs.getLong(index++));
				customer.setNumber(rs.getLong(index++));
				customer.setName(rs.getString(index++));
				customer.setActive("Y".equals(rs.getString(index++)));
				BusinessUnit defaultBU = ref(rs, index++, BusinessUnit::new);
				// The business unit code is read only when there is a business unit; a missing one
				// leaves the default BU null.
				if (defaultBU != null) {
					defaultBU.setCode(rs.getString(index));
				}
				customer.setDefaultBU(defaultBU);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customer;
	}

	@Override
	public Customer getCustomerInfoByNumber(long customerNumber) throws ServerArchipelException {
		// With several customers of the number, the first by customer number is returned.
		List<Customer> customers = selectCustomers(" where C.CUSTOMERNUMBER = ?", customerNumber);
		return customers.isEmpty() ? null : customers.get(0);
	}

	@Override
	public Customer getCustomerInfoForActive(long customerID) throws ServerArchipelException {
		// This is also null when the customer exists but is inactive.
		List<Customer> customers = selectCustomers(" where C.CUSTOMER_ID = ? and C.ACTIVE = 'Y'", customerID);
		return customers.isEmpty() ? null : customers.get(0);
	}

	@Override
	public Customer getCustomerInfoMasterAcc(long customerID) throws ServerArchipelException {
		Customer customer = new Customer(customerID);
		loadInfo(customer);
		if (customer.getMasterAccount() != null) {
			loadCustomerNumberAndName(customer.getMasterAccount());
		}
		return customer;
	}

	/**
	 * The customer that the items of the customer are related to (CUSTOMERRELATED): the customer
	 * itself (1), its debtor (2), its master account (3), its common customer (4) or its other
	 * customer (5), with its number and name; null when the items are related to no customer or
	 * the customer does not exist.
	 */
	@Override
	public Customer getCustomerRelatedInfo(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long relatedID = -1;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMERRELATED, C.CUSTOMER_ID, C.DEBTOR_ID, C.MASTERACCOUNT_ID,"
					+ " C.COMMONCUSTOMER_ID, C.OTHERCUSTOMER_ID from CUSTOMER C where C.CUSTOMER_ID = ?");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				int customerRelated = rs.getInt(1);
				// the columns 2 to 6 hold the customers of the relations 1 to 5
				if (customerRelated >= 1 && customerRelated <= 5) {
					// For example, CUSTOMERRELATED 3 reads column 4, MASTERACCOUNT_ID.
					relatedID = rs.getLong(customerRelated + 1);
					// A NULL reference gives -1 instead of the 0 that getLong returns.
					if (rs.wasNull()) {
						relatedID = -1;
					}
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Any other CUSTOMERRELATED value, a missing row, a NULL column or an ID of 0 or less all
		// end here with null.
		if (relatedID <= 0) {
			return null;
		}
		Customer related = new Customer(relatedID);
		loadCustomerNumberAndName(related);
		return related;
	}

	/**
	 * The customer of the credit card (a credit card has the ID of its customer) with what the card
	 * gateway sends of the bill-to customer: names, phone and e-mail, its invoice address (its visit
	 * address when it has none) and its country.
	 */
	@Override
	public Customer loadCustInfoForFreedomPay(long customerCreditCardID) throws ServerArchipelException {
		Customer customer = new Customer(customerCreditCardID);
		loadInfo(customer);
		// The chosen address goes into the invoice address field, whichever one it was; with
		// neither, loadAddress gives null.
		Address address = customer.getInvoiceAddress() != null ? customer.getInvoiceAddress() : customer.getVisitAddress();
		customer.setInvoiceAddress(loadAddress(address));
		loadIfSet(customer.getCountry());
		CustomerBillingInfo billingInfo = new CustomerBillingInfo(customer.getID());
		customer.setCustomerBillingInfo(loadPart(billingInfo) ? billingInfo : null);
		return customer;
	}

	/**
	 * The customer with its invoice address and its billing settings; a customer without billing
	 * settings gets the defaults of them.
	 */
	@Override
	public Customer loadCustInfoForCCT(long customerID) throws ServerArchipelException {
		Customer customer = new Customer(customerID);
		loadInfo(customer);
		customer.setInvoiceAddress(loadAddress(customer.getInvoiceAddress()));
		CustomerBillingInfo billingInfo = new CustomerBillingInfo(customerID);
		loadPart(billingInfo);
		customer.setCustomerBillingInfo(billingInfo);
		return customer;
	}

	/**
	 * The customer whose name (case ignored) is the given one; of several customers with the name
	 * the only active one.
	 */
	@Override
	public Customer getCustomerForLCTTransaction(String customerName, ABSResourceBundle res) throws ServerArchipelException {
		// A null name is searched as an empty one, and any other name is trimmed.
		String name = customerName != null ? customerName.trim() : "";
		List<Customer> customers = selectCustomers(" where upper(trim(C.NAME)) = upper(?)", name);
		// Inactive customers are dropped only when several match, so a single match is returned
		// even if it is inactive.
		if (customers.size() > 1) {
			List<Customer> active = new ArrayList<>();
			for (Customer customer : customers) {
				if (customer.isActive()) {
					active.add(customer);
				}
			}
			customers = active;
		}
		if (customers.isEmpty()) {
			// No match, or no active one among several, throws Customer_not_found_; more than one
			// active match throws msgNonUnique.
			throw new ServerArchipelException(res.getString("Customer_not_found_") + ": " + name);
		}
		if (customers.size() > 1) {
			throw new ServerArchipelException(res.getString("msgCustomer") + " " + name + ": " + res.getString("msgNonUnique"));
		}
		return customers.get(0);
	}

	/**
	 * The customers of the clusters with a code from minClusterCode to maxClusterCode, each with
	 * its debtor (number, name and invoice address), its visit address and its market segment with
	 * the description in the language. A missing address is an empty one, a missing market segment
	 * one with an empty code.
	 */
	@Override
	public ArrayList getCustomerForCobraExport(String minClusterCode, String maxClusterCode, Language language) throws ServerArchipelException {
		ArrayList<Customer> customers = new ArrayList<>();
		Map<Long, MarketSegment> marketSegments = new HashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS_C + ", MS.CODE, MSD.DESCRIPTION from CUSTOMER C"
					+ " left outer join MARKETSEGMENT MS on MS.MARKETSEGMENT_ID = C.MARKETSEGMENT_ID"
					+ " left outer join MARKETSEGMENT_DESC MSD on MSD.MARKETSEGMENT_ID = C.MARKETSEGMENT_ID and MSD.LANGUAGE_ID = ?"
					+ " where exists (select 1 from CUSTOMERSPERCLUSTER CPC join CUSTOMERCLUSTER CC on CC.CLUSTER_ID = CPC.CLUSTER_ID"
					+ " where CPC.CUSTOMER_ID = C.CUSTOMER_ID and CC.CODE >= ? and CC.CODE <= ?)"
					+ " order by C.CUSTOMERNUMBER");
			// With no language, the ID -1 is bound in its place.
			stmt.setLong(1, language != null ? language.getID() : -1);
			stmt.setString(2, minClusterCode);
			stmt.setString(3, maxClusterCode);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Customer customer = new Customer();
				// readDataIntoObject returns 73 here, so MS.CODE is column 73 and MSD.DESCRIPTION
				// is column 74.
				int index = readDataIntoObject(rs, customer, 1);
				// Market segments are shared per ID: the first customer with a segment fills its
				// code and description from its row, and later customers with that ID reuse the
				// same object.
				MarketSegment marketSegment = customer.getMarketSegment() != null ? marketSegments.get(customer.getMarketSegment().getID()) : null;
				if (marketSegment == null) {
					marketSegment = customer.getMarketSegment() != null ? customer.getMarketSegment() : new MarketSegment();
					String code = rs.getString(index++);
					marketSegment.setCode(code != null ? code : "");
					String description = rs.getString(index);
					if (description != null) {
						marketSegment.addDescription(new DescriptionObject(' ', language, description));
					}
					// A customer without a segment gets a new one with an empty code each time,
					// and it is never cached.
					if (customer.getMarketSegment() != null) {
						marketSegments.put(marketSegment.getID(), marketSegment);
					}
				}
				customer.setMarketSegment(marketSegment);
				customers.add(customer);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		// This runs after the result set is closed, because loadInfo and loadAddress issue their
		// own queries.
		Map<Long, Debtor> debtors = new HashMap<>();
		for (Customer customer : customers) {
			// A customer without a debtor is its own debtor; each debtor is loaded once and shared
			// by all its customers.
			long debtorID = customer.getDebtor() != null ? customer.getDebtor().getID() : customer.getID();
			Debtor debtor = debtors.get(debtorID);
			if (debtor == null) {
				debtor = new Debtor(debtorID);
				loadInfo(debtor);
				Address invoiceAddress = loadAddress(debtor.getInvoiceAddress());
				debtor.setInvoiceAddress(invoiceAddress != null ? invoiceAddress : new Address());
				debtors.put(debtorID, debtor);
			}
			customer.setDebtor(debtor);
			Address visitAddress = loadAddress(customer.getVisitAddress());
			customer.setVisitAddress(visitAddress != null ? visitAddress : new Address());
		}
		return customers;
	}

	/**
	 * One customer per address of an active customer that has a tax area (ADDRESSTAXAREAID): the
	 * address, with its tax area, is the invoice address of the customer read and the dummy string
	 * says which address it is (VISIT, MAIL or INVOICE). The customer has its number, name and
	 * country.
	 */
	@Override
	public List<Customer> getCollectionForProcessVertexAddressCleaning() throws ServerArchipelException {
		List<Customer> customers = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// There is one select per kind of address. Each keeps only active customers whose
			// address of that kind has an ADDRESSTAXAREAID row, so a customer can come once per
			// address.
			String[][] addressTypes = { { "VISITADDRESS_ID", "VISIT" }, { "MAILADDRESS_ID", "MAIL" }, { "INVOICEADDRESS_ID", "INVOICE" } };
			StringBuilder sql = new StringBuilder();
			for (String[] addressType : addressTypes) {
				sql.append(sql.length() == 0 ? "" : " union all ")
						.append("select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, C.COUNTRY_ID, C.").append(addressType[0]).append(", '")
						.append(addressType[1]).append("' from CUSTOMER C join ADDRESSTAXAREAID ATA on ATA.ADDRESS_ID = C.").append(addressType[0])
						.append(" where C.ACTIVE = 'Y'");
			}
			// Rows are ordered by customer number, then by the label VISIT, MAIL or INVOICE.
			stmt = Transaction.getConnection().prepareStatement(sql.append(" order by 2, 6").toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				Customer customer = new Customer(rs.getLong(index++));
				customer.setNumber(rs.getLong(index++));
				customer.setName(rs.getString(index++));
				customer.setCountry(ref(rs, index++, Country::new));
				// The join ensures there is an address ID here, whatever its kind; the label after
				// it says which kind.
				customer.setInvoiceAddress(new Address(rs.getLong(index++)));
				customer.setDummyString(rs.getString(index));
				customers.add(customer);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Each country is loaded once and shared by its customers, while addresses are loaded one
		// by one.
		Map<Long, Country> countries = new HashMap<>();
		for (Customer customer : customers) {
			genericLoad(customer.getInvoiceAddress());
			if (customer.getCountry() != null) {
				Country country = countries.get(customer.getCountry().getID());
				if (country == null) {
					country = genericLoadInfo(customer.getCountry());
					countries.put(country.getID(), country);
				}
				customer.setCountry(country);
			}
		}
		return customers;
	}

	/**
	 * The customers stopped at on the route controls (their IDs separated by commas) that drive
	 * on minRouteDate or later, with their visit address.
	 */
	@Override
	public List<CustomerDTO> getAllCustomersForRa(String routeControlIDs, MobileDevice mobileDevice, Date minRouteDate) throws ServerArchipelException {
		List<CustomerDTO> customers = new ArrayList<>();
		List<Long> ids = new ArrayList<>();
		if (routeControlIDs != null) {
			// Blank parts are skipped and the rest trimmed, so "12, ,34" gives 12 and 34. A part
			// that is not a number throws before any query runs.
			for (String id : routeControlIDs.split(",")) {
				if (!id.isBlank()) {
					ids.add(Long.valueOf(id.trim()));
				}
			}
		}
		if (ids.isEmpty()) {
			// With no route controls no query runs, and the list is empty.
			return customers;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, C.PHONENO, C.EMAIL,"
					+ " A.STREET, A.HOUSENUMBER, A.ZIPCODE, A.CITY, A.STATE from CUSTOMER C"
					+ " left outer join ADDRESS A on A.ADDRESS_ID = C.VISITADDRESS_ID"
					+ " where C.CUSTOMER_ID in (select S.CUSTOMER_LINK_ID from STOP S join ROUTECONTROL RC on RC.ROUTECONTROL_ID = S.ROUTECONTROL_ID"
					+ " where " + prepareConditionsForSqlInSplitted("RC.ROUTECONTROL_ID", ids.size()) + " and RC.DRIVINGDATE >= ?)"
					+ " order by C.CUSTOMERNUMBER");
			int index = 1;
			for (long id : ids) {
				stmt.setLong(index++, id);
			}
			// The date follows the route control IDs in the placeholder order.
			stmt.setDate(index, minRouteDate);
			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				CustomerDTO customer = new CustomerDTO();
				customer.setId(rs.getLong(index++));
				customer.setNumber(rs.getLong(index++));
				customer.setName(rs.getString(index++));
				customer.setPhoneNo(rs.getString(index++));
				customer.setEmail(rs.getString(index++));
				customer.setStreet(rs.getString(index++));
				long houseNumber = rs.getLong(index++);
				// A NULL house number stays null rather than becoming 0.
				customer.setHouseNumber(rs.wasNull() ? null : Long.valueOf(houseNumber));
				customer.setZipCode(rs.getString(index++));
				customer.setCity(rs.getString(index++));
				customer.setState(rs.getString(index));
				customers.add(customer);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customers;
	}

	// ---- the customers of the items in the process buffers

	@Override
	public List<DTONumber> findAllCustomersForProcessBuffer(long plantID) throws ServerArchipelException {
		// The plant ID is always the first value, and the filter's values follow in the order of
		// its placeholders.
		return findCustomersForProcessBuffer("", plantID);
	}

	@Override
	public List<DTONumber> findCustomersForProcessBufferWithFilterOnProduct(long plantID, long productID) throws ServerArchipelException {
		return findCustomersForProcessBuffer(" and UI.PRODUCT_ID = ?", plantID, productID);
	}

	@Override
	public List<DTONumber> findCustomersForProcessBufferWithFilterOnProductAndSize(long plantID, long productID, long sizeDefinitionID)
			throws ServerArchipelException {
		return findCustomersForProcessBuffer(" and UI.PRODUCT_ID = ? and UI.SIZEDEFINITION_ID = ?", plantID, productID, sizeDefinitionID);
	}

	@Override
	public List<DTONumber> findCustomersForProcessBufferWithFilterOnProductGroup(long plantID, long productGroupID) throws ServerArchipelException {
		return findCustomersForProcessBuffer(" and exists (select 1 from PRODUCT P where P.PRODUCT_ID = UI.PRODUCT_ID and P.PRODUCTGROUP_ID = ?)", plantID,
				productGroupID);
	}

	/**
	 * The customers (ID, customer number and name) of the unique items that are in a production
	 * process buffer of the plant, the items limited by filter, whose values follow the plant.
	 */
	private List<DTONumber> findCustomersForProcessBuffer(String filter, Object... params) throws ServerArchipelException {
		List<DTONumber> customers = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME from CUSTOMER C"
					+ " where exists (select 1 from UNIQUEITEMBUFFERINFO UIBI"
					+ " join PRODUCTIONPROCESSBUFFER PPB on PPB.PRODUCTIONPROCESSBUFFER_ID = UIBI.PRODUCTIONPROCESSBUFFER_ID"
					+ " join UNIQUEITEM UI on UI.UNIQUEITEM_ID = UIBI.UNIQUEITEM_ID"
					+ " join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = UI.DISTRIBUTIONPOINT_ID"
					+ " join DEPARTMENT D on D.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
					+ " where PPB.PLANT_ID = ? and D.CUSTOMER_ID = C.CUSTOMER_ID" + filter + ")"
					+ " order by C.CUSTOMERNUMBER");
			// The plant is bound at 1 and the filter values after it; for the product-and-size
			// filter, that puts product at 2 and size at 3.
			bind(stmt, params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				customers.add(new DTONumber(rs.getLong(1), rs.getLong(2), rs.getString(3)));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customers;
	}

	// ---- days

	@Override
	public ArrayList<Day> getAllDeliveryDays(long customerID, int typeOfMerchandise) throws ServerArchipelException {
		ArrayList<Day> days = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// distinct removes days entered twice, and days come by day number.
			stmt = Transaction.getConnection().prepareStatement("select distinct D.DAY_ID, D.DAYNUMBER from CUSTOMERDELIVERYDAY CDD"
					+ " join DAY D on D.DAY_ID = CDD.DAY_ID where CDD.CUSTOMER_ID = ? and CDD.TYPEOFMERCHADISE = ? order by D.DAYNUMBER");
			stmt.setLong(1, customerID);
			stmt.setInt(2, typeOfMerchandise);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Day day = new Day(rs.getLong(1));
				// The day number is read as a byte.
				day.setDayNumber(rs.getByte(2));
				days.add(day);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return days;
	}

	/**
	 * The day numbers (1 Monday to 7 Sunday) of the routes whose active stops visit the customer;
	 * with a department (above 0) or a distribution point (above 0) only the stops at the customer
	 * as a whole and at the delivery points of that department or distribution point.
	 */
	@Override
	public List<Integer> getVisitDaysOfCustomer(long customerID, long departmentID, int distributionPointID) throws ServerArchipelException {
		List<Integer> days = new ArrayList<>();
		List<Object> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder("select distinct D.DAYNUMBER from ROUTESTOP RS join ROUTE R on R.ROUTE_ID = RS.ROUTE_ID"
				+ " join DAY D on D.DAY_ID = R.DRIVINGDAY_ID where RS.CUSTOMER_ID = ? and (RS.DATEINACTIVE is null or RS.DATEINACTIVE > sysdate)");
		params.add(customerID);
		// Each filter adds its own condition and parameter, so with both given a stop must meet
		// both; params grows in the order of the placeholders.
		if (departmentID > 0) {
			sql.append(" and (RS.DELIVERYPOINT_ID is null or RS.DELIVERYPOINT_ID in (select DIP.DELIVERYPOINT_ID from DISTRIBUTIONPOINT DIP where DIP.DEPARTMENT_ID = ?))");
			params.add(departmentID);
		}
		if (distributionPointID > 0) {
			sql.append(" and (RS.DELIVERYPOINT_ID is null or RS.DELIVERYPOINT_ID in (select DIP.DELIVERYPOINT_ID from DISTRIBUTIONPOINT DIP where DIP.DISTRIBUTIONPOINT_ID = ?))");
			// The value is boxed as a Long, so bind passes it through setObject as the same type
			// as the other IDs.
			params.add(Long.valueOf(distributionPointID));
		}
		sql.append(" order by D.DAYNUMBER");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql.toString());
			bind(stmt, params.toArray());
			rs = stmt.executeQuery();
			while (rs.next()) {
				days.add(rs.getInt(1));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return days;
	}

	@Override
	public long isDeliveryDay(long customerID, int dayOfWeek) throws ServerArchipelException {
		// Returns the lowest DAY_ID among the customer's delivery days with that day number, of
		// any type of merchandise. min over no rows gives NULL, which selectLong returns as -1.
		return selectLong("select min(CDD.DAY_ID) from CUSTOMERDELIVERYDAY CDD join DAY D on D.DAY_ID = CDD.DAY_ID"
				+ " where CDD.CUSTOMER_ID = ? and D.DAYNUMBER = ?", customerID, dayOfWeek);
	}

	// ---- single values

	/**
	 * The last distribution point of the last department of the customer that has distribution
	 * points; -1 when it has none.
	 */
	@Override
	public long getLastDistibutionOfLastDepartment(long customerID) throws ServerArchipelException {
		// Last means highest ID: the department with the highest ID among those that have
		// distribution points, then its distribution point with the highest ID.
		return selectLong("select max(DIP.DISTRIBUTIONPOINT_ID) from DISTRIBUTIONPOINT DIP where DIP.DEPARTMENT_ID ="
				+ " (select max(D.DEPARTMENT_ID) from DEPARTMENT D where D.CUSTOMER_ID = ?"
				+ " and exists (select 1 from DISTRIBUTIONPOINT DIP2 where DIP2.DEPARTMENT_ID = D.DEPARTMENT_ID))", customerID);
	}

	/**
	 * The default invoice business unit, with its code, of the customer of the distribution point;
	 * null when it has none.
	 */
	@Override
	public BusinessUnit getCustomerInvoiceBUForDistributionPoint(long distributionPointID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		BusinessUnit businessUnit = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.DEFAULTINVOICEBUSINESSUNIT_ID, BU.CODE from DISTRIBUTIONPOINT DIP"
					+ " join DEPARTMENT D on D.DEPARTMENT_ID = DIP.DEPARTMENT_ID join CUSTOMER C on C.CUSTOMER_ID = D.CUSTOMER_ID"
					+ " left outer join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = C.DEFAULTINVOICEBUSINESSUNIT_ID where DIP.DISTRIBUTIONPOINT_ID = ?");
			stmt.setLong(1, distributionPointID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Only the code of an existing business unit is read; a customer without a default
				// invoice BU, or no row at all, gives null.
				businessUnit = ref(rs, 1, BusinessUnit::new);
				if (businessUnit != null) {
					businessUnit.setCode(rs.getString(2));
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return businessUnit;
	}

	/**
	 * The currency of the customer, loaded; null when the customer has none.
	 */
	@Override
	public Currency getCustomerCurrency(long customerID) throws ServerArchipelException {
		long currencyID = selectLong("select C.CURRENCY_ID from CUSTOMER C where C.CUSTOMER_ID = ?", customerID);
		// -1 for no row or NULL, and any value of 0 or less, gives null.
		return currencyID > 0 ? genericLoadInfo(new Currency(currencyID)) : null;
	}

	/**
	 * The date of the last invoice delivered to the customer; null when there is none.
	 */
	@Override
	public Date getLastInvoiceDate(long customerID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Date lastInvoiceDate = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select max(IH.INVOICEDATE) from INVOICEHEADER IH where IH.DELTOCUSTOMER_LINK_ID = ?");
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();
			// max returns one row even when there are no invoices, and its NULL gives a null date.
			if (rs.next()) {
				lastInvoiceDate = rs.getDate(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lastInvoiceDate;
	}

	/**
	 * The separator (CSVFILESEPARATOR) of the CSV files of the customer; null when the customer
	 * has none or does not exist.
	 */
	@Override
	public String getCsvFileSeparatorByCustomerNo(long customerNumber) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String separator = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CSVFILESEPARATOR from CUSTOMER C where C.CUSTOMERNUMBER = ?");
			stmt.setLong(1, customerNumber);
			rs = stmt.executeQuery();
			if (rs.next()) {
				separator = rs.getString(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// An empty separator counts as none.
		return separator == null || separator.isEmpty() ? null : separator;
	}

	/**
	 * True when the customer has garment delivery days or an active product list line of a garment
	 * product.
	 */
	@Override
	public boolean isGarmentCust(long customerID) throws ServerArchipelException {
		// GARMENTS is bound twice, once for the delivery days and once for the products. A product
		// list line counts when it is active today: DATEACTIVE on or before today and DATEINACTIVE
		// null or on or after today. The count is 0 or 1, since the customer ID selects at most
		// one row.
		return selectLong("select count(*) from CUSTOMER C where C.CUSTOMER_ID = ?"
				+ " and (exists (select 1 from CUSTOMERDELIVERYDAY CDD where CDD.CUSTOMER_ID = C.CUSTOMER_ID and CDD.TYPEOFMERCHADISE = ?)"
				+ " or exists (select 1 from PRODUCTLISTPERCUSTOMER PLPC join PRODUCT P on P.PRODUCT_ID = PLPC.PRODUCT_ID"
				+ " where PLPC.CUSTOMER_ID = C.CUSTOMER_ID and P.TYPEOFMERCHANDISE = ? and PLPC.DATEACTIVE <= trunc(sysdate)"
				+ " and (PLPC.DATEINACTIVE is null or PLPC.DATEINACTIVE >= trunc(sysdate))))", customerID, GARMENTS, GARMENTS) > 0;
	}

	/**
	 * Whether the customer of the packing note with the number prints the load-optimized document
	 * (PRINTLOADOPTIMIZEDDOC) instead of the packing note.
	 */
	@Override
	public boolean isCustomerPrintLoadOptimizedDocument(long noteNumber) throws ServerArchipelException {
		// True when any packing note with that number belongs to a customer whose flag is Y.
		return selectLong("select count(*) from PACKINGNOTE PN join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PN.DISTRIBUTIONPOINT_ID"
				+ " join DEPARTMENT D on D.DEPARTMENT_ID = DIP.DEPARTMENT_ID join CUSTOMER C on C.CUSTOMER_ID = D.CUSTOMER_ID"
				+ " where PN.NOTENUMBER = ? and C.PRINTLOADOPTIMIZEDDOC = 'Y'", noteNumber) > 0;
	}

	// ---- updates

	@Override
	public void updateUsesBundles(long customerID, boolean usesBundles) throws ServerArchipelException {
		// A customer ID with no row throws NO_DATA_FOUND through update.
		update("update CUSTOMER set USESBUNDLES = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?", yesNo(usesBundles), getSysUserID(),
				new Timestamp(System.currentTimeMillis()), customerID);
	}

	/**
	 * Stores how the items of the customer are sorted at the outscan (OUTSCANSORT).
	 */
	@Override
	public void updateCustomerSortingInfo(DTOCustomerSortingDefinitionInfo customerSortingDefinitionInfo) throws ServerArchipelException {
		update("update CUSTOMER set OUTSCANSORT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?", customerSortingDefinitionInfo.getOutscanSort(),
				getSysUserID(), new Timestamp(System.currentTimeMillis()), customerSortingDefinitionInfo.getCustomerID());
	}

	@Override
	public void updateCustomerForRecordLost(Customer customer) throws ServerArchipelException {
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		update("update CUSTOMER set LOSTDATE = ?, CONTRACTWEEKSLEFT = ?, LOSTREVENUEAMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?",
				customer.getLostDate(), customer.getContractWeeksLeft(), customer.getLostRevenueAmount(), getSysUserID(), timestamp, customer.getID());
		// After a successful write, the object takes the user and timestamp that were written.
		customer.setSystemUserID(getSysUserID());
		customer.setTimestamp(timestamp);
	}

	// ---- the accounts receivable interface

	/**
	 * Writes the debtors invoiced by a business unit of the plant of the process to the file the
	 * setting EXPORTARCUSTOMERFILE of the plant names, one line per debtor, the fields separated by
	 * "|": number, name, legal name, street, house number, street 2, zip code, city, county, state,
	 * country code, phone, fax, e-mail, VAT number, active (Y/N). The file is written in the
	 * character set of the setting EXPORTCHARSET.
	 */
	@Override
	public void exportOracleAccountReceivableCustomerInfo(PlantProcess plantProcess) throws ServerArchipelException {
		String fileName = systemSettingsAndModulesMgr.getStringSettingValue(plantProcess.getPlant(), "EXPORTARCUSTOMERFILE");
		// Without a file name the export stops with msgErrSysSetting before any query runs.
		if (fileName == null || fileName.isBlank()) {
			throw new ServerArchipelException(getResourceBundle().getString("msgErrSysSetting") + " EXPORTARCUSTOMERFILE");
		}
		int charsetSetting = 0;
		try {
			// A failure to read the charset setting is only logged, and 0 is then passed on to
			// getCharsetForSystemSetting.
			charsetSetting = systemSettingsAndModulesMgr.getIntSettingValue(plantProcess.getPlant(), "EXPORTCHARSET");
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "EXPORTCHARSET");
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Writer writer = null;
		try {
			// Debtors are the customers whose DEBTOR_ID is their own ID and whose default invoice
			// business unit belongs to the plant. The address used is the invoice address or,
			// failing that, the visit address.
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMERNUMBER, C.NAME, C.LEGALNAME, A.STREET, A.HOUSENUMBER, A.HOUSENUMBEREXT,"
					+ " A.STREET2, A.ZIPCODE, A.CITY, A.COUNTY, A.STATE, CO.CODE, C.PHONENO, C.FAXNO, C.EMAIL, C.VATNUMBER, C.ACTIVE"
					+ " from CUSTOMER C join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = C.DEFAULTINVOICEBUSINESSUNIT_ID"
					+ " left outer join ADDRESS A on A.ADDRESS_ID = nvl(C.INVOICEADDRESS_ID, C.VISITADDRESS_ID)"
					+ " left outer join COUNTRY CO on CO.COUNTRY_ID = C.COUNTRY_ID"
					+ " where BU.PLANT_ID = ? and C.DEBTOR_ID = C.CUSTOMER_ID order by C.CUSTOMERNUMBER");
			stmt.setLong(1, plantProcess.getPlant().getID());
			rs = stmt.executeQuery();
			// The file is opened after the query has run, and it is overwritten rather than
			// appended to.
			writer = new OutputStreamWriter(new FileOutputStream(fileName, false), ABSStringUtils.getCharsetForSystemSetting(charsetSetting));
			while (rs.next()) {
				List<String> fields = new ArrayList<>();
				fields.add(String.valueOf(rs.getLong(1)));
				fields.add(rs.getString(2));
				fields.add(rs.getString(3));
				fields.add(rs.getString(4));
				// House number and extension make one field, so each line has 16 fields.
				fields.add(houseNumber(rs.getString(5), rs.getString(6)));
				// Columns 7 to 17 are street 2, zip code, city, county, state, country code,
				// phone, fax, e-mail, VAT number and active.
				for (int column = 7; column <= 17; column++) {
					fields.add(rs.getString(column));
				}
				// A | inside a value becomes a space, so the field count stays fixed; NULL becomes
				// an empty field.
				fields.replaceAll(field -> field != null ? field.replace(AR_SEPARATOR, " ").trim() : "");
				// Lines end in CR LF.
				writer.write(String.join(AR_SEPARATOR, fields) + "\r\n");
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
			// The writer is closed even after a failure, and an error on closing is only logged
			// with the file name.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					ExceptionHandlerServer.handleWithLogOnly(e, fileName);
				}
			}
		}
	}

	/**
	 * For example, 12 and A give "12 A"; with no number the result is the extension alone, which
	 * may be null.
	 */
	private static String houseNumber(String number, String extension) {
		if (number == null) {
			return extension;
		}
		return extension == null ? number : number + " " + extension;
	}

	// ---- helpers

	private static String yesNo(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * Binds the ID of the object, NULL for no object or an ID of 0 or less.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	/**
	 * The object with the ID of the column, null for NULL.
	 */
	private static <P> P ref(ResultSet rs, int index, LongFunction<P> constructor) throws SQLException {
		long id = rs.getLong(index);
		// An ID of 0 or less also gives null, matching what setID writes as NULL.
		return rs.wasNull() || id <= 0 ? null : constructor.apply(id);
	}

	/**
	 * Binds values to placeholders 1 to n in order: null as a VARCHAR NULL, Date and Timestamp
	 * with their own setters, and anything else through setObject.
	 */
	private static void bind(PreparedStatement stmt, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object value = params[i];
			if (value == null) {
				stmt.setNull(i + 1, Types.VARCHAR);
			} else if (value instanceof Date) {
				stmt.setDate(i + 1, (Date) value);
			} else if (value instanceof Timestamp) {
				stmt.setTimestamp(i + 1, (Timestamp) value);
			} else {
				stmt.setObject(i + 1, value);
			}
		}
	}

	/**
	 * The customers of the rows of CUSTOMER C that the where clause selects.
	 */
	private List<Customer> selectCustomers(String where, Object... params) throws ServerArchipelException {
		List<Customer> customers = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where + " order by C.CUSTOMERNUMBER");
			bind(stmt, params);
			rs = stmt.executeQuery();
			while (rs.next()) {
				Customer customer = new Customer();
				readDataIntoObject(rs, customer, 1);
				customers.add(customer);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return customers;
	}

	/**
	 * The number in the first column of the first row; -1 without a row or for NULL.
	 */
	private long selectLong(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long value = -1;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bind(stmt, params);
			rs = stmt.executeQuery();
			if (rs.next()) {
				value = rs.getLong(1);
				// wasNull tells NULL apart from a real 0, which is returned as 0.
				if (rs.wasNull()) {
					value = -1;
				}
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return value;
	}

	private void update(String sql, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bind(stmt, params);
			// An update of no row is reported with the NO_DATA_FOUND code.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Loads the object kept in a table of its own by its delegate.
	 *
	 * @return false when it has no record or no delegate stores objects of its class
	 */
	private <P extends PersistentObject> boolean loadPart(P part) throws ServerArchipelException {
		// The delegate is found by the runtime class of the part.
		IPersistenceDelegate<P> pd = getPersistenceDelegateByPO(part.getClass());
		if (pd == null) {
			return false;
		}
		try {
			pd.loadInfo(part, false);
			return true;
		} catch (NoDataFoundException e) {
			return false;
		}
	}

	private <P extends PersistentObject> void loadIfSet(P po) throws ServerArchipelException {
		if (po != null) {
			genericLoadInfo(po);
		}
	}

	/**
	 * The address loaded with its tax area; null for no address.
	 */
	private Address loadAddress(Address address) throws ServerArchipelException {
		return address != null ? genericLoad(address) : null;
	}
}
