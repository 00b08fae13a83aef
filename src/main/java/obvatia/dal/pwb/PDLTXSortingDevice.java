/*
 * Maps sorting devices, each with a code, a description and a maximum of locations, to single rows
 * of LTXSORTINGDEVICE by ID. The constructor sets the statements, create and store share bind, and
 * loadInfo reads the row back by position.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingDevice;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * Delegate of the sorting devices (table LTXSORTINGDEVICE).
 */
@Repository
public class PDLTXSortingDevice extends PersistenceDelegate<LTXSortingDevice> implements IPDLTXSortingDevice {

	public PDLTXSortingDevice() {
		CREATE = "insert into LTXSORTINGDEVICE (LTXSORTINGDEVICE_ID, CODE, DESCRIPTION, MAXLOCATIONS, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		LOAD = "select LTXSORTINGDEVICE_ID, CODE, DESCRIPTION, MAXLOCATIONS, SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGDEVICE where LTXSORTINGDEVICE_ID = ?";
		STORE = "update LTXSORTINGDEVICE set CODE = ?, DESCRIPTION = ?, MAXLOCATIONS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LTXSORTINGDEVICE_ID = ?";
		REMOVE = "delete from LTXSORTINGDEVICE where LTXSORTINGDEVICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGDEVICE where LTXSORTINGDEVICE_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, LTXSortingDevice po, long sysUserID) throws Exception {
		// The ID is placed on the object before the insert and returned afterwards.
		po.setID(getTableNextID(Transaction.getConnection(), "LTXSORTINGDEVICE"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LTXSortingDevice po, long sysUserID) throws Exception {
		// bind fills parameters 1 to 5 and returns 6, the where placeholder that takes the ID; no
		// updated row raises NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Starting at 2 it fills 2 to 6 and returns 7; starting at 1 it fills 1 to 5 and returns 6.
	 */
	private static int bind(PreparedStatement stmt, int index, LTXSortingDevice po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getMaxLocations());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LTXSortingDevice po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises an SQLException with vendor code NO_DATA_FOUND; column 1, the
			// ID, is skipped because the object already has it.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setMaxLocations(rs.getInt(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		} finally {
			// Only the result set is closed; the caller owns the statement.
			DbUtils.close(rs);
		}
	}
}
