/*
 * Maps rows of the MATCARRYUNIT table to MatCarryUnit objects and runs the reads and updates the
 * delivery logic needs on carry units. The constructor fills the inherited CREATE, STORE, REMOVE,
 * LOAD and lock statements, and create, store and loadInfo bind and read those statements; create
 * and store share bind, so inserted and updated columns keep one order. The remaining queries go
 * through the private query and update helpers, which prepare a statement on the current
 * transaction's connection, bind the values by position and pass any SQLException to
 * ExceptionHandlerServer. Every insert and update writes a system user ID and the current time
 * into SYSTEMUSER_ID and TIMESTAMP.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatCarryUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.msl.MatCarryUnitScanDTO;
import obvatia.dto.msl.request.ScanMatCarryUnitRequestDTO;
import obvatia.dto.ra.MatCarryUnitDTO;
import obvatia.dto.ra.MatIDDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the carry units (pallets) of mats (MATCARRYUNIT), one per container.
 */
@Repository
public class PDMatCarryUnit extends PersistenceDelegate<MatCarryUnit> implements IPDMatCarryUnit {

	/**
	 * USEDBYAPP value written when a carry unit is freed from its shipment list, by both the close
	 * and the complete updates.
	 */
	private static final int USED_BY_NO_APP = 0;

	/**
	 * LOADEDSTATUS value written when a shipment list is completed.
	 */
	private static final int NOT_LOADED = 0;

	/**
	 * Column order is fixed: read takes the columns by positions 1 to 7 and loadInfo by positions
	 * 2 to 7, so reordering this list breaks both.
	 */
	private static final String SELECT = "select MATCARRYUNIT_ID, CONTAINER_ID, USAGE, USEDBYAPP, LOADEDSTATUS, SYSTEMUSER_ID, TIMESTAMP from MATCARRYUNIT";

	/**
	 * Column order in CREATE and STORE must match the order bind fills, and LOAD must match
	 * loadInfo.
	 */
	public PDMatCarryUnit() {
		CREATE = "insert into MATCARRYUNIT (MATCARRYUNIT_ID, CONTAINER_ID, USAGE, USEDBYAPP, LOADEDSTATUS, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(7) + ")";
		STORE = "update MATCARRYUNIT set CONTAINER_ID = ?, USAGE = ?, USEDBYAPP = ?, LOADEDSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where MATCARRYUNIT_ID = ?";
		REMOVE = "delete from MATCARRYUNIT where MATCARRYUNIT_ID = ?";
		LOAD = SELECT + " where MATCARRYUNIT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATCARRYUNIT where MATCARRYUNIT_ID = ? for update";
	}

	/**
	 * Any property not listed, including the ID, system user and timestamp, raises
	 * IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "container":
			return "CONTAINER_ID";
		case "usage":
			return "USAGE";
		case "usedByApp":
			return "USEDBYAPP";
		case "loadedStatus":
			return "LOADEDSTATUS";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, MatCarryUnit po, long sysUserID) throws Exception {
		// The next ID is fetched and set on po before binding, so po carries its new ID even if
		// the insert then fails; position 1 gets the ID and bind fills positions 2 to 7.
		po.setID(getTableNextID(Transaction.getConnection(), "MATCARRYUNIT"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MatCarryUnit po, long sysUserID) throws Exception {
		// Bind fills positions 1 to 6 and returns 7, the placeholder of the where-clause ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the ID no longer exists; this is raised as an SQLException carrying
		// the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six columns after the ID, starting at index, and returns the next free index: from
	 * 2 it fills 2 to 7 and returns 8, from 1 it fills 1 to 6 and returns 7. The timestamp is the
	 * current time, not the one on po.
	 */
	private static int bind(PreparedStatement stmt, int index, MatCarryUnit po, long sysUserID) throws SQLException {
		if (po.getContainer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getContainer().getID());
		}
		stmt.setInt(index++, po.getUsage());
		stmt.setInt(index++, po.getUsedByApp());
		stmt.setInt(index++, po.getLoadedStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MatCarryUnit po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on po, so reading starts at 2.
			int index = 2;
			long id;
			id = rs.getLong(index++);
			// getLong returns 0 for SQL NULL, so wasNull must be checked right after it to tell a
			// missing container from ID 0.
			po.setContainer(rs.wasNull() ? null : new Container(id));
			po.setUsage(rs.getInt(index++));
			po.setUsedByApp(rs.getInt(index++));
			po.setLoadedStatus(rs.getInt(index++));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		}
	}

	@Override
	public boolean isPalletLoaded(long idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("isPalletLoaded");
	}

	@Override
	public void removeMatCarryUnitForContainerID(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeMatCarryUnitForContainerID");
	}

	@Override
	public boolean existsMatCarryUnitForContainerID(long containerID) throws ServerArchipelException {
		// True as soon as at least one carry unit row names the container.
		return !query("select 1 from MATCARRYUNIT where CONTAINER_ID = ?", rs -> Boolean.TRUE, containerID).isEmpty();
	}

	@Override
	public void changeMatCarryUnitUsage(long matCarryUnitID, int usage) throws ServerArchipelException {
		throw new UnsupportedOperationException("changeMatCarryUnitUsage");
	}

	/**
	 * The carry unit of the container, or null when the container is none.
	 */
	@Override
	public MatCarryUnit getMatCarryUnitBasedOnContainerID(long containerID) throws ServerArchipelException {
		// Ordering by ID means that when several units share the container, the one with the
		// lowest ID is returned each time.
		List<MatCarryUnit> units = query(SELECT + " where CONTAINER_ID = ? order by MATCARRYUNIT_ID", PDMatCarryUnit::read, containerID);
		return units.isEmpty() ? null : units.get(0);
	}

	/**
	 * Whether both carry units hold mats and their usages differ.
	 */
	@Override
	public boolean areContainersUsedAndHaveDifferentUsage(long containerIDFrom, long containerIDTo) throws ServerArchipelException {
		// Only units holding at least one mat contribute a usage, and distinct folds equal usages
		// into one row. Example: usages 1 and 2, both with mats, give two rows and true; if the
		// second holds no mats only 1 remains and the result is false; equal usages give one row
		// and false.
		return query("select distinct U.USAGE from MATCARRYUNIT U where U.CONTAINER_ID in (?, ?)"
				+ " and exists (select 1 from MATCARRYUNITCONTENTS C where C.CONTAINER_ID = U.CONTAINER_ID)", rs -> rs.getInt(1), containerIDFrom, containerIDTo)
				.size() > 1;
	}

	@Override
	public void updateLoadedStatus(long containerID, int status) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateLoadedStatus");
	}

	@Override
	public List<MatCarryUnitDTO> getMatCarryUnitListDetails(List<Long> unitIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitListDetails");
	}

	/**
	 * Gives the carry unit the app and usage, only when it holds no mats.
	 */
	@Override
	public void changeUsageAndUsedByAppWhenEmpty(long matCarryUnitID, int usedByApp, int usage) throws ServerArchipelException {
		// The not-exists condition turns the update into a no-op for a unit holding mats; no error
		// is raised and the row count is not checked.
		update("update MATCARRYUNIT set USEDBYAPP = ?, USAGE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATCARRYUNIT_ID = ? and not exists"
				+ " (select 1 from MATCARRYUNITCONTENTS C where C.CONTAINER_ID = MATCARRYUNIT.CONTAINER_ID)", usedByApp, usage, getSysUserID(), now(),
				matCarryUnitID);
	}

	@Override
	public List<MatIDDTO> getAllMatsThatAreAtCustomer(List<Long> matCarryUnitIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllMatsThatAreAtCustomer");
	}

	/**
	 * The carry unit whose container has the scanned primary or secondary ID, with its container type and number of mats;
	 * null when the code is no carry unit.
	 */
	@Override
	public MatCarryUnitScanDTO getMatCarryUnitScanInfoForMSL(ScanMatCarryUnitRequestDTO capturedValue) throws ServerArchipelException {
		// The inner join on MATCARRYUNIT drops containers without a carry unit, which yields null;
		// the left join keeps units whose container type has no description in the session
		// language, leaving that text null. When the code matches several containers, the one with
		// the lowest container ID is returned.
		List<MatCarryUnitScanDTO> units = query("select C.CONTAINER_ID, U.MATCARRYUNIT_ID, C.PRIMARYID, C.CONTAINERTYPE_ID, CTD.DESCRIPTION, U.USAGE,"
				+ " (select count(*) from MATCARRYUNITCONTENTS MC where MC.CONTAINER_ID = C.CONTAINER_ID) from CONTAINER C"
				+ " join MATCARRYUNIT U on U.CONTAINER_ID = C.CONTAINER_ID"
				+ " left join CONTAINERTYPE_DESC CTD on CTD.CONTAINERTYPE_ID = C.CONTAINERTYPE_ID and CTD.LANGUAGE_ID = ?"
				+ " where C.PRIMARYID = ? or C.SECONDARYID = ? order by C.CONTAINER_ID", rs -> {
					MatCarryUnitScanDTO scan = new MatCarryUnitScanDTO();
					scan.setContainerId(rs.getLong(1));
					scan.setMatCarryUnitId(rs.getLong(2));
					scan.setIdCode(rs.getString(3));
					scan.setContainerTypeId(rs.getLong(4));
					scan.setContainerType(rs.getString(5));
					scan.setUsage(rs.getInt(6));
					// The count subquery gives 0 for a unit with no mats.
					scan.setNumberOfMats(rs.getInt(7));
					return scan;
				}, getSession().getCurrentLanguage().getID(), capturedValue.getIdCode(), capturedValue.getIdCode());
		return units.isEmpty() ? null : units.get(0);
	}

	@Override
	public void updateMatCarryUnitUsageByApp(long matCarryUnitID, int usedByApp) throws ServerArchipelException {
		// Only the app changes; usage and loaded status stay as they are.
		update("update MATCARRYUNIT set USEDBYAPP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATCARRYUNIT_ID = ?", usedByApp, getSysUserID(), now(),
				matCarryUnitID);
	}

	/**
	 * The carry units scanned on the shipment list (the caller passes the list ID), with their number of mats and
	 * whether they are received.
	 */
	@Override
	public List<obvatia.dto.msl.MatCarryUnitDTO> getMatCarryUnitsForMSL(long matCarryUnitID) throws ServerArchipelException {
		// One row comes back per shipment list line detail, so a container named by several
		// details appears several times.
		return query("select C.CONTAINER_ID, C.PRIMARYID, CTD.DESCRIPTION,"
				+ " (select count(*) from MATCARRYUNITCONTENTS MC where MC.CONTAINER_ID = C.CONTAINER_ID), D.RECEIVED from SHIPMENTLISTMATLINE L"
				+ " join SHIPMENTLISTMATLINEDETAIL D on D.SHIPMENTLISTMATLINE_ID = L.SHIPMENTLISTMATLINE_ID join CONTAINER C on C.CONTAINER_ID = D.CONTAINER_ID"
				+ " left join CONTAINERTYPE_DESC CTD on CTD.CONTAINERTYPE_ID = C.CONTAINERTYPE_ID and CTD.LANGUAGE_ID = ?"
				+ " where L.SHIPMENTLISTMAT_ID = ? order by C.PRIMARYID", rs -> {
					obvatia.dto.msl.MatCarryUnitDTO unit = new obvatia.dto.msl.MatCarryUnitDTO();
					unit.setContainerId(rs.getLong(1));
					unit.setIdCode(rs.getString(2));
					unit.setContainerType(rs.getString(3));
					unit.setNumberOfMats(rs.getInt(4));
					// Only the exact string "Y" counts as received; null and any other value give
					// false.
					unit.setReceived("Y".equals(rs.getString(5)));
					return unit;
				}, getSession().getCurrentLanguage().getID(), matCarryUnitID);
	}

	/**
	 * Frees the carry unit (the parameter is its ID) of its closed shipment list; it stays loaded as it is.
	 */
	@Override
	public void updateMatCarryUnitForClose(long uniqueItemID) throws ServerArchipelException {
		update("update MATCARRYUNIT set USEDBYAPP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATCARRYUNIT_ID = ?", USED_BY_NO_APP, getSysUserID(), now(),
				uniqueItemID);
	}

	/**
	 * Gives the carry unit (the first parameter is its ID) the usage and app.
	 */
	@Override
	public void changeMatCarryUnitUsedByAppAndUsage(long uniqueItemsID, int usage, int usedByApp) throws ServerArchipelException {
		// Takes usage before usedByApp, the reverse of changeUsageAndUsedByAppWhenEmpty, and
		// unlike that method it applies whether or not the unit holds mats.
		update("update MATCARRYUNIT set USAGE = ?, USEDBYAPP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATCARRYUNIT_ID = ?", usage, usedByApp,
				getSysUserID(), now(), uniqueItemsID);
	}

	/**
	 * Frees the carry unit of its completed shipment list: it has arrived and counts as unloaded.
	 */
	@Override
	public void updateMatCarryUnitForComplete(long matCarryUnitID) throws ServerArchipelException {
		update("update MATCARRYUNIT set USEDBYAPP = ?, LOADEDSTATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where MATCARRYUNIT_ID = ?", USED_BY_NO_APP,
				NOT_LOADED, getSysUserID(), now(), matCarryUnitID);
	}

	/**
	 * Reads one row in SELECT column order; a NULL container ID becomes a null container.
	 */
	private static MatCarryUnit read(ResultSet rs) throws SQLException {
		MatCarryUnit unit = new MatCarryUnit(rs.getLong(1));
		long id = rs.getLong(2);
		unit.setContainer(rs.wasNull() ? null : new Container(id));
		unit.setUsage(rs.getInt(3));
		unit.setUsedByApp(rs.getInt(4));
		unit.setLoadedStatus(rs.getInt(5));
		unit.setSystemUserID(rs.getLong(6));
		unit.setTimestamp(rs.getTimestamp(7));
		return unit;
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Lets the row lambdas throw SQLException, which java.util.function.Function does not allow.
	 */
	@FunctionalInterface
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	/**
	 * The rows the statement selects with the values bound, each read by the reader.
	 */
	private static <R> List<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		List<R> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// setObject lets the driver take the SQL type from each Java value, so longs,
				// ints, strings and Timestamps bind in one loop, in placeholder order.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(reader.read(rs));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Closes the result set and statement in both the success and the failure path.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The row count is discarded, so callers cannot tell whether any row matched.
	 */
	private static void update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
