/*
 * Reads and writes UHFCONCENTRATOR rows as UHFConcentrator objects, joined to PLANT for the
 * plant's code and name. The constructor sets the inherited statement texts; create, store and
 * loadInfo receive an already prepared statement and only bind, execute and read it. read and bind
 * depend on the column order of SELECT and of the insert and update texts. The other queries open
 * their own statements on Transaction.getConnection() and pass SQLExceptions to
 * ExceptionHandlerServer.handle. If that call returns, they give back an empty or partial list,
 * null or 0.
 */
package obvatia.dal.uhf;

import obvatia.bl.plant.Plant;
import obvatia.bl.uhf.UHFConcentrator;
import obvatia.bl.uhf.WorkstationUHFReader;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Persistence of the UHF concentrators (table UHFCONCENTRATOR). A workstation is attached to a
 * concentrator by WORKSTATION.UHFCONCENTRATOR_ID; the concentrators are read with the code and name
 * of their plant.
 */
@Repository
public final class PDUHFConcentrator extends PersistenceDelegate<UHFConcentrator> implements IPDUHFConcentrator {

	/**
	 * Column 1 is the concentrator ID, and read consumes columns 2 to 10 in exactly this order.
	 * The text ends inside a join condition, so callers append " and ..." clauses.
	 * findConcentratorForUhfReaderConfiguration relies on " where " appearing only once.
	 */
	private static final String SELECT = "select C.UHFCONCENTRATOR_ID, C.CODE, C.DESCRIPTION, C.PLANT_ID, P.CODE, P.NAME, C.HOSTNAME, C.HTTPPORTNUMBER,"
			+ " C.SYSTEMUSER_ID, C.TIMESTAMP from UHFCONCENTRATOR C, PLANT P where P.PLANT_ID = C.PLANT_ID";

	/**
	 * Loads the readers of each workstation found by getWorkstationsInUseByUHFConcentrator.
	 */
	private IPDWorkstationUHFReader pdWorkstationUHFReader;

	public PDUHFConcentrator() {
		// Eight placeholders: the ID at 1, then the seven values bind writes starting at 2.
		CREATE = "insert into UHFCONCENTRATOR (UHFCONCENTRATOR_ID, CODE, DESCRIPTION, PLANT_ID, HOSTNAME, HTTPPORTNUMBER, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(8) + ")";
		LOAD = SELECT + " and C.UHFCONCENTRATOR_ID = ?";
		// bind fills placeholders 1 to 7 and returns 8, where store puts the ID for the where
		// clause.
		STORE = "update UHFCONCENTRATOR set CODE = ?, DESCRIPTION = ?, PLANT_ID = ?, HOSTNAME = ?, HTTPPORTNUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where UHFCONCENTRATOR_ID = ?";
		REMOVE = "delete from UHFCONCENTRATOR where UHFCONCENTRATOR_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from UHFCONCENTRATOR where UHFCONCENTRATOR_ID = ? for update";
	}

	/**
	 * Starts at column 2 because callers have already built the concentrator with the ID from
	 * column 1. The plant gets only its ID, code and name.
	 */
	private static void read(ResultSet rs, UHFConcentrator concentrator) throws SQLException {
		int index = 2;
		concentrator.setCode(rs.getString(index++));
		concentrator.setDescription(rs.getString(index++));
		Plant plant = new Plant(rs.getLong(index++));
		plant.setCode(rs.getString(index++));
		plant.setName(rs.getString(index++));
		concentrator.setPlant(plant);
		concentrator.setHostName(rs.getString(index++));
		concentrator.setHttpPortNumber(rs.getInt(index++));
		concentrator.setSystemUserID(rs.getLong(index++));
		concentrator.setTimestamp(rs.getTimestamp(index++));
	}

	/**
	 * Returns the next free index: starting at 2 for the insert it returns 9, and starting at 1
	 * for the update it returns 8. The user written is the sysUserID argument, and the timestamp
	 * is the current time, not the values held by the concentrator.
	 */
	private int bind(PreparedStatement stmt, UHFConcentrator concentrator, long sysUserID, int index) throws SQLException {
		stmt.setString(index++, concentrator.getCode());
		stmt.setString(index++, concentrator.getDescription());
		stmt.setLong(index++, concentrator.getPlant().getID());
		stmt.setString(index++, concentrator.getHostName());
		stmt.setInt(index++, concentrator.getHttpPortNumber());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public long create(PreparedStatement stmt, UHFConcentrator concentrator, long sysUserID) throws Exception {
		// The ID is set on the object before the insert runs, so it keeps that ID even if
		// executeUpdate throws.
		long id = getTableNextID(Transaction.getConnection(), "UHFCONCENTRATOR");
		concentrator.setID(id);
		stmt.setLong(1, id);
		bind(stmt, concentrator, sysUserID, 2);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, UHFConcentrator concentrator, long sysUserID) throws Exception {
		int index = bind(stmt, concentrator, sysUserID, 1);
		stmt.setLong(index, concentrator.getID());
		// Zero updated rows means no row has this ID any more; it is reported with the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UHFConcentrator concentrator) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, concentrator.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, concentrator);
		} finally {
			// Only the result set is closed here; the statement was passed in by the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps a selection-criteria property to a column. Only these names are known and any other
		// throws. "plant_id" is matched ignoring case, the other two exactly.
		if (property.equals("UHFConcentrator.code")) {
			return "C.CODE";
		}
		if (property.equals("UHFConcentrator.plant") || property.equalsIgnoreCase("plant_id")) {
			return "C.PLANT_ID";
		}
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	@Override
	public ArrayList<UHFConcentrator> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<UHFConcentrator> list = new ArrayList<>();
		try {
			String where = getSQLWhere(sc);
			// The extra conditions are joined with "and" because SELECT already has a where
			// clause. Ordering by ID after code keeps rows with equal codes in a fixed order.
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " and " + where : "") + " order by C.CODE, C.UHFCONCENTRATOR_ID");
			if (where != null) {
				// Binding is done only when a where clause was built, since otherwise the query
				// has no placeholders.
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				UHFConcentrator concentrator = new UHFConcentrator(rs.getLong(1));
				read(rs, concentrator);
				list.add(concentrator);
			}
		} catch (Exception e) {
			// Any exception, not only SQLException, is passed on here. If handle returns, the rows
			// read so far are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * The UHF readers of the workstations attached to the concentrator.
	 */
	@Override
	public List<WorkstationUHFReader> getWorkstationsInUseByUHFConcentrator(long id) throws ServerArchipelException {
		List<WorkstationUHFReader> readers = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select WORKSTATION_ID from WORKSTATION where UHFCONCENTRATOR_ID = ? order by WORKSTATION_ID");
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			// Workstation IDs are collected first, then readers are appended workstation by
			// workstation in WORKSTATION_ID order. A workstation without readers adds nothing, and
			// no workstations gives an empty list.
			List<Long> workstationIDs = new ArrayList<>();
			while (rs.next()) {
				workstationIDs.add(rs.getLong(1));
			}
			for (long workstationID : workstationIDs) {
				readers.addAll(pdWorkstationUHFReader.loadAll(workstationID));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return readers;
	}

	/**
	 * The plant (ID, code and name) of the concentrator with the code, or null when there is none.
	 */
	@Override
	public Plant getPlantFromUhfConcentratorCode(String concentratorCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select P.PLANT_ID, P.CODE, P.NAME from UHFCONCENTRATOR C, PLANT P where P.PLANT_ID = C.PLANT_ID and C.CODE = ? order by C.UHFCONCENTRATOR_ID");
			stmt.setString(1, concentratorCode);
			rs = stmt.executeQuery();
			// Concentrators sharing a code are ordered by ID, so the plant of the one with the
			// lowest ID is returned.
			if (!rs.next()) {
				return null;
			}
			Plant plant = new Plant(rs.getLong(1));
			plant.setCode(rs.getString(2));
			plant.setName(rs.getString(3));
			return plant;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public int getNumberOfConcentratorOnPlant(String plantCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select count(*) from UHFCONCENTRATOR C, PLANT P where P.PLANT_ID = C.PLANT_ID and P.CODE = ?");
			stmt.setString(1, plantCode);
			rs = stmt.executeQuery();
			// count(*) yields one row; the 0 fallback only covers a result with no row.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The concentrator of the first workstation the reader configuration is attached to, or null.
	 */
	@Override
	public UHFConcentrator findConcentratorForUhfReaderConfiguration(long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The replace inserts WORKSTATION and WORKSTATIONUHFREADER into the from clause ahead
			// of the first " where ". The selected columns stay the same, so read still fits.
			// Ordering by WORKSTATIONUHFREADER_ID picks the concentrator of the lowest reader
			// link.
			stmt = Transaction.getConnection().prepareStatement(SELECT.replace(" where ", ", WORKSTATION W, WORKSTATIONUHFREADER WU where ")
					+ " and W.UHFCONCENTRATOR_ID = C.UHFCONCENTRATOR_ID and WU.WORKSTATION_ID = W.WORKSTATION_ID and WU.UHFREADERCONFIGURATION_ID = ?"
					+ " order by WU.WORKSTATIONUHFREADER_ID");
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			UHFConcentrator concentrator = new UHFConcentrator(rs.getLong(1));
			read(rs, concentrator);
			return concentrator;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void updateHostNameAndPort(String code, String host, int port) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("update UHFCONCENTRATOR set HOSTNAME = ?, HTTPPORTNUMBER = ? where CODE = ?");
			stmt.setString(1, host);
			stmt.setInt(2, port);
			stmt.setString(3, code);
			// Every row with this code is updated. The row count is not checked, so an unknown
			// code changes nothing and raises no error.
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
