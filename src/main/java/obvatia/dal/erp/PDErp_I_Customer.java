/*
 * Maps the ERP staging table of customers to Erp_I_Customer and turns a staged row into a customer
 * of the application. create and store set values through bind, and loadInfo reads them through
 * readDataIntoObject, both in the column order of TABLE_FIELDS after TRANSFER_ID. Unlike the other
 * ERP delegates, it extends PersistenceDelegate directly and defines no query for pending
 * transfers.
 */
package obvatia.dal.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.erp.Erp_I_Customer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the customers the ERP system hands over (table ERP_I_CUSTOMER, key TRANSFER_ID).
 */
@Repository
public final class PDErp_I_Customer extends PersistenceDelegate<Erp_I_Customer> implements IPDErp_I_Customer {

	public PDErp_I_Customer() {
		// TRANSFER_ID comes first; bind and readDataIntoObject handle the other four in this
		// order.
		TABLE_FIELDS = "TRANSFER_ID, TRANSFER_STATUS, CUSTOMERNUMBER, NAME, EMAIL";
		CREATE = "insert into ERP_I_CUSTOMER (" + TABLE_FIELDS + ") values (" + getParams(5) + ")";
		STORE = "update ERP_I_CUSTOMER set TRANSFER_STATUS = ?, CUSTOMERNUMBER = ?, NAME = ?, EMAIL = ? where TRANSFER_ID = ?";
		REMOVE = "delete from ERP_I_CUSTOMER where TRANSFER_ID = ?";
		LOAD = "select " + TABLE_FIELDS + " from ERP_I_CUSTOMER where TRANSFER_ID = ?";
	}

	@Override
	public int readDataIntoObject(ResultSet rs, Erp_I_Customer o, int index) throws SQLException {
		o.setTransfer_status(rs.getInt(index++));
		o.setCustomerNumber(rs.getLong(index++));
		o.setName(rs.getString(index++));
		o.setEMail(rs.getString(index++));
		return index;
	}

	private int bind(PreparedStatement stmt, Erp_I_Customer o, int index) throws SQLException {
		stmt.setInt(index++, o.getTransfer_status());
		stmt.setLong(index++, o.getCustomerNumber());
		stmt.setString(index++, o.getName());
		stmt.setString(index++, o.getEMail());
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, Erp_I_Customer o, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "ERP_I_CUSTOMER");
		o.setID(id);
		stmt.setLong(1, id);
		bind(stmt, o, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Erp_I_Customer o, long sysUserID) throws Exception {
		// bind starting at 1 fills 1 to 4 and returns 5, the TRANSFER_ID parameter of STORE.
		stmt.setLong(bind(stmt, o, 1), o.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Erp_I_Customer o) throws Exception {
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
	 * The customer the transfer describes: the known customer with its number (with its ID), or a
	 * new one (ID -1); null when there is no such transfer.
	 */
	@Override
	public PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The customer ID comes from a scalar subquery rather than a join, so a transfer with
			// no matching customer still gives a row, with NULL in column 4.
			stmt = Transaction.getConnection().prepareStatement("select E.CUSTOMERNUMBER, E.NAME, E.EMAIL,"
					+ " (select C.CUSTOMER_ID from CUSTOMER C where C.CUSTOMERNUMBER = E.CUSTOMERNUMBER) from ERP_I_CUSTOMER E where E.TRANSFER_ID = ?");
			stmt.setLong(1, erpObjectId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			long customerID = rs.getLong(4);
			// getLong gives 0 for NULL, so wasNull decides. For example, if a customer row with ID
			// 55 has the transfer's number, this gives Customer(55); with no such row it gives
			// Customer(-1).
			boolean known = !rs.wasNull();
			Customer customer = new Customer(known ? customerID : -1L);
			customer.setNumber(rs.getLong(1));
			customer.setName(rs.getString(2));
			customer.setEMail(rs.getString(3));
			// Only a new customer is marked active; the active flag of a known customer is not
			// touched here.
			if (!known) {
				customer.setActive(true);
			}
			return customer;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// Reached only when handle returns instead of throwing.
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
