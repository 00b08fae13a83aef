/*
 * Maps provision groups to and from rows of the PROVISIONGROUP table, using the SQL texts set in
 * the constructor on statements prepared and passed in by the inherited persistence code. create
 * and store share bind, which fills code, description, writing user and current time in one fixed
 * order, so the insert and the update can reuse it at different start indexes. loadInfo fills a
 * group whose ID is already set, and getDBColumnByProperty turns property names into column names.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProvisionGroup;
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
 * The persistence delegate of the provision groups (PROVISIONGROUP).
 */
@Repository
public class PDProvisionGroup extends PersistenceDelegate<ProvisionGroup> implements IPDProvisionGroup {

	public PDProvisionGroup() {
		CREATE = "insert into PROVISIONGROUP (PROVISIONGROUP_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")";
		LOAD = "select PROVISIONGROUP_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP from PROVISIONGROUP where PROVISIONGROUP_ID = ?";
		STORE = "update PROVISIONGROUP set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PROVISIONGROUP_ID = ?";
		REMOVE = "delete from PROVISIONGROUP where PROVISIONGROUP_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PROVISIONGROUP where PROVISIONGROUP_ID = ? for update";
	}

	/**
	 * Takes a new ID from getTableNextID on the transaction's connection and sets it on the group
	 * before binding, so the caller gets it both on the object and as the return value.
	 */
	@Override
	public long create(PreparedStatement stmt, ProvisionGroup group, long sysUserID) throws Exception {
		group.setID(getTableNextID(Transaction.getConnection(), "PROVISIONGROUP"));
		stmt.setLong(1, group.getID());
		bind(stmt, 2, group, sysUserID);
		stmt.executeUpdate();
		return group.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ProvisionGroup group, long sysUserID) throws Exception {
		// Starting at 1, bind fills placeholders 1 to 4 and returns 5, which is the where clause's
		// ID placeholder in STORE.
		stmt.setLong(bind(stmt, 1, group, sysUserID), group.getID());
		// An update that touches no row means the ID is not in the table, and this is raised as an
		// SQLException carrying NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, ProvisionGroup group, long sysUserID) throws SQLException {
		stmt.setString(index++, group.getCode());
		stmt.setString(index++, group.getDescription());
		stmt.setLong(index++, sysUserID);
		// The timestamp written is always the current time, not the one held by the group.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ProvisionGroup group) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, group.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column indexes follow the LOAD select list; index 1, the ID, is skipped because the
			// group already holds it.
			group.setCode(rs.getString(2));
			group.setDescription(rs.getString(3));
			group.setSystemUserID(rs.getLong(4));
			group.setTimestamp(rs.getTimestamp(5));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "ID":
			return "PROVISIONGROUP_ID";
		case "code":
			return "CODE";
		case "description":
			return "DESCRIPTION";
		default:
			// Only ID, code and description are known; any other name is rejected.
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
