/*
 * Stores a customer's extra settings in CUSTOMEREXTRAINFO, one row keyed by CUSTOMER_ID. Boolean
 * flags are held as "Y"/"N" strings, and an optional template reference is held as NULL when
 * absent. bindValues and read are the two halves of that encoding and must stay in step with
 * COLUMNS, CREATE and STORE. Besides the full-object methods create, store, loadInfo and
 * getCollection, getColumn reads one column for a customer, so the exists, is and has methods
 * answer without loading the whole record. setMBYOCustomerExtraInfoDetails combines the existence
 * check with load, change, and then store or create.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerExtraInfo;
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
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the extra information of a customer (table CUSTOMEREXTRAINFO, one row
 * per customer, keyed by CUSTOMER_ID).
 */
@Repository
public final class PDCustomerExtraInfo extends PersistenceDelegate<CustomerExtraInfo> implements IPDCustomerExtraInfo {

	/**
	 * This order is the contract for read and bindValues: CUSTOMER_ID first, SYSTEMUSER_ID and
	 * TIMESTAMP last. The ten names match getParams(10) and STORE's ten placeholders, which are
	 * nine values plus the key.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, CHARGEEXCHANGECHARGE, CHARGEMERCHANDISEBUYOUT, SALESPOMANDATORY, CLEANROOMCUSTOMERTYPE,"
			+ " STORENUMBER, RAATEMPLATEHEADER_ID, MYUNIFORMASSISTALLOW, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerExtraInfo() {
		CREATE = "insert into CUSTOMEREXTRAINFO (" + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from CUSTOMEREXTRAINFO where CUSTOMER_ID = ?";
		STORE = "update CUSTOMEREXTRAINFO set CHARGEEXCHANGECHARGE = ?, CHARGEMERCHANDISEBUYOUT = ?, SALESPOMANDATORY = ?, CLEANROOMCUSTOMERTYPE = ?,"
				+ " STORENUMBER = ?, RAATEMPLATEHEADER_ID = ?, MYUNIFORMASSISTALLOW = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMEREXTRAINFO where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMEREXTRAINFO where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both "ID" and "customer.ID" map to CUSTOMER_ID because the row is keyed by the customer;
		// unmapped names pass through unchanged.
		switch (property) {
		case "ID":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "chargeExchangeCharge":
			return "CHARGEEXCHANGECHARGE";
		case "chargeMerchandiseBuyout":
			return "CHARGEMERCHANDISEBUYOUT";
		case "salesPoMandatory":
			return "SALESPOMANDATORY";
		case "cleanroomCustomerType":
			return "CLEANROOMCUSTOMERTYPE";
		case "storeNumber":
			return "STORENUMBER";
		case "raaTemplateHeaderID":
			return "RAATEMPLATEHEADER_ID";
		case "myUniformAssistAllow":
			return "MYUNIFORMASSISTALLOW";
		default:
			return property;
		}
	}

	private int bindValues(PreparedStatement stmt, int index, CustomerExtraInfo obj, long sysUserID) throws SQLException {
		// Flags are written as "Y" or "N", and read treats only "Y" as true. Any other stored
		// value, including NULL, therefore reads back as false.
		stmt.setString(index++, obj.isChargeExchangeCharge() ? "Y" : "N");
		stmt.setString(index++, obj.isChargeMerchandiseBuyout() ? "Y" : "N");
		stmt.setString(index++, obj.isSalesPoMandatory() ? "Y" : "N");
		stmt.setInt(index++, obj.getCleanroomCustomerType());
		stmt.setString(index++, obj.getStoreNumber());
		// A template ID of zero or below is stored as NULL, and read turns NULL into -1. So an
		// unset value of 0 comes back as -1 after a round trip.
		if (obj.getRaaTemplateHeaderID() > 0) {
			stmt.setLong(index++, obj.getRaaTemplateHeaderID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, obj.isMyUniformAssistAllow() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The user and time come from the arguments and the clock, not from obj, so each write
		// refreshes them.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// create starts at 2 and gets 11 back; store starts at 1 and gets 10, where it binds the
		// customer key.
		return index;
	}

	/**
	 * The record takes the ID of its customer.
	 */
	@Override
	public long create(PreparedStatement stmt, CustomerExtraInfo obj, long sysUserID) throws Exception {
		stmt.setLong(1, obj.getID());
		bindValues(stmt, 2, obj, sysUserID);
		stmt.execute();
		return obj.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CustomerExtraInfo obj, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, obj, sysUserID);
		stmt.setLong(index, obj.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private void read(ResultSet rs, CustomerExtraInfo obj) throws SQLException {
		// Starts at 2 because column 1 is the customer key the caller already holds.
		int index = 2;
		obj.setChargeExchangeCharge("Y".equals(rs.getString(index++)));
		obj.setChargeMerchandiseBuyout("Y".equals(rs.getString(index++)));
		obj.setSalesPoMandatory("Y".equals(rs.getString(index++)));
		obj.setCleanroomCustomerType(rs.getInt(index++));
		obj.setStoreNumber(rs.getString(index++));
		// getLong yields 0 for SQL NULL, so wasNull must be checked right after it to tell "no
		// template" apart from an ID of 0.
		long templateID = rs.getLong(index++);
		obj.setRaaTemplateHeaderID(rs.wasNull() ? -1 : templateID);
		obj.setMyUniformAssistAllow("Y".equals(rs.getString(index++)));
		obj.setSystemUserID(rs.getLong(index++));
		obj.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerExtraInfo obj) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, obj.getID());
			rs = stmt.executeQuery();
			// A missing row throws with the NO_DATA_FOUND code before read can touch obj.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, obj);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerExtraInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerExtraInfo> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(
					"select " + COLUMNS + " from CUSTOMEREXTRAINFO" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				CustomerExtraInfo info = new CustomerExtraInfo(rs.getLong(1));
				read(rs, info);
				list.add(info);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The value of one column of the customer's row, null without a row or value.
	 */
	private String getColumn(String column, long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// column is put into the SQL text, not bound, so it must be a column name of
			// CUSTOMEREXTRAINFO. Every caller here passes a fixed name.
			stmt = Transaction.getConnection().prepareStatement("select " + column + " from CUSTOMEREXTRAINFO where CUSTOMER_ID = ?");
			stmt.setLong(1, customerId);
			rs = stmt.executeQuery();
			// getString returns numeric columns such as CLEANROOMCUSTOMERTYPE as text, which is
			// why the cleanroom checks trim and parse the value.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			// If the handler returns after a failure, the result is null, so the boolean checks
			// then answer false.
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean existsCustomerInCustomerExtraInfo(long customerId) throws ServerArchipelException {
		// A found row's CUSTOMER_ID equals customerId, so the value is non-null exactly when the
		// row exists.
		return getColumn("CUSTOMER_ID", customerId) != null;
	}

	@Override
	public boolean isCustomerUsingMerchandiseBuyoutCharge(long customerId) throws ServerArchipelException {
		// Both a missing row and a NULL value give false, the same as "N".
		return "Y".equals(getColumn("CHARGEMERCHANDISEBUYOUT", customerId));
	}

	@Override
	public boolean isCustomerUsingExchangeCharge(long customerId) throws ServerArchipelException {
		return "Y".equals(getColumn("CHARGEEXCHANGECHARGE", customerId));
	}

	@Override
	public boolean isSalesPoMandatory(long customerId) throws ServerArchipelException {
		return "Y".equals(getColumn("SALESPOMANDATORY", customerId));
	}

	@Override
	public boolean isMyUniformAssistAllowForCustomer(long customerId) throws ServerArchipelException {
		return "Y".equals(getColumn("MYUNIFORMASSISTALLOW", customerId));
	}

	@Override
	public boolean hasCleanroomCustomerType(long customerId) throws ServerArchipelException {
		String type = getColumn("CLEANROOMCUSTOMERTYPE", customerId);
		// A missing row counts as having no cleanroom type. A stored CLEANROOM_TYPE_NONE gives
		// false, and any other number gives true.
		return type != null && Integer.parseInt(type.trim()) != CustomerExtraInfo.CLEANROOM_TYPE_NONE;
	}

	@Override
	public boolean isCleanroomCustomerTypeSterile(long customerId) throws ServerArchipelException {
		String type = getColumn("CLEANROOMCUSTOMERTYPE", customerId);
		// Only the sterile constant gives true; a missing row or any other type gives false.
		return type != null && Integer.parseInt(type.trim()) == CustomerExtraInfo.CLEANROOM_TYPE_STERILE;
	}

	/**
	 * Turns the merchandise buyout charge on for the customer and sets its exchange charge as
	 * given, creating the customer's row when it has none.
	 */
	@Override
	public void setMBYOCustomerExtraInfoDetails(long customerId, boolean enableExchChargeFlag) throws ServerArchipelException {
		// info carries customerId as its key, which create inserts and loadInfo looks up.
		CustomerExtraInfo info = new CustomerExtraInfo(customerId);
		boolean exists = existsCustomerInCustomerExtraInfo(customerId);
		if (exists) {
			// The existing row is loaded first so that store keeps its other columns. Without
			// this, store would overwrite them with the values of a freshly constructed object.
			loadInfo(info);
		}
		info.setChargeMerchandiseBuyout(true);
		info.setChargeExchangeCharge(enableExchChargeFlag);
		// Uses the existence answer taken before the load; the row is not looked up again.
		if (exists) {
			store(info);
		} else {
			create(info);
		}
	}
}
