/*
 * Maps AR transactions to and from the ARTRANSACTION table using JDBC on the connection of the
 * current Transaction. The constructor builds the insert, load, update, delete and lock statements
 * from one column list. bind writes that list in order and read reads it in the same order, so a
 * column added to COLUMNS must be added at the same position in both. Lookups go through query,
 * which turns each row into a new ARTransaction through read. create, store and loadInfo let SQL
 * errors propagate, while query and the two update methods pass them to ExceptionHandlerServer.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.ARAgingControlDTO;
import obvatia.bl.billing.ARTransLedgerAccounts;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.ARTransactionType;
import obvatia.bl.billing.CashApplication;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.ProcessCreditCardTransactionElectronicPayment;
import obvatia.bl.billing.RemitBatch;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.ra.OpenInvoiceDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ITableRowHelper;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the AR transactions (ARTRANSACTION). The methods of the interface
 * that no part of the program calls are not supported.
 */
@Repository
public class PDARTransaction extends PersistenceDelegate<ARTransaction> implements IPDARTransaction {

	/**
	 * The 19 columns in the order every statement, bind and read rely on: the ID first, then the
	 * 16 business columns, then the last user and time of change. CREATE uses 19 placeholders and
	 * read takes them as result columns 1 to 19, so the count and the order must stay in step with
	 * bind and read.
	 */
	private static final String COLUMNS = "ARTRANSACTION_ID, BUSINESSUNIT_ID, BILLTOCUSTOMER_LINK_ID, DEBITCREDIT, ARTRANSACTIONDATE, ARTRANSACTIONTYPE_ID, "
			+ "CURRENCY_ID, AMOUNT, TOTALAPPLIEDAMOUNT, ISOPEN_YN, INVOICEHEADER_ID, INVOICENUMBER, PAYMENTTYPE, REMITIDENTIFICATION, REMARK, ORIGIN, "
			+ "REMITBATCH_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Replacing each ", " with ", A." qualifies every column after the first, and "select A."
	 * qualifies the first one, which gives "select A.ARTRANSACTION_ID, A.BUSINESSUNIT_ID, ...".
	 * CR.INVOICEAMOUNTDECIMALS becomes result column 20. The left join keeps transactions that
	 * have no currency, and for those that column is NULL.
	 */
	private static final String SELECT = "select A." + COLUMNS.replace(", ", ", A.") + ", CR.INVOICEAMOUNTDECIMALS"
			+ " from ARTRANSACTION A left join CURRENCY CR on CR.CURRENCY_ID = A.CURRENCY_ID";

	/**
	 * Ends in "and " on purpose, so every user must append exactly one more condition; the fixed
	 * part restricts the rows to open debits.
	 */
	private static final String OPEN_DEBITS = SELECT + " where A.DEBITCREDIT = 'D' and A.ISOPEN_YN = 'Y' and ";

	/**
	 * Fills the statement strings inherited from PersistenceDelegate. They are instance fields, so
	 * they exist only after construction and are the same for every instance.
	 */
	public PDARTransaction() {
		// The ID is bound at position 1 by create, and bind fills positions 2 to 19 in COLUMNS
		// order.
		CREATE = "insert into ARTRANSACTION (" + COLUMNS + ") values (" + getParams(19) + ")";
		LOAD = SELECT + " where A.ARTRANSACTION_ID = ?";
		// substring drops "ARTRANSACTION_ID, ". Turning each "," into " = ?," makes
		// "BUSINESSUNIT_ID = ?, ... SYSTEMUSER_ID = ?, TIMESTAMP", and the tail adds the last " =
		// ?" and the key. That leaves 18 set parameters at positions 1 to 18 and the ID at 19,
		// which matches what store binds.
		STORE = "update ARTRANSACTION set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where ARTRANSACTION_ID = ?";
		REMOVE = "delete from ARTRANSACTION where ARTRANSACTION_ID = ?";
		// "for update" keeps the row locked until the surrounding database transaction ends, while
		// the last user ID and time of change are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ARTRANSACTION where ARTRANSACTION_ID = ? for update";
	}

	/**
	 * Inserts the object as a new row and returns the ID it was given; the PreparedStatement
	 * passed in must be prepared from CREATE.
	 */
	@Override
	public long create(PreparedStatement stmt, ARTransaction po, long sysUserID) throws Exception {
		// The ID is fetched before the insert from the connection of the current Transaction, so
		// the key is known before the row exists.
		long id = getTableNextID(Transaction.getConnection(), "ARTRANSACTION");
		// The ID is set on the object before binding and executing, so it stays on the object even
		// if the insert then fails.
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	/**
	 * Overwrites every business column of the row with the object's ID; the statement passed in
	 * must be prepared from STORE.
	 */
	@Override
	public void store(PreparedStatement stmt, ARTransaction po, long sysUserID) throws Exception {
		// bind fills positions 1 to 18 and returns 19, which is where the WHERE key goes.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// A count of 0 means no row has this ID (for example it was deleted meanwhile), and this
		// is reported as an SQLException whose vendor code is NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 18 columns after the ID, starting at index, and returns the next free index: 20
	 * when it starts at 2 for the insert, 19 when it starts at 1 for the update. The order must
	 * match COLUMNS exactly, because a swap silently writes values into the wrong columns.
	 */
	private static int bind(PreparedStatement stmt, int index, ARTransaction po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		// Each reference column goes through setID, so a missing or unsaved reference is written
		// as NULL and never as 0.
		setID(stmt, index++, po.getBillToCustomerLinK());
		stmt.setString(index++, po.getDebitCredit());
		stmt.setDate(index++, po.getArtransactionDate());
		setID(stmt, index++, po.getARTransactionType());
		setID(stmt, index++, po.getCurrency());
		stmt.setDouble(index++, po.getAmount());
		stmt.setDouble(index++, po.getTotalAppliedAmount());
		// The flag is stored as 'Y' or 'N'; read treats any value other than "Y" as closed.
		stmt.setString(index++, po.isOpen() ? "Y" : "N");
		setID(stmt, index++, po.getInvoiceHeader());
		stmt.setLong(index++, po.getInvoiceNumber());
		stmt.setInt(index++, po.getPaymenttype());
		stmt.setString(index++, po.getRemitIdentification());
		stmt.setString(index++, po.getRemark());
		stmt.setInt(index++, po.getOrigin());
		setID(stmt, index++, po.getRemitBatch());
		// The user ID comes from the caller and the time is the current clock time. The object's
		// own SYSTEMUSER_ID and TIMESTAMP values are not written, so they stay stale until the
		// object is loaded again.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes a foreign key and uses NULL when there is no reference. For example, a CustomerLink
	 * whose ID is 0 because it has not been saved is stored as NULL, so the column never holds 0
	 * or a negative ID.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	/**
	 * Fills an existing object from its row; the statement must be prepared from LOAD. Only the
	 * ResultSet is closed here, and the statement stays with the caller.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ARTransaction po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is an error here (vendor code NO_DATA_FOUND), whereas
				// getARTransactionByID returns null for the same case.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads one row in COLUMNS order plus the decimals column and returns the same object, so
	 * query can add it in a single expression.
	 */
	private static ARTransaction read(ResultSet rs, ARTransaction po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		// getLong returns 0 for NULL, so wasNull is checked right after each key to decide between
		// null and a new reference object that carries only the ID.
		long id = rs.getLong(index++);
		po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
		id = rs.getLong(index++);
		po.setBillToCustomerLinK(rs.wasNull() ? null : new CustomerLink(id));
		po.setDebitCredit(rs.getString(index++));
		po.setArtransactionDate(rs.getDate(index++));
		id = rs.getLong(index++);
		po.setARTransactionType(rs.wasNull() ? null : new ARTransactionType(id));
		id = rs.getLong(index++);
		po.setCurrency(rs.wasNull() ? null : new Currency(id));
		po.setAmount(rs.getDouble(index++));
		po.setTotalAppliedAmount(rs.getDouble(index++));
		// NULL or any value other than "Y" gives a closed transaction.
		po.setIsOpen_YN("Y".equals(rs.getString(index++)));
		id = rs.getLong(index++);
		po.setInvoiceHeader(rs.wasNull() ? null : new InvoiceHeader(id));
		// The numeric columns read without wasNull (invoice number, payment type, origin, amounts)
		// become 0 when they are NULL.
		po.setInvoiceNumber(rs.getLong(index++));
		po.setPaymenttype(rs.getInt(index++));
		po.setRemitIdentification(rs.getString(index++));
		po.setRemark(rs.getString(index++));
		po.setOrigin(rs.getInt(index++));
		id = rs.getLong(index++);
		po.setRemitBatch(rs.wasNull() ? null : new RemitBatch(id));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		// Column 20 comes from the left-joined CURRENCY row and is stored on the Currency just
		// created. It is read only when a currency ID was present; if the joined value is NULL,
		// getInt gives 0 decimals.
		if (po.getCurrency() != null) {
			po.getCurrency().setInvoiceAmountDecimals(rs.getInt(index));
		}
		return po;
	}

	/**
	 * Runs one SELECT built on SELECT and returns one new ARTransaction per row, in the order of
	 * the query. An empty result gives an empty list and never null.
	 */
	private ArrayList<ARTransaction> query(String sql, Object... params) throws ServerArchipelException {
		ArrayList<ARTransaction> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				// The parameters are bound in order with setObject, from JDBC index 1 upwards, so
				// params must match the "?" placeholders one to one.
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new ARTransaction()));
			}
		} catch (SQLException ex) {
			// If handle returns instead of throwing, the rows read before the error are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Both the ResultSet and the statement are closed here because this method prepared
			// the statement itself, unlike loadInfo.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * @return the transaction with the given ID, null when there is none
	 */
	@Override
	public ARTransaction getARTransactionByID(long id) throws ServerArchipelException {
		// Reuses LOAD, whose only parameter is the ID, and returns the first row or null when
		// there is none.
		List<ARTransaction> found = query(LOAD, id);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The open debits of an invoice (or the finance charges of a statement) to which a credit card
	 * payment is applied, oldest first; the applied amount of each is its open rest and its invoice
	 * header is loaded for the payment discount.
	 */
	@Override
	public List<ARTransaction> getOpenDebitArtransForCCTAcceptPayment(long invoiceHeaderID) throws ServerArchipelException {
		// false selects the invoice header condition, so the ID is compared with
		// A.INVOICEHEADER_ID.
		return getOpenDebitArtransForCCTAcceptPayment(invoiceHeaderID, false);
	}

	/**
	 * @param statement true for the open debits on the lines of the statement with the given ID
	 */
	@Override
	public List<ARTransaction> getOpenDebitArtransForCCTAcceptPayment(long headerID, boolean statement) throws ServerArchipelException {
		// Completes OPEN_DEBITS with one condition that takes one parameter: either the header ID
		// against INVOICEHEADER_ID, or membership in the STATEMENTLINE rows of the given statement
		// header. Sorting by date and then by ID keeps the oldest first and gives a fixed order
		// for debits dated the same day.
		List<ARTransaction> debits = query(OPEN_DEBITS
				+ (statement ? "A.ARTRANSACTION_ID in (select SL.ARTRANSACTION_ID from STATEMENTLINE SL where SL.STATEMENTHEADER_ID = ?)" : "A.INVOICEHEADER_ID = ?")
				+ " order by A.ARTRANSACTIONDATE, A.ARTRANSACTION_ID", headerID);
		for (ARTransaction debit : debits) {
			// The open rest is the amount minus what is already applied: an amount of 100 with 30
			// applied gives an applied amount of 70.
			debit.setAppliedAmount(debit.getAmount() - debit.getTotalAppliedAmount());
			if (debit.getInvoiceHeader() != null) {
				// Loads each debit's invoice header in full through the inherited genericLoadInfo,
				// once per debit, even when several debits point to the same header.
				genericLoadInfo(debit.getInvoiceHeader());
			}
		}
		return debits;
	}

	/**
	 * Closes the transaction with a remark on why it was closed.
	 */
	@Override
	public void updateARTransWithClosingInfo(long arTransactionID, String closingRemark) throws ServerArchipelException {
		// Closes one transaction and records its closing remark, its user and its time of change.
		// TOTALAPPLIEDAMOUNT is not changed, and the row count is not checked, so an unknown ID
		// updates nothing without an error.
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection()
					.prepareStatement("update ARTRANSACTION set ISOPEN_YN = 'N', CLOSINGREMARK = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ARTRANSACTION_ID = ?");
			stmt.setString(1, closingRemark);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, arTransactionID);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Adds the amount of a new cash application to the applied amounts of its debit and credit
	 * transaction; each is closed when it is fully applied.
	 */
	@Override
	public void updateAfterCreateCashApplication(ARTransaction arDebitTransaction, CashApplication cashApplication) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Updates the debit row and the credit row in one statement, and both get the same
			// amount added. The CASE subtracts the new amount again from the stored total, so its
			// test uses the total after the update, given that the database evaluates SET
			// expressions against the row's old values as standard SQL does. For example, with an
			// amount of 100, 60 already applied and 40 applied now, abs(100 - 60 - 40) = 0 <
			// 0.000001, so the row becomes 'N' and its total becomes 100.
			stmt = Transaction.getConnection().prepareStatement("update ARTRANSACTION set TOTALAPPLIEDAMOUNT = TOTALAPPLIEDAMOUNT + ?,"
					+ " ISOPEN_YN = case when abs(AMOUNT - TOTALAPPLIEDAMOUNT - ?) < 0.000001 then 'N' else 'Y' end, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
					+ " where ARTRANSACTION_ID in (?, ?)");
			stmt.setDouble(1, cashApplication.getAmount());
			// The same amount is bound twice: at position 1 for the sum and at position 2 for the
			// closing test.
			stmt.setDouble(2, cashApplication.getAmount());
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(5, arDebitTransaction.getID());
			// The credit transaction is taken from the cash application and must not be null.
			stmt.setLong(6, cashApplication.getCreditARTransaction().getID());
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
		// Only the debit object in memory is brought in line with the database; the credit object
		// held by the cash application keeps its old total and flag. The same 0.000001 tolerance
		// decides whether it stays open: with an amount of 100 and a total of 99.9999995 after the
		// add, the difference is below the tolerance, so the debit is closed.
		arDebitTransaction.setTotalAppliedAmount(arDebitTransaction.getTotalAppliedAmount() + cashApplication.getAmount());
		arDebitTransaction.setIsOpen_YN(Math.abs(arDebitTransaction.getAmount() - arDebitTransaction.getTotalAppliedAmount()) >= 0.000001);
	}

	/**
	 * @return the payments (credits of type number 5) of the bill-to customer, latest first
	 */
	@Override
	public List<ARTransaction> getAllArTransactionForCustomerForRa(long customerID) throws ServerArchipelException {
		// The parameter is compared with BILLTOCUSTOMER_LINK_ID. The inner join drops transactions
		// without a type, and the type is matched by its TYPENUMBER, not by its ID.
		return query(SELECT + " join ARTRANSACTIONTYPE T on T.ARTRANSACTIONTYPE_ID = A.ARTRANSACTIONTYPE_ID"
				+ " where A.BILLTOCUSTOMER_LINK_ID = ? and A.DEBITCREDIT = 'C' and T.TYPENUMBER = 5 order by A.ARTRANSACTIONDATE desc, A.ARTRANSACTION_ID desc",
				customerID);
	}

	/**
	 * The transactions for the aging of the accounts receivable. Besides the properties of
	 * getDBColumnByProperty the criteria know "customer" (the bill-to customer), "open" (only open
	 * transactions) and "not_child_consolid" (no child of a consolidated invoice); conditions are
	 * joined with AND.
	 */
	@Override
	public ArrayList getARTransForAragingControl(SelectionCriteria cri) throws ServerArchipelException {
		// "1 = 1" lets every condition start with " and"; with no conditions the query returns
		// every transaction.
		StringBuilder where = new StringBuilder(" where 1 = 1");
		List<Object> params = new ArrayList<>();
		for (SelectionCriteria.ConditionObject condition : cri.getConditions()) {
			// "open" and "not_child_consolid" ignore the condition's value and add no parameter,
			// so params grows only with the other fields and stays aligned with the "?"
			// placeholders.
			if ("open".equals(condition.field)) {
				where.append(" and A.ISOPEN_YN = 'Y'");
			} else if ("not_child_consolid".equals(condition.field)) {
				where.append(" and A.PARENTARTRANSACTION_ID is null");
			} else {
				where.append(" and A.").append("customer".equals(condition.field) ? "BILLTOCUSTOMER_LINK_ID" : getDBColumnByProperty(condition.field)).append(" = ?");
				params.add(condition.value);
			}
		}
		// Ordered oldest first, with the ID breaking ties between transactions on the same date.
		return query(SELECT + where + " order by A.ARTRANSACTIONDATE, A.ARTRANSACTION_ID", params.toArray());
	}

	/**
	 * Maps the 10 listed property names to ARTRANSACTION columns, and only these names can reach
	 * the SQL text through getARTransForAragingControl. Any other name throws
	 * IllegalArgumentException, and a null name makes the String switch throw
	 * NullPointerException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "id":
			return "ARTRANSACTION_ID";
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "billToCustomerLinK":
			return "BILLTOCUSTOMER_LINK_ID";
		case "debitCredit":
			return "DEBITCREDIT";
		case "artransactionDate":
			return "ARTRANSACTIONDATE";
		case "aRTransactionType":
			return "ARTRANSACTIONTYPE_ID";
		case "invoiceHeader":
			return "INVOICEHEADER_ID";
		case "invoiceNumber":
			return "INVOICENUMBER";
		case "remitIdentification":
			return "REMITIDENTIFICATION";
		case "remitBatch":
			return "REMITBATCH_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * This method and every one after it to the end of the class throws
	 * UnsupportedOperationException with the method's name as its message, so a caller gets a
	 * runtime exception instead of an empty result or a silent no-op.
	 */
	@Override
	public ArrayList getCreditARTransactions(long customerID, Date from, Date to, boolean allWithArCode, boolean allAmounts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCreditARTransactions");
	}

	@Override
	public List<ARTransaction> getOpenCreditARTransactions(long custo, boolean withArCode, boolean allAmounts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenCreditARTransactions");
	}

	@Override
	public List<CashApplication> getDebitsForCredit(long artransactionID, long customerID, String customerNumber, Date invoiceDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDebitsForCredit");
	}

	@Override
	public List<CashApplication> getDebitsForCredit(long artransactionID, long customerID, String customerNumber, Date invoiceDate, long usage) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDebitsForCredit");
	}

	@Override
	public List<CashApplication> getCreditsForDebit(long arTransactionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCreditsForDebit");
	}

	@Override
	public List<CashApplication> getCreditsForDebit(long arTransactionID, long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCreditsForDebit");
	}

	@Override
	public ArrayList getAppliedDebits(long creditTransactionId, long cashApplyToShow) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAppliedDebits");
	}

	@Override
	public ArrayList getAllOpenTransactions(long targetCustomerID, long invoicePeriodID, Date invoicePeriodDate, boolean targetCustomerIsDebtor, boolean keepCredits) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllOpenTransactions");
	}

	@Override
	public ArrayList getAllOpenTransactions(long targetCustomerID, Date invoicePeriodDate, boolean targetCustomerIsDebtor, boolean keepCredits) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllOpenTransactions");
	}

	@Override
	public ArrayList getAllOpenTransactions(long targetCustomerID, Date invoicePeriodDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllOpenTransactions");
	}

	@Override
	public ArrayList getAllOpenTransactions(long targetCustomerID, long invoicePeriodID, Date invoicePeriodDate, boolean withArCode, boolean isDebtor, boolean allAmounts) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllOpenTransactions");
	}

	@Override
	public ArrayList<ARTransaction> getAllTransactionsPreviousMonth(long customerId, Date currentInvoicePeriod, Date previousInvoicePeriod) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllTransactionsPreviousMonth");
	}

	@Override
	public ArrayList<ARTransaction> getOutstandCashDelayTransactions(long customerID, long includeInvoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOutstandCashDelayTransactions");
	}

	@Override
	public void closeTransactions(ArrayList openTransactions, InvoiceHeader transSource) throws ServerArchipelException {
		throw new UnsupportedOperationException("closeTransactions");
	}

	@Override
	public void unapplyPayment(long creditID, HashMap hm) throws ServerArchipelException {
		throw new UnsupportedOperationException("unapplyPayment");
	}

	@Override
	public void reversePayment(long arTransactionParentID, long cashApplyToID, boolean definedAsPayment, String language) throws ServerArchipelException {
		throw new UnsupportedOperationException("reversePayment");
	}

	@Override
	public void reversePayment(long payment, ARTransaction creditNote, Date cutOffDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("reversePayment");
	}

	@Override
	public void reversePayment(ARTransaction cashApply, ARTransaction paymentARTransaction, Date cutOffDate, boolean caption, String captionDescription, boolean billToStatement) throws ServerArchipelException {
		throw new UnsupportedOperationException("reversePayment");
	}

	@Override
	public boolean isPaymentReversed(long arTransID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPaymentReversed");
	}

	@Override
	public ArrayList getSimpleCollection(SelectionCriteria cri, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSimpleCollection");
	}

	@Override
	public double getTaxAmount(ARTransaction current) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxAmount");
	}

	@Override
	public double processTransaction(ARTransaction current) throws ServerArchipelException {
		throw new UnsupportedOperationException("processTransaction");
	}

	@Override
	public void resetProcessedFlag(ArrayList transactions) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetProcessedFlag");
	}

	@Override
	public void resetExportedFlagOther(ArrayList transactions, int transactionType) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetExportedFlagOther");
	}

	@Override
	public void resetExportedFlagOther(ArrayList transactions, int transactionType, boolean isDirectDebit) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetExportedFlagOther");
	}

	@Override
	public void resetExportedFlag(ArrayList transactions, boolean CashApplication) throws ServerArchipelException {
		throw new UnsupportedOperationException("resetExportedFlag");
	}

	@Override
	public double getSumOfCashDelays(long customerID, long excludeARTransactionID, long cutOffTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSumOfCashDelays");
	}

	@Override
	public boolean canCloseCashDelaysTransactions(long customerID, long excludeStatementHeaderID, double amountToLooseOnCashDelays, long cutOffTime, List<ARTransaction> artransactionsOfClosingInvoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("canCloseCashDelaysTransactions");
	}

	@Override
	public boolean isVATLineFIBU(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("isVATLineFIBU");
	}

	@Override
	public ArrayList getTaxInfoViaTurnoverGroup(ARTransLedgerAccounts vatLine) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxInfoViaTurnoverGroup");
	}

	@Override
	public ArrayList getTaxInfoLedgerAccount(ARTransLedgerAccounts vatline) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxInfoLedgerAccount");
	}

	@Override
	public double getNotInBalanceAmount(long invoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNotInBalanceAmount");
	}

	@Override
	public ArrayList getARTransactionsforChildInvoiceOfConsolidatedInvoice(long ihID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionsforChildInvoiceOfConsolidatedInvoice");
	}

	@Override
	public ArrayList getAllForCreditCardTransaction(long customerID, String customerNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllForCreditCardTransaction");
	}

	@Override
	public ArrayList getAllOpenForInvoiceHeader(long customerID, String invoiceNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllOpenForInvoiceHeader");
	}

	@Override
	public boolean existsOpenCreditsDebits(long customerID, long excludeInvoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsOpenCreditsDebits");
	}

	@Override
	public ArrayList getOpenDebitARTransactionsForASCIIReport(long targetCustomerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenDebitARTransactionsForASCIIReport");
	}

	@Override
	public ARTransaction getLastCollectedARTransaction(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastCollectedARTransaction");
	}

	@Override
	public ARTransaction getLastCollectedARTransaction(long customerID, boolean includeInvoiceHeaderAsWell) throws ServerArchipelException {
		throw new UnsupportedOperationException("getLastCollectedARTransaction");
	}

	@Override
	public void exportInvoicesToAxapta(PlantProcess plantProcess) throws ServerArchipelException {
		throw new UnsupportedOperationException("exportInvoicesToAxapta");
	}

	@Override
	public ArrayList getAllChildTransactions(long customerID, int typeNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllChildTransactions");
	}

	@Override
	public ArrayList getCreditTransactionsForPosImport(Date customerPeriod, long customerID, String customerNumber, long cashApplyToShow, long exportedInForceGroupId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCreditTransactionsForPosImport");
	}

	@Override
	public ArrayList getDebitTransactionsForPosImport(long customerID, long invoicePeriodDateDT, long cashApplyToShow, long arTransactionExist) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDebitTransactionsForPosImport");
	}

	@Override
	public Customer updateForTransferBillTo(List<Long> selectedInvoiceHeaders, long fromCustomerID, List<Long> sourceInvoiceHeaders) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateForTransferBillTo");
	}

	@Override
	public ArrayList getARTransactionViaReferenceNumber(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionViaReferenceNumber");
	}

	@Override
	public boolean existsARTransactionsForCustomer(long arTransactionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsARTransactionsForCustomer");
	}

	@Override
	public ArrayList getArTransCollection(SelectionCriteria cri, boolean addEnvelopeControlRandomColumn) throws ServerArchipelException {
		throw new UnsupportedOperationException("getArTransCollection");
	}

	@Override
	public ARTransaction getInvoiceHeaderFromARTransactionForRemittance(long arTransactionID, int transactionTypeNumber, long customerID, boolean isArCodeActive, int op1400Active) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInvoiceHeaderFromARTransactionForRemittance");
	}

	@Override
	public ArrayList getPaymentForUnapply(long paymentId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPaymentForUnapply");
	}

	@Override
	public void unapplySelectedPayment(long paymentId, long selectedCashApplicationId, HashMap hm, long arTransactionToUnapply) throws ServerArchipelException {
		throw new UnsupportedOperationException("unapplySelectedPayment");
	}

	@Override
	public ArrayList getArTransBuCollection(SelectionCriteria cri, boolean extraColumnOfRcCollectionDDLReference, ITableRowHelper rowHelper, boolean fromAusAdd, boolean fromAusSpec) throws ServerArchipelException {
		throw new UnsupportedOperationException("getArTransBuCollection");
	}

	@Override
	public long verifyIfAnyOtherTransactionExist(long customerID, long invoicehdrID, String selChrForget, long selChrForgetNotEqualTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("verifyIfAnyOtherTransactionExist");
	}

	@Override
	public void updateAmountForOpenDiference(double amount, ArrayList row) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAmountForOpenDiference");
	}

	@Override
	public ArrayList getARTransSimpleCollection(SelectionCriteria cri) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransSimpleCollection");
	}

	@Override
	public boolean existsARTransactions(SelectionCriteria cri) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsARTransactions");
	}

	@Override
	public ArrayList getARTransactionsForCustomerFinancialDetails(SelectionCriteria cri, ITableRowHelper rowHelper, boolean accessColumn) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionsForCustomerFinancialDetails");
	}

	@Override
	public List<ARTransaction> findPaymentsForStatement(long statementId) throws ServerArchipelException {
		throw new UnsupportedOperationException("findPaymentsForStatement");
	}

	@Override
	public boolean existsARTransactions(SelectionCriteria cri, ARTransaction selectedItem) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsARTransactions");
	}

	@Override
	public ArrayList getWriteOffTransaction(long arTransactionToWriteOff, boolean fromController) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWriteOffTransaction");
	}

	@Override
	public ARTransaction getMinInfo(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMinInfo");
	}

	@Override
	public void checkStatementForApply(InvoiceHeader currentInvoiceHeader) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkStatementForApply");
	}

	@Override
	public ArrayList getARTransactionsForOpenChargesInApplyCash(SelectionCriteria col) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionsForOpenChargesInApplyCash");
	}

	@Override
	public long verifyIfAnyOtherTransactionExist(long customerId, Date invoicedon, long invoiceHeaderId, long arTransactionTypeID, long arTransactionId, String debitCredit, String crc) throws ServerArchipelException {
		throw new UnsupportedOperationException("verifyIfAnyOtherTransactionExist");
	}

	@Override
	public void setLockAndGetUpdateInfo(boolean notOnStatement) throws ServerArchipelException {
		throw new UnsupportedOperationException("setLockAndGetUpdateInfo");
	}

	@Override
	public ArrayList getRevenueInvoices(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRevenueInvoices");
	}

	@Override
	public void updateRemitBatchForARTrans(long remittanceBatchID, long arTransactionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateRemitBatchForARTrans");
	}

	@Override
	public ArrayList getTaxInfo(long custmorID, long usageID, boolean isBillToCustomer) throws ServerArchipelException {
		throw new UnsupportedOperationException("getTaxInfo");
	}

	@Override
	public ArrayList getARTransactionForComboBox(long specialblockID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionForComboBox");
	}

	@Override
	public long getMaxInvNumberForDebitsInApplyCash(List<Long> documentIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMaxInvNumberForDebitsInApplyCash");
	}

	@Override
	public long getDriverForInvoiceHeaderRoute(long invoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDriverForInvoiceHeaderRoute");
	}

	@Override
	public long getDriverForRoute(long routeID, Date theDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDriverForRoute");
	}

	@Override
	public ARAgingControlDTO getAgingAmountsForAUS(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAgingAmountsForAUS");
	}

	@Override
	public void updateAfterStoreCashApplication(ARTransaction arDebitTransaction, CashApplication oldCashApplication, CashApplication cashApplication) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAfterStoreCashApplication");
	}

	@Override
	public void updateAfterDeleteCashApplication(ARTransaction arDebitTransaction, CashApplication cashApplication) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAfterDeleteCashApplication");
	}

	@Override
	public ARTransaction getArTransactionForCreditCardPortal(long customerId, long artransactionTypeId, Date invoiceDate, String netSuiteId, long invoiceId, String internalId, boolean appendixType) throws ServerArchipelException {
		throw new UnsupportedOperationException("getArTransactionForCreditCardPortal");
	}

	@Override
	public long getARTransBillToCustID(long selectedInvoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransBillToCustID");
	}

	@Override
	public List<OpenInvoiceDTO> getOpenedInvoices(List<Long> invoiceheadersID, double totalAmountInEUR) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenedInvoices");
	}

	@Override
	public void updateARTransactionTotalAmount(long arTransactionID, double totalAmount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateARTransactionTotalAmount");
	}

	@Override
	public long getARTransactionIDByInvoiceHeaderId(long invoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransactionIDByInvoiceHeaderId");
	}

	@Override
	public double getOpenCreditAmount(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenCreditAmount");
	}

	@Override
	public double getDiscountAmount(List<Long> invoiceheader) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDiscountAmount");
	}

	@Override
	public List<ARTransaction> getOpenCreditARTransactionList(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenCreditARTransactionList");
	}

	@Override
	public double getDiscountAmountART(long artransactionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDiscountAmountART");
	}

	@Override
	public Map<ProcessCreditCardTransactionElectronicPayment.Amount, Double> getOpenDebitAmountPerInvoice(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenDebitAmountPerInvoice");
	}

	@Override
	public double getRemainingBalance(long arTransaction) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRemainingBalance");
	}

	@Override
	public void updateARTransactionTotalAmountForInvoiceHeader(long invoiceHeaderTransactionID, double amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateARTransactionTotalAmountForInvoiceHeader");
	}

	@Override
	public ARTransaction getPaymentARTransactionfromRouteTransaction(int typeNumber, long iHeaderID, long custNumber, long costLocID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPaymentARTransactionfromRouteTransaction");
	}

	@Override
	public boolean hasIssuedTransactions(long id, String orderNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasIssuedTransactions");
	}

	@Override
	public void storeDetailsInProcessBCI(ARTransaction customer) throws ServerArchipelException {
		throw new UnsupportedOperationException("storeDetailsInProcessBCI");
	}

	@Override
	public Map<ProcessCreditCardTransactionElectronicPayment.Amount, Double> getOpenDebitAmountPerStatement(long statementID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenDebitAmountPerStatement");
	}

	@Override
	public boolean hasCustomerOpenPayments(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasCustomerOpenPayments");
	}

	@Override
	public List<ARTransaction> getOpenPaymentsARTransactionListForCustomerID(long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenPaymentsARTransactionListForCustomerID");
	}

	@Override
	public void updateInvoiceHeaderOnARTransaction(long arTransactionID, long invoiceHeaderID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateInvoiceHeaderOnARTransaction");
	}

	@Override
	public List<ARTransaction> getOpenCreditARTransactions(long customerId, long artransactionTypeNumberDownPayment) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenCreditARTransactions");
	}

	@Override
	public ArrayList getOnlyTotalAmountColumn(SelectionCriteria selectionCriteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOnlyTotalAmountColumn");
	}

	@Override
	public ArrayList getDebitARTransactions(long customerId, Date startDate, Date endDate, boolean arCode, boolean positive, boolean newAmounts, boolean withMisc, long all) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDebitARTransactions");
	}

	@Override
	public ArrayList getOpenDebitARTransactions(long targetCustomerID, boolean ccDirectDebit, boolean usage, boolean notOnStatement, boolean onlyCreditDebitNote, long t2019act317) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenDebitARTransactions");
	}

	@Override
	public List<ARTransaction> getARTransForAragingControlForWebRCI(SelectionCriteria cri) throws ServerArchipelException {
		throw new UnsupportedOperationException("getARTransForAragingControlForWebRCI");
	}

	@Override
	public int checkOpenARTransactionsForCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkOpenARTransactionsForCustomer");
	}

	@Override
	public List<ARTransaction> getOpenARTransactionsIdList(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getOpenARTransactionsIdList");
	}

	@Override
	public boolean isArTransHugeDebtorWithActiveDelCustomer(long arTransID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isArTransHugeDebtorWithActiveDelCustomer");
	}
}
