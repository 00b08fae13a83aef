/*
 * Maps AbsLogProcessJob headers to ABSLOGPROCESSJOB rows. create and store share bind, which
 * writes the references and values in the order of COLUMNS and returns the next free index, so
 * each caller only adds the ID at its own place; loadInfo reads the row back in that same order.
 * Removing a job, one at a time through actionsBeforeRemovePO or in batches through
 * deleteAbsProcessLog, first runs removeParts, which deletes the job's lines and then its parts.
 * Every statement uses the connection of the thread's current transaction.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the process log headers (ABSLOGPROCESSJOB); removing a header
 * removes its parts and their lines.
 */
@Repository
public class PDAbsLogProcessJob extends PersistenceDelegate<AbsLogProcessJob> implements IPDAbsLogProcessJob {

	/**
	 * The most jobs that one call of deleteAbsProcessLog removes.
	 */
	private static final int DELETE_BATCH_SIZE = 500;

	/**
	 * CREATE and LOAD both use this list, and loadInfo reads the columns by position, so its order
	 * must match bind and loadInfo.
	 */
	private static final String COLUMNS = "ABSLOGPROCESSJOB_ID, PLANT_ID, DIALOG_ID, PLANTPROCESS_ID, WORKSTATION_ID, MOBILEDEVICE_ID, LOGSOURCE,"
			+ " WRITEALSOINFILE, STARTTIMESTAMP, ENDTIMESTAMP, SYSTEMUSER_ID, TIMESTAMP";

	public PDAbsLogProcessJob() {
		// Twelve placeholders: the ID, then the eleven values that bind writes.
		CREATE = "insert into ABSLOGPROCESSJOB (" + COLUMNS + ") values (" + getParams(12) + ")";
		LOAD = "select " + COLUMNS + " from ABSLOGPROCESSJOB where ABSLOGPROCESSJOB_ID = ?";
		STORE = "update ABSLOGPROCESSJOB set PLANT_ID = ?, DIALOG_ID = ?, PLANTPROCESS_ID = ?, WORKSTATION_ID = ?, MOBILEDEVICE_ID = ?,"
				+ " LOGSOURCE = ?, WRITEALSOINFILE = ?, STARTTIMESTAMP = ?, ENDTIMESTAMP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where ABSLOGPROCESSJOB_ID = ?";
		REMOVE = "delete from ABSLOGPROCESSJOB where ABSLOGPROCESSJOB_ID = ?";
		// The "for update" locks the row while its user and timestamp are read.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ABSLOGPROCESSJOB where ABSLOGPROCESSJOB_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, AbsLogProcessJob job, long sysUserID) throws Exception {
		// A job written without a start time gets the current time of this JVM, and the new ID is
		// stored back into the job.
		long id = getTableNextID(Transaction.getConnection(), "ABSLOGPROCESSJOB");
		job.setID(id);
		if (job.getStartTimestamp() == null) {
			job.setStartTimestamp(new Timestamp(System.currentTimeMillis()));
		}
		stmt.setLong(1, id);
		// bind starting at 2 fills indexes 2 to 12, after the ID at 1.
		bind(stmt, 2, job, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, AbsLogProcessJob job, long sysUserID) throws Exception {
		// bind starting at 1 fills indexes 1 to 11 and returns 12, the place of the ID in STORE's
		// where clause.
		int index = bind(stmt, 1, job, sysUserID);
		stmt.setLong(index, job.getID());
		// An update that matched no row is raised as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, AbsLogProcessJob job, long sysUserID) throws SQLException {
		setID(stmt, index++, job.getPlant());
		setID(stmt, index++, job.getDialog());
		setID(stmt, index++, job.getPlantProcess());
		setID(stmt, index++, job.getWorkstation());
		setID(stmt, index++, job.getMobileDevice());
		stmt.setString(index++, job.getLogSource());
		// The flag is written as "Y" or "N"; loadInfo takes only "Y" as true, so any other stored
		// value reads back as false.
		stmt.setString(index++, job.isWriteAlsoInFile() ? "Y" : "N");
		stmt.setTimestamp(index++, job.getStartTimestamp());
		stmt.setTimestamp(index++, job.getEndTimestamp());
		stmt.setLong(index++, sysUserID);
		// TIMESTAMP is always the current time of this JVM, on both create and store.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A missing reference, or one with an ID of 0 or below, is written as SQL NULL; loadInfo
		// reads NULL as 0 and turns it back into a null reference.
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AbsLogProcessJob job) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, job.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reading starts at column 2 because column 1 is the ID, which the job already holds.
			int index = 2;
			long id = rs.getLong(index++);
			// Each reference is rebuilt from its ID alone; loadDetails reads the rest of those
			// objects.
			job.setPlant(id > 0 ? new Plant(id) : null);
			id = rs.getLong(index++);
			job.setDialog(id > 0 ? new Dialogs(id) : null);
			id = rs.getLong(index++);
			job.setPlantProcess(id > 0 ? new PlantProcess(id) : null);
			id = rs.getLong(index++);
			job.setWorkstation(id > 0 ? new Workstation(id) : null);
			id = rs.getLong(index++);
			job.setMobileDevice(id > 0 ? new MobileDevice(id) : null);
			job.setLogSource(rs.getString(index++));
			job.setWriteAlsoInFile("Y".equals(rs.getString(index++)));
			job.setStartTimestamp(rs.getTimestamp(index++));
			job.setEndTimestamp(rs.getTimestamp(index++));
			job.setSystemUserID(rs.getLong(index++));
			job.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the plant, dialog, plant process (with its process), workstation and mobile device of
	 * the job.
	 */
	@Override
	public void loadDetails(AbsLogProcessJob job) throws ServerArchipelException {
		// Only references that are present are read; the plant process is read with genericLoad,
		// the others with genericLoadInfo.
		if (job.getPlant() != null) {
			genericLoadInfo(job.getPlant());
		}
		if (job.getDialog() != null) {
			genericLoadInfo(job.getDialog());
		}
		if (job.getPlantProcess() != null) {
			genericLoad(job.getPlantProcess());
		}
		if (job.getWorkstation() != null) {
			genericLoadInfo(job.getWorkstation());
		}
		if (job.getMobileDevice() != null) {
			genericLoadInfo(job.getMobileDevice());
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// The single ID is put in a list so that one-job removal uses the same removeParts as the
		// batch delete.
		List<Long> ids = new ArrayList<>();
		ids.add(id);
		removeParts(Transaction.getConnection(), ids);
	}

	@Override
	public void updateAbsLogProcessJobForEndTimestamp(long absLogProcessJobID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			// Only ENDTIMESTAMP changes, set to this JVM's time; an ID with no row updates nothing
			// and raises nothing.
			stmt = Transaction.getConnection().prepareStatement("update ABSLOGPROCESSJOB set ENDTIMESTAMP = ? where ABSLOGPROCESSJOB_ID = ?");
			stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(2, absLogProcessJobID);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Removes up to DELETE_BATCH_SIZE jobs of the plant of the plant process (of every plant
	 * without one) that started before pDate, with their parts and lines; the caller repeats
	 * until none is left.
	 */
	@Override
	public int deleteAbsProcessLog(Date pDate, PlantProcess pPlantProcess) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Long> ids = new ArrayList<>();
		try {
			// The plant filter is used only when a plant process with a plant is given; otherwise
			// jobs of every plant are taken.
			boolean perPlant = pPlantProcess != null && pPlantProcess.getPlant() != null;
			stmt = con.prepareStatement("select ABSLOGPROCESSJOB_ID from ABSLOGPROCESSJOB where STARTTIMESTAMP < ?"
					+ (perPlant ? " and PLANT_ID = ?" : "") + " and ROWNUM <= ?");
			int index = 1;
			stmt.setTimestamp(index++, new Timestamp(pDate.getTime()));
			if (perPlant) {
				stmt.setLong(index++, pPlantProcess.getPlant().getID());
			}
			// Bind trace: with a plant of ID 7, the date goes to 1, 7 to 2 and 500 to 3; without a
			// plant, the date goes to 1 and 500 to 2.
			stmt.setInt(index, DELETE_BATCH_SIZE);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
			// The select is closed and its variables set to null before the deletes, so the
			// finally block does not close it again.
			DbUtils.close(rs, stmt);
			rs = null;
			stmt = null;
			if (ids.isEmpty()) {
				return 0;
			}
			// Lines and parts go before their jobs.
			removeParts(con, ids);
			stmt = con.prepareStatement("delete from ABSLOGPROCESSJOB where " + prepareConditionsForSqlInSplitted("ABSLOGPROCESSJOB_ID", ids.size()));
			bindIDs(stmt, ids);
			// The count returned is that of the jobs deleted, not of their parts or lines.
			return stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return 0;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	private static void removeParts(Connection con, List<Long> jobIDs) throws ServerArchipelException {
		// Both statements use this same condition, so each binds the same IDs from index 1.
		String jobs = prepareConditionsForSqlInSplitted("P.ABSLOGPROCESSJOB_ID", jobIDs.size());
		// Lines are found through the parts of the jobs in a subquery; the parts table is aliased
		// P in both statements so the "P." condition fits either.
		String[] statements = {
				"delete from ABSLOGPROCESSJOBLINE where ABSLOGPROCESSJOBPART_ID in (select P.ABSLOGPROCESSJOBPART_ID from ABSLOGPROCESSJOBPART P where " + jobs + ")",
				"delete from ABSLOGPROCESSJOBPART P where " + jobs };
		for (String sql : statements) {
			PreparedStatement stmt = null;
			try {
				stmt = con.prepareStatement(sql);
				bindIDs(stmt, jobIDs);
				stmt.executeUpdate();
			} catch (SQLException ex) {
				// A failing statement goes to handle; if handle returns, the next statement still
				// runs.
				ExceptionHandlerServer.handle(ex);
			} finally {
				DbUtils.close(stmt);
			}
		}
	}

	/**
	 * Binds one placeholder per ID in list order, from index 1.
	 */
	private static void bindIDs(PreparedStatement stmt, List<Long> ids) throws SQLException {
		for (int i = 0; i < ids.size(); i++) {
			stmt.setLong(i + 1, ids.get(i));
		}
	}

	@Override
	public long getPlantIdFromProcessJob(long processJobID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select PLANT_ID from ABSLOGPROCESSJOB where ABSLOGPROCESSJOB_ID = ?");
			stmt.setLong(1, processJobID);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// A NULL PLANT_ID is read as 0.
			return rs.getLong(1);
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			// If handle returns, a missing job or a failure gives -1.
			return -1;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Lower-cased first, so case is ignored; each reference maps both by its object name and
		// by its column name, and any other name, WRITEALSOINFILE too, throws
		// IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "id":
		case "abslogprocessjob_id":
			return "ABSLOGPROCESSJOB_ID";
		case "plant":
		case "plant_id":
			return "PLANT_ID";
		case "dialog":
		case "dialog_id":
			return "DIALOG_ID";
		case "plantprocess":
		case "plantprocess_id":
			return "PLANTPROCESS_ID";
		case "workstation":
		case "workstation_id":
			return "WORKSTATION_ID";
		case "mobiledevice":
		case "mobiledevice_id":
			return "MOBILEDEVICE_ID";
		case "logsource":
			return "LOGSOURCE";
		case "starttimestamp":
			return "STARTTIMESTAMP";
		case "endtimestamp":
			return "ENDTIMESTAMP";
		case "systemuser_id":
			return "SYSTEMUSER_ID";
		case "timestamp":
			return "TIMESTAMP";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
