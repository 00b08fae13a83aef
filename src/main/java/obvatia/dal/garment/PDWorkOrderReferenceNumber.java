/*
 * Reads and writes work order reference numbers in WOREFERENCENUMBER and keeps the customers
 * linked to each number in step through the customer delegate. create, store and loadInfo fill
 * statements whose placeholders follow the CREATE, STORE and LOAD strings set in the constructor.
 * The hooks after create and store write the customer list, and the hook before removal deletes
 * the customer rows first. The list queries add an optional WHERE built from selection criteria,
 * and readRow maps each row in the column order of COLUMNS.
 */
package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.bl.garment.WorkOrderReferenceCustomer;
import obvatia.bl.garment.WorkOrderReferenceNumber;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the reference numbers of the work orders (WOREFERENCENUMBER), stored
 * with the customers they are used for (WOREFERENCECUSTOMER).
 */
@Repository
public final class PDWorkOrderReferenceNumber extends PersistenceDelegate<WorkOrderReferenceNumber> implements IPDWorkOrderReferenceNumber {

	/**
	 * create binds and readRow reads by position in this order, so reordering or adding a column
	 * means changing both.
	 */
	private static final String COLUMNS = "WOREFERENCENUMBER_ID, REFERENCENUMBER, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP";

	public PDWorkOrderReferenceNumber() {
		// The six placeholders match the six columns of COLUMNS, the ID first.
		CREATE = "insert into WOREFERENCENUMBER (" + COLUMNS + ") values (" + getParams(6) + ")";
		// The ID comes last here, so store binds it after the timestamp.
		STORE = "update WOREFERENCENUMBER set REFERENCENUMBER = ?, DESCRIPTION = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WOREFERENCENUMBER_ID = ?";
		LOAD = "select " + COLUMNS + " from WOREFERENCENUMBER where WOREFERENCENUMBER_ID = ?";
		REMOVE = "delete from WOREFERENCENUMBER where WOREFERENCENUMBER_ID = ?";
		// The row stays locked until the transaction ends because of "for update".
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WOREFERENCENUMBER where WOREFERENCENUMBER_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, WorkOrderReferenceNumber reference, long sysUserID) throws Exception {
		// The new ID is set on the reference before the insert so that the after-create hook can
		// store the customers under it.
		long id = getTableNextID(Transaction.getConnection(), "WOREFERENCENUMBER");
		reference.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		stmt.setString(index++, reference.getReferenceNumber());
		stmt.setString(index++, reference.getDescription());
		// The flag is stored as "Y" or "N", and the combo and work order queries filter on ACTIVE
		// = 'Y'.
		stmt.setString(index++, reference.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The index is not increased here because the timestamp is the last placeholder.
		stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, WorkOrderReferenceNumber reference, long sysUserID) throws Exception {
		int index = 1;
		stmt.setString(index++, reference.getReferenceNumber());
		stmt.setString(index++, reference.getDescription());
		stmt.setString(index++, reference.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index, reference.getID());
		// Zero updated rows means that no row has this ID, and this is reported with the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static WorkOrderReferenceNumber readRow(ResultSet rs) throws SQLException {
		int index = 1;
		WorkOrderReferenceNumber reference = new WorkOrderReferenceNumber(rs.getLong(index++));
		reference.setReferenceNumber(rs.getString(index++));
		reference.setDescription(rs.getString(index++));
		// Any value other than "N", null included, reads as active.
		reference.setActive(!"N".equals(rs.getString(index++)));
		reference.setSystemUserID(rs.getLong(index++));
		reference.setTimestamp(rs.getTimestamp(index));
		return reference;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WorkOrderReferenceNumber reference) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, reference.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// The values are copied onto the object that was passed in, so the caller keeps its
			// own instance and ID.
			WorkOrderReferenceNumber read = readRow(rs);
			reference.setReferenceNumber(read.getReferenceNumber());
			reference.setDescription(read.getDescription());
			reference.setActive(read.isActive());
			reference.setSystemUserID(read.getSystemUserID());
			reference.setTimestamp(read.getTimestamp());
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(WorkOrderReferenceNumber reference) throws ServerArchipelException {
		// The customer list is replaced by the rows loaded for this number's ID.
		reference.setAllReferenceCustomers(new ArrayList<>(genericLoadAll(reference.getID(), WorkOrderReferenceCustomer.class)));
	}

	@Override
	protected void actionsAfterCreatePO(WorkOrderReferenceNumber reference) throws ServerArchipelException {
		storeCustomers(reference);
	}

	@Override
	protected void actionsAfterStorePO(WorkOrderReferenceNumber reference) throws ServerArchipelException {
		storeCustomers(reference);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Customer rows point to the number through WOREFERENCENUMBER_ID, so they are removed
		// before the number is removed.
		Main.getBean(IPDWorkOrderReferenceCustomer.class).removeAll(id);
	}

	private void storeCustomers(WorkOrderReferenceNumber reference) throws ServerArchipelException {
		// A null list leaves the stored customers untouched. An empty list is still passed to
		// storeAll.
		if (reference.getAllReferenceCustomers() == null) {
			return;
		}
		for (WorkOrderReferenceCustomer customer : reference.getAllReferenceCustomers()) {
			// Each customer is linked back to this number before storeAll writes it.
			customer.setReferenceNumber(reference);
		}
		Main.getBean(IPDWorkOrderReferenceCustomer.class).storeAll(reference.getID(), reference.getAllReferenceCustomers());
	}

	@Override
	public ArrayList<WorkOrderReferenceNumber> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		// "where 0=0" lets the optional condition be added with " and". With no criteria the SQL
		// ends in "where 0=0 order by REFERENCENUMBER", and null is passed so that nothing is
		// bound.
		return select("select " + COLUMNS + " from WOREFERENCENUMBER where 0=0" + (sqlWhere != null ? " and " + sqlWhere : "")
				+ " order by REFERENCENUMBER", sqlWhere != null ? sc : null);
	}

	/**
	 * The active reference numbers that meet the selection criteria.
	 */
	@Override
	public ArrayList<WorkOrderReferenceNumber> getCollectionForCombo(SelectionCriteria sc) throws ServerArchipelException {
		String sqlWhere = getSQLWhere(sc);
		return select("select " + COLUMNS + " from WOREFERENCENUMBER where ACTIVE = 'Y'" + (sqlWhere != null ? " and " + sqlWhere : "")
				+ " order by REFERENCENUMBER", sqlWhere != null ? sc : null);
	}

	/**
	 * The reference numbers used for the customer of the work order (the inactive ones too with
	 * inactiveIncl).
	 */
	@Override
	public ArrayList<WorkOrderReferenceNumber> getAllInUseByWorkOrders(long workOrderID, boolean inactiveIncl) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkOrderReferenceNumber> list = new ArrayList<>();
		try {
			// The exists subquery keeps the numbers linked to the work order's customer
			// (CUSTOMER_LINK_ID). Each number is listed once, however many customer rows match it,
			// and an unknown work order gives an empty list.
			stmt = con.prepareStatement("select " + COLUMNS + " from WOREFERENCENUMBER R where exists (select 1 from WOREFERENCECUSTOMER RC, WORKORDER WO"
					+ " where RC.WOREFERENCENUMBER_ID = R.WOREFERENCENUMBER_ID and RC.CUSTOMER_ID = WO.CUSTOMER_LINK_ID and WO.WORKORDER_ID = ?)"
					+ (inactiveIncl ? "" : " and R.ACTIVE = 'Y'") + " order by R.REFERENCENUMBER");
			stmt.setLong(1, workOrderID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(readRow(rs));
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
		// Only these four properties can be used in selection criteria. Any other property, such
		// as the user or the timestamp, throws IllegalArgumentException.
		switch (property) {
		case "id":
			return "WOREFERENCENUMBER_ID";
		case "referenceNumber":
			return "REFERENCENUMBER";
		case "description":
			return "DESCRIPTION";
		case "active":
			return "ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	private ArrayList<WorkOrderReferenceNumber> select(String sqlStatement, SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkOrderReferenceNumber> list = new ArrayList<>();
		try {
			stmt = con.prepareStatement(sqlStatement);
			if (sc != null) {
				// Variables are bound only when the caller built a WHERE from the criteria, so the
				// placeholders and the bound values stay matched.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(readRow(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
