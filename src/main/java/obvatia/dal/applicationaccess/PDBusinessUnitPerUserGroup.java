/*
 * Persists which business units each user group may use, in BUSINESSUNITSPERUSERGROUP. A row there
 * has no ID of its own and is keyed by the pair of user group and business unit. As a child
 * delegate it receives the user group as the parent ID, and create, store and remove bind that ID
 * with the row's business unit. Reads come in two depths: loadMinimalInfo gives only the ID and
 * code of each unit, and loadAll also fills the units. The lookup methods go through longs, which
 * binds values by position and returns the first column as longs. BU_OF_USER joins through
 * SYSTEMUSER so that a system user reaches the units of his group, with the user as its first
 * placeholder.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.BusinessUnitPerUserGroup;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the business units of the user groups (BUSINESSUNITSPERUSERGROUP),
 * children of their user group keyed by user group and business unit.
 */
@Repository
public class PDBusinessUnitPerUserGroup extends PDPOChild<BusinessUnitPerUserGroup> implements IPDBusinessUnitPerUserGroup {

	/**
	 * The business units of the user group of a system user.
	 */
	private static final String BU_OF_USER = " from BUSINESSUNITSPERUSERGROUP BUUG, SYSTEMUSER SU, BUSINESSUNIT BU"
			+ " where SU.USERGROUP_ID = BUUG.USERGROUP_ID and BU.BUSINESSUNIT_ID = BUUG.BUSINESSUNIT_ID and SU.SYSTEMUSER_ID = ?";

	public PDBusinessUnitPerUserGroup() {
		// The insert takes parent first: user group, business unit, writer, time. The update only
		// refreshes writer and time, since the key pair is the row's only data.
		super("insert into BUSINESSUNITSPERUSERGROUP (USERGROUP_ID, BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")",
				"update BUSINESSUNITSPERUSERGROUP set SYSTEMUSER_ID = ?, TIMESTAMP = ? where USERGROUP_ID = ? and BUSINESSUNIT_ID = ?",
				"delete from BUSINESSUNITSPERUSERGROUP where USERGROUP_ID = ? and BUSINESSUNIT_ID = ?");
		// Removes every business unit of one user group at once.
		REMOVE_ALL = "delete from BUSINESSUNITSPERUSERGROUP where USERGROUP_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, BusinessUnitPerUserGroup row, long sysUserID) throws Exception {
		// parentID is the user group; the row's own user group is not read here.
		stmt.setLong(1, parentID);
		stmt.setLong(2, row.getBusinessUnit().getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// Returns 0 because the table has no ID column; the row is identified by the pair.
		return 0;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, BusinessUnitPerUserGroup row, long sysUserID) throws Exception {
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, parentID);
		stmt.setLong(4, row.getBusinessUnit().getID());
		// No row for the pair raises the not-found error.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, BusinessUnitPerUserGroup row) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(2, row.getBusinessUnit().getID());
		// Unlike store, removing a pair that is not there passes silently.
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		BusinessUnitPerUserGroup row = (BusinessUnitPerUserGroup) po;
		// -1 stands for a row without a user group.
		return row.getUserGroup() != null ? row.getUserGroup().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	/**
	 * The business units of the user group, each read by the delegate of the business units.
	 */
	@Override
	public List<BusinessUnitPerUserGroup> loadAll(long parentID) throws ServerArchipelException {
		// First the rows with ID and code, then each business unit is filled through the generic
		// loader, one load per unit.
		List<BusinessUnitPerUserGroup> rows = loadMinimalInfo(parentID);
		for (BusinessUnitPerUserGroup row : rows) {
			genericLoadInfo(row.getBusinessUnit());
		}
		return rows;
	}

	/**
	 * The rows of the user group with the ID and code of their business unit only.
	 */
	@Override
	public List<BusinessUnitPerUserGroup> loadMinimalInfo(long key) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<BusinessUnitPerUserGroup> rows = new ArrayList<>();
		try {
			// The left outer join keeps a row whose business unit no longer exists, with a null
			// code. Ordering by code lists the units alphabetically.
			stmt = Transaction.getConnection().prepareStatement("select BUUG.BUSINESSUNIT_ID, BU.CODE, BUUG.SYSTEMUSER_ID, BUUG.TIMESTAMP"
					+ " from BUSINESSUNITSPERUSERGROUP BUUG left outer join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = BUUG.BUSINESSUNIT_ID"
					+ " where BUUG.USERGROUP_ID = ? order by BU.CODE");
			stmt.setLong(1, key);
			rs = stmt.executeQuery();
			while (rs.next()) {
				BusinessUnit businessUnit = new BusinessUnit(rs.getLong(1));
				businessUnit.setCode(rs.getString(2));
				// Each row gets a user group that carries only the key passed in.
				BusinessUnitPerUserGroup row = new BusinessUnitPerUserGroup(new UserGroup(key), businessUnit);
				row.setSystemUserID(rs.getLong(3));
				row.setTimestamp(rs.getTimestamp(4));
				rows.add(row);
			}
		} catch (SQLException ex) {
			// If the handler returns, the rows read before the error are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rows;
	}

	@Override
	public void removeBusinessUnitPerUserGroup(long userGroupId, long businessUnitId) throws ServerArchipelException {
		// The row is built only to carry the pair of keys into remove.
		remove(new BusinessUnitPerUserGroup(new UserGroup(userGroupId), new BusinessUnit(businessUnitId)));
	}

	@Override
	public boolean isExistingRecord(long userGroupId, long businessUnitId) throws ServerArchipelException {
		// True when the pair exists; the selected column matters only in that some row comes back.
		return !longs("select BUSINESSUNIT_ID from BUSINESSUNITSPERUSERGROUP where USERGROUP_ID = ? and BUSINESSUNIT_ID = ?", userGroupId, businessUnitId)
				.isEmpty();
	}

	@Override
	public ArrayList<Long> getAllBusinessUnitIdsForUserGroup(long userGroupId) throws ServerArchipelException {
		return longs("select BUSINESSUNIT_ID from BUSINESSUNITSPERUSERGROUP where USERGROUP_ID = ? order by BUSINESSUNIT_ID", userGroupId);
	}

	@Override
	public int getNrOfBUPerUserGroup(long userGroupIdx) throws ServerArchipelException {
		// count(*) gives a single row, which get(0) reads as the number of units.
		return longs("select count(*) from BUSINESSUNITSPERUSERGROUP where USERGROUP_ID = ?", userGroupIdx).get(0).intValue();
	}

	@Override
	public boolean existsBusinessUnitDefinedForUserGroup(long userGroupId, String buCodeFilter) throws ServerArchipelException {
		// The code is compared exactly, without case folding, and bound as a string through
		// setObject.
		return !longs("select BUUG.BUSINESSUNIT_ID from BUSINESSUNITSPERUSERGROUP BUUG, BUSINESSUNIT BU"
				+ " where BU.BUSINESSUNIT_ID = BUUG.BUSINESSUNIT_ID and BUUG.USERGROUP_ID = ? and BU.CODE = ?", userGroupId, buCodeFilter).isEmpty();
	}

	@Override
	public boolean existsBusinessUnitDefinedForUserGroupAndPlant(long userGroupId, long plantId) throws ServerArchipelException {
		// True when any unit of the group lies in the plant.
		return !longs("select BUUG.BUSINESSUNIT_ID from BUSINESSUNITSPERUSERGROUP BUUG, BUSINESSUNIT BU"
				+ " where BU.BUSINESSUNIT_ID = BUUG.BUSINESSUNIT_ID and BUUG.USERGROUP_ID = ? and BU.PLANT_ID = ?", userGroupId, plantId).isEmpty();
	}

	/**
	 * @return the business unit with the lowest code among those of the user, or null when the
	 *         user has none
	 */
	@Override
	public BusinessUnit getFirstBusinessUnitForSystemUser(long systemUserId) throws ServerArchipelException {
		// Ordered by code, so the first ID is the unit with the lowest code. Only that unit is
		// loaded in full.
		List<Long> ids = longs("select BU.BUSINESSUNIT_ID" + BU_OF_USER + " order by BU.CODE", systemUserId);
		return ids.isEmpty() ? null : genericLoadInfo(new BusinessUnit(ids.get(0)));
	}

	@Override
	public boolean isBusinessUnitDefinedForUser(long systemUserId, long businessUnitId) throws ServerArchipelException {
		// The extra condition follows BU_OF_USER, so the system user is placeholder 1 and the unit
		// placeholder 2.
		return !longs("select BU.BUSINESSUNIT_ID" + BU_OF_USER + " and BU.BUSINESSUNIT_ID = ?", systemUserId, businessUnitId).isEmpty();
	}

	@Override
	public List<Long> getPlantsForSystemUser(long systemUserId) throws ServerArchipelException {
		// distinct lists a plant with several units of the group once, sorted by plant ID.
		return longs("select distinct BU.PLANT_ID" + BU_OF_USER + " order by BU.PLANT_ID", systemUserId);
	}

	/**
	 * Binds the values in order from placeholder 1 with setObject and collects column 1 of each
	 * row as a long, where NULL reads as 0. On an SQL error the handler is called and whatever was
	 * read so far is returned.
	 */
	private ArrayList<Long> longs(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Long> result = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}
}
