/*
 * Persists customer prep charges in CUSTOMERPREPCHARGE as children of a customer. The constructor
 * passes CREATE, STORE and REMOVE to PDPOChild and also sets the load, remove-by-customer and lock
 * SQL. create and store both go through createOrStore, which binds the parent ID passed in rather
 * than the charge's own customer. load, loadAll, getCollection and getActualPrice read through
 * query and read, which walk COLUMNS by position. getActualPrice picks the charge of one type that
 * is in force on a given date.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerPrepCharge;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the prep charges of a customer (table CUSTOMERPREPCHARGE).
 */
@Repository
public final class PDCustomerPrepCharge extends PDPOChild<CustomerPrepCharge> implements IPDCustomerPrepCharge {

	/**
	 * Column order shared by createOrStore and read, with the ID first; changing it means changing
	 * CREATE, STORE, getParams(7) and both methods.
	 */
	private static final String COLUMNS = "CUSTOMERPREPCHARGE_ID, CUSTOMER_ID, PREPCHARGETYPE_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CUSTOMERPREPCHARGE";

	public PDCustomerPrepCharge() {
		super(/* CREATE */ "insert into CUSTOMERPREPCHARGE (" + COLUMNS + ") values (" + getParams(7) + ")",
				/* STORE */ "update CUSTOMERPREPCHARGE set CUSTOMER_ID = ?, PREPCHARGETYPE_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where CUSTOMERPREPCHARGE_ID = ?",
				/* REMOVE */ "delete from CUSTOMERPREPCHARGE where CUSTOMERPREPCHARGE_ID = ?");
		LOAD = SELECT + " where CUSTOMERPREPCHARGE_ID = ?";
		// Deletes every charge of one customer at once, keyed on CUSTOMER_ID rather than on the
		// charge ID.
		REMOVE_ALL = "delete from CUSTOMERPREPCHARGE where CUSTOMER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERPREPCHARGE where CUSTOMERPREPCHARGE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Names not listed pass through unchanged and must already be usable as column names.
		switch (property) {
		case "ID":
			return "CUSTOMERPREPCHARGE_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "prepChargeTypeID":
			return "PREPCHARGETYPE_ID";
		case "startDate":
			return "STARTDATE";
		default:
			return property;
		}
	}

	/**
	 * One binder serves both statements. On create, slot 1 takes a new ID and the six values fill
	 * 2 to 7, matching getParams(7). On store, the values fill 1 to 6 and the ID goes to 7 for the
	 * WHERE clause of STORE. It returns the new ID, or 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CustomerPrepCharge po, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "CUSTOMERPREPCHARGE");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		// CUSTOMER_ID comes from parentID, not from the object's customer, so the parent passed in
		// wins.
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getPrepChargeTypeID());
		stmt.setDouble(index++, po.getPrice());
		stmt.setDate(index++, po.getStartDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// Only the update checks the row count; zero rows on store means the ID no longer exists.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CustomerPrepCharge po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CustomerPrepCharge po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		// Accepts only CustomerPrepCharge objects; the parent is the ID of the charge's customer.
		return ((CustomerPrepCharge) po).getCustomer().getID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private CustomerPrepCharge read(ResultSet rs, CustomerPrepCharge charge) throws SQLException {
		// Column 1 is the ID, which is already on the object, so reading starts at 2.
		int index = 2;
		charge.setCustomer(new Customer(rs.getLong(index++)));
		charge.setPrepChargeTypeID(rs.getLong(index++));
		charge.setPrice(rs.getDouble(index++));
		charge.setStartDate(rs.getDate(index++));
		charge.setSystemUserID(rs.getLong(index++));
		charge.setTimestamp(rs.getTimestamp(index++));
		return charge;
	}

	@Override
	public void load(CustomerPrepCharge po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private ArrayList<CustomerPrepCharge> query(String sql, SelectionCriteria sc, Object... params) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerPrepCharge> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Positional parameters bind from 1 first. Criteria variables follow through
			// doBindVariables, and only when a WHERE clause exists.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CustomerPrepCharge(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CustomerPrepCharge> loadAll(long customerID) throws ServerArchipelException {
		// Ordered by charge type and then start date, so each type's history reads from oldest to
		// newest.
		return query(SELECT + " where CUSTOMER_ID = ? order by PREPCHARGETYPE_ID, STARTDATE", null, customerID);
	}

	@Override
	public ArrayList<CustomerPrepCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return query(SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by CUSTOMER_ID, PREPCHARGETYPE_ID, STARTDATE", sc);
	}

	/**
	 * The prep charge of the type in force for the customer on the date: the one with the latest
	 * start date up to it, or null.
	 */
	@Override
	public IPOPrice getActualPrice(long customerID, Date onDate, long prepChargeTypeID) throws ServerArchipelException {
		// Suppose two charges of one type start on different days, and onDate falls between them.
		// Only the earlier one passes STARTDATE <= onDate, so it is returned. If onDate is after
		// both, descending order puts the later one first.
		ArrayList<CustomerPrepCharge> charges = query(SELECT + " where CUSTOMER_ID = ? and PREPCHARGETYPE_ID = ? and STARTDATE <= ? order by STARTDATE desc",
				null, customerID, prepChargeTypeID, onDate);
		return charges.isEmpty() ? null : charges.get(0);
	}

	@Override
	public void removeCustomerPrepChargeForFuture(long customerPartnerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerPrepCharge.removeCustomerPrepChargeForFuture");
	}
}
