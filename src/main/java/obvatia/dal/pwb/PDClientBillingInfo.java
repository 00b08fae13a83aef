/*
 * Maps rows of the CLIENTBILLINGINFO table to ClientBillingInfo objects and writes them back
 * through JDBC, and also runs read-only join queries that build Client, Customer, invoice category
 * and payment terms graphs for bookkeeping exports. The constructor stores this table's SQL
 * strings, and loadInfo and createOrStore read and bind columns strictly by position in the order
 * those strings list them. The query methods take their connection from Transaction.getConnection,
 * walk each row with a running column index and close their result set and statement through
 * DbUtils. Nullable foreign keys are read with getLong followed by wasNull, and a NULL key becomes
 * a null reference on the object.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.BankInstitution;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.MarketSegment;
import obvatia.bl.customer.MasterAccount;
import obvatia.bl.customer.PaymentTerms;
import obvatia.bl.customer.SalesArea;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientBillingInfo;
import obvatia.bl.pwb.ClientContactPerson;
import obvatia.bl.pwb.ClientInvoiceCategory;
import obvatia.bl.pwb.ClientPrivatePerson;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.DepartmentRoom;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Persistence delegate for ClientBillingInfo. Column positions are hard-wired in every reader and
 * binder, so adding or reordering a column in any SQL string means updating each matching index
 * sequence in the same class.
 */
@SuppressWarnings("serial")
@Repository
public final class PDClientBillingInfo extends PersistenceDelegate<ClientBillingInfo> implements IPDClientBillingInfo {



	/**
	 * Customer delegate used only by loadDetails, to fill in the insurance company's customer
	 * number and name.
	 */
	private IPDCustomer pdCustomer;

	/** default constructor */
	public PDClientBillingInfo() {
		// Fills the inherited statement strings with this table's SQL. The update and delete
		// statements key on CLIENT_ID, and the lock statement selects SYSTEMUSER_ID and TIMESTAMP
		// with FOR UPDATE.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();

	}

	/**
	 * get all persistent business objects (="table rows") that satisfy the
	 * specified criteria
	 * 
	 * @param sc
	 *            the selection criteria to use for getting the rows
	 * @return ArrayList of business objects
	 */
	@Override
	public ArrayList<ClientBillingInfo> getCollection(SelectionCriteria sc)
			throws ServerArchipelException {

		// The connection belongs to the current Transaction and is not closed here; only the
		// result set and statement are closed in finally.
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sqlStatement;
		int index;
		long id;
		ClientBillingInfo billingInfo;
		String sqlWhere;

		ArrayList<ClientBillingInfo> al = null;

		try {

			// The base query ends in "where 0 = 0", so any filter from the selection criteria can
			// be appended after " AND " without checking whether a WHERE clause already exists.
			sqlStatement = getSQLSelectAll();
			sqlWhere = getSQLWhere(sc);
			// A null filter means no criteria, so every billing row is returned and no bind
			// variables are set.
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}

			// Bind variables are supplied only when a filter was appended, because doBindVariables
			// fills the placeholders that getSQLWhere put into that filter.
			stmt = con.prepareStatement(sqlStatement);

			// supply the bind variables according to the selection criteria
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}

			// do the query
			rs = stmt.executeQuery();

			// The fetch size is used only as the starting capacity of the list; the list still
			// grows for each row read.
			al = new ArrayList<ClientBillingInfo>(rs.getFetchSize());

			while (rs.next()) {
				index = 1;

				// Column 1 is CLIENT_ID, which doubles as the billing info's own ID, since the
				// table is keyed by the client.
				id = rs.getLong(index++);
				billingInfo = new ClientBillingInfo(id);

				// The invoice category key is nullable: a NULL column leaves the billing info
				// without a category, and a value creates a ClientInvoiceCategory that carries
				// only its ID.
				id = rs.getLong(index++);
				if (rs.wasNull()) {
					billingInfo.setInvoiceCategory(null);
				} else {
					billingInfo.setInvoiceCategory(new ClientInvoiceCategory(id));
				}

				// These columns are read in the same order as they appear in getSQLSelectAll;
				// index has to advance exactly once per selected column.
				billingInfo.setSendInvoiceTo(rs.getByte(index++));
				billingInfo.setBankAccount(rs.getString(index++));
				billingInfo.setIbanNumber(rs.getString(index++));
				billingInfo.setLabelsFreeOfCharge(rs.getInt(index++));
				billingInfo.setSystemUserID(rs.getLong(index++));
				billingInfo.setTimestamp(rs.getTimestamp(index++));

				billingInfo.setPaymentType(rs.getInt(index++));

				// Both bank institution columns are nullable keys, so each is tested with wasNull
				// right after its own getLong, before the next column is read.
				long idBank = rs.getLong(index++);
				if (rs.wasNull()) {
					billingInfo.setBankInstitution(null);
				} else {
					billingInfo.setBankInstitution(new BankInstitution(idBank));
				}

				long idLaundryBank = rs.getLong(index++);
				if (rs.wasNull()) {
					billingInfo.setLaundryBankInstitution(null);
				} else {
					billingInfo.setLaundryBankInstitution(new BankInstitution(idLaundryBank));
				}

				billingInfo.setDebtorNr(rs.getLong(index++));
				billingInfo.setInvoiceAppendExcessAmounts(rs.getByte(index++));

				// A NULL insurance company key leaves no insurance company; otherwise a Customer
				// holding only the ID is attached, and loadDetails can later fill in its number
				// and name.
				long idInsuranceCompany = rs.getLong(index++);
				if (rs.wasNull()) {
					billingInfo.setInsuranceCompany(null);
				} else {
					billingInfo.setInsuranceCompany(new Customer(idInsuranceCompany));
				}

				billingInfo.setInsurancePolicyNumber(rs.getString(index++));
				billingInfo.setSelfPayment(rs.getInt(index++));
				billingInfo.setSendInvoiceBy(rs.getInt(index++));

				al.add(billingInfo);
			}

		} catch (Exception e) {
			// Any failure, SQL or mapping, is handed to ExceptionHandlerServer.handle rather than
			// thrown directly from this method.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	/**
	 * Load the information of the business object (=1 row) specified by the
	 * primary key
	 * 
	 * @param stmt
	 *            PreparedStatement to be used for getting the information
	 * @param po
	 *            persistent business object to load (the ID must be set upon
	 *            invocation)
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ClientBillingInfo po) throws Exception {
		ResultSet rs = null;
		ClientBillingInfo billingInfo;
		int index = 1;

		try {
			billingInfo = po;

			// bind the PK variables
			stmt.setLong(1, billingInfo.getID());

			// do the query
			rs = stmt.executeQuery();

			// No row for the given CLIENT_ID is reported as an SQLException carrying the
			// NO_DATA_FOUND code.
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			// Reading starts at column 2 because column 1 is CLIENT_ID, which the caller already
			// set on the object before the call.
			index = 2;

			long id = rs.getLong(index++);
			if (rs.wasNull()) {
				billingInfo.setInvoiceCategory(null);
			} else {
				billingInfo.setInvoiceCategory(new ClientInvoiceCategory(id));
			}

			billingInfo.setSendInvoiceTo(rs.getByte(index++));
			billingInfo.setBankAccount(rs.getString(index++));
			billingInfo.setIbanNumber(rs.getString(index++));
			billingInfo.setLabelsFreeOfCharge(rs.getInt(index++));
			billingInfo.setSystemUserID(rs.getLong(index++));
			billingInfo.setTimestamp(rs.getTimestamp(index++));

			billingInfo.setPaymentType(rs.getInt(index++));
			long idBank = rs.getLong(index++);
			if (rs.wasNull()) {
				billingInfo.setBankInstitution(null);
			} else {
				billingInfo.setBankInstitution(new BankInstitution(idBank));
			}

			long idLaundryBank = rs.getLong(index++);
			if (rs.wasNull()) {
				billingInfo.setLaundryBankInstitution(null);
			} else {
				billingInfo.setLaundryBankInstitution(new BankInstitution(idLaundryBank));
			}

			billingInfo.setDebtorNr(rs.getLong(index++));
			billingInfo.setInvoiceAppendExcessAmounts(rs.getByte(index++));

			long idInsuranceCompany = rs.getLong(index++);
			if (rs.wasNull()) {
				billingInfo.setInsuranceCompany(null);
			} else {
				billingInfo.setInsuranceCompany(new Customer(idInsuranceCompany));
			}

			billingInfo.setInsurancePolicyNumber(rs.getString(index++));
			billingInfo.setSelfPayment(rs.getInt(index++));
			billingInfo.setSendInvoiceBy(rs.getInt(index++));

		} finally {
			// Only the result set is closed; the prepared statement belongs to the caller, which
			// can reuse it for further loads.
			DbUtils.close(rs);
		}
	}

	/**
	 * load details of the business object (persistent object)
	 * 
	 * @param po
	 *            business object (persistent object) to load details for
	 */
	@Override
	public void loadDetails(ClientBillingInfo po) throws ServerArchipelException {
		ClientBillingInfo billingInfo;

		billingInfo = po;

		// The invoice category is loaded in full through genericLoadInfo, while the insurance
		// company below gets only its number and name from the customer delegate.
		if (billingInfo.getInvoiceCategory() != null) {
			genericLoadInfo(billingInfo.getInvoiceCategory());
		}

		if (billingInfo.getInsuranceCompany() != null) {
			pdCustomer.loadCustomerNumberAndName(billingInfo.getInsuranceCompany());
		}

	}

	/**
	 * Binds the billing info into either the insert or the update statement and executes it. The
	 * two statements share the same 16 data columns in the same order and differ only in where
	 * CLIENT_ID goes: first for the insert (position 1 of 17) and last for the update's WHERE
	 * clause (position 17 of 17). Nullable foreign keys are bound as NUMERIC NULL when the
	 * referenced object is absent.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation)
			throws Exception {

		long id = 0;
		ClientBillingInfo billingInfo;
		int index = 1;
		int rows;

		billingInfo = (ClientBillingInfo) po;

		// For an insert CLIENT_ID is placed first, so the data columns start at position 2.
		if (createOperation)
			stmt.setLong(index++, po.getID());

		if (billingInfo.getInvoiceCategory() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, billingInfo.getInvoiceCategory().getID());
		}

		stmt.setByte(index++, billingInfo.getSendInvoiceTo());
		stmt.setString(index++, billingInfo.getBankAccount());
		stmt.setString(index++, billingInfo.getIbanNumber());
		stmt.setInt(index++, billingInfo.getLabelsFreeOfCharge());
		// The audit columns come from the caller's sysUserID and the current server time, not from
		// values held on the billing info object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		stmt.setInt(index++, billingInfo.getPaymentType());

		if (billingInfo.getBankInstitution() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, billingInfo.getBankInstitution().getID());
		}
		if (billingInfo.getLaundryBankInstitution() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, billingInfo.getLaundryBankInstitution().getID());
		}

		stmt.setLong(index++, billingInfo.getDebtorNr());
		stmt.setByte(index++, billingInfo.getInvoiceAppendExcessAmounts());

		if (billingInfo.getInsuranceCompany() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, billingInfo.getInsuranceCompany().getID());
		}

		stmt.setString(index++, billingInfo.getInsurancePolicyNumber());
		stmt.setInt(index++, billingInfo.getSelfPayment());
		stmt.setInt(index++, billingInfo.getSendInvoiceBy());

		// For an update the key goes after all 16 SET values, matching "where CLIENT_ID = ?" at
		// the end of getSQLUpdate.
		if (!createOperation)
			stmt.setLong(index++, po.getID());

		// do the update
		rows = stmt.executeUpdate();

		// An update that touches no row means the CLIENT_ID does not exist and is reported as
		// NO_DATA_FOUND; an insert is not checked this way.
		if (!createOperation && rows == 0) { // no data !!
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;

	}

	/**
	 * Insert path: CLIENT_ID is bound first, before the data columns.
	 */
	@Override
	public long create(PreparedStatement stmt, ClientBillingInfo po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	/**
	 * Update path: the data columns are bound first and CLIENT_ID last.
	 */
	@Override
	public void store(PreparedStatement stmt, ClientBillingInfo po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Column order here defines the index sequence in getCollection; the trailing "where 0 = 0"
	 * lets callers append further conditions with AND.
	 */
	private final static String getSQLSelectAll() {
		return "select CLIENT_ID, CLIENTINVOICECATEGORY_ID, SENDINVOICETO, \n"
				+ "       BANKACCOUNTNUMBER, IBANNUMBER, NOFREEOFCHARGELABEL, \n"
				+ "       SYSTEMUSER_ID, TIMESTAMP , PAYMENTTYPE , BANKINSTITUTION_ID, \n"
				+ "       LAUNDRYBANKINSTITUTION_ID, DEBTORNUMBER, INVOICECAPPEDEXCESSAMOUNTS, \n"
				+ "       INSURANCECOMPANY_ID, INSURANCEPOLICYNUMBER, SELFPAYMENT, SENDINVOICEBY \n"
				+ " from CLIENTBILLINGINFO \n" + " where 0 = 0 ";
	}

	/**
	 * Same column order as getSQLSelectAll, keyed on CLIENT_ID, so loadInfo can skip column 1 and
	 * read the rest in the same sequence.
	 */
	private final static String getSQLSelectOneRecord() {
		return "select CLIENT_ID, CLIENTINVOICECATEGORY_ID, SENDINVOICETO, "
				+ "BANKACCOUNTNUMBER, IBANNUMBER, NOFREEOFCHARGELABEL, "
				+ "SYSTEMUSER_ID, TIMESTAMP, PAYMENTTYPE, BANKINSTITUTION_ID, "
				+ "LAUNDRYBANKINSTITUTION_ID, DEBTORNUMBER, INVOICECAPPEDEXCESSAMOUNTS, "
				+ "INSURANCECOMPANY_ID, INSURANCEPOLICYNUMBER, SELFPAYMENT, SENDINVOICEBY from CLIENTBILLINGINFO where CLIENT_ID = ?";
	}

	/**
	 * Lists 17 columns with CLIENT_ID first, and getParams(17) supplies one placeholder for each
	 * of them.
	 */
	private final static String getSQLInsert() {
		return "insert into CLIENTBILLINGINFO (CLIENT_ID, CLIENTINVOICECATEGORY_ID, SENDINVOICETO, "
				+ "BANKACCOUNTNUMBER, IBANNUMBER, NOFREEOFCHARGELABEL, "
				+ " SYSTEMUSER_ID, TIMESTAMP, PAYMENTTYPE, BANKINSTITUTION_ID, "
				+ "LAUNDRYBANKINSTITUTION_ID, DEBTORNUMBER, INVOICECAPPEDEXCESSAMOUNTS, "
				+ "INSURANCECOMPANY_ID, INSURANCEPOLICYNUMBER, SELFPAYMENT, SENDINVOICEBY ) values ( "
				+ getParams(17) + " )";
	}

	/**
	 * Sets the 16 data columns in insert order and takes CLIENT_ID as the 17th placeholder.
	 */
	private final static String getSQLUpdate() {
		return "update CLIENTBILLINGINFO set CLIENTINVOICECATEGORY_ID = ?, "
				+ "SENDINVOICETO = ?, "
				+ "BANKACCOUNTNUMBER = ?, IBANNUMBER = ?, NOFREEOFCHARGELABEL = ?, "
				+ "SYSTEMUSER_ID = ?, TIMESTAMP = ? , "
				+ "PAYMENTTYPE = ? , BANKINSTITUTION_ID = ? , LAUNDRYBANKINSTITUTION_ID = ?, "
				+ "DEBTORNUMBER = ?, " + "INVOICECAPPEDEXCESSAMOUNTS = ?,"
				+ "INSURANCECOMPANY_ID = ?, "
				+ "INSURANCEPOLICYNUMBER = ?, "
				+ "SELFPAYMENT = ?, "
				+ "SENDINVOICEBY = ? " + "where CLIENT_ID = ? ";
	}

	private final static String getSQLDelete() {
		return "delete from CLIENTBILLINGINFO where CLIENT_ID = ? ";
	}

	/**
	 * Locks the client's billing row for the rest of the transaction and returns the user and
	 * timestamp of its last change.
	 */
	private final static String getLockAndGetUpdateInfo() {
		return "select SYSTEMUSER_ID, TIMESTAMP from CLIENTBILLINGINFO where CLIENT_ID = ? for update ";
	}

	/**
	 * Builds one Client per active client that has an invoice category, with the client's
	 * customer, invoice category, payment terms and bank data attached, for the bookkeeping
	 * system. A clientID above zero restricts the result to that client; zero or less returns all
	 * of them. Rows come back ordered by debtor number and then name.
	 */
	@Override
	public ArrayList getAllDebtorsForBookkeeppingSystem(long clientID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		String sqlStatement;
		long id;
		int idx;
		Client cl = null;
		Customer cust = null;
		DeliveryPoint dp = null;
		DistributionPoint dip = null;
		// One date is used for both bounds, so a client is selected when dateactive <= today <
		// dateinactive.
		Date today = new java.sql.Date(System.currentTimeMillis());
		ClientContactPerson cpp = null;

		try {
			idx = 1;

			// Resident and private person data are outer-joined, so column 1 (cr.client_id) or
			// column 2 (cpp.client_id) may be NULL; customer billing info, master account and
			// payment terms are outer-joined too, and every reader below skips their columns when
			// they are NULL.
			sqlStatement = "select cr.client_id, cpp.client_id, cl.client_id, cb.debtornumber, cb.paymenttype, cl.clientnumber, cl.name, cl.searchname, cl.phonenumber, cl.email, "
					+ "       cust.customer_id, cust.customernumber, cust.marketsegment_id, ms.code, cust.taxable, cust.vatnumber, "
					+ "       cust.defaultbusinessunit_id, bu.code, "
					+ "       cust.country_id, "
					+ "       cust.currency_id, cry.code, "
					+ "       cust.salesarea_id, sa.responsibleemployee_id, empl.employeenumber, empl.name, "
					+ "       cust.legalname, cust.extraname1, cust.extraname2, cust.faxno, cust.email, "
					+ "       cust.masteraccount, cust.masteraccount_id, mac.customernumber, cust.associationtype, "
					+ "       cb.clientinvoicecategory_id, cb.ibannumber, "
					+ "       cig.creditsqueezeperc, cig.invoiceto, "
					+ "       cig.paymentterms_id, pt.code, pt.netpaymentdays, pt.paymentdiscount,   "
					+ "       pt.paymentdiscount2, pt.discountdays, pt.discountdays2, "
					+ "       custbi.customer_id, custbi.bankaccount, custbi.ibanno, custbi.bankinstitution_id, custbi.laundrybankinstitution_id, "
					+ "       cb.bankaccountnumber, cb.ibannumber, cb.bankinstitution_id, cb.laundrybankinstitution_id, "
					+ "       cust.invoiceaddress_id, cb.sendinvoiceto, "
					+ "       cpp.deliverypoint_id, cpp.distributionpoint_id, "
					+ "       (select min(clp.clientcontactperson_id) from clientcontactperson clp "
					+ "         where clp.client_id = cl.client_id and clp.invoicecontactperson = 'Y') contactPersonID  "
					+ ", cr.departmentroom_id "
					+ "from customer cust left outer join customerbillinginfo custbi on cust.debtor_id = custbi.customer_id "
					+ "                   left outer join customer mac on mac.customer_id = cust.masteraccount_id "
					+ "     , marketsegment ms, businessunit bu, currency cry, salesarea sa, employee empl, "
					+ "     client cl left outer join clientresident cr on cr.client_id = cl.client_id "
					+ "               left outer join clientprivateperson cpp on cpp.client_id = cl.client_id, "
					+ "     CLIENTBILLINGINFO cb, " + "     clientinvoicecategory cig left outer join "
					+ "paymentterms pt on cig.paymentterms_id = pt.paymentterms_id "
					+ "where cust.marketsegment_id = ms.marketsegment_id " + "      and cust.defaultbusinessunit_id = bu.businessunit_id "
					+ "      and cust.currency_id = cry.currency_id " + "      and cust.salesarea_id = sa.salesarea_id "
					+ "      and sa.responsibleemployee_id = empl.employee_id " + "      and cust.customer_id = cl.customer_id " + "      and cb.client_id = cl.client_id "
					+ "      and cb.clientinvoicecategory_id is not null \n";

			sqlStatement = sqlStatement + "      and cl.dateactive <= ? \n" + "      and cl.dateinactive > ? " +
					"      and cb.clientinvoicecategory_id = cig.clientinvoicecategory_id ";

			// The optional client filter adds a third placeholder, bound after the two date
			// placeholders.
			if (clientID > 0) {
				sqlStatement = sqlStatement + " and cl.client_id = ? ";
			}

			sqlStatement = sqlStatement + " ORDER BY cb.debtornumber, cl.name ";

			stmt = con.prepareStatement(sqlStatement);

			idx = 1;

			stmt.setDate(idx++, today);
			stmt.setDate(idx++, today);

			if (clientID > 0) {
				stmt.setLong(idx++, clientID);
			}

			rs = stmt.executeQuery();

			al = new ArrayList(rs.getFetchSize());
			
			id = -1;

			while (rs.next()) {
				idx = 1;
				// A non-NULL cr.client_id makes a ClientResident and skips columns 2 and 3;
				// otherwise a ClientPrivatePerson is built from column 2 and column 3 is skipped.
				// Either way reading continues at column 4, the debtor number.
				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					cl = new ClientResident(id);
					idx++;
					idx++;
				} else {
					cl = new ClientPrivatePerson(rs.getLong(idx++));
					idx++;
				}

				// The billing info shares the client's ID because CLIENTBILLINGINFO is keyed by
				// CLIENT_ID.
				cl.setBillingInfo(new ClientBillingInfo(cl.getID()));
				cl.getBillingInfo().setDebtorNr(rs.getLong(idx++));
				cl.getBillingInfo().setPaymentType(rs.getInt(idx++));
				cl.setClientNumber(rs.getLong(idx++));
				cl.setName(rs.getString(idx++));
				cl.setSearchName(rs.getString(idx++));
				cl.setPhoneNumber(rs.getString(idx++));
				cl.setEmail(rs.getString(idx++));

				cust = new Customer(rs.getLong(idx++));
				cl.setCustomer(cust);
				cust.setNumber(rs.getLong(idx++));
				cust.setMarketSegment(new MarketSegment(rs.getLong(idx++)));
				cust.getMarketSegment().setCode(rs.getString(idx++));
				// The taxable column is treated as true only when it holds exactly "Y"; any other
				// value, including NULL, gives false.
				cust.setTaxable("Y".equals(rs.getString(idx++)));
				cust.setVatNumber(rs.getString(idx++));
				cust.setDefaultBU(new BusinessUnit(rs.getLong(idx++)));
				cust.getDefaultBU().setCode(rs.getString(idx++));
				cust.setCountry(new Country(rs.getLong(idx++)));
				cust.setCurrency(new Currency(rs.getLong(idx++)));
				cust.getCurrency().setCode(rs.getString(idx++));
				cust.setSalesArea(new SalesArea(rs.getLong(idx++)));
				cust.getSalesArea().setResponsibleEmployee(new Employee(rs.getLong(idx++)));
				cust.getSalesArea().getResponsibleEmployee().setEmployeeNumber(rs.getLong(idx++));
				cust.getSalesArea().getResponsibleEmployee().setName(rs.getString(idx++));
				cust.setLegalName(rs.getString(idx++));
				cust.setExtraname1(rs.getString(idx++));
				cust.setExtraname2(rs.getString(idx++));
				cust.setFaxNo(rs.getString(idx++));
				cust.setEMail(rs.getString(idx++));

				// The master account is read only when the flag is 1. Otherwise its two
				// columns are skipped so the positions that follow stay aligned.
				cust.setUseMasterAccount(rs.getInt(idx++));
				if (cust.getUseMasterAccount() == 1) {
					cust.setMasterAccount(new MasterAccount(rs.getLong(idx++)));
					cust.getMasterAccount().setNumber(rs.getLong(idx++));
				} else {
					cust.setMasterAccount(null);
					idx++;
					idx++;
				}

				cust.setAssociationType(rs.getInt(idx++));

				// The query demands a non-NULL clientinvoicecategory_id, so a category is always
				// created here without a wasNull check.
				cl.getBillingInfo().setInvoiceCategory(new ClientInvoiceCategory(rs.getLong(idx++)));

				cl.getBillingInfo().setIbanNumber(rs.getString(idx++));
				cl.getBillingInfo().getInvoiceCategory().setCreditSqueezePerc(rs.getDouble(idx++));
				cl.getBillingInfo().getInvoiceCategory().setInvoiceTo(rs.getInt(idx++));

				// A NULL payment terms key skips its six detail columns (code, net days, two
				// discounts, two discount-day counts) so the customer billing columns that follow
				// stay in position.
				id = rs.getLong(idx++);

				if (!rs.wasNull()) {
					cl.getBillingInfo().getInvoiceCategory().setPaymentTerms(new PaymentTerms(id));
					cl.getBillingInfo().getInvoiceCategory().getPaymentTerms().setCode(rs.getString(idx++));
					cl.getBillingInfo().getInvoiceCategory().getPaymentTerms().setNetPaymentDays(rs.getInt(idx++));
					cl.getBillingInfo().getInvoiceCategory().getPaymentTerms().setPaymentDiscount(rs.getDouble(idx++));
					cl.getBillingInfo().getInvoiceCategory().getPaymentTerms().setPaymentDiscount2(rs.getDouble(idx++));
					cl.getBillingInfo().getInvoiceCategory().getPaymentTerms().setDiscountDays(rs.getInt(idx++));
					cl.getBillingInfo().getInvoiceCategory().getPaymentTerms().setDiscountDays2(rs.getInt(idx++));
				} else {
					cl.getBillingInfo().getInvoiceCategory().setPaymentTerms(null);
					idx++;
					idx++;
					idx++;
					idx++;
					idx++;
					idx++;
				}

				// Customer billing info comes from the outer join on the customer's debtor_id.
				// When NULL, its four remaining columns (account, IBAN, two bank institution keys)
				// are skipped.
				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					cust.setCustomerBillingInfo(new CustomerBillingInfo(id));
					cust.getCustomerBillingInfo().setBankAccount(rs.getString(idx++));
					cust.getCustomerBillingInfo().setIbanno(rs.getString(idx++));
					id = rs.getLong(idx++);

					if (!rs.wasNull()) {
						cust.getCustomerBillingInfo().setBankInstitution(new BankInstitution(id));
					} else {
						cust.getCustomerBillingInfo().setBankInstitution(null);
					}

					id = rs.getLong(idx++);
					if (!rs.wasNull()) {
						cust.getCustomerBillingInfo().setLaundryBankInstitution(new BankInstitution(id));
					} else {
						cust.getCustomerBillingInfo().setLaundryBankInstitution(null);
					}

				} else {
					cust.setCustomerBillingInfo(null);
					idx++;
					idx++;
					idx++;
					idx++;
				}

				// These are the client's own billing columns; the IBAN read here replaces the one
				// set from the same column earlier in the row.
				cl.getBillingInfo().setBankAccount(rs.getString(idx++));
				cl.getBillingInfo().setIbanNumber(rs.getString(idx++));

				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					cl.getBillingInfo().setBankInstitution(new BankInstitution(id));
				} else {
					cl.getBillingInfo().setBankInstitution(null);
				}

				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					cl.getBillingInfo().setLaundryBankInstitution(new BankInstitution(id));
				} else {
					cl.getBillingInfo().setLaundryBankInstitution(null);
				}

				// The customer's invoice address is nullable and is attached as an Address holding
				// only its ID.
				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					cust.setInvoiceAddress(new Address(id));
				} else {
					cust.setInvoiceAddress(null);
				}

				cl.getBillingInfo().setSendInvoiceTo(rs.getByte(idx++));

				// Only private persons carry a delivery point. If cpp.deliverypoint_id is set, it
				// is used directly and the distribution point column is skipped; otherwise the
				// distribution point is loaded and its delivery point taken. The chosen delivery
				// point is then loaded in full.
				if (cl instanceof ClientPrivatePerson) {

					dp = null;
					id = rs.getLong(idx++);
					if (!rs.wasNull()) {
						dp = new DeliveryPoint(id);
						idx++;
					} else {
						dip = new DistributionPoint(rs.getLong(idx++));
						genericLoadInfo(dip);
						dp = dip.getDeliveryPoint();
					}

					genericLoadInfo(dp);
					((ClientPrivatePerson) cl).setDeliveryPoint(dp);

				} else {
					// Residents have no delivery data, so both delivery columns are skipped to
					// keep the last two columns aligned.
					idx++;
					idx++;
				}

				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					cl.setSystemUserID(id);
				} else {
					cl.setSystemUserID(-1L);
				}

				// The department room column is always consumed; only residents use it, and a NULL
				// key gives a DepartmentRoom with ID -1 instead of no room.
				id = rs.getLong(idx++);
				if (cl instanceof ClientResident) {
					if (!rs.wasNull()) {
						((ClientResident) cl).setDepartmentRoom(new DepartmentRoom(id));
					} else {
						((ClientResident) cl).setDepartmentRoom(new DepartmentRoom(-1L));
					}
				}

				al.add(cl);

			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}

		return al;

	}

	/**
	 * Replaces the client's billing info with a new one holding debtor number, payment type,
	 * invoice category and payment terms, read by the client's ID. With no matching row the
	 * client's billing info is set to null.
	 */
	@Override
	public void loadDetailsForFibu(Client client) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sqlStatement;
		long id;
		int idx;

		try {

			idx = 1;

			// The invoice category is joined with an equality condition, so a billing row without
			// a category returns no row and the client ends up with null billing info.
			sqlStatement = "select cb.client_id, cb.debtornumber, cb.paymenttype, "
					+ "       cb.clientinvoicecategory_id, cic.creditsqueezeperc, cic.invoiceto, cic.paymentterms_id, "
					+ "       pt.discountdays, pt.discountdays2, pt.paymentdiscount, pt.paymentdiscount2, pt.netpaymentdays "
					+ "from clientbillinginfo cb, clientinvoicecategory cic left outer join paymentterms pt on cic.paymentterms_id = pt.paymentterms_id "
					+ "where cb.client_id = ? " + "      and cb.clientinvoicecategory_id = cic.clientinvoicecategory_id ";

			stmt = con.prepareStatement(sqlStatement);

			idx = 1;
			stmt.setLong(idx++, client.getID());

			rs = stmt.executeQuery();

			if (rs.next()) {
				idx = 1;

				client.setBillingInfo(new ClientBillingInfo(rs.getLong(idx++)));

				// A NULL debtor number is stored as -999 rather than left at 0, so callers can
				// tell it apart from a real value.
				id = rs.getLong(idx++);
				if (rs.wasNull()) {
					client.getBillingInfo().setDebtorNr(-999);
				} else {
					client.getBillingInfo().setDebtorNr(id);
				}

				client.getBillingInfo().setPaymentType(rs.getInt(idx++));

				// When the category key is set, its two detail columns and the payment terms key
				// follow; a NULL payment terms key skips the five payment terms columns. Here the
				// order is discount days, discount days 2, two discounts, then net days, unlike
				// getAllDebtorsForBookkeeppingSystem.
				id = rs.getLong(idx++);
				if (!rs.wasNull()) {

					client.getBillingInfo().setInvoiceCategory(new ClientInvoiceCategory(id));
					client.getBillingInfo().getInvoiceCategory().setCreditSqueezePerc(rs.getDouble(idx++));
					client.getBillingInfo().getInvoiceCategory().setInvoiceTo(rs.getInt(idx++));

					id = rs.getLong(idx++);

					if (!rs.wasNull()) {
						client.getBillingInfo().getInvoiceCategory().setPaymentTerms(new PaymentTerms(id));
						client.getBillingInfo().getInvoiceCategory().getPaymentTerms().setDiscountDays(rs.getInt(idx++));
						client.getBillingInfo().getInvoiceCategory().getPaymentTerms().setDiscountDays2(rs.getInt(idx++));
						client.getBillingInfo().getInvoiceCategory().getPaymentTerms().setPaymentDiscount(rs.getDouble(idx++));
						client.getBillingInfo().getInvoiceCategory().getPaymentTerms().setPaymentDiscount2(rs.getDouble(idx++));
						client.getBillingInfo().getInvoiceCategory().getPaymentTerms().setNetPaymentDays(rs.getInt(idx++));
					} else {
						client.getBillingInfo().getInvoiceCategory().setPaymentTerms(null);
						idx++;
						idx++;
						idx++;
						idx++;
						idx++;
					}

				} else {
					// With no category the two category detail columns are skipped.
					client.getBillingInfo().setInvoiceCategory(null);
					idx++;
					idx++;
				}
			} else {
				client.setBillingInfo(null);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Builds one Client per client whose billing row has a debtor number, with basic name data,
	 * delivery point for private persons, client bank data and customer data, ordered by debtor
	 * number and name. A positive onlyCLientID limits the query to that client. Unlike
	 * getAllDebtorsForBookkeeppingSystem, there is no active-date filter and no invoice category
	 * is required.
	 */
	@Override
	public ArrayList getAllDebtorsForBookkeeppingFibu(long onlyCLientID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sqlStatement;
		long id;
		int idx;
		Client client = null;
		DeliveryPoint dp = null;
		DistributionPoint dip = null;

		ArrayList all = new ArrayList();

		try {

			idx = 1;

			// Columns: 1-3 client IDs (resident, private person, client), 4-7 name data, 8-9
			// delivery columns, 10-13 client billing, 14-21 customer, 22-24 customer billing info.
			sqlStatement = "select cr.client_id, cpp.client_id, cl.client_id, cl.name, cl.searchname, cl.phonenumber, cl.gender, "
					+ "        cpp.deliverypoint_id, cpp.distributionpoint_id, "
					+ "       cb.debtornumber, cb.sendinvoiceto, cb.bankaccountnumber, cb.bankinstitution_id, "
					+ "       c.customer_id, c.invoiceaddress_id, c.phoneno, c.faxno, "
					+ "        c.marketsegment_id, c.country_id, c.currency_id, c.vatnumber, "
					+ "       cbi.customer_id, cbi.bankaccount, cbi.bankinstitution_id "
					+ "from customer c left outer join customerbillinginfo cbi on c.debtor_id = cbi.customer_id, "
					+ "      client cl left outer join clientresident cr on cl.client_id = cr.client_id "
					+ "                left outer join clientprivateperson cpp on cl.client_id = cpp.client_id, "
					+ "      clientbillinginfo cb "
					+ "where c.customer_id = cl.customer_id " + "      and cl.client_id = cb.client_id " + "      and cb.debtornumber is not null ";

			// Without a client filter the statement has no placeholders at all, so nothing is
			// bound.
			if (onlyCLientID > 0) {
				sqlStatement = sqlStatement + " and cl.client_id = ? ";
			}

			sqlStatement = sqlStatement + " ORDER BY cb.debtornumber, cl.name ";

			stmt = con.prepareStatement(sqlStatement);

			idx = 1;

			if (onlyCLientID > 0) {
				stmt.setLong(idx++, onlyCLientID);
			}

			rs = stmt.executeQuery();

			id = -1;

			while (rs.next()) {
				idx = 1;

				// Resident: reads column 1 and skips column 2. Private person: reads column 2.
				// Both then reach column 3, which the next step skips, so the name is read from
				// column 4.
				id = rs.getLong(idx++);

				if (!rs.wasNull()) {
					client = new ClientResident(id);
					idx++;
				} else {
					client = new ClientPrivatePerson(rs.getLong(idx++));
				}

				idx++;
				client.setName(rs.getString(idx++));
				client.setSearchName(rs.getString(idx++));
				client.setPhoneNumber(rs.getString(idx++));
				client.setGender(rs.getByte(idx++));

				// Delivery point selection works as in getAllDebtorsForBookkeeppingSystem: a
				// direct delivery point skips the distribution column, otherwise the distribution
				// point is loaded and its delivery point used; residents skip both columns.
				if (client instanceof ClientPrivatePerson) {

					dp = null;
					id = rs.getLong(idx++);
					if (!rs.wasNull()) {
						dp = new DeliveryPoint(id);
						idx++;
					} else {
						dip = new DistributionPoint(rs.getLong(idx++));
						genericLoadInfo(dip);
						dp = dip.getDeliveryPoint();
					}
					genericLoadInfo(dp);
					((ClientPrivatePerson) client).setDeliveryPoint(dp);

				} else {
					idx++;
					idx++;
				}

				// The billing info takes the client's ID, matching the CLIENT_ID key of
				// CLIENTBILLINGINFO.
				client.setBillingInfo(new ClientBillingInfo(client.getID()));

				client.getBillingInfo().setDebtorNr(rs.getLong(idx++));
				client.getBillingInfo().setSendInvoiceTo(rs.getByte(idx++));
				client.getBillingInfo().setBankAccount(rs.getString(idx++));

				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					client.getBillingInfo().setBankInstitution(new BankInstitution(id));
				} else {
					client.getBillingInfo().setBankInstitution(null);
				}

				client.setCustomer(new Customer(rs.getLong(idx++)));

				id = rs.getLong(idx++);
				if (!rs.wasNull()) {
					client.getCustomer().setInvoiceAddress(new Address(id));
				} else {
					client.getCustomer().setInvoiceAddress(null);
				}

				client.getCustomer().setPhoneNo(rs.getString(idx++));
				client.getCustomer().setFaxNo(rs.getString(idx++));
				client.getCustomer().setMarketSegment(new MarketSegment(rs.getLong(idx++)));

				client.getCustomer().setCountry(new Country(rs.getLong(idx++)));
				client.getCustomer().setCurrency(new Currency(rs.getLong(idx++)));
				client.getCustomer().setVatNumber(rs.getString(idx++));

				// Customer billing info comes from the outer join on the customer's debtor_id;
				// when it is NULL, its account and bank institution columns are skipped.
				id = rs.getLong(idx++);

				if (!rs.wasNull()) {
					client.getCustomer().setCustomerBillingInfo(new CustomerBillingInfo(id));
					client.getCustomer().getCustomerBillingInfo().setBankAccount(rs.getString(idx++));

					id = rs.getLong(idx++);

					if (!rs.wasNull()) {
						client.getCustomer().getCustomerBillingInfo().setBankInstitution(new BankInstitution(id));
					} else {
						client.getCustomer().getCustomerBillingInfo().setBankInstitution(null);
					}
				} else {
					client.getCustomer().setCustomerBillingInfo(null);
					idx++;
					idx++;
				}

				all.add(client);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}

		return all;

	}

	/**
	 * Tells whether any client billing row names the given customer as insurance company.
	 */
	@Override
	public boolean isInsuranceCompany(long customerID) throws ServerArchipelException {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sqlStatement = null;

		try {

			// build up the SQL-statement
			sqlStatement = "select 1\n" + "from clientbillinginfo cbi\n" + "where cbi.insurancecompany_id = ? ";

			// Only the existence of one row matters; the selected constant is never read.
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, customerID);
			rs = stmt.executeQuery();

			if (!rs.next())
				return false;

			return true;

		} catch (Exception e) {
			// On any failure the exception handler is called and false is returned, so an error
			// reads the same as "not an insurance company".
			ExceptionHandlerServer.handle(e);
			return false;
		}
		finally {
			DbUtils.close(rs, stmt);
		}
	}

}
