/*
 * Maps UniqueCurtain objects to rows of UNIQUECURTAIN and reads them back through the generic flow
 * of PersistenceDelegate. The constructor fills the inherited statements. create, store and
 * loadInfo bind or read a handed-in statement with bind and readRow, which share one column order.
 * getCollection builds its query from the selection criteria, and getDBColumnByProperty turns
 * property names into the column names those criteria use.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.UniqueCurtain;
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
 * The persistence delegate of the unique curtains (UNIQUECURTAIN).
 */
@Repository
public class PDUniqueCurtain extends PersistenceDelegate<UniqueCurtain> implements IPDUniqueCurtain {

	/**
	 * bind and readRow work by position in this order, and CREATE puts UNIQUECURTAIN_ID first.
	 */
	private static final String COLUMNS = "UNIQUECURTAIN_ID, PRIMARYID, CUSTOMER_ID, NUMBEROFSCANS, LASTSCANTIME, NUMBEROFREWASHES, NUMBEROFREPAIRS,"
			+ " OUTSCANTIME, SYSTEMUSER_ID, TIMESTAMP";

	public PDUniqueCurtain() {
		CREATE = "insert into UNIQUECURTAIN (" + COLUMNS + ") values (" + getParams(10) + ")";
		LOAD = "select " + COLUMNS + " from UNIQUECURTAIN where UNIQUECURTAIN_ID = ?";
		STORE = "update UNIQUECURTAIN set PRIMARYID = ?, CUSTOMER_ID = ?, NUMBEROFSCANS = ?, LASTSCANTIME = ?,"
				+ " NUMBEROFREWASHES = ?, NUMBEROFREPAIRS = ?, OUTSCANTIME = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where UNIQUECURTAIN_ID = ?";
		REMOVE = "delete from UNIQUECURTAIN where UNIQUECURTAIN_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UNIQUECURTAIN where UNIQUECURTAIN_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, UniqueCurtain uniqueCurtain, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "UNIQUECURTAIN");
		uniqueCurtain.setID(id);
		stmt.setLong(1, id);
		// ID is at 1, so bind fills PRIMARYID through TIMESTAMP at 2 to 10.
		bind(stmt, 2, uniqueCurtain, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, UniqueCurtain uniqueCurtain, long sysUserID) throws Exception {
		// From 1, bind fills the nine SET values and returns 10, the UNIQUECURTAIN_ID placeholder.
		stmt.setLong(bind(stmt, 1, uniqueCurtain, sysUserID), uniqueCurtain.getID());
		if (stmt.executeUpdate() == 0) {
			// No row updated means the ID does not exist; it is reported as NO_DATA_FOUND.
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, UniqueCurtain uniqueCurtain, long sysUserID) throws SQLException {
		stmt.setString(index++, uniqueCurtain.getPrimaryID());
		// The customer is stored as a plain number with no NULL case, and readRow reads a NULL
		// back as 0.
		stmt.setLong(index++, uniqueCurtain.getCustomerID());
		stmt.setInt(index++, uniqueCurtain.getNumberOfScans());
		stmt.setTimestamp(index++, uniqueCurtain.getLastScanTime());
		stmt.setInt(index++, uniqueCurtain.getNumberOfRewashes());
		stmt.setInt(index++, uniqueCurtain.getNumberOfRepairs());
		stmt.setTimestamp(index++, uniqueCurtain.getOutscanTime());
		stmt.setLong(index++, sysUserID);
		// Every write stamps the current time and the given user.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UniqueCurtain uniqueCurtain) throws Exception {
		stmt.setLong(1, uniqueCurtain.getID());
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			readRow(rs, uniqueCurtain);
		} finally {
			// The statement belongs to the caller, so only the result set is closed.
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<UniqueCurtain> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<UniqueCurtain> result = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from UNIQUECURTAIN"
					+ (sqlWhere != null ? " where " + sqlWhere : "") + " order by PRIMARYID");
			// The criteria are bound only when they produced a WHERE clause, because otherwise the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				UniqueCurtain uniqueCurtain = new UniqueCurtain();
				readRow(rs, uniqueCurtain);
				result.add(uniqueCurtain);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private void readRow(ResultSet rs, UniqueCurtain uniqueCurtain) throws SQLException {
		uniqueCurtain.setID(rs.getLong(1));
		uniqueCurtain.setPrimaryID(rs.getString(2));
		uniqueCurtain.setCustomerID(rs.getLong(3));
		uniqueCurtain.setNumberOfScans(rs.getInt(4));
		uniqueCurtain.setLastScanTime(rs.getTimestamp(5));
		uniqueCurtain.setNumberOfRewashes(rs.getInt(6));
		uniqueCurtain.setNumberOfRepairs(rs.getInt(7));
		uniqueCurtain.setOutscanTime(rs.getTimestamp(8));
		uniqueCurtain.setSystemUserID(rs.getLong(9));
		uniqueCurtain.setTimestamp(rs.getTimestamp(10));
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "UNIQUECURTAIN_ID";
		case "primaryID":
			return "PRIMARYID";
		case "customerID":
			return "CUSTOMER_ID";
		case "numberOfScans":
			return "NUMBEROFSCANS";
		case "lastScanTime":
			return "LASTSCANTIME";
		case "numberOfRewashes":
			return "NUMBEROFREWASHES";
		case "numberOfRepairs":
			return "NUMBEROFREPAIRS";
		case "outscanTime":
			return "OUTSCANTIME";
		default:
			// Names not listed are returned unchanged.
			return property;
		}
	}

	@Override
	public long getCurtainIDByPrimaryID(String primaryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCurtainIDByPrimaryID");
	}

	@Override
	public UniqueCurtain getCurtain(String primaryID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCurtain");
	}

	@Override
	public void registerUniqueCurtainScan(long uniqueCurtainID) throws ServerArchipelException {
		throw new UnsupportedOperationException("registerUniqueCurtainScan");
	}

	@Override
	public void processRewashRepair(long uniqueCurtainID, boolean rewash) throws ServerArchipelException {
		throw new UnsupportedOperationException("processRewashRepair");
	}

	@Override
	public void processOutscan(long uniqueCurtainID, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("processOutscan");
	}

	@Override
	public int getNumberOfScannedCurtainsPerCustomer(long customerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNumberOfScannedCurtainsPerCustomer");
	}
}
