/*
 * Reads and writes rows recording customers' removed credit cards, each with a generated ID. It
 * extends the plain delegate, so the customer's ID is a field of the object itself and is not
 * passed in by a parent. The constructor sets the create, store, load, remove and lock statements.
 * create and store bind through one helper, loadInfo fills an object by ID, and getCollection runs
 * criteria queries. hasCreditCardHistory builds criteria on the customer and reports whether
 * getCollection returned any rows.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCreditCardHist;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the history of the removed credit cards of the customers (table
 * CUSTOMERCREDITCARDHIST).
 */
@Repository
public final class PDCustomerCreditCardHist extends PersistenceDelegate<CustomerCreditCardHist> implements IPDCustomerCreditCardHist {

	/**
	 * Eight columns in the order that the insert, read and TABLE_FIELDS rely on.
	 */
	private static final String COLUMNS = "CUSTOMERCREDITCARDHIST_ID, CUSTOMER_ID, MASKEDCARDNUMBER, CARDEXPIRYMONTH, CARDEXPIRYYEAR, DELETEDDATE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERCREDITCARDHIST";

	public PDCustomerCreditCardHist() {
		// getParams(8) must match the eight columns of COLUMNS.
		CREATE = "insert into CUSTOMERCREDITCARDHIST (" + COLUMNS + ") values (" + getParams(8) + ")";
		STORE = "update CUSTOMERCREDITCARDHIST set CUSTOMER_ID = ?, MASKEDCARDNUMBER = ?, CARDEXPIRYMONTH = ?, CARDEXPIRYYEAR = ?, DELETEDDATE = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERCREDITCARDHIST_ID = ?";
		LOAD = SELECT + " where CUSTOMERCREDITCARDHIST_ID = ?";
		REMOVE = "delete from CUSTOMERCREDITCARDHIST where CUSTOMERCREDITCARDHIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERCREDITCARDHIST where CUSTOMERCREDITCARDHIST_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Create binds the new ID at 1 and the seven data columns after it. Store binds the seven data
	 * columns at 1 to 7 and the ID at 8, for the where clause. Store returns 0.
	 */
	private long createOrStore(PreparedStatement stmt, CustomerCreditCardHist po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERCREDITCARDHIST");
			// The ID is set on the object before executeUpdate, so it stays set even if the insert
			// fails.
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The customer ID is read from the object; no parent supplies it.
		stmt.setLong(index++, po.getCustomerID());
		stmt.setString(index++, po.getMaskedCardNumber());
		stmt.setInt(index++, po.getCardExpiryMonth());
		stmt.setInt(index++, po.getCardExpiryYear());
		stmt.setDate(index++, po.getDeletedDate());
		stmt.setLong(index++, sysUserID);
		// The written timestamp is the server's current time, not the object's.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only an update that matches no row is reported, as NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerCreditCardHist po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, CustomerCreditCardHist po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerCreditCardHist po) throws Exception {
		ResultSet rs = null;
		try {
			// The object's ID must be set before the call, and the object is filled in place.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads by position in the order of COLUMNS and returns the same object it was given.
	 */
	private static CustomerCreditCardHist read(ResultSet rs, CustomerCreditCardHist po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCustomerID(rs.getLong(index++));
		po.setMaskedCardNumber(rs.getString(index++));
		po.setCardExpiryMonth(rs.getInt(index++));
		po.setCardExpiryYear(rs.getInt(index++));
		po.setDeletedDate(rs.getDate(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	@Override
	public ArrayList<CustomerCreditCardHist> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerCreditCardHist> list = new ArrayList<>();
		try {
			// 0=0 lets the criteria be joined with and.
			String sql = SELECT + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			// Within each customer, the most recent removal comes first.
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CUSTOMER_ID, DELETEDDATE desc");
			if (sqlWhere != null) {
				// Only criteria values are bound here, starting at the first parameter.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerCreditCardHist()));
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
		// Only these property names may be used in criteria; any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "CUSTOMERCREDITCARDHIST_ID";
		case "customerID":
			return "CUSTOMER_ID";
		case "deletedDate":
			return "DELETEDDATE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return true when the customer had a credit card that was removed
	 */
	@Override
	public boolean hasCreditCardHistory(long customerId) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// The property name goes through getDBColumnByProperty, so it resolves to CUSTOMER_ID.
		sc.addCondition("customerID", 1, customerId, 9);
		// Every matching row is loaded just to test whether the list is empty.
		return !getCollection(sc).isEmpty();
	}
}
