/*
 * Maps sorting methods, each a code and a description, to single rows of LTXSORTINGMETHOD by ID.
 * create and store share bind for the values after the ID, and loadInfo reads them back by
 * position in the order of the LOAD columns.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingMethod;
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
 * Delegate of the sorting methods (table LTXSORTINGMETHOD).
 */
@Repository
public class PDLTXSortingMethod extends PersistenceDelegate<LTXSortingMethod> implements IPDLTXSortingMethod {

	public PDLTXSortingMethod() {
		CREATE = "insert into LTXSORTINGMETHOD (LTXSORTINGMETHOD_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select LTXSORTINGMETHOD_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGMETHOD where LTXSORTINGMETHOD_ID = ?";
		STORE = "update LTXSORTINGMETHOD set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where LTXSORTINGMETHOD_ID = ?";
		REMOVE = "delete from LTXSORTINGMETHOD where LTXSORTINGMETHOD_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from LTXSORTINGMETHOD where LTXSORTINGMETHOD_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, LTXSortingMethod po, long sysUserID) throws Exception {
		// The ID is placed on the object before the insert and returned afterwards.
		po.setID(getTableNextID(Transaction.getConnection(), "LTXSORTINGMETHOD"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LTXSortingMethod po, long sysUserID) throws Exception {
		// bind fills 1 to 4 and returns 5, the where placeholder; zero updated rows raise
		// NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Starting at 2 it fills 2 to 5 and returns 6; starting at 1 it returns 5.
	 */
	private static int bind(PreparedStatement stmt, int index, LTXSortingMethod po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LTXSortingMethod po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// A missing row raises NO_DATA_FOUND; reading starts at column 2 because the ID is
			// already on the object.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setSystemUserID(rs.getLong(4));
			po.setTimestamp(rs.getTimestamp(5));
		} finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}
}
