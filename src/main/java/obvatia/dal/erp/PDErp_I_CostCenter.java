/*
 * Maps the ERP staging table of cost centers to Erp_I_CostCenter and turns a staged row into a
 * cost center of the application. bind and readDataIntoObject share the column order of
 * TABLE_FIELDS after TRANSFER_ID, for create, store and loadInfo. getAbsObjectForErpObject finds
 * the customer by its number, getInfo formats a cost center as text, and getSqlStatement selects
 * the pending transfers of one customer.
 */
package obvatia.dal.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.erp.Erp_I_CostCenter;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the cost centers of the customers the ERP system hands over (table ERP_I_COSTCENTER, key TRANSFER_ID).
 */
@Repository
public final class PDErp_I_CostCenter extends PDErp_I_General<Erp_I_CostCenter> implements IPDErp_I_CostCenter {

	public PDErp_I_CostCenter() {
		// Five columns: TRANSFER_ID, then the four that readDataIntoObject and bind handle in this
		// order.
		TABLE_FIELDS = "TRANSFER_ID, TRANSFER_STATUS, CUSTOMERNUMBER, CODE, DESCRIPTION";
		CREATE = "insert into ERP_I_COSTCENTER (" + TABLE_FIELDS + ") values (" + getParams(5) + ")";
		STORE = "update ERP_I_COSTCENTER set TRANSFER_STATUS = ?, CUSTOMERNUMBER = ?, CODE = ?, DESCRIPTION = ? where TRANSFER_ID = ?";
		REMOVE = "delete from ERP_I_COSTCENTER where TRANSFER_ID = ?";
		LOAD = "select " + TABLE_FIELDS + " from ERP_I_COSTCENTER where TRANSFER_ID = ?";
	}

	@Override
	public int readDataIntoObject(ResultSet rs, Erp_I_CostCenter o, int index) throws SQLException {
		o.setTransfer_status(rs.getInt(index++));
		o.setCustomerNumber(rs.getLong(index++));
		o.setCode(rs.getString(index++));
		o.setDescription(rs.getString(index++));
		return index;
	}

	private int bind(PreparedStatement stmt, Erp_I_CostCenter o, int index) throws SQLException {
		stmt.setInt(index++, o.getTransfer_status());
		stmt.setLong(index++, o.getCustomerNumber());
		stmt.setString(index++, o.getCode());
		stmt.setString(index++, o.getDescription());
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, Erp_I_CostCenter o, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "ERP_I_COSTCENTER");
		o.setID(id);
		stmt.setLong(1, id);
		// Sets the four values at 2 to 5, after the new ID at 1.
		bind(stmt, o, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Erp_I_CostCenter o, long sysUserID) throws Exception {
		// bind starting at 1 fills 1 to 4 and returns 5, the TRANSFER_ID parameter of STORE.
		stmt.setLong(bind(stmt, o, 1), o.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Erp_I_CostCenter o) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, o.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Starting at 2 skips TRANSFER_ID.
			readDataIntoObject(rs, o, 2);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * The new cost center (ID -1) the transfer describes, of its known customer; null when the
	 * transfer or its customer is unknown.
	 */
	@Override
	public PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner join on the customer number means a transfer for an unknown customer gives
			// no row, and the method returns null.
			stmt = Transaction.getConnection().prepareStatement("select C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME, E.CODE, E.DESCRIPTION from ERP_I_COSTCENTER E, CUSTOMER C"
					+ " where C.CUSTOMERNUMBER = E.CUSTOMERNUMBER and E.TRANSFER_ID = ?");
			stmt.setLong(1, erpObjectId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			CostCenter costCenter = new CostCenter(-1L);
			// The customer gets only its ID, number and name.
			costCenter.setCustomer(new Customer(rs.getLong(1)));
			costCenter.getCustomer().setNumber(rs.getLong(2));
			costCenter.getCustomer().setName(rs.getString(3));
			costCenter.setCode(rs.getString(4));
			costCenter.setDescription(rs.getString(5));
			return costCenter;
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
		if (!(po instanceof CostCenter)) {
			return null;
		}
		// Gives customer number and code separated by a space, for example "1001 A". The customer
		// must be set on the cost center.
		return ((CostCenter) po).getCustomer().getNumber() + " " + ((CostCenter) po).getCode();
	}

	/**
	 * The waiting transfers (status 0) of the customer with the number of the one parameter whose
	 * cost center does not exist yet, oldest first.
	 */
	@Override
	protected String getSqlStatement() {
		// A cost center counts as existing when the customer number and the code both match within
		// that customer.
		return "select E.TRANSFER_ID from ERP_I_COSTCENTER E where E.TRANSFER_STATUS = 0 and E.CUSTOMERNUMBER = ?"
				+ " and not exists (select 1 from CUSTOMER C, COSTCENTER D where D.CUSTOMER_ID = C.CUSTOMER_ID and C.CUSTOMERNUMBER = E.CUSTOMERNUMBER and D.CODE = E.CODE) order by E.TRANSFER_ID";
	}
}
