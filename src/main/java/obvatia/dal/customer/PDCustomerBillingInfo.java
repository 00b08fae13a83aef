/*
 * Reads and writes a customer's billing settings, one row per customer keyed by the customer's ID,
 * so create binds the ID the object already has rather than generating one. createOrStore and read
 * both walk COLUMNS by position. They convert references, flags and the layout ID to and from
 * database NULLs, "Y"/"N" strings and 1/0 numbers. Single-value lookups share selectValue and
 * single-column updates share update, both on the transaction's connection. getInvoiceAddress
 * alone uses a connection passed in and reads the CUSTOMER table.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.BankInstitution;
import obvatia.bl.billing.CustomerCreditHistory;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.customer.PaymentTerms;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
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
 * The PersistenceDelegate for the billing settings of the customers (table CUSTOMERBILLINGINFO,
 * one record per customer keyed by CUSTOMER_ID). The statement layout of a customer
 * (STATEMENTLAYOUT) says whether the handling of printed statements is charged.
 */
@Repository
public final class PDCustomerBillingInfo extends PersistenceDelegate<CustomerBillingInfo> implements IPDCustomerBillingInfo {

	/**
	 * Twenty-two columns: CREATE, STORE and read all depend on this order, with CUSTOMER_ID first
	 * and the audit fields last.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, PAYMENTTERMS_ID, BANKACCOUNT, IBANNO, BANKINSTITUTION_ID, LAUNDRYBANKINSTITUTION_ID, PROFILENUMBER,"
			+ " PAYBYCUSTOMER, PRINTINVOICE, SENDINVOICEBY, FINANCECHARGEPUTON, FINANCECHARGEDAYS, SENDSTATEMENT, SENDSTATEMENTBYEMAIL,"
			+ " STATEMENTPERCUSTOMER, STATEMENTCUTOFFDATE, STATEMENTLAYOUT_ID, SPECSTMTHANDLINGPRICE, FULLPAYMENTONDELIVERY, GENERATEPAYMENT,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERBILLINGINFO";

	public PDCustomerBillingInfo() {
		CREATE = "insert into CUSTOMERBILLINGINFO (" + COLUMNS + ") values (" + getParams(22) + ")";
		// Twenty-one columns are set, and the customer ID fills the twenty-second placeholder in
		// the where clause.
		STORE = "update CUSTOMERBILLINGINFO set PAYMENTTERMS_ID = ?, BANKACCOUNT = ?, IBANNO = ?, BANKINSTITUTION_ID = ?, LAUNDRYBANKINSTITUTION_ID = ?,"
				+ " PROFILENUMBER = ?, PAYBYCUSTOMER = ?, PRINTINVOICE = ?, SENDINVOICEBY = ?, FINANCECHARGEPUTON = ?, FINANCECHARGEDAYS = ?,"
				+ " SENDSTATEMENT = ?, SENDSTATEMENTBYEMAIL = ?, STATEMENTPERCUSTOMER = ?, STATEMENTCUTOFFDATE = ?, STATEMENTLAYOUT_ID = ?,"
				+ " SPECSTMTHANDLINGPRICE = ?, FULLPAYMENTONDELIVERY = ?, GENERATEPAYMENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?";
		LOAD = SELECT + " where CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMERBILLINGINFO where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERBILLINGINFO where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Binds CREATE or STORE; the key is the ID of the customer, which the object carries.
	 */
	private long createOrStore(PreparedStatement stmt, CustomerBillingInfo po, long sysUserID, boolean createOperation) throws SQLException {
		int index = 1;
		if (createOperation) {
			// The key is bound first only on insert; on update the same ID goes to the last
			// placeholder instead.
			stmt.setLong(index++, po.getID());
		}
		// setID writes a missing reference, or one whose ID is zero or less, as NULL.
		setID(stmt, index++, po.getPaymentTerms());
		stmt.setString(index++, po.getBankAccount());
		stmt.setString(index++, po.getIbanno());
		setID(stmt, index++, po.getBankInstitution());
		setID(stmt, index++, po.getLaundryBankInstitution());
		stmt.setString(index++, po.getProfileNumber());
		stmt.setInt(index++, po.getPayByCustomer());
		// PRINTINVOICE is stored as the number 1 or 0, whereas the flags further down are stored
		// as "Y" or "N".
		stmt.setInt(index++, po.isPrintInvoice() ? 1 : 0);
		stmt.setInt(index++, po.getSendInvoiceBy());
		stmt.setInt(index++, po.getFinanceChargePutOn());
		stmt.setInt(index++, po.getFinanceChargeDays());
		stmt.setInt(index++, po.getSendStatement());
		stmt.setString(index++, po.isSendStatementByEMail() ? "Y" : "N");
		stmt.setString(index++, po.isStatementPerCustomer() ? "Y" : "N");
		stmt.setDate(index++, po.getStatementCutOffDate());
		// A layout ID of zero or less means no layout and is written as NULL. read turns NULL back
		// into -1, so -1 round-trips unchanged.
		if (po.getStatementLayoutID() > 0) {
			stmt.setLong(index++, po.getStatementLayoutID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, po.isSpecStatementHandlingPrice() ? "Y" : "N");
		stmt.setString(index++, po.isFullPaymentOnDelivery() ? "Y" : "N");
		stmt.setInt(index++, po.getGeneratePayment());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Updating no row means the settings of that customer are gone, and this is reported as
		// NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Both paths return the customer ID the object carries.
		return po.getID();
	}

	/**
	 * Binds the ID of the referenced object, or a numeric NULL when the reference is null or its
	 * ID is not positive.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public long create(PreparedStatement stmt, CustomerBillingInfo po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerBillingInfo po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerBillingInfo po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills the billing settings from a row in the order of COLUMNS.
	 */
	private static CustomerBillingInfo read(ResultSet rs, CustomerBillingInfo po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// getLong yields 0 for NULL, so wasNull is checked right after each foreign key is read to
		// tell an absent reference from ID 0.
		long paymentTermsID = rs.getLong(index++);
		po.setPaymentTerms(rs.wasNull() ? null : new PaymentTerms(paymentTermsID));
		po.setBankAccount(rs.getString(index++));
		po.setIbanno(rs.getString(index++));
		long bankID = rs.getLong(index++);
		po.setBankInstitution(rs.wasNull() ? null : new BankInstitution(bankID));
		long laundryBankID = rs.getLong(index++);
		po.setLaundryBankInstitution(rs.wasNull() ? null : new BankInstitution(laundryBankID));
		po.setProfileNumber(rs.getString(index++));
		po.setPayByCustomer(rs.getInt(index++));
		// Any stored value other than 1 reads as false.
		po.setPrintInvoice(rs.getInt(index++) == 1);
		po.setSendInvoiceBy(rs.getInt(index++));
		po.setFinanceChargePutOn(rs.getInt(index++));
		po.setFinanceChargeDays(rs.getInt(index++));
		po.setSendStatement(rs.getInt(index++));
		// Anything other than exactly "Y", NULL included, reads as false; the same holds for the
		// other Y/N flags below.
		po.setSendStatementByEMail("Y".equals(rs.getString(index++)));
		po.setStatementPerCustomer("Y".equals(rs.getString(index++)));
		po.setStatementCutOffDate(rs.getDate(index++));
		long layoutID = rs.getLong(index++);
		// -1 stands for no layout, matching the positive-ID test in createOrStore.
		po.setStatementLayoutID(rs.wasNull() ? -1 : layoutID);
		po.setSpecStatementHandlingPrice("Y".equals(rs.getString(index++)));
		po.setFullPaymentOnDelivery("Y".equals(rs.getString(index++)));
		po.setGeneratePayment(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<CustomerBillingInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerBillingInfo> list = new ArrayList<>();
		try {
			// An always-true start, so criteria can be appended with " and ".
			String sql = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID");
			if (sqlWhere != null) {
				// Only the criteria carry placeholders in this query, so no fixed values are bound
				// before them.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerBillingInfo()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
		case "customerID":
			return "CUSTOMER_ID";
		case "payByCustomer":
			return "PAYBYCUSTOMER";
		case "profileNumber":
			return "PROFILENUMBER";
		case "statementLayoutID":
			return "STATEMENTLAYOUT_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public void loadMinimalInfo(PersistentObject billingInfo) throws ServerArchipelException {
		// Loads the full settings. The argument must be a CustomerBillingInfo, or the cast throws
		// ClassCastException.
		loadInfo((CustomerBillingInfo) billingInfo);
	}

	/**
	 * The first column of the first row of the statement with one parameter, null without a row.
	 */
	private Object selectValue(String sql, Object value) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setObject(1, value);
			rs = stmt.executeQuery();
			// Only the first row is looked at; any further rows are ignored.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			// If the handler returns rather than throws, the lookup behaves as if no row was
			// found.
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Whether the handling of printed statements is charged to the customer: its statement layout
	 * says so.
	 *
	 * @param customerID
	 *            the customer of the billing settings (their ID), as the callers pass it
	 */
	@Override
	public boolean isChargeStatementHandlingOnLayout(long customerID) throws ServerArchipelException {
		// The inner join yields no row when the customer has no billing settings or a NULL layout
		// ID. The answer is then false, as it is for any value other than "Y".
		return "Y".equals(selectValue("select SL.CHARGESTATEMENTHANDLING from CUSTOMERBILLINGINFO CBI, STATEMENTLAYOUT SL"
				+ " where CBI.CUSTOMER_ID = ? and SL.STATEMENTLAYOUT_ID = CBI.STATEMENTLAYOUT_ID", customerID));
	}

	/**
	 * Whether the customer has statement handling prices of its own.
	 *
	 * @param customerID
	 *            the customer (the debtor), as the callers pass it
	 */
	@Override
	public boolean isSpecStatementHandlingPrice(long customerID) throws ServerArchipelException {
		// False both when the flag is "N" and when the customer has no billing settings.
		return "Y".equals(selectValue("select SPECSTMTHANDLINGPRICE from CUSTOMERBILLINGINFO where CUSTOMER_ID = ?", customerID));
	}

	@Override
	public boolean existsCustomerWithStatementLayout(long statementLayoutId) throws ServerArchipelException {
		// "select 1" only tests whether a row exists; selectValue returns non-null exactly when
		// one does.
		return selectValue("select 1 from CUSTOMERBILLINGINFO where STATEMENTLAYOUT_ID = ?", statementLayoutId) != null;
	}

	@Override
	public boolean existsCBIForCustomer(long customerId) throws ServerArchipelException {
		return selectValue("select 1 from CUSTOMERBILLINGINFO where CUSTOMER_ID = ?", customerId) != null;
	}

	/**
	 * @return who pays the invoices of the customer (PAYBYCUSTOMER), 0 without billing settings
	 */
	@Override
	public int retrievePayByCustomerType(long payByCustomerId) throws ServerArchipelException {
		// Any numeric column type is accepted through Number. No row, or a NULL column, gives 0.
		Object value = selectValue("select PAYBYCUSTOMER from CUSTOMERBILLINGINFO where CUSTOMER_ID = ?", payByCustomerId);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@Override
	public int getSendInvoiceByFromCustomerID(long customerId) throws ServerArchipelException {
		Object value = selectValue("select SENDINVOICEBY from CUSTOMERBILLINGINFO where CUSTOMER_ID = ?", customerId);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/**
	 * @return the invoice address of the customer (CUSTOMER.INVOICEADDRESS_ID), null when it has
	 *         none
	 */
	@Override
	public Address getInvoiceAddress(Connection con, long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Runs on the connection passed in, not on the transaction's connection that the other
			// lookups use.
			stmt = con.prepareStatement("select INVOICEADDRESS_ID from CUSTOMER where CUSTOMER_ID = ?");
			stmt.setLong(1, customerId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				long addressID = rs.getLong(1);
				// A NULL invoice address ID yields null rather than an address with ID 0; an
				// unknown customer also yields null.
				return rs.wasNull() ? null : new Address(addressID);
			}
			return null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void updateFullPaymentOnDelivery(long customerId, boolean isFullPaymentOnDelivery) throws ServerArchipelException {
		update("FULLPAYMENTONDELIVERY", isFullPaymentOnDelivery ? "Y" : "N", customerId);
	}

	@Override
	public void updateStatementCutOffDate(long customerId, Date cutOffDate) throws ServerArchipelException {
		update("STATEMENTCUTOFFDATE", cutOffDate, customerId);
	}

	/**
	 * Sets the generation of the customer's payments to manual (0).
	 */
	@Override
	public void updateGeneratePaymentToManual(long customerId) throws ServerArchipelException {
		// Handed to update as an Integer, which setObject binds.
		update("GENERATEPAYMENT", 0, customerId);
	}

	private void update(String column, Object value, long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// The column name is concatenated into the SQL text, while the value, user and
			// customer are bound as parameters. The callers in this class pass only fixed column
			// names.
			stmt = Transaction.getConnection().prepareStatement("update CUSTOMERBILLINGINFO set " + column + " = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where CUSTOMER_ID = ?");
			// Of the callers here, only the cut-off date can arrive as null, hence the NULL is
			// typed as a date.
			if (value == null) {
				stmt.setNull(1, Types.DATE);
			} else {
				stmt.setObject(1, value);
			}
			// The user ID comes from the inherited getSysUserID, not from a caller as in create
			// and store.
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, customerId);
			// For a customer without billing settings, no row changes and no error is raised.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	// ---- members that nothing calls yet

	@Override
	public CustomerCreditHistory getCustomerCreditHistory(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCustomerCreditHistory");
	}

	@Override
	public ArrayList getAllPayByCustomersForCombo(long customerId, boolean onlyActive) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPayByCustomersForCombo");
	}

	@Override
	public ArrayList getAllPayByCustomersForComboPerBU(long customerId, boolean onlyActive, String billingBusinessUnit, String code)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPayByCustomersForComboPerBU");
	}

	@Override
	public void updatePaymentTermForTheCustomerPaidBy(long customerId, long payerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePaymentTermForTheCustomerPaidBy");
	}
}
