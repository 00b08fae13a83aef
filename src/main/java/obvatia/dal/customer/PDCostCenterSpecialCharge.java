/*
 * Persists the special charges assigned to cost centers as rows of COSTCENTERSPECIALCHARGE. The
 * cost center is the parent, and the customer and special charge are kept as plain IDs. The
 * constructor passes the insert, update and delete statements to the parent class and sets load,
 * remove-all, lock and field-list statements. create and store bind through createOrStore. Every
 * query reuses SELECT and is read row by row through read. Lists are sorted by cost center, then
 * special charge.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.CostCenterSpecialCharge;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the special charges of cost centers (table
 * COSTCENTERSPECIALCHARGE), children of their cost center.
 */
@Repository
public final class PDCostCenterSpecialCharge extends PDPOChild<CostCenterSpecialCharge> implements IPDCostCenterSpecialCharge {

	private static final String COLUMNS = "COSTCENTERSPECIALCHARGE_ID, COSTCENTER_ID, CUSTOMER_ID, SPECIALCHARGE_ID, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Base query shared by load and every list query, so each result has the column order read
	 * expects.
	 */
	private static final String SELECT = "select " + COLUMNS + " from COSTCENTERSPECIALCHARGE";

	public PDCostCenterSpecialCharge() {
		super("insert into COSTCENTERSPECIALCHARGE (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update COSTCENTERSPECIALCHARGE set COSTCENTER_ID = ?, CUSTOMER_ID = ?, SPECIALCHARGE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where COSTCENTERSPECIALCHARGE_ID = ?",
				"delete from COSTCENTERSPECIALCHARGE where COSTCENTERSPECIALCHARGE_ID = ?");
		LOAD = SELECT + " where COSTCENTERSPECIALCHARGE_ID = ?";
		// Removing all children deletes by COSTCENTER_ID, the parent key.
		REMOVE_ALL = "delete from COSTCENTERSPECIALCHARGE where COSTCENTER_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from COSTCENTERSPECIALCHARGE where COSTCENTERSPECIALCHARGE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	/**
	 * Create binds six values (ID, cost center, customer, special charge, user, timestamp), and
	 * store binds five plus the ID at 6. po must carry a customer and a special charge, since both
	 * are dereferenced without a check. Returns 0 on store.
	 */
	private long createOrStore(PreparedStatement stmt, long parentID, CostCenterSpecialCharge po, long sysUserID, boolean createOperation)
			throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			id = getTableNextID(Transaction.getConnection(), "COSTCENTERSPECIALCHARGE");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		// The cost center column takes the parentID argument, not po.getCostCenter().
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, po.getCustomer().getID());
		stmt.setLong(index++, po.getSpecialCharge().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, CostCenterSpecialCharge po, long sysUserID) throws Exception {
		return createOrStore(stmt, parentID, po, sysUserID, true);
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, CostCenterSpecialCharge po, long sysUserID) throws Exception {
		createOrStore(stmt, parentID, po, sysUserID, false);
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CostCenterSpecialCharge charge = (CostCenterSpecialCharge) po;
		// Gives -1 when the charge has no cost center.
		return charge.getCostCenter() != null ? charge.getCostCenter().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * Builds a new object from column 1 and fills the rest by position. Linked objects carry only
	 * their IDs.
	 */
	private static CostCenterSpecialCharge read(ResultSet rs) throws SQLException {
		int index = 1;
		CostCenterSpecialCharge charge = new CostCenterSpecialCharge(rs.getLong(index++));
		charge.setCostCenter(new CostCenter(rs.getLong(index++)));
		charge.setCustomer(new Customer(rs.getLong(index++)));
		charge.setSpecialCharge(new SpecialCharge(rs.getLong(index++)));
		charge.setSystemUserID(rs.getLong(index++));
		charge.setTimestamp(rs.getTimestamp(index++));
		return charge;
	}

	/**
	 * sql must end in a where condition, since criteria are joined with " and ". Fixed values bind
	 * first, then criteria from the next index.
	 */
	private ArrayList<CostCenterSpecialCharge> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CostCenterSpecialCharge> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by COSTCENTER_ID, SPECIALCHARGE_ID");
			int index = 1;
			for (Object value : values) {
				stmt.setObject(index++, value);
			}
			if (sqlWhere != null) {
				doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public ArrayList<CostCenterSpecialCharge> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// "0=0" lets select append criteria with " and ".
		return select(SELECT + " where 0=0", sc);
	}

	@Override
	public List<CostCenterSpecialCharge> loadAll(long parentID) throws ServerArchipelException {
		return getCostCenterSpecialCharges(parentID);
	}

	/**
	 * The special charges of the cost center that also meet the criteria.
	 */
	@Override
	public ArrayList loadAll(SelectionCriteria selectionCrit, long costCenterID) throws ServerArchipelException {
		// costCenterID binds at 1, and the criteria start at 2.
		return select(SELECT + " where COSTCENTER_ID = ?", selectionCrit, costCenterID);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "COSTCENTERSPECIALCHARGE_ID";
		case "costCenterID":
		case "costCenter.ID":
			return "COSTCENTER_ID";
		case "customerID":
		case "customer.ID":
			return "CUSTOMER_ID";
		case "specialChargeID":
		case "specialCharge.ID":
			return "SPECIALCHARGE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public ArrayList getCostCenterSpecialCharges(long costCenterID) throws ServerArchipelException {
		return select(SELECT + " where COSTCENTER_ID = ?", null, costCenterID);
	}

	/**
	 * Removes the special charge with the ID from the cost center of the customer.
	 *
	 * @param costCenterID
	 *            the cost center
	 * @param customerID
	 *            the customer of the cost center
	 * @param costCenterSpecialChargeID
	 *            the record to remove
	 */
	@Override
	public void removeCostCenterSpecialCharge(long costCenterID, long customerID, long costCenterSpecialChargeID) throws ServerArchipelException {
		// Values and column names are paired by position, so both lists must keep the same order:
		// ID, cost center, customer.
		ArrayList<Object> values = new ArrayList<>();
		values.add(costCenterSpecialChargeID);
		values.add(costCenterID);
		values.add(customerID);
		ArrayList<Object> columns = new ArrayList<>();
		columns.add("COSTCENTERSPECIALCHARGE_ID");
		columns.add("COSTCENTER_ID");
		columns.add("CUSTOMER_ID");
		removeRecords("COSTCENTERSPECIALCHARGE", values, columns);
	}

	/**
	 * @return true when the cost center has the special charge
	 */
	@Override
	public boolean existsCostCenterSpecialCharges(long costCenterSpecialChargeId, long costCenterId) throws ServerArchipelException {
		// The first argument is matched against SPECIALCHARGE_ID and the second against
		// COSTCENTER_ID. Full rows are read just to test emptiness.
		return !select(SELECT + " where SPECIALCHARGE_ID = ? and COSTCENTER_ID = ?", null, costCenterSpecialChargeId, costCenterId).isEmpty();
	}

	// ---- members that nothing calls yet

	@Override
	public ArrayList getAllAvailableCostCenterSpecialCharges(long costCenterID) throws ServerArchipelException {
		// Always throws UnsupportedOperationException.
		throw new UnsupportedOperationException("getAllAvailableCostCenterSpecialCharges");
	}
}
