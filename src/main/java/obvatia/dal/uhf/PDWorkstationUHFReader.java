/*
 * Maps the links between workstations and reader configurations to rows of WORKSTATIONUHFREADER,
 * each row a child of its workstation. The parent class gets the insert, update and delete SQL and
 * supplies the parent ID that create and store write. Every query shares SELECT and read, and
 * returns new objects whose workstation and configuration carry only IDs. load merges one row into
 * the caller's object. The remaining queries find the links by workstation, by concentrator code,
 * or by whether the workstation has a multi-read reader.
 */
package obvatia.dal.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.uhf.UhfReaderConfiguration;
import obvatia.bl.uhf.WorkstationUHFReader;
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
 * Persistence of the UHF readers attached to the workstations (table WORKSTATIONUHFREADER), the
 * children of the workstations.
 */
@Repository
public final class PDWorkstationUHFReader extends PDPOChild<WorkstationUHFReader> implements IPDWorkstationUHFReader {

	/**
	 * The alias WU lets the concentrator query add joined tables after this text.
	 */
	private static final String SELECT = "select WU.WORKSTATIONUHFREADER_ID, WU.WORKSTATION_ID, WU.UHFREADERCONFIGURATION_ID, WU.SYSTEMUSER_ID, WU.TIMESTAMP"
			+ " from WORKSTATIONUHFREADER WU";

	public PDWorkstationUHFReader() {
		super("insert into WORKSTATIONUHFREADER (WORKSTATIONUHFREADER_ID, WORKSTATION_ID, UHFREADERCONFIGURATION_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(5) + ")",
				"update WORKSTATIONUHFREADER set WORKSTATION_ID = ?, UHFREADERCONFIGURATION_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKSTATIONUHFREADER_ID = ?",
				"delete from WORKSTATIONUHFREADER where WORKSTATIONUHFREADER_ID = ?");
		LOAD = SELECT + " where WU.WORKSTATIONUHFREADER_ID = ?";
		// Removes every reader link of one workstation, keyed by the parent ID.
		REMOVE_ALL = "delete from WORKSTATIONUHFREADER where WORKSTATION_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKSTATIONUHFREADER where WORKSTATIONUHFREADER_ID = ? for update";
	}

	/**
	 * Builds a new link from columns 1 to 5; the workstation and configuration are new objects
	 * holding only their IDs.
	 */
	private static WorkstationUHFReader read(ResultSet rs) throws SQLException {
		int index = 1;
		WorkstationUHFReader reader = new WorkstationUHFReader(rs.getLong(index++));
		reader.setWorkstation(new Workstation(rs.getLong(index++)));
		reader.setUhfReaderConfiguration(new UhfReaderConfiguration(rs.getLong(index++)));
		reader.setSystemUserID(rs.getLong(index++));
		reader.setTimestamp(rs.getTimestamp(index++));
		return reader;
	}

	/**
	 * setObject lets one helper bind either a long ID or the concentrator code string to the
	 * single placeholder.
	 */
	private List<WorkstationUHFReader> select(String sql, Object value) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<WorkstationUHFReader> list = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setObject(1, value);
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs));
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WorkstationUHFReader reader, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "WORKSTATIONUHFREADER");
		reader.setID(id);
		int index = 1;
		stmt.setLong(index++, id);
		// The workstation column takes parentID, not the workstation held by the reader.
		stmt.setLong(index++, parentID);
		// The reader must have a configuration; its ID is read directly here and in store.
		stmt.setLong(index++, reader.getUhfReaderConfiguration().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WorkstationUHFReader reader, long sysUserID) throws Exception {
		int index = 1;
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, reader.getUhfReaderConfiguration().getID());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(index++, reader.getID());
		// Zero rows updated means the link no longer exists; this is thrown as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Workstation workstation = ((WorkstationUHFReader) po).getWorkstation();
		// Returns -1 when the reader has no workstation.
		return workstation != null ? workstation.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		UhfReaderConfiguration configuration = ((WorkstationUHFReader) po).getUhfReaderConfiguration();
		// Names the link by its configuration ID, or by nothing when there is no configuration.
		return "WorkstationUHFReader " + (configuration != null ? configuration.getID() : "");
	}

	@Override
	public List<WorkstationUHFReader> loadAll(long workstationID) throws ServerArchipelException {
		return select(SELECT + " where WU.WORKSTATION_ID = ? order by WU.WORKSTATIONUHFREADER_ID", workstationID);
	}

	@Override
	public void load(WorkstationUHFReader reader) throws ServerArchipelException {
		List<WorkstationUHFReader> found = select(LOAD, reader.getID());
		if (found.isEmpty()) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		WorkstationUHFReader row = found.get(0);
		// The caller's workstation is kept when its ID matches the row, and replaced only when it
		// is missing or differs. For example, a fully loaded Workstation 7 stays when the row says
		// 7, but becomes a bare Workstation 9 when the row says 9.
		if (reader.getWorkstation() == null || reader.getWorkstation().getID() != row.getWorkstation().getID()) {
			reader.setWorkstation(row.getWorkstation());
		}
		if (reader.getUhfReaderConfiguration() == null || reader.getUhfReaderConfiguration().getID() != row.getUhfReaderConfiguration().getID()) {
			reader.setUhfReaderConfiguration(row.getUhfReaderConfiguration());
		}
		// The user and the time are always taken from the row.
		reader.setSystemUserID(row.getSystemUserID());
		reader.setTimestamp(row.getTimestamp());
	}

	/**
	 * The UHF readers of the workstations attached to the concentrators with the code.
	 */
	@Override
	public List<WorkstationUHFReader> findWorkstationUHFReaderForConcentratorCode(String concentratorCode) throws ServerArchipelException {
		// Joins each link to its workstation and each workstation to its concentrator, keeping
		// only the concentrators with this code. The results are ordered by workstation, then by
		// link.
		return select(SELECT + ", WORKSTATION W, UHFCONCENTRATOR C where W.WORKSTATION_ID = WU.WORKSTATION_ID"
				+ " and C.UHFCONCENTRATOR_ID = W.UHFCONCENTRATOR_ID and C.CODE = ? order by W.WORKSTATION_ID, WU.WORKSTATIONUHFREADER_ID", concentratorCode);
	}

	@Override
	public boolean areMultiReadUHFReadersAttachedToWorkstation(long workstationID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// An existence check: it yields a row for each link of the workstation whose
			// configuration is marked M.
			stmt = Transaction.getConnection().prepareStatement("select 1 from WORKSTATIONUHFREADER WU, UHFREADERCONFIGURATION U"
					+ " where U.UHFREADERCONFIGURATION_ID = WU.UHFREADERCONFIGURATION_ID and U.SINGLEMULTI = 'M' and WU.WORKSTATION_ID = ?");
			stmt.setLong(1, workstationID);
			rs = stmt.executeQuery();
			// True as soon as one row exists; no row means the workstation has no multi-read
			// reader.
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// After the error is handled, false is returned.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
