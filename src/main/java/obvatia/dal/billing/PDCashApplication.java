/*
 * Maps cash applications, each applying an amount from a credit AR transaction to a debit AR
 * transaction, to and from CASHAPPLICATION rows. The constructor builds the base class's SQL text
 * from one column list. create, store and loadInfo receive statements prepared from that text.
 * bind fills every column after the ID in list order for both the insert and the update, so the
 * column list, bind and loadInfo must keep the same order. An unapply user ID that is not positive
 * is stored as NULL and is read back as -1.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CashApplication;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the applications of credit AR transactions to debit AR transactions
 * (CASHAPPLICATION). The methods of the interface that no part of the program calls are not
 * supported.
 */
@Repository
public class PDCashApplication extends PersistenceDelegate<CashApplication> implements IPDCashApplication {

	/**
	 * The order here sets the parameter order of CREATE and STORE and the column indexes that
	 * loadInfo reads. The ID must stay first.
	 */
	private static final String COLUMNS = "CASHAPPLICATION_ID, CREDITARTRANSACTION_ID, DEBITARTRANSACTION_ID, AMOUNT, APPLYDATE, APPLYTIMESTAMP, "
			+ "APPLYSYSTEMUSER_ID, UNAPPLYDATE, UNAPPLYTIMESTAMP, UNAPPLYSYSTEMUSER_ID, UNAPPLIED_YN, ORIGIN, SYSTEMUSER_ID, TIMESTAMP";

	public PDCashApplication() {
		CREATE = "insert into CASHAPPLICATION (" + COLUMNS + ") values (" + getParams(14) + ")";
		LOAD = "select " + COLUMNS + " from CASHAPPLICATION where CASHAPPLICATION_ID = ?";
		// Drops the leading "CASHAPPLICATION_ID, " and turns each comma into " = ?,", giving
		// "CREDITARTRANSACTION_ID = ?, ..., TIMESTAMP = ?". That makes 13 set parameters, followed
		// by the ID as parameter 14.
		STORE = "update CASHAPPLICATION set " + COLUMNS.substring(COLUMNS.indexOf(',') + 2).replace(",", " = ?,") + " = ? where CASHAPPLICATION_ID = ?";
		REMOVE = "delete from CASHAPPLICATION where CASHAPPLICATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CASHAPPLICATION where CASHAPPLICATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CashApplication po, long sysUserID) throws Exception {
		// The new ID is taken on the current transaction's connection and written back to the
		// object before the insert.
		long id = getTableNextID(Transaction.getConnection(), "CASHAPPLICATION");
		po.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CashApplication po, long sysUserID) throws Exception {
		// bind from index 1 fills the 13 set parameters and returns 14, the index of the WHERE ID
		// parameter. If no row is updated, the ID is not in the table, and this is reported as
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 13 columns after the ID, starting at index, and returns the next free index.
	 * Starting from 2, it fills insert parameters 2 to 14.
	 */
	private static int bind(PreparedStatement stmt, int index, CashApplication po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCreditARTransaction().getID());
		stmt.setLong(index++, po.getDebitARTransaction().getID());
		stmt.setDouble(index++, po.getAmount());
		stmt.setDate(index++, po.getApplyDate());
		stmt.setTimestamp(index++, po.getApplyTimestamp());
		stmt.setLong(index++, po.getApplySystemUserID());
		stmt.setDate(index++, po.getUnapplyDate());
		stmt.setTimestamp(index++, po.getUnapplyTimestamp());
		// An ID of zero or less means there is no unapply user, so it is written as NULL. loadInfo
		// reads NULL back as -1, so a saved 0 comes back as -1.
		if (po.getUnapplySystemUserID() > 0) {
			stmt.setLong(index++, po.getUnapplySystemUserID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		// The boolean is kept as a one-character flag, and loadInfo treats only "Y" as true, so a
		// null or any other value reads back as false.
		stmt.setString(index++, po.isUnapplied() ? "Y" : "N");
		stmt.setByte(index++, po.getOrigin());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP always gets the time of binding, not the timestamp held by the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CashApplication po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID the object already has, so reading starts at 2 and follows the
			// order of COLUMNS.
			int index = 2;
			// The transactions are built from their stored IDs alone; nothing else about them is
			// read here.
			po.setCreditARTransaction(new ARTransaction(rs.getLong(index++)));
			po.setDebitARTransaction(new ARTransaction(rs.getLong(index++)));
			po.setAmount(rs.getDouble(index++));
			po.setApplyDate(rs.getDate(index++));
			po.setApplyTimestamp(rs.getTimestamp(index++));
			po.setApplySystemUserID(rs.getLong(index++));
			po.setUnapplyDate(rs.getDate(index++));
			po.setUnapplyTimestamp(rs.getTimestamp(index++));
			long userID = rs.getLong(index++);
			po.setUnapplySystemUserID(rs.wasNull() ? -1 : userID);
			po.setUnapplied_YN("Y".equals(rs.getString(index++)));
			po.setOrigin(rs.getByte(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps object property names to CASHAPPLICATION columns. Only these four are known; any
		// other name, amount included, throws IllegalArgumentException.
		switch (property) {
		case "creditARTransaction":
			return "CREDITARTRANSACTION_ID";
		case "debitARTransaction":
			return "DEBITARTRANSACTION_ID";
		case "applyDate":
			return "APPLYDATE";
		case "unapplied":
			return "UNAPPLIED_YN";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList getAppliedCashApplications(long targetARTransID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAppliedCashApplications");
	}

	@Override
	public CashApplication getDiscountCredit(long targetARTransID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDiscountCredit");
	}

	@Override
	public CashApplication getWriteOffCashApplicationTransaction(long writeOffTransactionID, long customerID, boolean charge) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWriteOffCashApplicationTransaction");
	}

	@Override
	public ArrayList getCashApplicationsForSelectedPayment(long selectedCreditID, long invoicePeriodID, long debitor) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCashApplicationsForSelectedPayment");
	}

	@Override
	public CashApplication getDiscountDebit(long targetARTransID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDiscountDebit");
	}

	@Override
	public CashApplication getExistingCashApplication(long arTransactionID, long parentARTransactionID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getExistingCashApplication");
	}

	@Override
	public ArrayList getAppliedCashApplicationsNoRefund(long targetARTransID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAppliedCashApplicationsNoRefund");
	}

	@Override
	public List<CashApplication> getDiscountCreditList(long invoiceHeaderId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDiscountCreditList");
	}
}
