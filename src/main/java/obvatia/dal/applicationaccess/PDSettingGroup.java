/*
 * Maps setting groups to SETTINGGROUP rows keyed by the group name rather than a generated ID.
 * create and store share one bind, because both statements take ABSACCESSONLY, the user, the
 * timestamp and then the name in the same four positions. All reads of several rows go through
 * select: getCollection feeds it the where clause built from the criteria, and
 * getSettingCollection feeds it a fixed filter chosen from the profile of the session's user.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SettingGroup;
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
 * The persistence delegate of the groups of the system settings (SETTINGGROUP), known by their
 * name. The groups marked ABS-access-only are listed for the ABSADM profile only, as their
 * settings are.
 */
@Repository
public class PDSettingGroup extends PersistenceDelegate<SettingGroup> implements IPDSettingGroup {

	private static final String SELECT = "select GROUPNAME, ABSACCESSONLY, SYSTEMUSER_ID, TIMESTAMP from SETTINGGROUP";

	public PDSettingGroup() {
		// The name is placed last so that the insert's parameter order matches the update's and
		// one bind serves both.
		CREATE = "insert into SETTINGGROUP (ABSACCESSONLY, SYSTEMUSER_ID, TIMESTAMP, GROUPNAME) values (" + getParams(4) + ")";
		LOAD = SELECT + " where GROUPNAME = ?";
		STORE = "update SETTINGGROUP set ABSACCESSONLY = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where GROUPNAME = ?";
		REMOVE = "delete from SETTINGGROUP where GROUPNAME = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SETTINGGROUP where GROUPNAME = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, SettingGroup group, long sysUserID) throws Exception {
		bind(stmt, group, sysUserID);
		stmt.executeUpdate();
		// No ID is drawn or bound; the value returned is whatever ID the group object already
		// holds.
		return group.getID();
	}

	@Override
	public void store(PreparedStatement stmt, SettingGroup group, long sysUserID) throws Exception {
		bind(stmt, group, sysUserID);
		// Zero updated rows means no group has this name.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * CREATE and STORE take the same values in the same order, the name last.
	 */
	private static void bind(PreparedStatement stmt, SettingGroup group, long sysUserID) throws SQLException {
		// The flag is stored as "Y" or "N"; read turns any value other than "Y", null included,
		// back into false.
		stmt.setString(1, group.isAbsAccessOnly() ? "Y" : "N");
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setString(4, group.getGroupName());
	}

	@Override
	public void loadInfo(PreparedStatement stmt, SettingGroup group) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setString(1, group.getGroupName());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, group);
		} finally {
			DbUtils.close(rs);
		}
	}

	private static SettingGroup read(ResultSet rs, SettingGroup group) throws SQLException {
		// Column 1 is the name, so read fills in the key too and can work on a fresh SettingGroup.
		group.setGroupName(rs.getString(1));
		group.setAbsAccessOnly("Y".equals(rs.getString(2)));
		group.setSystemUserID(rs.getLong(3));
		group.setTimestamp(rs.getTimestamp(4));
		return group;
	}

	@Override
	public ArrayList<SettingGroup> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// Without criteria no where clause is built and every group is listed.
		return select(sc != null ? getSQLWhere(sc) : null, sc);
	}

	/**
	 * The groups the user of the session may see, by name.
	 */
	@Override
	public ArrayList getSettingCollection() throws ServerArchipelException {
		// The null checks make a missing session or profile count as not ABSADM, so such a caller
		// sees only the groups with ABSACCESSONLY = 'N'.
		boolean isAbsAdmUser = getSession() != null && getSession().getSysUserProfile() != null
				&& "ABSADM".equals(getSession().getSysUserProfile().getName());
		// The fixed filter has no placeholders, which is why sc is passed as null and nothing is
		// bound.
		return select(isAbsAdmUser ? null : "ABSACCESSONLY = 'N'", null);
	}

	private ArrayList<SettingGroup> select(String where, SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<SettingGroup> groups = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by GROUPNAME");
			// Values are bound only for a where clause that came from criteria; the literal filter
			// from getSettingCollection needs none.
			if (where != null && sc != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				groups.add(read(rs, new SettingGroup()));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return groups;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case, so "groupName" and "GROUPNAME" both map; an unknown property
		// throws IllegalArgumentException instead of being passed through.
		switch (property.toLowerCase()) {
		case "groupname":
			return "GROUPNAME";
		case "absaccessonly":
			return "ABSACCESSONLY";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
