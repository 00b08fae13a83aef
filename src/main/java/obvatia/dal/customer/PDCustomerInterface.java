/*
 * Persists customer interface records in CUSTOMERINTERFACE. Each record has its own generated key
 * plus a record number, RECNUM, by which records can also be loaded and stored. bindValues writes
 * the ten non-key columns shared by CREATE, STORE and storeOnUniqueIndex. read fills all eleven
 * columns, including the key, so it also serves getCollection and loadInfoOnRecNum. Missing
 * references to customer, bill customer and chain are stored as NULL and read back as null or -1.
 * The single-column update methods work on all of a customer's records or on one record, and each
 * stamps a system user and the current time.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInterface;
import obvatia.bl.plant.Plant;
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
 * The PersistenceDelegate for the customer interface records (table CUSTOMERINTERFACE; RECNUM,
 * the record number of the outside system, is unique).
 */
@Repository
public final class PDCustomerInterface extends PersistenceDelegate<CustomerInterface> implements IPDCustomerInterface {

	/**
	 * The key comes first, followed by the order that SET_VALUES lists. read indexes columns by
	 * this order starting at 1.
	 */
	private static final String COLUMNS = "CUSTOMERINTERFACE_ID, CUSTOMER_ID, RECNUM, PLANTCODE, BILLCUSTOMER_ID, CHAIN_ID, NATIONALACCOUNT, STATUS, TYPE,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * Shared by STORE and storeOnUniqueIndex, so both bind the same ten values through bindValues
	 * and then add their own where value.
	 */
	private static final String SET_VALUES = "CUSTOMER_ID = ?, RECNUM = ?, PLANTCODE = ?, BILLCUSTOMER_ID = ?, CHAIN_ID = ?, NATIONALACCOUNT = ?,"
			+ " STATUS = ?, TYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?";

	public PDCustomerInterface() {
		// The 11 matches the eleven names in COLUMNS.
		CREATE = "insert into CUSTOMERINTERFACE (" + COLUMNS + ") values (" + getParams(11) + ")";
		LOAD = "select " + COLUMNS + " from CUSTOMERINTERFACE where CUSTOMERINTERFACE_ID = ?";
		STORE = "update CUSTOMERINTERFACE set " + SET_VALUES + " where CUSTOMERINTERFACE_ID = ?";
		REMOVE = "delete from CUSTOMERINTERFACE where CUSTOMERINTERFACE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERINTERFACE where CUSTOMERINTERFACE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// "ID" maps to the record's own key and "customer.ID" to CUSTOMER_ID. In the
		// one-row-per-customer delegates, by contrast, both names mean the same column.
		switch (property) {
		case "ID":
			return "CUSTOMERINTERFACE_ID";
		case "customer.ID":
			return "CUSTOMER_ID";
		case "recNum":
			return "RECNUM";
		case "plantCode":
			return "PLANTCODE";
		case "billCustomerID":
			return "BILLCUSTOMER_ID";
		case "chainID":
			return "CHAIN_ID";
		case "nationalAccount":
			return "NATIONALACCOUNT";
		case "status":
			return "STATUS";
		case "type":
			return "TYPE";
		default:
			return property;
		}
	}

	/**
	 * IDs of zero or below are bound as NULL, so -1 for a missing customer, bill customer or chain
	 * is stored as NULL.
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	private int bindValues(PreparedStatement stmt, int index, CustomerInterface obj, long sysUserID) throws SQLException {
		// A record with no customer passes -1, which setID turns into NULL.
		setID(stmt, index++, obj.getCustomer() != null ? obj.getCustomer().getID() : -1);
		stmt.setLong(index++, obj.getRecNum());
		stmt.setString(index++, obj.getPlantCode());
		setID(stmt, index++, obj.getBillCustomerID());
		setID(stmt, index++, obj.getChainID());
		stmt.setString(index++, obj.getNationalAccount());
		stmt.setString(index++, obj.getStatus());
		stmt.setInt(index++, obj.getType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// store starts at 1 and gets 11 back, binding the key there; create starts at 2 and gets
		// 12.
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, CustomerInterface obj, long sysUserID) throws Exception {
		// The key is drawn before binding and set on obj, so the caller learns the new ID.
		long id = getTableNextID(Transaction.getConnection(), "CUSTOMERINTERFACE");
		stmt.setLong(1, id);
		obj.setID(id);
		bindValues(stmt, 2, obj, sysUserID);
		stmt.execute();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, CustomerInterface obj, long sysUserID) throws Exception {
		int index = bindValues(stmt, 1, obj, sysUserID);
		stmt.setLong(index, obj.getID());
		// Zero updated rows means no record has this key, reported with the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private void read(ResultSet rs, CustomerInterface obj) throws SQLException {
		// Starts at 1 because read also sets the record's own ID, unlike the sibling delegates'
		// read methods. Callers can therefore pass an empty object.
		int index = 1;
		obj.setID(rs.getLong(index++));
		long id = rs.getLong(index++);
		// getLong yields 0 for NULL, so wasNull is checked right after it, and a NULL customer
		// becomes null.
		obj.setCustomer(rs.wasNull() ? null : new Customer(id));
		obj.setRecNum(rs.getLong(index++));
		obj.setPlantCode(rs.getString(index++));
		id = rs.getLong(index++);
		// A NULL bill customer or chain becomes -1, which setID writes back as NULL on the next
		// store.
		obj.setBillCustomerID(rs.wasNull() ? -1 : id);
		id = rs.getLong(index++);
		obj.setChainID(rs.wasNull() ? -1 : id);
		obj.setNationalAccount(rs.getString(index++));
		obj.setStatus(rs.getString(index++));
		obj.setType(rs.getInt(index++));
		obj.setSystemUserID(rs.getLong(index++));
		obj.setTimestamp(rs.getTimestamp(index++));
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerInterface obj) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, obj.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, obj);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<CustomerInterface> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CustomerInterface> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(
					"select " + COLUMNS + " from CUSTOMERINTERFACE" + (sqlWhere != null ? " where " + sqlWhere : "") + " order by RECNUM");
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Starts empty because read sets the key from column 1.
				CustomerInterface ci = new CustomerInterface();
				read(rs, ci);
				list.add(ci);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Loads the record with the record number of ci.
	 */
	@Override
	public void loadInfoOnRecNum(PersistentObject ci) throws Exception {
		// ci must be a CustomerInterface; any other PersistentObject fails at this cast.
		CustomerInterface customerInterface = (CustomerInterface) ci;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CUSTOMERINTERFACE where RECNUM = ?");
			stmt.setLong(1, customerInterface.getRecNum());
			rs = stmt.executeQuery();
			// An unknown record number throws with the NO_DATA_FOUND code; SQL failures here reach
			// the caller, not the handler.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, customerInterface);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Stores ci over the record with its record number.
	 */
	@Override
	public void storeOnUniqueIndex(PersistentObject ci) throws Exception {
		CustomerInterface customerInterface = (CustomerInterface) ci;
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update CUSTOMERINTERFACE set " + SET_VALUES + " where RECNUM = ?");
			// The user comes from the inherited getSysUserID. The record's own key is not in
			// SET_VALUES, so the matched row keeps its key.
			int index = bindValues(stmt, 1, customerInterface, getSysUserID());
			stmt.setLong(index, customerInterface.getRecNum());
			// Zero updated rows means no record has this record number, reported with the
			// NO_DATA_FOUND code.
			if (stmt.executeUpdate() == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Sets the bill customer of the customer's records.
	 *
	 * @return the number of records changed
	 */
	@Override
	public int updateBillCust(long customerId, long billCustomerId) throws Exception {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update CUSTOMERINTERFACE set BILLCUSTOMER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?");
			// billCustomerId is bound as given, not through setID, so a value of 0 or below is
			// stored as that number rather than NULL.
			stmt.setLong(1, billCustomerId);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, customerId);
			// Returns the number of changed records, which is 0 when the customer has none; SQL
			// failures propagate to the caller.
			return stmt.executeUpdate();
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updatePlantForCustomer(String plantCode, long customerId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update CUSTOMERINTERFACE set PLANTCODE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMER_ID = ?");
			stmt.setString(1, plantCode);
			stmt.setLong(2, getSysUserID());
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(4, customerId);
			// The row count is not checked, so a customer without records is not treated as an
			// error here.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void updateStatusForCRMI(long id, String status, long userId, int type) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update CUSTOMERINTERFACE set STATUS = ?, TYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERINTERFACE_ID = ?");
			stmt.setString(1, status);
			stmt.setInt(2, type);
			// The user comes from the userId argument rather than getSysUserID, unlike the other
			// update methods here.
			stmt.setLong(3, userId);
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			// Targets one record by its own key; the row count is not checked.
			stmt.setLong(5, id);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	@Override
	public void changeChainAndNationalAccount(CustomerInterface ci, Plant plant, Customer customer) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerInterface.changeChainAndNationalAccount");
	}

	@Override
	public void AddChainAndNationalAccount(CustomerInterface customerInterface) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerInterface.AddChainAndNationalAccount");
	}

	@Override
	public void exportCustomerInterface(Plant aPlant, Customer aCustomer, CustomerInterface aCustIf, String stcmtxt) throws ServerArchipelException {
		throw new UnsupportedOperationException("PDCustomerInterface.exportCustomerInterface");
	}
}
