/*
 * Maps the depots of a plant to DEPOT rows, each with a code and a description, handled as
 * children of the plant through PDPOChild. The constructor passes the insert, update and delete
 * statements to the base class and sets the plant-wide delete and the row-lock query. create and
 * store fill those statements through bind. loadAll reads every depot of a plant back through
 * readRow, sorted by code.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Depot;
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
 * The persistence delegate of the depots of the plants (DEPOT).
 */
@Repository
public class PDDepot extends PDPOChild<Depot> implements IPDDepot {

	/**
	 * Column order shared by the insert, the select of loadAll and the positions readRow reads.
	 */
	private static final String COLUMNS = "DEPOT_ID, PLANT_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP";

	public PDDepot() {
		super("insert into DEPOT (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update DEPOT set PLANT_ID = ?, CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where DEPOT_ID = ?",
				"delete from DEPOT where DEPOT_ID = ?");
		// Deletes every depot of one plant in one statement.
		REMOVE_ALL = "delete from DEPOT where PLANT_ID = ?";
		// Reads the last writer and timestamp of one depot and locks that row until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from DEPOT where DEPOT_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long plantID, Depot depot, long sysUserID) throws Exception {
		// The next ID is fetched and set on the depot before the insert, so the object holds its
		// ID once the row exists.
		long id = getTableNextID(Transaction.getConnection(), "DEPOT");
		depot.setID(id);
		stmt.setLong(1, id);
		// bind fills PLANT_ID to TIMESTAMP as parameters 2 to 6, after the ID in position 1.
		bind(stmt, 2, plantID, depot, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long plantID, Depot depot, long sysUserID) throws Exception {
		// bind from 1 fills parameters 1 to 5 and returns 6, the position of DEPOT_ID in the where
		// clause.
		stmt.setLong(bind(stmt, 1, plantID, depot, sysUserID), depot.getID());
		// Zero updated rows means no depot has this ID; it surfaces as an SQLException with the
		// NO_DATA_FOUND vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the five columns after DEPOT_ID, starting at index, and returns the next free index.
	 * The writer and the current time are stamped on each insert and update.
	 */
	private int bind(PreparedStatement stmt, int index, long plantID, Depot depot, long sysUserID) throws SQLException {
		stmt.setLong(index++, plantID);
		stmt.setString(index++, depot.getCode());
		stmt.setString(index++, depot.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public ArrayList<Depot> loadAll(long plantID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Depot> result = new ArrayList<>();
		try {
			// Sorted by CODE; a plant with no depots gives an empty list.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from DEPOT where PLANT_ID = ? order by CODE");
			stmt.setLong(1, plantID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(readRow(rs));
			}
		} catch (SQLException e) {
			// If handle returns rather than throws, the depots read before the error are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private static Depot readRow(ResultSet rs) throws SQLException {
		Depot depot = new Depot(rs.getLong(1));
		// Only the plant ID is set; the Plant object carries no other data from this query.
		depot.setPlant(new Plant(rs.getLong(2)));
		depot.setCode(rs.getString(3));
		depot.setDescription(rs.getString(4));
		depot.setSystemUserID(rs.getLong(5));
		depot.setTimestamp(rs.getTimestamp(6));
		return depot;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Depot depot = (Depot) po;
		// -1 stands for a depot with no plant set.
		return depot.getPlant() != null ? depot.getPlant().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Text for error messages; it shows -1 as the plant when none is set.
		return "Depot " + po.getID() + " of plant " + getParentID(po);
	}

	@Override
	public ArrayList getAllDepotsPerSystemUser() throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepotsPerSystemUser");
	}

	@Override
	public ArrayList getAllDepotsPerBU(long businessUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepotsPerBU");
	}

	@Override
	public ArrayList getAllDepotsForDay(long plantID, long cDay, boolean includePlantDep) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepotsForDay");
	}

	@Override
	public ArrayList<Depot> getAllDepotsForManagedStockPlant(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepotsForManagedStockPlant");
	}

	@Override
	public boolean existDepotsForPlant(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existDepotsForPlant");
	}

	@Override
	public Depot getDescAndAddressIDByRoute(long depotID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDescAndAddressIDByRoute");
	}

	@Override
	public List<Depot> getAllDepotsMinimumInfoForSelectedPlant(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllDepotsMinimumInfoForSelectedPlant");
	}

	@Override
	public long getDepotIDForRouteID(long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepotIDForRouteID");
	}

	@Override
	public String getDepotCodeForRouteID(long routeID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDepotCodeForRouteID");
	}
}
