/*
 * Persists the kinds of licence differences as LICENSETRANSTYPE rows, each a description plus the
 * acting system user and the time of the last write. The constructor sets all five statements, and
 * create, store and loadInfo fill them by position.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LicenseTransType;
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
 * The persistence delegate of the kinds of licence differences (LICENSETRANSTYPE).
 */
@Repository
public class PDLicenseTransType extends PersistenceDelegate<LicenseTransType> implements IPDLicenseTransType {

	public PDLicenseTransType() {
		CREATE = "insert into LICENSETRANSTYPE (licensetranstype_id, description, systemuser_id, timestamp) values (?, ?, ?, ?)";
		LOAD = "select licensetranstype_id, description, systemuser_id, timestamp from LICENSETRANSTYPE where licensetranstype_id = ?";
		STORE = "update LICENSETRANSTYPE set description = ?, systemuser_id = ?, timestamp = ? where licensetranstype_id = ?";
		REMOVE = "delete from LICENSETRANSTYPE where licensetranstype_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from LICENSETRANSTYPE where licensetranstype_id = ? for update";
	}

	/**
	 * The kinds have fixed IDs: a new one keeps the ID it was given, or gets the next of the
	 * sequence.
	 */
	@Override
	public long create(PreparedStatement stmt, LicenseTransType po, long sysUserID) throws Exception {
		// An ID of 0 or below counts as unassigned; a positive ID is inserted as it is and is not
		// checked here against existing rows.
		if (po.getID() <= 0) {
			po.setID(getTableNextID(Transaction.getConnection(), "LICENSETRANSTYPE"));
		}
		stmt.setLong(1, po.getID());
		stmt.setString(2, po.getDescription());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, LicenseTransType po, long sysUserID) throws Exception {
		stmt.setString(1, po.getDescription());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		// The ID is bound last, matching the where clause of STORE.
		stmt.setLong(4, po.getID());
		// No updated row means no row with this ID, reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, LicenseTransType po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1, the ID, is skipped because po already carries it.
			po.setDescription(rs.getString(2));
			po.setSystemUserID(rs.getLong(3));
			po.setTimestamp(rs.getTimestamp(4));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Only description has a column; any other name, null included, throws
		// IllegalArgumentException.
		if ("description".equals(property)) {
			return "description";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}
}
