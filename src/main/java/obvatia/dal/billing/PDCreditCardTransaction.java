/*
 * Persists credit card transactions between CreditCardTransaction objects and their table, and
 * runs a few existence checks and one cleanup delete against it. One COLUMNS list drives the
 * insert, load and update SQL, so the indexes used by bind and loadInfo must follow its order.
 * Links to business unit, customer, invoice header and AR transaction may be absent: setID writes
 * them as SQL NULL and loadInfo turns NULL back into null through wasNull. The ad hoc queries run
 * on the current transaction connection and pass SQL errors to ExceptionHandlerServer.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CreditCardTransaction;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.ws.cardconnect.clientrestws.dto.CreditCardTransactionsInfo;
import obvatia.ws.freedompay.dto.FreedomPayCCTransactionsInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the credit card transactions (CREDITCARDTRANSACTION). The methods of
 * the interface that no part of the program calls are not supported.
 */
@Repository
public class PDCreditCardTransaction extends PersistenceDelegate<CreditCardTransaction> implements IPDCreditCardTransaction {

	/**
	 * Column order here is the bind and read order for every statement built from it; the ID must
	 * stay first because STORE strips the first entry.
	 */
	private static final String COLUMNS = "CREDITCARDTRANSACTION_ID, BUSINESSUNIT_ID, BILLTOCUSTOMER_LINK_ID, INVOICEHEADER_ID, ARTRANSACTION_ID, CREATIONDATE, "
			+ "ORIGIN, STATUS, PROFILENUMBER, RETRYTRACE, LASTEXPORTTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP";

	public PDCreditCardTransaction() {
		CREATE = "insert into CREDITCARDTRANSACTION (" + COLUMNS + ") values (" + getParams(13) + ")";
		LOAD = "select " + COLUMNS + " from CREDITCARDTRANSACTION where CREDITCARDTRANSACTION_ID = ?";
		// Drops the leading ID column with its comma and space, turns each remaining comma into "
		// = ?," and closes the last column with " = ?": for example "BUSINESSUNIT_ID,
		// BILLTOCUSTOMER_LINK_ID" becomes "BUSINESSUNIT_ID = ?, BILLTOCUSTOMER_LINK_ID = ?". The
		// result has twelve set placeholders, with the ID as parameter 13 in the where clause.
		STORE = "update CREDITCARDTRANSACTION set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where CREDITCARDTRANSACTION_ID = ?";
		REMOVE = "delete from CREDITCARDTRANSACTION where CREDITCARDTRANSACTION_ID = ?";
		// nowait makes the lock query fail at once when another transaction already holds the row
		// lock, instead of blocking until it is released.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CREDITCARDTRANSACTION where CREDITCARDTRANSACTION_ID = ? for update nowait";
	}

	@Override
	public long create(PreparedStatement stmt, CreditCardTransaction po, long sysUserID) throws Exception {
		// The ID is drawn and written back into po before binding, so the caller sees the key of
		// the new row.
		long id = getTableNextID(Transaction.getConnection(), "CREDITCARDTRANSACTION");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CreditCardTransaction po, long sysUserID) throws Exception {
		// bind fills twelve columns from index 1 and returns 13, the position of the ID
		// placeholder in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means the ID names no row, reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the twelve non-key columns in COLUMNS order from index and returns the index after the
	 * last. The four links pass through setID, so a missing link becomes NULL instead of failing
	 * on getID; the timestamp is always the current time.
	 */
	private static int bind(PreparedStatement stmt, int index, CreditCardTransaction po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		setID(stmt, index++, po.getBillToCustomerLink());
		setID(stmt, index++, po.getInvoiceHeader());
		setID(stmt, index++, po.getArtransaction());
		stmt.setDate(index++, po.getCreationDate());
		stmt.setInt(index++, po.getOrigin());
		stmt.setInt(index++, po.getStatus());
		stmt.setString(index++, po.getProfileNumber());
		stmt.setLong(index++, po.getRetryTrace());
		stmt.setTimestamp(index++, po.getLastExportTimestamp());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * A null object or an ID of zero or below is stored as NULL; for example a link whose ID is -1
	 * leaves the column empty instead of writing -1.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null || po.getID() <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CreditCardTransaction po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reading starts at column 2 because column 1 is the ID that po already holds.
			int index = 2;
			// getLong returns 0 for a NULL column, so wasNull is what tells an absent link from a
			// real ID; a NULL becomes a null link, matching how setID writes it.
			long id = rs.getLong(index++);
			po.setBusinessUnit(rs.wasNull() ? null : new BusinessUnit(id));
			id = rs.getLong(index++);
			po.setBillToCustomerLink(rs.wasNull() ? null : new CustomerLink(id));
			id = rs.getLong(index++);
			po.setInvoiceHeader(rs.wasNull() ? null : new InvoiceHeader(id));
			id = rs.getLong(index++);
			po.setArtransaction(rs.wasNull() ? null : new ARTransaction(id));
			po.setCreationDate(rs.getDate(index++));
			po.setOrigin(rs.getInt(index++));
			po.setStatus(rs.getInt(index++));
			po.setProfileNumber(rs.getString(index++));
			po.setRetryTrace(rs.getLong(index++));
			po.setLastExportTimestamp(rs.getTimestamp(index++));
			po.setSystemUserID(rs.getLong(index++));
			// The last column is read without advancing index; TIMESTAMP is column 13.
			po.setTimestamp(rs.getTimestamp(index));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads the AR transaction of the payment and the invoice or statement header.
	 */
	@Override
	public void loadDetails(CreditCardTransaction po) throws ServerArchipelException {
		// Each link is loaded only when present; the business unit and customer link stay as bare
		// ID objects.
		if (po.getArtransaction() != null) {
			genericLoadInfo(po.getArtransaction());
		}
		if (po.getInvoiceHeader() != null) {
			genericLoadInfo(po.getInvoiceHeader());
		}
	}

	@Override
	public void updateCreditCardTransactionStatus(long transactionID, int status) throws ServerArchipelException {
		// Writes only the STATUS column of the given row through the inherited updateColumn
		// helper; no object is loaded first.
		updateColumn("CREDITCARDTRANSACTION", "STATUS", transactionID, Integer.valueOf(status));
	}

	/**
	 * True when a credit card transaction pays into an AR transaction of the remit batch.
	 */
	@Override
	public boolean existsCollectionForRemitBatch(long remitBatchID) throws ServerArchipelException {
		// The join reaches the remit batch through the AR transaction, so transactions with no AR
		// transaction never count.
		return exists("select 1 from CREDITCARDTRANSACTION C join ARTRANSACTION A on A.ARTRANSACTION_ID = C.ARTRANSACTION_ID where A.REMITBATCH_ID = ?",
				remitBatchID);
	}

	/**
	 * True when the invoice (or statement) has a credit card transaction that is not canceled.
	 */
	@Override
	public boolean existsCCTForInvoice(long invoiceID) throws ServerArchipelException {
		return exists("select 1 from CREDITCARDTRANSACTION where INVOICEHEADER_ID = ? and STATUS <> 4", invoiceID);
	}

	/**
	 * Runs a query with a single placeholder bound to id and answers whether it returns at least
	 * one row; only the first row is fetched. If ExceptionHandlerServer.handle returns after an
	 * SQL error, the answer is false.
	 */
	private boolean exists(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Deletes the new transactions of an invoice that has an older new transaction too.
	 *
	 * @return the number of transactions deleted
	 */
	@Override
	public int deleteDuplicateRecords() throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// A status-0 row is deleted when the same invoice has a status-0 row with a lower ID,
			// so the lowest ID survives: with status-0 rows 5, 8 and 9 on one invoice, rows 8 and
			// 9 go and row 5 stays. Rows without an invoice header are never touched.
			stmt = Transaction.getConnection().prepareStatement("delete from CREDITCARDTRANSACTION C where C.STATUS = 0 and C.INVOICEHEADER_ID is not null"
					+ " and exists (select 1 from CREDITCARDTRANSACTION C2 where C2.INVOICEHEADER_ID = C.INVOICEHEADER_ID and C2.STATUS = 0"
					+ " and C2.CREDITCARDTRANSACTION_ID < C.CREDITCARDTRANSACTION_ID)");
			return stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Zero comes back here only when the handler returns after an SQL error, so a result
			// of 0 can mean either no duplicates or a failed delete.
			return 0;
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only these five property names map to columns; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "businessUnit":
			return "BUSINESSUNIT_ID";
		case "invoiceHeader":
			return "INVOICEHEADER_ID";
		case "artransaction":
			return "ARTRANSACTION_ID";
		case "status":
			return "STATUS";
		case "creationDate":
			return "CREATIONDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * This overload and each interface method below it throw UnsupportedOperationException at once
	 * without touching the database.
	 */
	@Override
	public void updateCreditCardTransactionStatus(long transactionID, int status, double amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCreditCardTransactionStatus");
	}

	@Override
	public void updateCreditCardTransactionStatus(long transactionID, int status, String responce, String procRef) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCreditCardTransactionStatus");
	}

	@Override
	public void updateCreditCardTransactionStatus(long transactionID, int status, String responce, String procRef, double amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCreditCardTransactionStatus");
	}

	@Override
	public CreditCardTransaction existCreditCardTransaction(long transactionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existCreditCardTransaction");
	}

	@Override
	public void updateCreditCardTransactionInfo(long transactionID, int status, String cardNumber, String refNo, int responseCode, String responseDescription, Timestamp transDate, int creditCardPrefix, String last4Digits, String expDate, String cardHolder, String AVSResult, String cvvResult, String creditBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCreditCardTransactionInfo");
	}

	@Override
	public List<CreditCardTransaction> getCollectionForRemitBatch(long arRemitBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForRemitBatch");
	}

	@Override
	public List<CreditCardTransaction> getCollectionOfNewCCTForBU(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionOfNewCCTForBU");
	}

	@Override
	public int getNumberOfNewCCTInARemitBatch(long arRemitBatchID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfNewCCTInARemitBatch");
	}

	@Override
	public void insertPartialRefundARTransaction(long creditCardTransactionID, long arTransactionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("insertPartialRefundARTransaction");
	}

	@Override
	public List<ARTransaction> getAllPartialRefundARTransaction(long creditCardTransactionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllPartialRefundARTransaction");
	}

	@Override
	public List<CreditCardTransaction> getUnsettledOrCancelledTransactionsWithNoARTrans(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUnsettledOrCancelledTransactionsWithNoARTrans");
	}

	@Override
	public List<Long> getCollectionForTakeElectronicPaymentFreedomPay(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForTakeElectronicPaymentFreedomPay");
	}

	@Override
	public List<CreditCardTransactionsInfo> getGroupedCollectionForTakeElectronicPaymentCardConnect(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGroupedCollectionForTakeElectronicPaymentCardConnect");
	}

	@Override
	public List<CreditCardTransactionsInfo> getCollectionForTakeElectronicPaymentCardConnect(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForTakeElectronicPaymentCardConnect");
	}

	@Override
	public CreditCardTransactionsInfo getCreditCardTransactionsInfo(long creditCardTransactionId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCreditCardTransactionsInfo");
	}

	@Override
	public void updateCreditCardTransactionStatuses(long arRemitBatchId, int cctStatus, int cctStatusNew, String cctBillRefNo, String cctAuthorization, List<CreditCardTransaction> ccTransactions) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCreditCardTransactionStatuses");
	}

	@Override
	public void updateCreditCardTransactionWhenSuccess(CreditCardTransaction cct) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCreditCardTransactionWhenSuccess");
	}

	@Override
	public void updateCreditCardTransactionStatusForTransaction(long cctID, boolean chargedStatus) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateCreditCardTransactionStatusForTransaction");
	}

	@Override
	public List<FreedomPayCCTransactionsInfo> getGroupedCollectionForTakeElectronicPaymentFreedomPay(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getGroupedCollectionForTakeElectronicPaymentFreedomPay");
	}

	@Override
	public List<CreditCardTransaction> getCreditCardTransactionList(SelectionCriteria criteria) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCreditCardTransactionList");
	}
}
