/*
 * Maps INTERNALBUACTIVITIES rows, which link an activity and a business unit to an internal
 * processing business unit, as children of the activity. A row has no generated ID. The activity
 * ID from the parent and the business unit ID form its key, so create, store and remove all bind
 * both. getAllInternalBUActivitiesForActivityAndBU reads the rows joined with both business units,
 * and loadAll calls it for every business unit of one activity.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.InternalBUActivities;
import obvatia.bl.plant.Plant;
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
 * The persistence delegate of the internal processing business units of the activities of the
 * business units (INTERNALBUACTIVITIES), children of their activity.
 */
@Repository
public class PDInternalBUActivities extends PDPOChild<InternalBUActivities> implements IPDInternalBUActivities {

	public PDInternalBUActivities() {
		// There is no ID column; ACTIVITY_ID and BUSINESSUNIT_ID together identify a row.
		super("insert into INTERNALBUACTIVITIES (ACTIVITY_ID, BUSINESSUNIT_ID, INTERNALPROCESSINGBU_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(5) + ")",
				"update INTERNALBUACTIVITIES set INTERNALPROCESSINGBU_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ACTIVITY_ID = ? and BUSINESSUNIT_ID = ?",
				"delete from INTERNALBUACTIVITIES where ACTIVITY_ID = ? and BUSINESSUNIT_ID = ?");
		REMOVE_ALL = "delete from INTERNALBUACTIVITIES where ACTIVITY_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, InternalBUActivities internal, long sysUserID) throws Exception {
		// Setting the activity ID records the parent on the object, and getParentID later reads it
		// back.
		internal.setActivityID(parentID);
		stmt.setLong(1, parentID);
		stmt.setLong(2, internal.getBusinessUnit().getID());
		stmt.setLong(3, internal.getInternalProcessingBU().getID());
		stmt.setLong(4, sysUserID);
		stmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		// No ID is drawn with getTableNextID; the value returned is whatever getID already holds.
		return internal.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, InternalBUActivities internal, long sysUserID) throws Exception {
		// Only the internal processing business unit, the user and the timestamp change. The
		// business unit is part of the key, so changing it means removing one row and creating
		// another.
		stmt.setLong(1, internal.getInternalProcessingBU().getID());
		stmt.setLong(2, sysUserID);
		stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(4, parentID);
		stmt.setLong(5, internal.getBusinessUnit().getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Overridden because the delete needs two key values: the parent activity and the business
	 * unit.
	 */
	@Override
	protected void remove(PreparedStatement stmt, long parentID, InternalBUActivities internal) throws Exception {
		stmt.setLong(1, parentID);
		stmt.setLong(2, internal.getBusinessUnit().getID());
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((InternalBUActivities) po).getActivityID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		InternalBUActivities internal = (InternalBUActivities) po;
		// The business unit code is left out when no business unit is set.
		return "INTERNALBUACTIVITIES " + internal.getActivityID() + " " + (internal.getBusinessUnit() != null ? internal.getBusinessUnit().getCode() : "");
	}

	@Override
	public List<InternalBUActivities> loadAll(long parentID) throws ServerArchipelException {
		// -1 fails the businessUnitID > 0 test, so no business unit filter is added. Any value of
		// zero or below gives the same result.
		return getAllInternalBUActivitiesForActivityAndBU(parentID, -1);
	}

	/**
	 * The internal processing business units of the activity, of one business unit or (with
	 * businessUnitID -1) of all, with the codes and descriptions of the business units.
	 */
	@Override
	public ArrayList<InternalBUActivities> getAllInternalBUActivitiesForActivityAndBU(long activityID, long businessUnitID) throws ServerArchipelException {
		ArrayList<InternalBUActivities> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The inner joins drop any row whose business unit or internal processing business
			// unit has no BUSINESSUNIT row.
			stmt = Transaction.getConnection().prepareStatement("select IBA.BUSINESSUNIT_ID, BU.CODE, BU.DESCRIPTION, BU.PLANT_ID, IBA.INTERNALPROCESSINGBU_ID, IBU.CODE,"
					+ " IBU.DESCRIPTION, IBU.PLANT_ID, IBA.SYSTEMUSER_ID, IBA.TIMESTAMP"
					+ " from INTERNALBUACTIVITIES IBA join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = IBA.BUSINESSUNIT_ID"
					+ " join BUSINESSUNIT IBU on IBU.BUSINESSUNIT_ID = IBA.INTERNALPROCESSINGBU_ID"
					+ " where IBA.ACTIVITY_ID = ?" + (businessUnitID > 0 ? " and IBA.BUSINESSUNIT_ID = ?" : "") + " order by BU.CODE");
			stmt.setLong(1, activityID);
			if (businessUnitID > 0) {
				stmt.setLong(2, businessUnitID);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Columns run as follows: 1 is the business unit ID, 2 to 4 its code, description
				// and plant, 5 the internal unit ID, 6 to 8 its fields, 9 the user and 10 the
				// timestamp. readBU returns 5 after the first unit and 9 after the second.
				int index = 1;
				InternalBUActivities internal = new InternalBUActivities();
				// The activity ID comes from the argument because the query does not select it.
				internal.setActivityID(activityID);
				internal.setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
				index = readBU(rs, index, internal.getBusinessUnit());
				internal.setInternalProcessingBU(new BusinessUnit(rs.getLong(index++)));
				index = readBU(rs, index, internal.getInternalProcessingBU());
				internal.setSystemUserID(rs.getLong(index++));
				internal.setTimestamp(rs.getTimestamp(index));
				list.add(internal);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Reads three consecutive columns and returns the next position, so calls can be chained. The
	 * plant is set by ID only.
	 */
	private static int readBU(ResultSet rs, int index, BusinessUnit bu) throws SQLException {
		bu.setCode(rs.getString(index++));
		bu.setDescription(rs.getString(index++));
		bu.setPlant(new Plant(rs.getLong(index++)));
		return index;
	}

	@Override
	public BusinessUnit getInternalBUForCustomerActivity(long customerActivity, BusinessUnit ownerBusinessUnit) throws ServerArchipelException {
		throw new UnsupportedOperationException("getInternalBUForCustomerActivity");
	}

	@Override
	public List<Plant> getPlantListForInternalProcessingBusinessUnitID(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getPlantListForInternalProcessingBusinessUnitID");
	}
}
