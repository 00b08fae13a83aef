/*
 * Maps shadow cash applications, each linking a credit AR transaction shadow to a debit AR
 * transaction, to and from CASHAPPLICATIONSHADOW rows. The constructor derives the SQL text from
 * the column list. bind fills the nine columns after the ID for both the insert and the update,
 * and loadInfo reads them back in that order, so all three must change together.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.ARTransactionShadow;
import obvatia.bl.billing.CashApplicationShadow;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the applications of the payments collected on routes to the
 * invoices they pay (CASHAPPLICATIONSHADOW).
 */
@Repository
public class PDCashApplicationShadow extends PersistenceDelegate<CashApplicationShadow> implements IPDCashApplicationShadow {

	private static final String COLUMNS = "CASHAPPLICATIONSHADOW_ID, CREDITARTRANSSHADOW_ID, DEBITARTRANSACTION_ID, AMOUNT, APPLYDATE, APPLYTIMESTAMP, "
			+ "APPLYSYSTEMUSER_ID, EXPORTTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP";

	public PDCashApplicationShadow() {
		CREATE = "insert into CASHAPPLICATIONSHADOW (" + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from CASHAPPLICATIONSHADOW where CASHAPPLICATIONSHADOW_ID = ?";
		// Removing "CASHAPPLICATIONSHADOW_ID, " and replacing each comma with " = ?," yields nine
		// set parameters, from CREDITARTRANSSHADOW_ID to TIMESTAMP, followed by the ID as
		// parameter 10.
		STORE = "update CASHAPPLICATIONSHADOW set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where CASHAPPLICATIONSHADOW_ID = ?";
		REMOVE = "delete from CASHAPPLICATIONSHADOW where CASHAPPLICATIONSHADOW_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CASHAPPLICATIONSHADOW where CASHAPPLICATIONSHADOW_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CashApplicationShadow po, long sysUserID) throws Exception {
		// The ID is fetched and set on the object before binding, so that parameter 1 and the
		// object agree.
		long id = getTableNextID(Transaction.getConnection(), "CASHAPPLICATIONSHADOW");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CashApplicationShadow po, long sysUserID) throws Exception {
		// bind from 1 returns 10, which is the WHERE ID parameter. An update that changes no rows
		// is reported as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the nine non-ID columns from index onward and returns the next free index; for the
	 * insert these are parameters 2 through 10.
	 */
	private static int bind(PreparedStatement stmt, int index, CashApplicationShadow po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCreditARTransactionShadow().getID());
		stmt.setLong(index++, po.getDebitARTransaction().getID());
		stmt.setDouble(index++, po.getAmount());
		stmt.setDate(index++, po.getApplyDate());
		stmt.setTimestamp(index++, po.getApplyTimestamp());
		stmt.setLong(index++, po.getApplySystemUserID());
		stmt.setTimestamp(index++, po.getExportTimestamp());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP gets the time of binding, not the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CashApplicationShadow po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reading starts at column 2 because column 1 is the ID already on the object.
			int index = 2;
			// Only the IDs of the credit shadow and the debit transaction are read; both objects
			// are built from those stored IDs alone.
			po.setCreditARTransactionShadow(new ARTransactionShadow(rs.getLong(index++)));
			po.setDebitARTransaction(new ARTransaction(rs.getLong(index++)));
			po.setAmount(rs.getDouble(index++));
			po.setApplyDate(rs.getDate(index++));
			po.setApplyTimestamp(rs.getTimestamp(index++));
			po.setApplySystemUserID(rs.getLong(index++));
			po.setExportTimestamp(rs.getTimestamp(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only the two link properties map to columns; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "creditARTransactionShadow":
			return "CREDITARTRANSSHADOW_ID";
		case "debitARTransaction":
			return "DEBITARTRANSACTION_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
