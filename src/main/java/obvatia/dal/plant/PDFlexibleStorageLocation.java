/*
 * Maps flexible storage locations to FLEXIBLESTORAGELOCATION rows as children of a plant
 * department. The parent class receives the insert, update and delete SQL and passes create and
 * store the parent ID, which bind writes as PLANTDEPARTMENT_ID. All reads go through one query
 * helper that builds a fresh object per row. It serves both load, by location ID, and loadAll, by
 * department ID. load then copies the values of the first row onto the caller's object.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.FlexibleStorageCleanroomBatch;
import obvatia.bl.plant.FlexibleStorageLocation;
import obvatia.bl.plant.PlantDepartment;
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
 * The persistence delegate of the flexible storage locations (FLEXIBLESTORAGELOCATION), children of
 * their plant department.
 */
@Repository
public class PDFlexibleStorageLocation extends PDPOChild<FlexibleStorageLocation> implements IPDFlexibleStorageLocation {

	/**
	 * query reads positions 1 to 6 in this order.
	 */
	private static final String COLUMNS = "FLEXIBLESTORAGELOCATION_ID, PLANTDEPARTMENT_ID, CODE, UNIQUEID, SYSTEMUSER_ID, TIMESTAMP";

	public PDFlexibleStorageLocation() {
		// The constructor arguments are the insert, update and delete statements, in that order.
		// REMOVE_ALL deletes every location of one department.
		super("insert into FLEXIBLESTORAGELOCATION (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update FLEXIBLESTORAGELOCATION set PLANTDEPARTMENT_ID = ?, CODE = ?, UNIQUEID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where FLEXIBLESTORAGELOCATION_ID = ?",
				"delete from FLEXIBLESTORAGELOCATION where FLEXIBLESTORAGELOCATION_ID = ?");
		REMOVE_ALL = "delete from FLEXIBLESTORAGELOCATION where PLANTDEPARTMENT_ID = ?";
		LOAD = "select " + COLUMNS + " from FLEXIBLESTORAGELOCATION where FLEXIBLESTORAGELOCATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from FLEXIBLESTORAGELOCATION where FLEXIBLESTORAGELOCATION_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, FlexibleStorageLocation location, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "FLEXIBLESTORAGELOCATION");
		location.setID(id);
		stmt.setLong(1, id);
		// bind fills positions 2 to 6 starting with parentID, so the department written comes from
		// parentID, not from location.getPlantDepartment().
		bind(stmt, 2, parentID, location, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, FlexibleStorageLocation location, long sysUserID) throws Exception {
		// bind fills positions 1 to 5 and returns 6 for the where-clause ID. PLANTDEPARTMENT_ID is
		// rewritten from parentID, so a store with a different parent moves the location to that
		// department.
		stmt.setLong(bind(stmt, 1, parentID, location, sysUserID), location.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long parentID, FlexibleStorageLocation location, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setString(index++, location.getCode());
		stmt.setString(index++, location.getUniqueID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		PlantDepartment plantDepartment = ((FlexibleStorageLocation) po).getPlantDepartment();
		// -1 stands for a location with no department set.
		return plantDepartment != null ? plantDepartment.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "FLEXIBLESTORAGELOCATION " + ((FlexibleStorageLocation) po).getCode();
	}

	@Override
	public void load(FlexibleStorageLocation location) throws ServerArchipelException {
		// LOAD's only placeholder is the location ID, which is the single value query binds.
		List<FlexibleStorageLocation> locations = query(LOAD, location.getID());
		// When the ID is missing, NO_DATA_FOUND goes to handle together with the logging flag. If
		// handle returns, the location is left unchanged.
		if (locations.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		// The values are copied onto the object instead of replacing it, so callers holding the
		// original reference see the loaded state.
		FlexibleStorageLocation read = locations.get(0);
		location.setPlantDepartment(read.getPlantDepartment());
		location.setCode(read.getCode());
		location.setUniqueID(read.getUniqueID());
		location.setSystemUserID(read.getSystemUserID());
		location.setTimestamp(read.getTimestamp());
	}

	@Override
	public List<FlexibleStorageLocation> loadAll(long parentID) throws ServerArchipelException {
		// Returns the locations of one department ordered by code, or an empty list when it has
		// none.
		return query("select " + COLUMNS + " from FLEXIBLESTORAGELOCATION where PLANTDEPARTMENT_ID = ? order by CODE", parentID);
	}

	private List<FlexibleStorageLocation> query(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<FlexibleStorageLocation> locations = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				FlexibleStorageLocation location = new FlexibleStorageLocation(rs.getLong(1));
				// The department is set by ID only; its other fields stay unloaded.
				location.setPlantDepartment(new PlantDepartment(rs.getLong(2)));
				location.setCode(rs.getString(3));
				location.setUniqueID(rs.getString(4));
				location.setSystemUserID(rs.getLong(5));
				location.setTimestamp(rs.getTimestamp(6));
				locations.add(location);
			}
		} catch (SQLException ex) {
			// If handle returns, the rows read before the failure are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return locations;
	}

	@Override
	public boolean existsFlexStorageLocationForPlantDep(long plantDepartmentID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsFlexStorageLocationForPlantDep");
	}

	@Override
	public FlexibleStorageLocation getFlexibleLocationForUniqueID(String uniqueID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFlexibleLocationForUniqueID");
	}

	@Override
	public List<FlexibleStorageLocation> getFlexibleStorageForCleanroomBatch(long cleanroomBatchID, long plantDepID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFlexibleStorageForCleanroomBatch");
	}

	@Override
	public List<FlexibleStorageLocation> getCollectionForCleanroomBatchAndDistribPoint(long cleanroomBatchID, long distribPointID, long plantDepID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForCleanroomBatchAndDistribPoint");
	}

	@Override
	public List<FlexibleStorageLocation> getCollectionForDistribPoint(long distribPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForDistribPoint");
	}

	@Override
	public boolean existsFSLForDistribPointAndPlantDep(long distribPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsFSLForDistribPointAndPlantDep");
	}

	@Override
	public List<FlexibleStorageCleanroomBatch> getFlexibleStorageCleanroomBatch(long cleanroomBatchID, long plantDepID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFlexibleStorageCleanroomBatch");
	}

	@Override
	public List<FlexibleStorageLocation> getFSLForDistribPointAndPlantDep(long distribPointID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getFSLForDistribPointAndPlantDep");
	}
}
