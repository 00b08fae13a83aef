/*
 * Persists cost center groups as rows of COSTCENTERGROUP, each owned by a customer that acts as
 * its parent. The constructor gives the parent class the insert, update and delete statements,
 * then sets the load, remove-all, lock and field-list statements. create and store both bind
 * through createOrStore in the statement's column order. Every read goes through read, which fills
 * a group by column position in the order of COLUMNS. load fetches one ID, and select builds lists
 * sorted by code, with optional criteria appended after the fixed conditions.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.CostCenterGroup;
import obvatia.bl.customer.Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the groups of cost centers (table COSTCENTERGROUP), children of
 * their customer.
 */
@Repository
public final class PDCostCenterGroup extends PDPOChild<CostCenterGroup> implements IPDCostCenterGroup {

	/**
	 * Column order matters: read takes values by position and the insert binds in this order, so
	 * reordering here breaks both.
	 */
	private static final String COLUMNS = "COSTCENTERGROUP_ID, CUSTOMER_ID, CODE, DESCRIPTION, INVOICEADDRESS_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDCostCenterGroup() {
		// The insert binds the ID first, while the update has the ID last in its where clause, so
		// createOrStore places the ID at the start on create and at the end on store.
		super("insert into COSTCENTERGROUP (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update COSTCENTERGROUP set CUSTOMER_ID = ?, CODE = ?, DESCRIPTION = ?, INVOICEADDRESS_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where COSTCENTERGROUP_ID = ?",
				"delete from COSTCENTERGROUP where COSTCENTERGROUP_ID = ?");
		LOAD = "select " + COLUMNS + " from COSTCENTERGROUP where COSTCENTERGROUP_ID = ?";
		// Removing all children deletes by CUSTOMER_ID, the parent key.
		REMOVE_ALL = "delete from COSTCENTERGROUP where CUSTOMER_ID = ?";
		// Locks the row with for update and returns its last user and timestamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COSTCENTERGROUP where COSTCENTERGROUP_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Create binds seven values (ID 1, customer 2, code 3, description 4, address 5, user 6,
	 * timestamp 7), and store binds six plus the ID at 7. Returns the new ID on create and 0 on
	 * store, so callers of store must not use the result.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CostCenterGroup po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The new ID is set on po before binding so the caller's object carries it after the
			// insert.
			id = getTableNextID(Transaction.getConnection(), "COSTCENTERGROUP");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setLong(index++, parentID);
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		// A missing address, or one with an ID of 0 or less (not yet saved), is written as SQL
		// NULL.
		if (po.getInvoiceAddress() != null && po.getInvoiceAddress().getID() > 0) {
			stmt.setLong(index++, po.getInvoiceAddress().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at write time, not po's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND, so a deleted group is reported
		// instead of silently skipped.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CostCenterGroup po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CostCenterGroup po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CostCenterGroup group = (CostCenterGroup) po;
		// Gives -1 when the group has no customer.
		return group.getCustomer() != null ? group.getCustomer().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * Reads the group with the ID of po.
	 */
	@Override
	public void load(CostCenterGroup po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(LOAD);
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row is thrown inside the try so the catch below treats it like any other
			// SQL error.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} catch (SQLException e) {
			// The second argument to handle is false only for a missing row while
			// isLogNoDataFoundException() is false; every other error passes true.
			boolean noDataFound = e.getErrorCode() == ExceptionHandlerServer.NO_DATA_FOUND;
			ExceptionHandlerServer.handle(e, isLogNoDataFoundException() || !noDataFound);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Customer and address are built from their IDs only. wasNull must follow getLong, because
	 * getLong returns 0 for NULL, so a NULL address becomes null rather than Address(0).
	 */
	private static CostCenterGroup read(ResultSet rs, CostCenterGroup po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setCustomer(new Customer(rs.getLong(index++)));
		po.setCode(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		long addressID = rs.getLong(index++);
		po.setInvoiceAddress(rs.wasNull() ? null : new Address(addressID));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * sql must already end in a where condition, because criteria are joined with " and ". Fixed
	 * values bind at 1..n and criteria from n+1. For example, getInfoCollection binds customerID
	 * at 1, so any criteria would start at 2. If handle returns, the rows read so far are
	 * returned.
	 */
	private ArrayList<CostCenterGroup> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CostCenterGroup> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by CODE");
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new CostCenterGroup()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CostCenterGroup> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// "0=0" gives the where clause a condition that select can extend with " and ".
		return select("select " + COLUMNS + " from COSTCENTERGROUP where 0=0", sc);
	}

	@Override
	public List<CostCenterGroup> loadAll(long parentID) throws ServerArchipelException {
		// The parent is a customer, so loading all children means loading that customer's groups.
		return getInfoCollection(parentID);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Each foreign key accepts two spellings. An unknown name throws IllegalArgumentException.
		switch (property) {
		case "ID":
			return "COSTCENTERGROUP_ID";
		case "customerID":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		case "invoiceAddressID":
		case "invoiceAddress.ID":
			return "INVOICEADDRESS_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @return the groups of the customer by code
	 */
	@Override
	public ArrayList<CostCenterGroup> getInfoCollection(long customerID) throws ServerArchipelException {
		return select("select " + COLUMNS + " from COSTCENTERGROUP where CUSTOMER_ID = ?", null, customerID);
	}

	/**
	 * Takes the invoice address off the groups of the customer that have it.
	 */
	@Override
	public void removeInvoiceAddressForCustomer(long customerID, long addressID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Only rows of this customer that point to this address are changed, and their audit
			// fields are refreshed. Matching no row is not an error.
			stmt = Transaction.getConnection().prepareStatement(
					"update COSTCENTERGROUP set INVOICEADDRESS_ID = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ? and INVOICEADDRESS_ID = ?");
			int index = 1;
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(index++, customerID);
			stmt.setLong(index++, addressID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public boolean existsCostCenterGroupWithAddress(long addressID) throws ServerArchipelException {
		// Searches across all customers and reads full rows just to test whether any exist.
		return !select("select " + COLUMNS + " from COSTCENTERGROUP where INVOICEADDRESS_ID = ?", null, addressID).isEmpty();
	}
}
