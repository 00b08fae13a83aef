/*
 * Maps active stock locations to ACTIVESTOCKLOCATION, where each row places a section and location
 * of a business unit at x and y coordinates, with a colour, flags for a virtual location and for
 * multiple storage, and the route occupying it, if any. The constructor fills the inherited SQL
 * strings, and the create, store and loadInfo overrides bind and read rows through bind and read,
 * which follow the column order of those strings. Lookups list locations by selection criteria,
 * list the sections of the session's current business unit and the locations of one section there,
 * and load a single location by ID.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.ActiveStockLocation;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the active stock locations (table ACTIVESTOCKLOCATION).
 */
@Repository
public class PDActiveStockLocation extends PersistenceDelegate<ActiveStockLocation> implements IPDActiveStockLocation {

	/**
	 * read uses positions 2 to 12 and select takes the ID from position 1, so the list order is
	 * fixed.
	 */
	private static final String SELECT = "select ACTIVESTOCKLOCATION_ID, BUSINESSUNIT_ID, SECTION, LOCATION, XCOORD, YCOORD, VIRTUALLOCATION, COLOUR, MULTIPLESTORAGEALLOWED, OCCUPYINGROUTE_ID, SYSTEMUSER_ID, TIMESTAMP"
			+ " from ACTIVESTOCKLOCATION";

	/**
	 * CREATE has the ID plus the eleven columns bind fills; STORE has those eleven and then the ID
	 * in its where clause.
	 */
	public PDActiveStockLocation() {
		CREATE = "insert into ACTIVESTOCKLOCATION (ACTIVESTOCKLOCATION_ID, BUSINESSUNIT_ID, SECTION, LOCATION, XCOORD, YCOORD, VIRTUALLOCATION, COLOUR, MULTIPLESTORAGEALLOWED, OCCUPYINGROUTE_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(12) + ")";
		STORE = "update ACTIVESTOCKLOCATION set BUSINESSUNIT_ID = ?, SECTION = ?, LOCATION = ?, XCOORD = ?, YCOORD = ?, VIRTUALLOCATION = ?, COLOUR = ?, MULTIPLESTORAGEALLOWED = ?, OCCUPYINGROUTE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where ACTIVESTOCKLOCATION_ID = ?";
		REMOVE = "delete from ACTIVESTOCKLOCATION where ACTIVESTOCKLOCATION_ID = ?";
		LOAD = SELECT + " where ACTIVESTOCKLOCATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ACTIVESTOCKLOCATION where ACTIVESTOCKLOCATION_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ActiveStockLocation po, long sysUserID) throws Exception {
		// The ID is taken from getTableNextID for this table and set on po first, so it is bound
		// at index 1 and also returned.
		po.setID(getTableNextID(Transaction.getConnection(), "ACTIVESTOCKLOCATION"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ActiveStockLocation po, long sysUserID) throws Exception {
		// bind covers indexes 1 to 11 and returns 12, the ID placeholder of the where clause; no
		// updated row is raised as NO_DATA_FOUND.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the eleven non-key columns in the order of the CREATE and STORE lists and returns the
	 * next index; a business unit or occupying route that is null, or has an ID of 0 or less, is
	 * stored as NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, ActiveStockLocation po, long sysUserID) throws SQLException {
		setID(stmt, index++, po.getBusinessUnit());
		stmt.setString(index++, po.getSection());
		stmt.setString(index++, po.getLocation());
		stmt.setInt(index++, po.getXCoord());
		stmt.setInt(index++, po.getYCoord());
		stmt.setString(index++, po.isVirtualLocation() ? "Y" : "N");
		stmt.setString(index++, po.getColour());
		// Both flags are written as 'Y' or 'N'.
		stmt.setString(index++, po.isMultipleStorageAllowed() ? "Y" : "N");
		setID(stmt, index++, po.getOccupyingRoute());
		stmt.setLong(index++, sysUserID);
		// The given user and the current time are written on every create and store.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	/**
	 * Binds the ID of a record the object refers to, NULL for none (an ID of 0 or less).
	 */
	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		if (id <= 0) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, id);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ActiveStockLocation po) throws Exception {
		stmt.setLong(1, po.getID());
		// try-with-resources closes only the result set; the statement belongs to the caller.
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
	}

	private static ActiveStockLocation read(ResultSet rs, ActiveStockLocation po) throws SQLException {
		// getLong gives 0 for a NULL column, so a location with no business unit or no occupying
		// route gets a null reference.
		po.setBusinessUnit(rs.getLong(2) > 0 ? new BusinessUnit(rs.getLong(2)) : null);
		po.setSection(rs.getString(3));
		po.setLocation(rs.getString(4));
		po.setXCoord(rs.getInt(5));
		po.setYCoord(rs.getInt(6));
		// Only 'Y' reads as true; NULL or any other value reads as false.
		po.setVirtualLocation("Y".equals(rs.getString(7)));
		po.setColour(rs.getString(8));
		po.setMultipleStorageAllowed("Y".equals(rs.getString(9)));
		po.setOccupyingRoute(rs.getLong(10) > 0 ? new Route(rs.getLong(10)) : null);
		po.setSystemUserID(rs.getLong(11));
		po.setTimestamp(rs.getTimestamp(12));
		return po;
	}

	/**
	 * The records that sql (SELECT with its conditions) finds, with the values and then the
	 * conditions of sc (when not null) bound in order.
	 */
	private ArrayList<ActiveStockLocation> select(String sql, SelectionCriteria sc, Object... values) throws ServerArchipelException {
		ArrayList<ActiveStockLocation> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// Values are bound from index 1, and any criteria follow at values.length + 1.
				stmt.setObject(i + 1, values[i]);
			}
			if (sc != null) {
				doBindVariables(values.length + 1, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new ActiveStockLocation(rs.getLong(1))));
			}
		} catch (Exception e) {
			// Failures go to ExceptionHandlerServer.handle; if that returns, the locations read so
			// far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public ArrayList<ActiveStockLocation> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// Without a where clause sc is not passed on, so nothing is bound; results are sorted by
		// section and then by location.
		return select(SELECT + (where != null ? " where " + where : "") + " order by SECTION, LOCATION", where != null ? sc : null);
	}

	/**
	 * The sections of the active stock of the business unit of the session.
	 */
	@Override
	public List<String> getActiveStockSections() throws ServerArchipelException {
		List<String> sections = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select distinct SECTION from ACTIVESTOCKLOCATION where BUSINESSUNIT_ID = ? and SECTION is not null order by SECTION");
			// The business unit comes from the session, so the call needs a session with a current
			// business unit.
			stmt.setLong(1, getSession().getCurrentBusinessUnit().getID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				sections.add(rs.getString(1));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sections;
	}

	/**
	 * The locations of the section in the business unit of the session.
	 */
	@Override
	public List<ActiveStockLocation> getActiveStockLocationsBySection(String section) throws ServerArchipelException {
		// A null section is compared with = and so matches no row, giving an empty list; the
		// section is bound before the business unit, in the order of the placeholders.
		return select(SELECT + " where SECTION = ? and BUSINESSUNIT_ID = ? order by LOCATION", null, section, getSession().getCurrentBusinessUnit().getID());
	}

	@Override
	public ActiveStockLocation getSectionAndLocation(long aStockLocationId) throws ServerArchipelException {
		// A new object holding only the ID is filled from the full record by the inherited
		// loadInfo, so every column is loaded, not only section and location.
		ActiveStockLocation location = new ActiveStockLocation(aStockLocationId);
		loadInfo(location);
		return location;
	}

	@Override
	public ActiveStockLocation getAvailableActiveStockLocation(long routeId, long plantId, long xCoord, long yCoord, int virtual, int mode, String section, String colour) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAvailableActiveStockLocation");
	}

	@Override
	public ActiveStockLocation getReservedLocationForRetourRoute(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getReservedLocationForRetourRoute");
	}

	@Override
	public int determineTheExpectedMatsToBePutAway(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("determineTheExpectedMatsToBePutAway");
	}

	@Override
	public int determineTheMatsAlreadyInHive(long routeId) throws ServerArchipelException {
		throw new UnsupportedOperationException("determineTheMatsAlreadyInHive");
	}

	@Override
	public void reserveStockLocations(long routeId, int noToBeStored) throws ServerArchipelException {
		throw new UnsupportedOperationException("reserveStockLocations");
	}

	@Override
	public void removeOccupiyingRoute(long aStockLocationId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeOccupiyingRoute");
	}

	@Override
	public ActiveStockLocation getActiveStockLocationByUniqueID(String uniqueID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveStockLocationByUniqueID");
	}

	@Override
	public void fillActiveStockLocationDistance() throws ServerArchipelException {
		throw new UnsupportedOperationException("fillActiveStockLocationDistance");
	}

	@Override
	public ActiveStockLocation checkForIdenticalCoordinates(int xCoord, int yCoord, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkForIdenticalCoordinates");
	}

	@Override
	public ActiveStockLocation getActiveStockLocationsForPoolMat(long containerId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveStockLocationsForPoolMat");
	}

	@Override
	public ActiveStockLocation getActiveStockLocationByUniqueIDForCurrentBU(String uniqueID, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getActiveStockLocationByUniqueIDForCurrentBU");
	}

	@Override
	public boolean existsStockLocationsDist(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsStockLocationsDist");
	}
}
