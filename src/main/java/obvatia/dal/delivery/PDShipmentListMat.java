/*
 * Maps SHIPMENTLISTMAT rows to ShipmentListMat objects and shipment-list DTOs, always over the
 * connection returned by Transaction.getConnection(). The constructor fills the inherited CREATE,
 * LOAD, STORE, REMOVE and lock statements, and the create, store and loadInfo overrides fill them
 * through bind and read. Both of those rely on the column order fixed by COLUMNS. The
 * screen-facing methods build SQL with optional filters through append, which keeps the
 * placeholders and their values in the same order. They then run it through query or update, which
 * bind each value by position and pass any SQLException to ExceptionHandlerServer.handle.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ShipmentListMat;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.msl.ShipmentListMatDTO;
import obvatia.dto.msl.reponse.MatShipmentListDTO;
import obvatia.dto.msl.request.MatShipmentListRequestDTO;
import obvatia.dto.msl.request.SaveMatShipmentListRequestDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the shipment lists of mats (SHIPMENTLISTMAT).
 */
@Repository
public final class PDShipmentListMat extends PersistenceDelegate<ShipmentListMat> implements IPDShipmentListMat {

	/**
	 * Values stored in STATUS: getOtherShipmentListMatWhereContainerWasScanned selects only open
	 * lists, and updateMatShipmentListMatForCloseOrComplete writes closed or completed.
	 */
	private static final int STATUS_OPEN = 1;

	private static final int STATUS_CLOSED = 2;

	private static final int STATUS_COMPLETED = 3;

	/**
	 * The order is load-bearing: read takes columns 2 to 8 by position, and create binds the ID at
	 * 1 before bind fills 2 to 8.
	 */
	private static final String COLUMNS = "SHIPMENTLISTMAT_ID, SHIPMENTLISTNUMBER, SHIPBYBUSINESSUNIT_ID, SHIPTOBUSINESSUNIT_ID, SHIPDATE, STATUS,"
			+ " SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * A template whose # is replaced by the alias BB or BT; the name falls back to CODE when
	 * DESCRIPTION is null.
	 */
	private static final String BU_NAME = "nvl(#.DESCRIPTION, #.CODE)";

	/**
	 * Left joins keep a list in the result even when one of its business unit IDs has no
	 * BUSINESSUNIT row; that name is then null.
	 */
	private static final String BU_JOINS = " left join BUSINESSUNIT BB on BB.BUSINESSUNIT_ID = M.SHIPBYBUSINESSUNIT_ID"
			+ " left join BUSINESSUNIT BT on BT.BUSINESSUNIT_ID = M.SHIPTOBUSINESSUNIT_ID";

	public PDShipmentListMat() {
		// The eight placeholders match the eight columns in COLUMNS.
		CREATE = "insert into SHIPMENTLISTMAT (" + COLUMNS + ") values (" + getParams(8) + ")";
		LOAD = "select " + COLUMNS + " from SHIPMENTLISTMAT where SHIPMENTLISTMAT_ID = ?";
		// The seven non-ID columns come first and the ID last, matching store, which binds the ID
		// at the index bind returns.
		STORE = "update SHIPMENTLISTMAT set SHIPMENTLISTNUMBER = ?, SHIPBYBUSINESSUNIT_ID = ?, SHIPTOBUSINESSUNIT_ID = ?, SHIPDATE = ?, STATUS = ?,"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where SHIPMENTLISTMAT_ID = ?";
		REMOVE = "delete from SHIPMENTLISTMAT where SHIPMENTLISTMAT_ID = ?";
		// Locks the row until the transaction ends while reading who last changed it and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from SHIPMENTLISTMAT where SHIPMENTLISTMAT_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, ShipmentListMat list, long sysUserID) throws Exception {
		// The ID is fetched before the insert and set on the object, so the caller's object
		// carries the new key.
		list.setID(getTableNextID(Transaction.getConnection(), "SHIPMENTLISTMAT"));
		stmt.setLong(1, list.getID());
		// Fills parameters 2 to 8; the index returned, 9, is not needed here.
		bind(stmt, 2, list, sysUserID);
		stmt.execute();
		return list.getID();
	}

	@Override
	public void store(PreparedStatement stmt, ShipmentListMat list, long sysUserID) throws Exception {
		// Binding from 1 fills parameters 1 to 7 and returns 8, the where placeholder for the ID.
		int index = bind(stmt, 1, list, sysUserID);
		stmt.setLong(index, list.getID());
		// No updated row means no list has this ID; this is reported as an SQLException carrying
		// the NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the seven non-ID values in COLUMNS order from index onward and returns the next free
	 * index (from 2 it returns 9). The user is the sysUserID argument and the timestamp is the
	 * current time, not the values held on the list. Both business units must be set, because
	 * their IDs are read here.
	 */
	private static int bind(PreparedStatement stmt, int index, ShipmentListMat list, long sysUserID) throws SQLException {
		stmt.setLong(index++, list.getShipmentListNumber());
		stmt.setLong(index++, list.getShipByBusinessUnit().getID());
		stmt.setLong(index++, list.getShipToBusinessUnit().getID());
		stmt.setDate(index++, list.getShipDate());
		stmt.setInt(index++, list.getStatus());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, ShipmentListMat list) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, list.getID());
			rs = stmt.executeQuery();
			// An absent row is raised as NO_DATA_FOUND instead of leaving the list unfilled.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, list);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads columns 2 to 8 by position; column 1, the ID, is left to the caller. Business units
	 * are built from their ID alone.
	 */
	private static void read(ResultSet rs, ShipmentListMat list) throws SQLException {
		list.setShipmentListNumber(rs.getLong(2));
		list.setShipByBusinessUnit(new BusinessUnit(rs.getLong(3)));
		list.setShipToBusinessUnit(new BusinessUnit(rs.getLong(4)));
		list.setShipDate(rs.getDate(5));
		list.setStatus(rs.getInt(6));
		list.setSystemUserID(rs.getLong(7));
		list.setTimestamp(rs.getTimestamp(8));
	}

	@Override
	public ArrayList<ShipmentListMat> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<ShipmentListMat> lists = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A null clause means no conditions, so neither the where keyword nor any binding is
			// added.
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from SHIPMENTLISTMAT" + (where != null ? " where " + where : "")
					+ " order by SHIPMENTLISTNUMBER");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				ShipmentListMat list = new ShipmentListMat(rs.getLong(1));
				read(rs, list);
				lists.add(list);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return lists;
	}

	/**
	 * Completes the shipment list, or closes it when complete is false.
	 */
	@Override
	public void updateMatShipmentListMatForCloseOrComplete(long shipmentListMatId, boolean complete) throws ServerArchipelException {
		// A true flag writes STATUS_COMPLETED (3); false writes STATUS_CLOSED (2).
		updateColumn("SHIPMENTLISTMAT", "STATUS", shipmentListMatId, complete ? STATUS_COMPLETED : STATUS_CLOSED);
	}

	/**
	 * The number of the last shipment list on which the container was shipped, or 0 when there is
	 * none.
	 */
	@Override
	public long getShipmentListNumberForContainer(long containerId) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("D.CONTAINER_ID", 1, Long.valueOf(containerId), 9);
		// max returns one row even when the container is on no list; that null value becomes 0
		// through the default passed to toLong.
		return ABSNumberUtils.toLong(selectOneColumnGeneric("select max(M.SHIPMENTLISTNUMBER) from SHIPMENTLISTMAT M"
				+ " join SHIPMENTLISTMATLINE L on L.SHIPMENTLISTMAT_ID = M.SHIPMENTLISTMAT_ID"
				+ " join SHIPMENTLISTMATLINEDETAIL D on D.SHIPMENTLISTMATLINE_ID = L.SHIPMENTLISTMATLINE_ID where 1 = 1", sc), 0);
	}

	/**
	 * The shipment lists the request selects (business units, status and ship dates, each when given), the latest first,
	 * with their number of carry units.
	 */
	@Override
	public List<MatShipmentListDTO> getShipmentListMats(MatShipmentListRequestDTO request) throws ServerArchipelException {
		// The always-true start lets every optional filter begin with " and".
		StringBuilder where = new StringBuilder(" where 0 = 0");
		List<Object> values = new ArrayList<>();
		// A filter applies only when its value is positive, so 0 means not given. For example,
		// with only status 2 given, values holds just 2 for the single placeholder.
		append(where, values, " and M.SHIPBYBUSINESSUNIT_ID = ?", request.getShipByBusinessUnitId(), request.getShipByBusinessUnitId() > 0);
		append(where, values, " and M.SHIPTOBUSINESSUNIT_ID = ?", request.getShipToBusinessUnitId(), request.getShipToBusinessUnitId() > 0);
		append(where, values, " and M.STATUS = ?", request.getStatus(), request.getStatus() > 0);
		// The date is converted even when it is not given, but it is added only when positive.
		append(where, values, " and M.SHIPDATE >= ?", ABSDateUtils.fromLongToDate(request.getDateFrom()), request.getDateFrom() > 0);
		append(where, values, " and M.SHIPDATE <= ?", ABSDateUtils.fromLongToDate(request.getDateTo()), request.getDateTo() > 0);
		// The subquery counts detail rows across all lines of the list and reports that count as
		// carry units; the highest list number comes first.
		return query("select M.SHIPMENTLISTMAT_ID, M.SHIPMENTLISTNUMBER, " + BU_NAME.replace("#", "BB") + ", " + BU_NAME.replace("#", "BT")
				+ ", M.SHIPDATE, M.STATUS, (select count(*) from SHIPMENTLISTMATLINE L join SHIPMENTLISTMATLINEDETAIL D"
				+ " on D.SHIPMENTLISTMATLINE_ID = L.SHIPMENTLISTMATLINE_ID where L.SHIPMENTLISTMAT_ID = M.SHIPMENTLISTMAT_ID) from SHIPMENTLISTMAT M"
				+ BU_JOINS + where + " order by M.SHIPMENTLISTNUMBER desc", rs -> {
					MatShipmentListDTO list = new MatShipmentListDTO();
					list.setId(rs.getLong(1));
					list.setShipmentListNumber(rs.getLong(2));
					list.setShipByBusinessUnit(rs.getString(3));
					list.setShipToBusinessUnit(rs.getString(4));
					list.setShipDate(ABSDateUtils.fromDateToLong(rs.getDate(5)));
					list.setStatus(rs.getInt(6));
					list.setNumberOfCarryUnits(rs.getInt(7));
					return list;
				}, values.toArray());
	}

	/**
	 * The given list (by its ID) as stored, with the business units and ship date it was created with.
	 */
	@Override
	public ShipmentListMatDTO loadCreationInfo(ShipmentListMatDTO shipmentListMatDTO) throws ServerArchipelException {
		// Reloads the header by ID and keeps the caller's carry units, since the header query does
		// not read them. An ID with no row returns the argument unchanged.
		ShipmentListMatDTO loaded = getShipmentListMatForEditMode(shipmentListMatDTO.getId());
		if (loaded != null) {
			loaded.setMatCarryUnits(shipmentListMatDTO.getMatCarryUnits());
		}
		return loaded != null ? loaded : shipmentListMatDTO;
	}

	/**
	 * The header of the list with the names of its business units, or null when there is no such list.
	 */
	@Override
	public ShipmentListMatDTO getShipmentListMatForEditMode(long shipmentListMatId) throws ServerArchipelException {
		List<ShipmentListMatDTO> lists = query("select M.SHIPMENTLISTMAT_ID, M.SHIPMENTLISTNUMBER, M.SHIPBYBUSINESSUNIT_ID, " + BU_NAME.replace("#", "BB")
				+ ", M.SHIPTOBUSINESSUNIT_ID, " + BU_NAME.replace("#", "BT") + ", M.SHIPDATE, M.STATUS from SHIPMENTLISTMAT M" + BU_JOINS
				+ " where M.SHIPMENTLISTMAT_ID = ?", rs -> {
					ShipmentListMatDTO list = new ShipmentListMatDTO();
					list.setId(rs.getLong(1));
					list.setShipmentListNumber(rs.getLong(2));
					list.setShipByBusinessUnitId(rs.getLong(3));
					list.setShipByBusinessUnit(rs.getString(4));
					list.setShipToBusinessUnitId(rs.getLong(5));
					list.setShipToBusinessUnit(rs.getString(6));
					list.setShipDate(ABSDateUtils.fromDateToLong(rs.getDate(7)));
					list.setStatus(rs.getInt(8));
					return list;
				}, shipmentListMatId);
		// Only the first row is used; when there are none the result is null.
		return lists.isEmpty() ? null : lists.get(0);
	}

	/**
	 * Changes the business units and ship date of the list, each when given.
	 */
	@Override
	public void updateMatShipmentListForMSL(SaveMatShipmentListRequestDTO request) throws ServerArchipelException {
		// The user and timestamp are always set, so the first two values match these two
		// placeholders.
		StringBuilder sql = new StringBuilder("update SHIPMENTLISTMAT set SYSTEMUSER_ID = ?, TIMESTAMP = ?");
		List<Object> values = new ArrayList<>();
		values.add(getSysUserID());
		values.add(new Timestamp(System.currentTimeMillis()));
		append(sql, values, ", SHIPBYBUSINESSUNIT_ID = ?", request.getShipByBusinessUnitId(), request.getShipByBusinessUnitId() > 0);
		append(sql, values, ", SHIPTOBUSINESSUNIT_ID = ?", request.getShipToBusinessUnitId(), request.getShipToBusinessUnitId() > 0);
		append(sql, values, ", SHIPDATE = ?", ABSDateUtils.fromLongToDate(request.getShipDate()), request.getShipDate() > 0);
		// The ID is added last to match the where placeholder appended below.
		values.add(request.getShipmentListMatId());
		update(sql + " where SHIPMENTLISTMAT_ID = ?", values.toArray());
	}

	/**
	 * The open list, the latest first, on which the container (the first parameter) was scanned, whoever scanned it;
	 * null when it is on none.
	 */
	@Override
	public ShipmentListMat getOtherShipmentListMatWhereContainerWasScanned(long contentsId, String empCode) throws ServerArchipelException {
		// The open status is bound first and the container ID second, in placeholder order;
		// ordering by ID descending puts the newest list first.
		List<ShipmentListMat> lists = query("select " + COLUMNS + " from SHIPMENTLISTMAT M where M.STATUS = ? and exists (select 1 from SHIPMENTLISTMATLINE L"
				+ " join SHIPMENTLISTMATLINEDETAIL D on D.SHIPMENTLISTMATLINE_ID = L.SHIPMENTLISTMATLINE_ID"
				+ " where L.SHIPMENTLISTMAT_ID = M.SHIPMENTLISTMAT_ID and D.CONTAINER_ID = ?) order by M.SHIPMENTLISTMAT_ID desc", rs -> {
					ShipmentListMat list = new ShipmentListMat(rs.getLong(1));
					read(rs, list);
					return list;
				}, STATUS_OPEN, contentsId);
		return lists.isEmpty() ? null : lists.get(0);
	}

	/**
	 * Appending the fragment and its value together keeps the placeholder count equal to
	 * values.size(), which query and update need to bind by position.
	 */
	private static void append(StringBuilder sql, List<Object> values, String part, Object value, boolean given) {
		if (given) {
			sql.append(part);
			values.add(value);
		}
	}

	/**
	 * Lets row readers be lambdas that throw SQLException, which query then routes to the handler.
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
			// JDBC parameters are 1-based, so values[0] fills placeholder 1.
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(reader.read(rs));
			}
		} catch (SQLException ex) {
			// When handle returns, the rows read so far are still returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Unlike store, the updated row count is not checked here, so an unknown ID changes nothing
	 * without an error.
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
