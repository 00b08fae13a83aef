/*
 * Stores and reads the PLC configuration rows of workstations, one row per workstation and
 * optional cleaning program. The parent class receives the insert, update and delete statements;
 * create and store both fill the shared columns through bind, so column order matters in both
 * statements. All reads go through select, which appends a where clause to SELECT, binds the long
 * parameters in order and sorts by config ID; first keeps only the lowest ID. A missing cleaning
 * program is -1 in the object and NULL in the table.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.applicationaccess.WorkstationPLCConfig;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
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
 * The persistence delegate of the PLC configurations of the workstations (WORKSTATIONPLCCONFIG),
 * children of their workstation. The configuration for a work order is looked up in three steps:
 * that of the workstation for the cleaning program, else the workstation's default (no cleaning
 * program), else that of another workstation of the same plant for the cleaning program.
 */
@Repository
public class PDWorkstationPLCConfig extends PDPOChild<WorkstationPLCConfig> implements IPDWorkstationPLCConfig {

	/**
	 * Column order here must match the fixed indexes that read walks from 1 to 6.
	 */
	private static final String SELECT = "select C.WORKSTATIONPLCCONFIG_ID, C.WORKSTATION_ID, C.CLEANINGPROGRAM_ID, C.PLCPROGRAMNUMBER, C.SYSTEMUSER_ID, C.TIMESTAMP"
			+ " from WORKSTATIONPLCCONFIG C";

	public PDWorkstationPLCConfig() {
		// The insert puts the ID first and the five bound columns after it; the update puts the ID
		// last, in the where clause, which is why create binds from 2 and store binds from 1.
		super("insert into WORKSTATIONPLCCONFIG (WORKSTATIONPLCCONFIG_ID, WORKSTATION_ID, CLEANINGPROGRAM_ID, PLCPROGRAMNUMBER, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")",
				"update WORKSTATIONPLCCONFIG set WORKSTATION_ID = ?, CLEANINGPROGRAM_ID = ?, PLCPROGRAMNUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WORKSTATIONPLCCONFIG_ID = ?",
				"delete from WORKSTATIONPLCCONFIG where WORKSTATIONPLCCONFIG_ID = ?");
		LOAD = SELECT + " where C.WORKSTATIONPLCCONFIG_ID = ?";
		// Deletes every configuration of one workstation by its parent ID.
		REMOVE_ALL = "delete from WORKSTATIONPLCCONFIG where WORKSTATION_ID = ?";
		// Reads the user and timestamp while locking the row with for update.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WORKSTATIONPLCCONFIG where WORKSTATIONPLCCONFIG_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, WorkstationPLCConfig config, long sysUserID) throws Exception {
		// The ID comes from getTableNextID before the insert and is set on the config so the
		// caller holds it after create.
		long id = getTableNextID(Transaction.getConnection(), "WORKSTATIONPLCCONFIG");
		config.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, config, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, WorkstationPLCConfig config, long sysUserID) throws Exception {
		// bind fills parameters 1 to 5 and returns 6, the slot of the ID in the where clause.
		int index = bind(stmt, 1, parentID, config, sysUserID);
		stmt.setLong(index, config.getID());
		// Zero rows updated means the row no longer exists, reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, long workstationID, WorkstationPLCConfig config, long sysUserID) throws SQLException {
		stmt.setLong(index++, workstationID);
		// An ID of 0 or less is written as SQL NULL; the default lookup relies on this with "is
		// null". For example, 0 is stored as NULL and read back as -1.
		if (config.getCleaningProgramID() > 0) {
			stmt.setLong(index++, config.getCleaningProgramID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, config.getPlcProgramNumber());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is the server clock at bind time, not the config's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WorkstationPLCConfig config = (WorkstationPLCConfig) po;
		// -1 stands for no workstation.
		return config.getWorkstation() != null ? config.getWorkstation().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return po.toString();
	}

	private static WorkstationPLCConfig read(ResultSet rs) throws SQLException {
		int index = 1;
		WorkstationPLCConfig config = new WorkstationPLCConfig(rs.getLong(index++));
		config.setWorkstation(new Workstation(rs.getLong(index++)));
		long cleaningProgramID = rs.getLong(index++);
		// getLong returns 0 for NULL, so wasNull is needed to tell an absent program from the
		// value 0.
		config.setCleaningProgramID(rs.wasNull() ? -1 : cleaningProgramID);
		config.setPlcProgramNumber(rs.getInt(index++));
		config.setSystemUserID(rs.getLong(index++));
		config.setTimestamp(rs.getTimestamp(index++));
		return config;
	}

	private List<WorkstationPLCConfig> select(String where, long... params) throws ServerArchipelException {
		List<WorkstationPLCConfig> configs = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Sorting by ID makes first deterministic: it returns the lowest matching ID.
			stmt = Transaction.getConnection().prepareStatement(SELECT + where + " order by C.WORKSTATIONPLCCONFIG_ID");
			for (int i = 0; i < params.length; i++) {
				stmt.setLong(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				configs.add(read(rs));
			}
		} catch (SQLException ex) {
			// When the handler returns without throwing, the rows read so far are returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return configs;
	}

	private WorkstationPLCConfig first(String where, long... params) throws ServerArchipelException {
		List<WorkstationPLCConfig> configs = select(where, params);
		return configs.isEmpty() ? null : configs.get(0);
	}

	@Override
	public void load(WorkstationPLCConfig config) throws ServerArchipelException {
		// Reads through select rather than the LOAD statement; with no row, the handler decides on
		// logging via isLogNoDataFoundException and the config is left unchanged.
		WorkstationPLCConfig loaded = first(" where C.WORKSTATIONPLCCONFIG_ID = ?", config.getID());
		if (loaded == null) {
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		// Fields are copied into the caller's object because its ID is already set and other code
		// holds that instance.
		config.setWorkstation(loaded.getWorkstation());
		config.setCleaningProgramID(loaded.getCleaningProgramID());
		config.setPlcProgramNumber(loaded.getPlcProgramNumber());
		config.setSystemUserID(loaded.getSystemUserID());
		config.setTimestamp(loaded.getTimestamp());
	}

	@Override
	public List<WorkstationPLCConfig> loadAll(long workstationID) throws ServerArchipelException {
		return select(" where C.WORKSTATION_ID = ?", workstationID);
	}

	@Override
	public boolean existsPLCConfigForWorkstation(long detailId) throws ServerArchipelException {
		// True when the workstation has at least one configuration, with or without a cleaning
		// program.
		return first(" where C.WORKSTATION_ID = ?", detailId) != null;
	}

	/**
	 * The configuration of the workstation for the cleaning program, or null.
	 */
	@Override
	public WorkstationPLCConfig getPLCConfigForWorkorderPrio1(long workstationId, long cleaningProgramId) throws ServerArchipelException {
		return first(" where C.WORKSTATION_ID = ? and C.CLEANINGPROGRAM_ID = ?", workstationId, cleaningProgramId);
	}

	/**
	 * The default configuration of the workstation (without cleaning program), or null.
	 */
	@Override
	public WorkstationPLCConfig getPLCConfigForWorkorderPrio2(long workstationId, long cleaningProgramId) throws ServerArchipelException {
		return first(" where C.WORKSTATION_ID = ? and C.CLEANINGPROGRAM_ID is null", workstationId);
	}

	/**
	 * The configuration of another workstation of the workstation's plant for the cleaning program,
	 * or null.
	 */
	@Override
	public WorkstationPLCConfig getPLCConfigForWorkorderPrio3(long workstationId, long cleaningProgramId) throws ServerArchipelException {
		// The subquery finds the plant of the given workstation; the join then keeps
		// configurations of any workstation in that plant with the cleaning program, the lowest
		// config ID first.
		return first(" join WORKSTATION W on W.WORKSTATION_ID = C.WORKSTATION_ID"
				+ " where W.PLANT_ID = (select WS.PLANT_ID from WORKSTATION WS where WS.WORKSTATION_ID = ?) and C.CLEANINGPROGRAM_ID = ?", workstationId,
				cleaningProgramId);
	}
}
