/*
 * Moves customer process list records between the CUSTOMERPROCESSLIST table and
 * CustomerProcessList objects, supplying the SQL texts and row mapping that the inherited
 * PersistenceDelegate runs. bind writes the seven columns after the ID for both insert and update
 * and returns the next parameter index, and read fills an object whose ID is already set, for
 * loadInfo and select alike. Customer, sorting color and workstation are kept as objects or null,
 * and the batch job content as a plain ID where -1 means none. Besides the generic methods, it
 * loads one list by ID and deletes lists by their batch job content.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.SortingColor;
import obvatia.bl.scan.CustomerProcessList;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the customer process lists (table CUSTOMERPROCESSLIST).
 */
@Repository
public class PDCustomerProcessList extends PersistenceDelegate<CustomerProcessList> implements IPDCustomerProcessList {

	/**
	 * read takes these columns by position: 1 is the ID, 2 to 8 the fields.
	 */
	private static final String SELECT = "select CUSTOMERPROCESSLIST_ID, CUSTOMER_ID, SORTINGCOLOR_ID, BATCHJOBCONTENT_ID, WORKSTATION_ID, CREATEDATE, SYSTEMUSER_ID, TIMESTAMP"
			+ " from CUSTOMERPROCESSLIST";

	public PDCustomerProcessList() {
		// getParams(8) gives one placeholder per listed column; create binds the ID at 1 and bind
		// fills 2 to 8.
		CREATE = "insert into CUSTOMERPROCESSLIST (CUSTOMERPROCESSLIST_ID, CUSTOMER_ID, SORTINGCOLOR_ID, BATCHJOBCONTENT_ID, WORKSTATION_ID, CREATEDATE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(8) + ")";
		STORE = "update CUSTOMERPROCESSLIST set CUSTOMER_ID = ?, SORTINGCOLOR_ID = ?, BATCHJOBCONTENT_ID = ?, WORKSTATION_ID = ?, CREATEDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CUSTOMERPROCESSLIST_ID = ?";
		REMOVE = "delete from CUSTOMERPROCESSLIST where CUSTOMERPROCESSLIST_ID = ?";
		LOAD = SELECT + " where CUSTOMERPROCESSLIST_ID = ?";
		// Reads the last writer and write time of one row, and for update locks that row until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CUSTOMERPROCESSLIST where CUSTOMERPROCESSLIST_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, CustomerProcessList po, long sysUserID) throws Exception {
		// The new key is set on po before the insert, so the object and the return value agree.
		po.setID(getTableNextID(Transaction.getConnection(), "CUSTOMERPROCESSLIST"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, CustomerProcessList po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 7 and returns 8, the where placeholder for the ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// An update matching no row is raised as an SQLException carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * CREATEDATE is bound as an SQL DATE from po, while SYSTEMUSER_ID comes from sysUserID and
	 * TIMESTAMP from the clock at binding time.
	 */
	private static int bind(PreparedStatement stmt, int index, CustomerProcessList po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getCustomer());
		setID(stmt, index++, po.getSortingColor());
		// The batch job content is a raw ID, so the long overload binds -1 or 0 as NULL.
		setID(stmt, index++, po.getBatchJobContentID());
		setID(stmt, index++, po.getWorkstation());
		stmt.setDate(index++, po.getCreateDate());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	/**
	 * wasNull is checked because getLong returns 0 for NULL; -1 is returned instead, and setID
	 * binds it back as NULL.
	 */
	private static long getID(ResultSet rs, int index) throws SQLException {
		long id = rs.getLong(index);
		return rs.wasNull() ? -1 : id;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, CustomerProcessList po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static CustomerProcessList read(ResultSet rs, CustomerProcessList po) throws SQLException {
		// The > 0 tests catch the 0 that getLong returns for NULL, giving null references; present
		// ones are new objects holding only their ID.
		po.setCustomer(rs.getLong(2) > 0 ? new Customer(rs.getLong(2)) : null);
		po.setSortingColor(rs.getLong(3) > 0 ? new SortingColor(rs.getLong(3)) : null);
		po.setBatchJobContentID(getID(rs, 4));
		po.setWorkstation(rs.getLong(5) > 0 ? new Workstation(rs.getLong(5)) : null);
		po.setCreateDate(rs.getDate(6));
		po.setSystemUserID(rs.getLong(7));
		po.setTimestamp(rs.getTimestamp(8));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<CustomerProcessList> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<CustomerProcessList> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				// Criteria placeholders start after the fixed values, at values.length + 1.
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row builds a new object from the ID in column 1, and read fills the rest.
				result.add(read(rs, new CustomerProcessList(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<CustomerProcessList> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// With no condition from getSQLWhere, the criteria are passed as null so nothing is bound;
		// rows are ordered by ID.
		return select(SELECT + (where != null ? " where " + where : "") + " order by CUSTOMERPROCESSLIST_ID", where != null ? sc : null);
	}

	@Override
	public CustomerProcessList getCustomerProcessList(long customerProcessListId) throws ServerArchipelException {
		// Builds an object carrying only the ID and hands it to the inherited one-argument
		// loadInfo to fill.
		CustomerProcessList list = new CustomerProcessList(customerProcessListId);
		loadInfo(list);
		return list;
	}

	@Override
	public void deleteCPLForBatchJobContent(long serviceJobId) throws ServerArchipelException {
		// Rows are matched on the BATCHJOBCONTENT_ID column, with the value passed in as
		// serviceJobId.
		removeRecords("CUSTOMERPROCESSLIST", "BATCHJOBCONTENT_ID", serviceJobId);
	}

	@Override
	public List<SortingColor> getUsedSortingColors() throws ServerArchipelException {
		throw new UnsupportedOperationException("getUsedSortingColors");
	}

	@Override
	public boolean existsAnotherCPL(long custProcListID, long prevSortingColourID, long sortingColourID, Date createDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsAnotherCPL");
	}

	@Override
	public SortingColor getSortingColorOfBJC(long bJCId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getSortingColorOfBJC");
	}

	@Override
	public boolean existsColorPerWorkstation(PersistentObject workstation, boolean useNewConnection) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsColorPerWorkstation");
	}
}
