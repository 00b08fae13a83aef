/*
 * Persists the records that grant system users access to the business intelligence module, in
 * BI_USER_ACCESS. Two similar columns differ: SYSTEM_USER_ID holds the user granted access, while
 * SYSTEMUSER_ID and TIMESTAMP hold the user and time of the last write. create, store and loadInfo
 * fill statements built from the constructor's SQL strings. read maps one row of the SELECT
 * columns onto an object, both for loadInfo and for findBIUser. The remaining methods query or
 * delete by the accessed user.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.BIUserAccess;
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
 * The persistence delegate of the accesses of system users to the business intelligence module
 * (BI_USER_ACCESS).
 */
@Repository
public class PDBIUserAccess extends PersistenceDelegate<BIUserAccess> implements IPDBIUserAccess {

	/**
	 * Column order here is the order read expects: ID, accessed user, user name, last writer,
	 * time.
	 */
	private static final String SELECT = "select BI_USER_ACCESS_ID, SYSTEM_USER_ID, USER_NAME, SYSTEMUSER_ID, TIMESTAMP from BI_USER_ACCESS";

	public PDBIUserAccess() {
		CREATE = "insert into BI_USER_ACCESS (BI_USER_ACCESS_ID, SYSTEM_USER_ID, USER_NAME, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = SELECT + " where BI_USER_ACCESS_ID = ?";
		STORE = "update BI_USER_ACCESS set SYSTEM_USER_ID = ?, USER_NAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where BI_USER_ACCESS_ID = ?";
		REMOVE = "delete from BI_USER_ACCESS where BI_USER_ACCESS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from BI_USER_ACCESS where BI_USER_ACCESS_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, BIUserAccess access, long sysUserID) throws Exception {
		// The new ID is set on the access too, so the caller sees it after the insert.
		long id = getTableNextID(Transaction.getConnection(), "BI_USER_ACCESS");
		access.setID(id);
		stmt.setLong(1, id);
		// This is the accessed user; the writer goes in placeholder 4.
		stmt.setLong(2, access.getUserID());
		stmt.setString(3, access.getUserName());
		stmt.setLong(4, sysUserID);
		// Always the current time, whatever the object holds.
		stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, BIUserAccess access, long sysUserID) throws Exception {
		stmt.setLong(1, access.getUserID());
		stmt.setString(2, access.getUserName());
		stmt.setLong(3, sysUserID);
		// The time is refreshed on every store.
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		// The ID is placeholder 5, matching the where clause of STORE.
		stmt.setLong(5, access.getID());
		// Zero rows updated means the ID does not exist, which raises the not-found error.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, BIUserAccess access) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, access.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, access);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads by position, so it fits any select that starts with the SELECT columns. It returns the
	 * object it filled, so it can be used inline.
	 */
	private static BIUserAccess read(ResultSet rs, BIUserAccess access) throws SQLException {
		access.setID(rs.getLong(1));
		access.setUserID(rs.getLong(2));
		access.setUserName(rs.getString(3));
		access.setSystemUserID(rs.getLong(4));
		access.setTimestamp(rs.getTimestamp(5));
		return access;
	}

	@Override
	public boolean existsRecordForSystemUser(long systemUserId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Matches on the accessed user. Any row at all makes the result true, so duplicate
			// rows do not matter.
			stmt = Transaction.getConnection().prepareStatement("select 1 from BI_USER_ACCESS where SYSTEM_USER_ID = ?");
			stmt.setLong(1, systemUserId);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// False is returned only when the error handler returns without throwing.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void removeAllBIUserAccessRecords(long systemUserId) throws ServerArchipelException {
		// Deletes every record of the accessed user, not the records that user last wrote.
		removeRecords("BI_USER_ACCESS", "SYSTEM_USER_ID", systemUserId);
	}

	/**
	 * @return the access of the user name (case-insensitive), or null when it has none
	 */
	@Override
	public BIUserAccess findBIUser(String userName) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// upper on both sides makes the match ignore case, so 'abc' finds 'ABC'. If several
			// names match, only the first row is read.
			stmt = Transaction.getConnection().prepareStatement(SELECT + " where upper(USER_NAME) = upper(?)");
			stmt.setString(1, userName);
			rs = stmt.executeQuery();
			return rs.next() ? read(rs, new BIUserAccess()) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Property names map to columns without regard to case: 'userId' and 'SYSTEM_USER_ID' both
		// give the accessed-user column. Any other name throws IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "id":
		case "bi_user_access_id":
			return "BI_USER_ACCESS_ID";
		case "userid":
		case "system_user_id":
			return "SYSTEM_USER_ID";
		case "username":
		case "user_name":
			return "USER_NAME";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
