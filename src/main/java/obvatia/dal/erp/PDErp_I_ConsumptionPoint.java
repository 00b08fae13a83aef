/*
 * Maps the ERP staging table of consumption points to Erp_I_ConsumptionPoint and turns a staged
 * row into a distribution point of the application. create and store set values through bind, and
 * loadInfo reads them back through readDataIntoObject. Both walk the columns of TABLE_FIELDS after
 * TRANSFER_ID in the same order. getAbsObjectForErpObject finds the customer, department and cost
 * center by their numbers and code, getInfo formats a distribution point as text, and
 * getSqlStatement gives the query for pending transfers of one customer.
 */
package obvatia.dal.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.erp.Erp_I_ConsumptionPoint;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the consumption points (distribution points) of the departments of the customers the ERP system hands over (table ERP_I_CONSUMPTIONPOINT, key TRANSFER_ID).
 */
@Repository
public final class PDErp_I_ConsumptionPoint extends PDErp_I_General<Erp_I_ConsumptionPoint> implements IPDErp_I_ConsumptionPoint {

	public PDErp_I_ConsumptionPoint() {
		// This column order drives CREATE, LOAD, readDataIntoObject and bind alike: TRANSFER_ID
		// comes first and the other six follow in the order both methods use.
		TABLE_FIELDS = "TRANSFER_ID, TRANSFER_STATUS, CUSTOMERNUMBER, DEPARTMENTNUMBER, CONSUMPTIONPOINTNUMBER, DESCRIPTION, COSTCENTERCODE";
		CREATE = "insert into ERP_I_CONSUMPTIONPOINT (" + TABLE_FIELDS + ") values (" + getParams(7) + ")";
		STORE = "update ERP_I_CONSUMPTIONPOINT set TRANSFER_STATUS = ?, CUSTOMERNUMBER = ?, DEPARTMENTNUMBER = ?, CONSUMPTIONPOINTNUMBER = ?, DESCRIPTION = ?, COSTCENTERCODE = ? where TRANSFER_ID = ?";
		REMOVE = "delete from ERP_I_CONSUMPTIONPOINT where TRANSFER_ID = ?";
		LOAD = "select " + TABLE_FIELDS + " from ERP_I_CONSUMPTIONPOINT where TRANSFER_ID = ?";
	}

	@Override
	public int readDataIntoObject(ResultSet rs, Erp_I_ConsumptionPoint o, int index) throws SQLException {
		o.setTransfer_status(rs.getInt(index++));
		o.setCustomerNumber(rs.getLong(index++));
		o.setDepartmentNumber(rs.getLong(index++));
		o.setConsumptionPointNumber(rs.getLong(index++));
		o.setDescription(rs.getString(index++));
		o.setCostCenterCode(rs.getString(index++));
		return index;
	}

	private int bind(PreparedStatement stmt, Erp_I_ConsumptionPoint o, int index) throws SQLException {
		stmt.setInt(index++, o.getTransfer_status());
		stmt.setLong(index++, o.getCustomerNumber());
		stmt.setLong(index++, o.getDepartmentNumber());
		stmt.setLong(index++, o.getConsumptionPointNumber());
		stmt.setString(index++, o.getDescription());
		stmt.setString(index++, o.getCostCenterCode());
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, Erp_I_ConsumptionPoint o, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "ERP_I_CONSUMPTIONPOINT");
		o.setID(id);
		stmt.setLong(1, id);
		// Sets the six values at 2 to 7, after the new ID at 1, in the column order of CREATE.
		bind(stmt, o, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Erp_I_ConsumptionPoint o, long sysUserID) throws Exception {
		// bind starting at 1 fills 1 to 6 and returns 7, which is the TRANSFER_ID parameter of
		// STORE.
		stmt.setLong(bind(stmt, o, 1), o.getID());
		// No updated row means no transfer with that ID; the NO_DATA_FOUND exception leaves store
		// unhandled.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Erp_I_ConsumptionPoint o) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, o.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readDataIntoObject(rs, o, 2);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The new active distribution point (ID -1) the transfer describes, of its known department,
	 * with the cost center of the customer that has its cost center code; null when the transfer or
	 * its department is unknown.
	 */
	@Override
	public PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// These are inner joins, so with no customer of the transfer's number, or no
			// department of that customer with its number, no row comes back and the method
			// returns null. The cost center comes from a scalar subquery, so an unknown cost
			// center code does not drop the row.
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, D.DEPARTMENT_ID, D.DEPARTMENTNUMBER, E.CONSUMPTIONPOINTNUMBER, E.DESCRIPTION,"
					+ " (select CC.COSTCENTER_ID from COSTCENTER CC where CC.CUSTOMER_ID = C.CUSTOMER_ID and CC.CODE = E.COSTCENTERCODE)"
					+ " from ERP_I_CONSUMPTIONPOINT E, CUSTOMER C, DEPARTMENT D where C.CUSTOMERNUMBER = E.CUSTOMERNUMBER"
					+ " and D.CUSTOMER_ID = C.CUSTOMER_ID and D.DEPARTMENTNUMBER = E.DEPARTMENTNUMBER and E.TRANSFER_ID = ?");
			stmt.setLong(1, erpObjectId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			Customer customer = new Customer(rs.getLong(1));
			customer.setNumber(rs.getLong(2));
			customer.setName(rs.getString(3));
			Department department = new Department(rs.getLong(4));
			department.setCustomer(customer);
			department.setNumber(rs.getLong(5));
			DistributionPoint distributionPoint = new DistributionPoint(-1L);
			distributionPoint.setDepartment(department);
			distributionPoint.setDistributionPointNumber(rs.getLong(6));
			distributionPoint.setDescription(rs.getString(7));
			long costCenterID = rs.getLong(8);
			// A NULL from the subquery, for an unknown code or a missing one, leaves the
			// distribution point without a cost center.
			distributionPoint.setCostCenter(rs.wasNull() ? null : new CostCenter(costCenterID));
			distributionPoint.setActive(true);
			return distributionPoint;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only when handle returns instead of throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public <U extends PersistentObject> String getInfo(U po) {
		if (!(po instanceof DistributionPoint)) {
			return null;
		}
		Department department = ((DistributionPoint) po).getDepartment();
		// Gives customer number, department number and point number separated by spaces, for
		// example "1001 3 7". The department and its customer must be set, as
		// getAbsObjectForErpObject sets them.
		return department.getCustomer().getNumber() + " " + department.getNumber() + " " + ((DistributionPoint) po).getDistributionPointNumber();
	}

	/**
	 * The waiting transfers (status 0) of the customer with the number of the one parameter whose
	 * distribution point does not exist yet, oldest first.
	 */
	@Override
	protected String getSqlStatement() {
		// A point counts as existing only when customer number, department number and point number
		// all match, so the same point number in another department does not hide the transfer.
		return "select E.TRANSFER_ID from ERP_I_CONSUMPTIONPOINT E where E.TRANSFER_STATUS = 0 and E.CUSTOMERNUMBER = ?"
				+ " and not exists (select 1 from CUSTOMER C, DEPARTMENT D, DISTRIBUTIONPOINT P where D.CUSTOMER_ID = C.CUSTOMER_ID and P.DEPARTMENT_ID = D.DEPARTMENT_ID"
				+ " and C.CUSTOMERNUMBER = E.CUSTOMERNUMBER and D.DEPARTMENTNUMBER = E.DEPARTMENTNUMBER and P.DISTRIBUTIONPOINTNUMBER = E.CONSUMPTIONPOINTNUMBER) order by E.TRANSFER_ID";
	}
}
