/*
 * Persists the parts of a payment as child rows in PAYMENTTRANSACTIONDETAIL. The insert, update
 * and delete SQL go to the parent-child base class through its constructor. create and store take
 * the payment's ID as a separate argument and write it as PAYMENTTRANSACTION_ID, while getParentID
 * gives that ID from a detail's payment, or -1 when there is none. Reading goes through select,
 * which builds a full detail from each row: loadAll uses it for all details of one payment, and
 * load copies the single match into the caller's object.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.PaymentTransaction;
import obvatia.bl.billing.PaymentTransactionDetail;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the parts of the incoming payments (PAYMENTTRANSACTIONDETAIL), stored
 * with their payment.
 */
@Repository
public final class PDPaymentTransactionDetail extends PDPOChild<PaymentTransactionDetail> implements IPDPaymentTransactionDetail {

	/**
	 * The column list shared by load and loadAll; select reads columns 1 to 6 by these positions.
	 */
	private static final String SELECT = "select PAYMENTTRANSACTIONDETAIL_ID, PAYMENTTRANSACTION_ID, INVOICENUMBER, AMOUNT, SYSTEMUSER_ID, TIMESTAMP"
			+ " from PAYMENTTRANSACTIONDETAIL";

	public PDPaymentTransactionDetail() {
		super("insert into PAYMENTTRANSACTIONDETAIL (PAYMENTTRANSACTIONDETAIL_ID, PAYMENTTRANSACTION_ID, INVOICENUMBER, AMOUNT, SYSTEMUSER_ID,"
				+ " TIMESTAMP) values (" + getParams(6) + ")",
				"update PAYMENTTRANSACTIONDETAIL set PAYMENTTRANSACTION_ID = ?, INVOICENUMBER = ?, AMOUNT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PAYMENTTRANSACTIONDETAIL_ID = ?",
				"delete from PAYMENTTRANSACTIONDETAIL where PAYMENTTRANSACTIONDETAIL_ID = ?");
		// LOAD and REMOVE_ALL are set as fields, not passed to super. REMOVE_ALL deletes every
		// detail of one payment at once.
		LOAD = SELECT + " where PAYMENTTRANSACTIONDETAIL_ID = ?";
		REMOVE_ALL = "delete from PAYMENTTRANSACTIONDETAIL where PAYMENTTRANSACTION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PAYMENTTRANSACTIONDETAIL where PAYMENTTRANSACTIONDETAIL_ID = ? for update";
	}

	/**
	 * Binds id to placeholder 1, so any sql passed here must have exactly one placeholder. Each
	 * row gives a detail whose payment reference holds only its ID.
	 */
	private ArrayList<PaymentTransactionDetail> select(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<PaymentTransactionDetail> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				PaymentTransactionDetail detail = new PaymentTransactionDetail(rs.getLong(1));
				detail.setPaymentTransaction(new PaymentTransaction(rs.getLong(2)));
				detail.setInvoiceNumber(rs.getLong(3));
				detail.setAmount(rs.getDouble(4));
				detail.setSystemUserID(rs.getLong(5));
				detail.setTimestamp(rs.getTimestamp(6));
				list.add(detail);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PaymentTransactionDetail po, long sysUserID) throws Exception {
		// The new ID is drawn from the table and set on po before binding, since it is placeholder
		// 1.
		po.setID(getTableNextID(Transaction.getConnection(), "PAYMENTTRANSACTIONDETAIL"));
		stmt.setLong(1, po.getID());
		// parentID goes into placeholder 2, PAYMENTTRANSACTION_ID, right after the new ID.
		bind(stmt, 2, parentID, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PaymentTransactionDetail po, long sysUserID) throws Exception {
		// bind fills placeholders 1 to 5 and returns 6, the placeholder of the WHERE clause.
		stmt.setLong(bind(stmt, 1, parentID, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long parentID, PaymentTransactionDetail po, long sysUserID) throws SQLException {
		// The parent ID comes from the argument and not from po.getPaymentTransaction(), so when
		// the two differ, the argument is what is stored.
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getInvoiceNumber());
		stmt.setDouble(index++, po.getAmount());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		PaymentTransaction payment = ((PaymentTransactionDetail) po).getPaymentTransaction();
		// Returns -1 when the detail has no payment, and the payment's ID otherwise.
		return payment != null ? payment.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Identifies the detail by its invoice number, e.g. "PaymentTransactionDetail 1042" for
		// invoice number 1042.
		return "PaymentTransactionDetail " + ((PaymentTransactionDetail) po).getInvoiceNumber();
	}

	@Override
	public List<PaymentTransactionDetail> loadAll(long parentID) throws ServerArchipelException {
		// Ordered by detail ID, so details of a payment come back in the same order on every call.
		return select(SELECT + " where PAYMENTTRANSACTION_ID = ? order by PAYMENTTRANSACTIONDETAIL_ID", parentID);
	}

	@Override
	public void load(PaymentTransactionDetail po) throws ServerArchipelException {
		ArrayList<PaymentTransactionDetail> found = select(LOAD, po.getID());
		if (found.isEmpty()) {
			// A missing row is passed to handle with the no-data-found code, and
			// isLogNoDataFoundException decides whether it is logged; if handle returns, po is
			// left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		PaymentTransactionDetail detail = found.get(0);
		// Fields are copied one by one onto po, so the caller keeps its own object.
		po.setPaymentTransaction(detail.getPaymentTransaction());
		po.setInvoiceNumber(detail.getInvoiceNumber());
		po.setAmount(detail.getAmount());
		po.setSystemUserID(detail.getSystemUserID());
		po.setTimestamp(detail.getTimestamp());
	}
}
