/*
 * Maps WorkstationExtraInfo objects to the WORKSTATIONEXTRAINFO table, one row per workstation ID,
 * holding per-workstation flags, an optional plant department machine and audit columns. The
 * constructor gives the inherited PersistenceDelegate its insert, update, delete and single-row
 * select strings, plus a locking select of the audit columns. getCollection and loadInfo decode
 * rows in the same column order. create and store share createOrStore, whose bind positions follow
 * the insert and update strings. getWorkstationCodeForSimulateInscanForPlant joins to WORKSTATION
 * to find a workstation in a plant that has a given simulate-inscan flag set.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WorkstationExtraInfo;
import obvatia.bl.plant.PlantDepartmentMachine;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWorkstationExtraInfo extends PersistenceDelegate<WorkstationExtraInfo> implements IPDWorkstationExtraInfo {

	public PDWorkstationExtraInfo() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		// Besides the CRUD statements, this class sets the lock-and-read statement that selects
		// the audit columns with "for update".
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<WorkstationExtraInfo> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WorkstationExtraInfo> al = null;
		try {
			String sqlStatement = getSQLSelectAll();
			// Append selection criteria (SelectionCriteria) to SQL Statement,
			// if any.
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				// The select-all text ends in "where 0 = 0", so criteria can be appended with "
				// AND " without further checks.
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Set values for bind variables, if any.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// If the exception handler returns instead of throwing, the caller gets null, or a
			// list holding only the rows read before the failure.
			al = new ArrayList<WorkstationExtraInfo>();
			while (rs.next()) {
				int index = 1;

				WorkstationExtraInfo workstationExtraInfo = new WorkstationExtraInfo(rs.getLong(index++));
				workstationExtraInfo.setAllowChangeGDNDelDate(rs.getInt(index++));
				workstationExtraInfo.setSimulateInscanGarments(rs.getBoolean(index++));
				workstationExtraInfo.setSimulateInscanResidential(rs.getBoolean(index++));
				// getLong returns 0 for SQL NULL, so wasNull is what tells a missing machine from
				// a machine with ID 0.
				long plantDepartmentMachineID = rs.getLong(index++);
				if (!rs.wasNull()) {
					workstationExtraInfo.setPlantDepartmentMachine(new PlantDepartmentMachine(plantDepartmentMachineID));
				} else {
					workstationExtraInfo.setPlantDepartmentMachine(null);
				}
				workstationExtraInfo.setTubManagement(rs.getInt(index++));
				workstationExtraInfo.setSystemUserID(rs.getLong(index++));
				// The timestamp is the eighth and last column, so index is read here without being
				// advanced.
				workstationExtraInfo.setTimestamp(rs.getTimestamp(index));
				al.add(workstationExtraInfo);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WorkstationExtraInfo workstationExtraInfo) throws SQLException {
		int index = 1;
		ResultSet rs = null;
		try {
			// After binding the ID at position 1, index is 2, which is where reading starts: the
			// ID is the first result column and is already on the object.
			stmt.setLong(index++, workstationExtraInfo.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			workstationExtraInfo.setAllowChangeGDNDelDate(rs.getInt(index++));
			workstationExtraInfo.setSimulateInscanGarments(rs.getBoolean(index++));
			workstationExtraInfo.setSimulateInscanResidential(rs.getBoolean(index++));
			long plantDepartmentMachineID = rs.getLong(index++);
			if (!rs.wasNull()) {
				workstationExtraInfo.setPlantDepartmentMachine(new PlantDepartmentMachine(plantDepartmentMachineID));
			} else {
				workstationExtraInfo.setPlantDepartmentMachine(null);
			}
			workstationExtraInfo.setTubManagement(rs.getInt(index++));
			workstationExtraInfo.setSystemUserID(rs.getLong(index++));
			workstationExtraInfo.setTimestamp(rs.getTimestamp(index));
		} finally {
			DbUtils.close(rs);
		}
	}

	public long createOrStore(PreparedStatement stmt, WorkstationExtraInfo workstationExtraInfo, long sysUserID, boolean createOperation)
			throws SQLException {
		int index = 1;
		if (createOperation) {
			stmt.setLong(index++, workstationExtraInfo.getID());
		}

		stmt.setInt(index++, workstationExtraInfo.getAllowChangeGDNDelDate());
		// The two simulate-inscan flags are written as "Y" or "N", the same values the plant
		// lookup query filters on.
		stmt.setString(index++, workstationExtraInfo.isSimulateInscanGarments() ? "Y" : "N");
		stmt.setString(index++, workstationExtraInfo.isSimulateInscanResidential() ? "Y" : "N");
		if (workstationExtraInfo.getPlantDepartmentMachine() != null) {
			stmt.setLong(index++, workstationExtraInfo.getPlantDepartmentMachine().getID());
		} else {
			// With no machine, the column is set to SQL NULL rather than 0; the readers above turn
			// that NULL back into a null machine.
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setInt(index++, workstationExtraInfo.getTubManagement());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			// On update, index is 8 at this point, the ID's placeholder in the WHERE clause. On
			// insert, the ID was bound first and index ends at 9 unused.
			stmt.setLong(index, workstationExtraInfo.getID());
		}

		// Execute insert or update operation (executeUpdate).
		int rows = stmt.executeUpdate();
		// Zero rows updated means no row exists for this workstation; this is raised as
		// NO_DATA_FOUND. An insert's row count is not checked.
		if (!createOperation) {
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		return workstationExtraInfo.getID();
	}

	@Override
	public long create(PreparedStatement stmt, WorkstationExtraInfo workstationExtraInfo, long sysUserID) throws SQLException {
		return createOrStore(stmt, workstationExtraInfo, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, WorkstationExtraInfo workstationExtraInfo, long sysUserID) throws SQLException {
		createOrStore(stmt, workstationExtraInfo, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		return " select WORKSTATION_ID, ALLOWCHANGEGDNDELDATE, SIMULATEINSCANGARMENTS, SIMULATEINSCANRESIDENTIAL, PLANTDEPARTMENTMACHINE_ID, TUBMANAGEMENT, SYSTEMUSER_ID, TIMESTAMP  from WORKSTATIONEXTRAINFO "
				+ " where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord() {
		return " select WORKSTATION_ID, ALLOWCHANGEGDNDELDATE, SIMULATEINSCANGARMENTS, SIMULATEINSCANRESIDENTIAL, PLANTDEPARTMENTMACHINE_ID, TUBMANAGEMENT, SYSTEMUSER_ID, TIMESTAMP  from WORKSTATIONEXTRAINFO "
				+ " where WORKSTATION_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into WORKSTATIONEXTRAINFO (WORKSTATION_ID, ALLOWCHANGEGDNDELDATE, SIMULATEINSCANGARMENTS, SIMULATEINSCANRESIDENTIAL, "
				+ "PLANTDEPARTMENTMACHINE_ID, TUBMANAGEMENT, SYSTEMUSER_ID, TIMESTAMP) " + " values ( " + getParams(8) + " )";
	}

	private static String getSQLUpdate() {
		return " update WORKSTATIONEXTRAINFO  set " + " ALLOWCHANGEGDNDELDATE = ?, SIMULATEINSCANGARMENTS = ?, SIMULATEINSCANRESIDENTIAL = ?, "
				+ "PLANTDEPARTMENTMACHINE_ID = ?, TUBMANAGEMENT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where WORKSTATION_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from WORKSTATIONEXTRAINFO  where WORKSTATION_ID = ? ";
	}

	/**
	 * @return The audit info select of a single record, locking it for update.
	 */
	private static String getLockAndGetUpdateInfo() {
		// Reads only the audit columns of one row, and the row lock is held until the surrounding
		// transaction ends.
		return " select SYSTEMUSER_ID, TIMESTAMP " + " from WORKSTATIONEXTRAINFO " + " where WORKSTATION_ID = ? for update ";
	}

	@Override
	public String getWorkstationCodeForSimulateInscanForPlant(long plantId, boolean forGarments) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The flag column name is chosen from two fixed literals by forGarments, so only the
			// plant ID needs binding.
			String sqlStatement = "select W.CODE\n" + "  from WORKSTATION W join WORKSTATIONEXTRAINFO WEI\n" + "     on W.WORKSTATION_ID = WEI.WORKSTATION_ID\n"
					+ "  where W.PLANT_ID = ?\n" + "  and " + ((forGarments) ? "WEI.SIMULATEINSCANGARMENTS" : "WEI.SIMULATEINSCANRESIDENTIAL")
					+ " = 'Y'";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, plantId);
			rs = stmt.executeQuery();
			// With no matching workstation the result is an empty string. When several match, only
			// the first row returned is used, and the query sets no order.
			if (!rs.next()) {
				return "";
			}
			return rs.getString(1);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// An empty string is returned only if the handler returns instead of throwing.
			return "";
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
}
