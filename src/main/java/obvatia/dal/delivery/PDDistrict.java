/*
 * Maps District objects to rows of the DISTRICT table for the generic persistence base class,
 * which receives the SQL texts set in the constructor and calls back create, store and loadInfo
 * with statements prepared from them. create and store share one binder, so the column order of
 * CREATE after the ID and of STORE before the WHERE clause must stay the same. Each write stamps
 * the row with the acting user and the current time. A separate query tells whether any route
 * still points at a district.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.District;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate of the districts (DISTRICT).
 */
@Repository
public final class PDDistrict extends PersistenceDelegate<District> implements IPDDistrict {

	public PDDistrict() {
		CREATE = "insert into DISTRICT (DISTRICT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		STORE = "update DISTRICT set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DISTRICT_ID = ?";
		LOAD = "select DISTRICT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from DISTRICT where DISTRICT_ID = ?";
		REMOVE = "delete from DISTRICT where DISTRICT_ID = ?";
		// Locks the district row with FOR UPDATE and returns its last writer and time stamp.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DISTRICT where DISTRICT_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "DISTRICT_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			// Unknown property names fail here, and a null property makes the string switch throw
			// NullPointerException.
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, District po, long sysUserID) throws Exception {
		// The new ID is set on the object before binding, so it is written at position 1 and is
		// also what the method returns.
		po.setID(getTableNextID(Transaction.getConnection(), "DISTRICT"));
		stmt.setLong(1, po.getID());
		// bind fills positions 2 to 5 after the ID, matching the five placeholders of CREATE.
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, District po, long sysUserID) throws Exception {
		// bind fills the four SET values at positions 1 to 4 and returns 5, the position of
		// DISTRICT_ID in the WHERE clause.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// Zero updated rows means the district row no longer exists, which is reported as an
		// SQLException carrying the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Returns the next free position so that callers can bind further values after the shared
	 * ones.
	 */
	private static int bind(PreparedStatement stmt, int index, District po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, District po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 holds the ID the object already has, so reading starts at column 2.
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Whether a route belongs to the district.
	 */
	@Override
	public boolean isDistrictAssigntToARoute(long districtId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from ROUTE where DISTRICT_ID = ?");
			stmt.setLong(1, districtId);
			rs = stmt.executeQuery();
			// True as soon as one route row exists; no further rows are read.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if the handler returns instead of throwing, and then the district
			// counts as not assigned.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
