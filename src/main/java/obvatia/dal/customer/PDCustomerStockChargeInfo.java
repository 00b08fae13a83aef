/*
 * Maps each customer's stock charge settings to CUSTOMERSTOCKCHARGEINFO, whose single row per
 * customer is keyed by CUSTOMER_ID, so the settings object's own ID is the customer ID. The
 * constructor sets the inherited SQL strings. create, store and loadInfo bind parameters on
 * statements they are handed, while getCollection and getCustomerStockChargeInfo prepare their own
 * on Transaction.getConnection(). Every reader fills objects through read, which starts at column
 * 2 because column 1, the customer ID, is already the object's ID. The two single-value getters go
 * through getCustomerStockChargeInfo, so a customer without a row yields the freshly constructed
 * object's values instead of an error.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerStockChargeInfo;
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
 * The PersistenceDelegate for the stock charge settings of the customers (table
 * CUSTOMERSTOCKCHARGEINFO, keyed by the customer: at most one row per customer). A customer
 * without a row has stock charge type 0 and fee type 0.
 */
@Repository
public final class PDCustomerStockChargeInfo extends PersistenceDelegate<CustomerStockChargeInfo> implements IPDCustomerStockChargeInfo {

	/**
	 * Column order shared by CREATE, LOAD and TABLE_FIELDS; read and the index counters in create
	 * depend on it, so reordering here means reordering every bind and get.
	 */
	private static final String COLUMNS = "CUSTOMER_ID, STOCKCHARGETYPE, STOCKCHARGEFEETYPE, SYSTEMUSER_ID, TIMESTAMP";

	public PDCustomerStockChargeInfo() {
		CREATE = "insert into CUSTOMERSTOCKCHARGEINFO (" + COLUMNS + ") values (" + getParams(5) + ")";
		STORE = "update CUSTOMERSTOCKCHARGEINFO set STOCKCHARGETYPE = ?, STOCKCHARGEFEETYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?";
		LOAD = "select " + COLUMNS + " from CUSTOMERSTOCKCHARGEINFO where CUSTOMER_ID = ?";
		REMOVE = "delete from CUSTOMERSTOCKCHARGEINFO where CUSTOMER_ID = ?";
		// Locks the customer's row with for update and returns its last-change user and timestamp;
		// it keys on the same column as STORE and REMOVE.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERSTOCKCHARGEINFO where CUSTOMER_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// ID and customerID both map to CUSTOMER_ID because the record's ID is the customer's ID.
		if ("ID".equals(property) || "customerID".equals(property)) {
			return "CUSTOMER_ID";
		} else if ("stockChargeType".equals(property)) {
			return "STOCKCHARGETYPE";
		} else if ("stockChargeFeeType".equals(property)) {
			return "STOCKCHARGEFEETYPE";
		}
		// Any other property name, null included, throws, so selection criteria can filter on
		// these three columns only.
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * The record takes the ID of its customer, which the object holds already.
	 */
	@Override
	public long create(PreparedStatement stmt, CustomerStockChargeInfo po, long sysUserID) throws Exception {
		int index = 1;
		// No ID is generated: the customer ID binds first, in CUSTOMER_ID's position in COLUMNS,
		// and is also what create returns.
		stmt.setLong(index++, po.getID());
		stmt.setInt(index++, po.getStockChargeType());
		stmt.setInt(index++, po.getStockChargeFeeType());
		stmt.setLong(index++, sysUserID);
		// The timestamp comes from the application clock at bind time, not from the database.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CustomerStockChargeInfo po, long sysUserID) throws Exception {
		int index = 1;
		stmt.setInt(index++, po.getStockChargeType());
		stmt.setInt(index++, po.getStockChargeFeeType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// The key binds fifth, after the four set columns, for the where clause.
		stmt.setLong(index++, po.getID());
		// An update that touches no row means the customer has no record yet; it is reported as
		// NO_DATA_FOUND and no row is inserted.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static void read(ResultSet rs, CustomerStockChargeInfo po) throws SQLException {
		// Starts at 2 because column 1 is CUSTOMER_ID, which the caller has already put into the
		// object.
		int index = 2;
		po.setStockChargeType(rs.getInt(index++));
		po.setStockChargeFeeType(rs.getInt(index++));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerStockChargeInfo po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND here, unlike getCustomerStockChargeInfo, which
			// returns the object unfilled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerStockChargeInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerStockChargeInfo> list = new ArrayList<>();
		try {
			// where 0=0 lets an optional criteria clause be appended with and, whether or not one
			// follows.
			String sql = "select " + COLUMNS + " from CUSTOMERSTOCKCHARGEINFO where 0=0";
			String sqlWhere = sc != null ? getSQLWhere(sc) : null;
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql);
			if (sqlWhere != null) {
				// Variables are bound only when a where clause was built, so a null criteria
				// object is never touched.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Column 1 goes into the constructor because read skips it.
				CustomerStockChargeInfo info = new CustomerStockChargeInfo(rs.getLong(1));
				read(rs, info);
				list.add(info);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The stock charge settings of the customer; a customer without a record gets the defaults
	 * (type 0, fee type 0).
	 */
	@Override
	public CustomerStockChargeInfo getCustomerStockChargeInfo(long id) throws ServerArchipelException {
		// Created before the query so that a missing row still returns an object carrying the
		// requested customer ID.
		CustomerStockChargeInfo info = new CustomerStockChargeInfo(id);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Uses LOAD directly instead of loadInfo, which would throw on a missing row.
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				read(rs, info);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return info;
	}

	@Override
	public int getStockChargeType(long customerID) throws ServerArchipelException {
		// Each getter runs its own query; a caller needing both values can call
		// getCustomerStockChargeInfo once instead.
		return getCustomerStockChargeInfo(customerID).getStockChargeType();
	}

	@Override
	public int getStockChargeFeeType(long customerID) throws ServerArchipelException {
		return getCustomerStockChargeInfo(customerID).getStockChargeFeeType();
	}
}
