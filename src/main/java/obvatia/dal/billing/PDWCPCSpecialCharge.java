/*
 * Maps the special charge rows of one customer and weighing category to WCPCSpecialCharge objects,
 * managed as children of a customer through PDPOChild. The constructor passes the insert, update
 * and delete SQL to the parent class and sets the load, remove-all-by-customer and lock
 * statements. create and store write the parent ID from the caller into the object before bind
 * runs. Every read goes through the shared query helper, which binds its parameters by position
 * with setObject.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.WCPCSpecialCharge;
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

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the special charges per customer and weighing category
 * (WCPCSPECIALCHARGE), children of the customer.
 */
@Repository
public class PDWCPCSpecialCharge extends PDPOChild<WCPCSpecialCharge> implements IPDWCPCSpecialCharge {

	private static final String SELECT = "select WCPCSPECIALCHARGE_ID, CUSTOMER_ID, WEIGHINGCATEGORY_ID, SPECIALCHARGE_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from WCPCSPECIALCHARGE";

	public PDWCPCSpecialCharge() {
		// Six columns, matched by getParams(6), with the ID first.
		super("insert into WCPCSPECIALCHARGE (WCPCSPECIALCHARGE_ID, CUSTOMER_ID, WEIGHINGCATEGORY_ID, SPECIALCHARGE_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(6) + ")",
				"update WCPCSPECIALCHARGE set CUSTOMER_ID = ?, WEIGHINGCATEGORY_ID = ?, SPECIALCHARGE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where WCPCSPECIALCHARGE_ID = ?",
				"delete from WCPCSPECIALCHARGE where WCPCSPECIALCHARGE_ID = ?");
		LOAD = SELECT + " where WCPCSPECIALCHARGE_ID = ?";
		// Deletes every charge of one customer, keyed by the parent ID.
		REMOVE_ALL = "delete from WCPCSPECIALCHARGE where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WCPCSPECIALCHARGE where WCPCSPECIALCHARGE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WCPCSpecialCharge po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "WCPCSPECIALCHARGE"));
		// The parentID argument overrides any customer ID already on the object, so the row is
		// always written under the given parent.
		po.setCustomerID(parentID);
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WCPCSpecialCharge po, long sysUserID) throws Exception {
		po.setCustomerID(parentID);
		// bind fills positions 1 to 5 and returns 6, the ID placeholder in the where clause of the
		// update.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds customer, weighing category and special charge starting at index, then the argument
	 * user and the current time, and returns the next free index. Starting from 2, it fills 2 to 6
	 * and returns 7.
	 */
	private static int bind(PreparedStatement stmt, int index, WCPCSpecialCharge po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getCustomerID());
		stmt.setLong(index++, po.getWeighingCategoryID());
		stmt.setLong(index++, po.getSpecialChargeID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Runs SELECT plus the given where suffix, which must start with a space and hold one
	 * placeholder per element of params. Each parameter is bound in order with setObject, so a
	 * long argument arrives boxed as a Long. Each row becomes a new object with all six columns
	 * set.
	 */
	private ArrayList<WCPCSpecialCharge> query(String where, Object... params) throws ServerArchipelException {
		ArrayList<WCPCSpecialCharge> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + where);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				WCPCSpecialCharge charge = new WCPCSpecialCharge(rs.getLong(1));
				charge.setCustomerID(rs.getLong(2));
				charge.setWeighingCategoryID(rs.getLong(3));
				charge.setSpecialChargeID(rs.getLong(4));
				charge.setSystemUserID(rs.getLong(5));
				charge.setTimestamp(rs.getTimestamp(6));
				result.add(charge);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public void load(WCPCSpecialCharge po) throws ServerArchipelException {
		// Loads through query rather than the LOAD statement; po.getID() is boxed for setObject.
		ArrayList<WCPCSpecialCharge> found = query(" where WCPCSPECIALCHARGE_ID = ?", po.getID());
		// When no row is found, NO_DATA_FOUND is passed to ExceptionHandlerServer; if handle
		// returns, the method also returns and leaves po unchanged.
		if (found.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		// The key is the table's ID, so the first row is the match; its values are copied into the
		// caller's object, which keeps its own identity.
		WCPCSpecialCharge charge = found.get(0);
		po.setCustomerID(charge.getCustomerID());
		po.setWeighingCategoryID(charge.getWeighingCategoryID());
		po.setSpecialChargeID(charge.getSpecialChargeID());
		po.setSystemUserID(charge.getSystemUserID());
		po.setTimestamp(charge.getTimestamp());
	}

	/**
	 * @return the special charges of all weighing categories of the customer
	 */
	@Override
	public ArrayList<WCPCSpecialCharge> loadAll(long customerID) throws ServerArchipelException {
		return query(" where CUSTOMER_ID = ? order by WEIGHINGCATEGORY_ID, SPECIALCHARGE_ID", customerID);
	}

	@Override
	public ArrayList loadSpecialChargesPerCsutomerWeghingCategory(long customerId, long weighingCategory) throws ServerArchipelException {
		// Returns the charges of one customer and weighing category, ordered by special charge ID,
		// or an empty list when none match.
		return query(" where CUSTOMER_ID = ? and WEIGHINGCATEGORY_ID = ? order by SPECIALCHARGE_ID", customerId, weighingCategory);
	}

	@Override
	public void deleteWCPCSpecialCharge(long customerId, long weighingCategory) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Removes every special charge of one weighing category of the customer; finding no
			// matching row is not an error.
			stmt = Transaction.getConnection().prepareStatement("delete from WCPCSPECIALCHARGE where CUSTOMER_ID = ? and WEIGHINGCATEGORY_ID = ?");
			stmt.setLong(1, customerId);
			stmt.setLong(2, weighingCategory);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Casts without a check, so the object must be a WCPCSpecialCharge.
		return ((WCPCSpecialCharge) po).getCustomerID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		WCPCSpecialCharge charge = (WCPCSpecialCharge) po;
		// Identifies the charge by its customer, weighing category and special charge IDs; for
		// example, customer 12, category 3 and charge 7 give WCPCSpecialCharge 12/3/7.
		return "WCPCSpecialCharge " + charge.getCustomerID() + "/" + charge.getWeighingCategoryID() + "/" + charge.getSpecialChargeID();
	}
}
