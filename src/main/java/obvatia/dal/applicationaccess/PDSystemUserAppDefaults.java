/*
 * Reads and writes each system user's application defaults in the SYSTEMUSERAPPDEFAULTS table,
 * where SYSTEMUSER_ID keys the row and doubles as the object's ID. The constructor gives the
 * inherited persistence fields their SQL texts, and loadInfo, create and store then bind or read
 * columns in exactly the order those texts list them. Flags are stored as "Y"/"N" strings and the
 * default plant department as a nullable numeric id. The remaining methods prepare their own
 * statements on the transaction's connection, either to test whether a row exists or to build
 * response DTOs for a given username.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SystemUserAppDefaults;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.bpa.response.BPASystemUserResponseDTO;
import obvatia.dto.pa.PASystemUserDTO;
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

/**
 * Class PDSystemUserAppDefaults
 */
@Repository
public final class PDSystemUserAppDefaults extends PersistenceDelegate<SystemUserAppDefaults>
		implements IPDSystemUserAppDefaults {

	/**
	 * The placeholder order in each SQL text set here must match the binding order in
	 * createOrStore and the column order read in loadInfo.
	 */
	public PDSystemUserAppDefaults() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	@Override
	public ArrayList<SystemUserAppDefaults> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SystemUserAppDefaults> al = null;
		try {
			// The base query ends in "where 0=0", so any criteria clause can always be appended
			// with a leading AND.
			String sqlStatement = getSQLSelectAll(); // Basic SQL Statement.
			String sqlWhere = getSQLWhere(sc); // SQL Where 
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere); // Concat statement and where.
			}
			stmt = con.prepareStatement(sqlStatement); // get prepared statement.
			// Binding happens only when getSQLWhere produced a clause, so the placeholders in the
			// SQL and the values bound stay in step.
			if (sqlWhere != null) { // bind variables
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery(); // query database
			// The fetch size is only a driver hint and may be 0, so it serves as a starting
			// capacity and the list grows as rows arrive.
			al = new ArrayList<SystemUserAppDefaults>(rs.getFetchSize()); // Here we build the collection.
			while (rs.next()) {
				int index = 1;
				// Column 1 is SYSTEMUSER_ID, and the indices that follow track the column order in
				// getSQLSelectAll.
				SystemUserAppDefaults systemUserAppDefaults = new SystemUserAppDefaults(rs.getLong(index++));
				// Any value other than "Y", including SQL NULL, reads as false.
				systemUserAppDefaults.setLeftHandOperation("Y".equals(rs.getString(index++)));
				systemUserAppDefaults.setPiecesNotBundles("Y".equals(rs.getString(index++)));
				systemUserAppDefaults.setPrintParkedSheet("Y".equals(rs.getString(index++)));
				// getLong returns 0 for SQL NULL, so wasNull is checked to leave the department
				// unset rather than pointing at a department with id 0.
				long plantDepartmentID = rs.getLong(index++);
				if (!rs.wasNull()) {
					systemUserAppDefaults.setDefaultPlantDepartment(new PlantDepartment(plantDepartmentID));
				}
				systemUserAppDefaults.setPaMode(rs.getInt(index++));
				// This field is filled from UPDATEDBYSYSTEMUSER_ID, the user who last wrote the
				// row, not from the row's own key.
				systemUserAppDefaults.setSystemUserID(rs.getLong(index++));
				systemUserAppDefaults.setTimestamp(rs.getTimestamp(index++));
				al.add(systemUserAppDefaults); // Add Archipel object collection.
			}
		} // catch exception
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally { // Close cursors
			DbUtils.close(rs, stmt);
		}
		return al;
	}// Method getCollection.

	@Override
	public void loadInfo(PreparedStatement stmt, SystemUserAppDefaults systemUserAppDefaults) throws SQLException {

		ResultSet rs = null;

		try {

			// The statement is expected to be prepared from the LOAD text, whose only placeholder
			// is SYSTEMUSER_ID.
			stmt.setLong(1, systemUserAppDefaults.getID());

			rs = stmt.executeQuery();

			if (rs.next()) {

				// The single-record select leaves out SYSTEMUSER_ID, so index 1 here is
				// LEFTHANDEDOPERATION, one column earlier than in getCollection.
				int index = 1;

				systemUserAppDefaults.setLeftHandOperation("Y".equals(rs.getString(index++)));
				systemUserAppDefaults.setPiecesNotBundles("Y".equals(rs.getString(index++)));
				systemUserAppDefaults.setPrintParkedSheet("Y".equals(rs.getString(index++)));

				long plantDepartmentID = rs.getLong(index++);
				if (!rs.wasNull()) {
					systemUserAppDefaults.setDefaultPlantDepartment(new PlantDepartment(plantDepartmentID));
				}

				systemUserAppDefaults.setPaMode(rs.getInt(index++));
				systemUserAppDefaults.setSystemUserID(rs.getLong(index++));
				systemUserAppDefaults.setTimestamp(rs.getTimestamp(index++));
			} else {
				// A missing row is reported as an SQLException carrying
				// ExceptionHandlerServer.NO_DATA_FOUND, not as an empty object.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} finally {
			DbUtils.close(rs);
		}
	}// Method loadInfo.

	/**
	 * An insert binds the ID first and an update binds it last for the WHERE clause. In both cases
	 * eight values are bound: for create, 1 is the ID and 8 is the timestamp; for store, 1 to 7
	 * are the fields and 8 is the ID.
	 */
	public long createOrStore(PreparedStatement stmt, SystemUserAppDefaults systemUserAppDefaults, long sysUserID,
			boolean createOperation) throws SQLException {

		int index = 1;

		if (createOperation) {
			stmt.setLong(index++, systemUserAppDefaults.getID());
		}
		stmt.setString(index++, systemUserAppDefaults.isLeftHandOperation() ? "Y" : "N");
		stmt.setString(index++, systemUserAppDefaults.isPiecesNotBundles() ? "Y" : "N");
		stmt.setString(index++, systemUserAppDefaults.isPrintParkedSheet() ? "Y" : "N");

		if (systemUserAppDefaults.getDefaultPlantDepartment() != null) {
			stmt.setLong(index++, systemUserAppDefaults.getDefaultPlantDepartment().getID());
		} else {
			// A null default department is written as SQL NULL, which is what the wasNull checks
			// on read expect.
			stmt.setNull(index++, Types.NUMERIC);
		}

		stmt.setInt(index++, systemUserAppDefaults.getPaMode());
		// The acting user's id is recorded as the updater, and the timestamp is taken from the
		// server clock rather than from the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index++, systemUserAppDefaults.getID());
		}

		int rows = stmt.executeUpdate();
		// Only an update that touched zero rows is treated as a missing record; the row count of
		// an insert is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// The caller-supplied ID is returned unchanged, because no key is generated.
		return systemUserAppDefaults.getID();
	}// Method createOrStore.

	@Override
	public long create(PreparedStatement stmt, SystemUserAppDefaults systemUserAppDefaults, long sysUserID)
			throws SQLException {
		return createOrStore(stmt, systemUserAppDefaults, sysUserID, true);
	}// Method create.

	@Override
	public void store(PreparedStatement stmt, SystemUserAppDefaults systemUserAppDefaults, long sysUserID)
			throws SQLException {
		createOrStore(stmt, systemUserAppDefaults, sysUserID, false);
	}// Method store.

	private static String getSQLSelectAll() {
		return " select" +
				" SYSTEMUSER_ID, LEFTHANDEDOPERATION, PIECESNOTBUNDLES, PRINTPARKEDSHEET, "
				+ "DEFAULTPLANTDEPT_ID, PAMODE, UPDATEDBYSYSTEMUSER_ID, TIMESTAMP  " + " from SYSTEMUSERAPPDEFAULTS "
				+ " where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return " select" +
				" LEFTHANDEDOPERATION, PIECESNOTBUNDLES, PRINTPARKEDSHEET, "
				+ "DEFAULTPLANTDEPT_ID, PAMODE, UPDATEDBYSYSTEMUSER_ID, TIMESTAMP  " + " from SYSTEMUSERAPPDEFAULTS "
				+ " where SYSTEMUSER_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into SYSTEMUSERAPPDEFAULTS " + " (SYSTEMUSER_ID, LEFTHANDEDOPERATION, PIECESNOTBUNDLES, "
				+ "PRINTPARKEDSHEET, DEFAULTPLANTDEPT_ID, PAMODE, UPDATEDBYSYSTEMUSER_ID, TIMESTAMP) " + " values ( "
				+ getParams(8) + " )";
	}

	private static String getSQLUpdate() {
		return " update SYSTEMUSERAPPDEFAULTS " + " set " + " LEFTHANDEDOPERATION = ?, PIECESNOTBUNDLES = ?, "
				+ "PRINTPARKEDSHEET = ?, DEFAULTPLANTDEPT_ID = ?, PAMODE = ?, "
				+ "UPDATEDBYSYSTEMUSER_ID = ?, TIMESTAMP = ? " + " where SYSTEMUSER_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from SYSTEMUSERAPPDEFAULTS where SYSTEMUSER_ID = ? ";
	}

	/**
	 * "for update" locks the row until the current transaction ends and returns its last updater
	 * and timestamp.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select UPDATEDBYSYSTEMUSER_ID, TIMESTAMP from SYSTEMUSERAPPDEFAULTS where SYSTEMUSER_ID = ? for update ";
	}

	@Override
	public boolean existsRecordForCurrentSystemUser(long sysUserID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Existence only needs one row, so nothing beyond a constant is selected.
			stmt = con.prepareStatement(
					"SELECT 1 "
							+ "  FROM SYSTEMUSERAPPDEFAULTS SU "
							+ " WHERE SU.SYSTEMUSER_ID = ?");

			stmt.setLong(1, sysUserID); // bind variables.

			rs = stmt.executeQuery(); // Query database

			if (rs.next()) {
				return true;
			} // if there is a value in the result set then this system user has system user application defaults

			return false; // If we are here then this system user don't has system user application defaults.

		} // get exception
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} // close cursor.
		finally {
			DbUtils.close(rs, stmt);
		}

		// Reached only when the query threw and the handler returned control.
		return false;
	}// Method existsRecordForCurrentSystemUser.

	@Override
	public PASystemUserDTO getSystemUserPackingAssistantInfo(String mobileUser) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		PASystemUserDTO paSystemUserDTO = null;
		try {
			// The inner match on PLANTDEPARTMENT drops users whose default department is null, so
			// this method returns null for them. The outer join to EMPLOYEE keeps users without an
			// employee, and their name reads as null.
			String sqlStatement1 = "select SUA.SYSTEMUSER_ID,\r\n" + "       SU.EMPLOYEE_ID,\r\n"
					+ "       E.NAME,\r\n" + "       SUA.LEFTHANDEDOPERATION,\r\n"
					+ "       SUA.PIECESNOTBUNDLES,\r\n" + "       SUA.PRINTPARKEDSHEET,\r\n"
					+ "       SUA.DEFAULTPLANTDEPT_ID,\r\n" + "       SUA.PAMODE\r\n"
					+ "  from SYSTEMUSERAPPDEFAULTS SUA, SYSTEMUSER SU\r\n"
					+ "  left outer join EMPLOYEE E\r\n" + "    on E.EMPLOYEE_ID = SU.EMPLOYEE_ID, PLANTDEPARTMENT PD\r\n"
					+ " where SUA.SYSTEMUSER_ID = SU.SYSTEMUSER_ID\r\n"
					+ "   and SUA.DEFAULTPLANTDEPT_ID = PD.PLANTDEPARTMENT_ID\r\n" + "   and SU.USERNAME = ?";

			stmt = con.prepareStatement(sqlStatement1);

			int index = 1;
			stmt.setString(index++, mobileUser);
			rs = stmt.executeQuery();
			// Only the first matching row is used, and the DTO stays null when the username has no
			// match.
			if (rs.next()) {
				index = 1;
				paSystemUserDTO = new PASystemUserDTO();
				paSystemUserDTO.setId(rs.getLong(index++));
				paSystemUserDTO.setEmployeeID(rs.getLong(index++));
				paSystemUserDTO.setEmployeeName(rs.getString(index++));
				paSystemUserDTO.setLeftHandedOperation("Y".equals(rs.getString(index++)));
				paSystemUserDTO.setPiecesNotBundles("Y".equals(rs.getString(index++)));
				paSystemUserDTO.setPrintParkedSheet("Y".equals(rs.getString(index++)));
				// No wasNull check is needed here, because the join already requires a matching
				// plant department.
				paSystemUserDTO.setDefaultPlantDepartmentId(rs.getLong(index++));
				paSystemUserDTO.setPaMode(rs.getInt(index++));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return paSystemUserDTO;
	}

	@Override
	public BPASystemUserResponseDTO getBPASystemUserInfo(String systemUser) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		BPASystemUserResponseDTO bpaSystemUserDTO = null;
		try {
			// The outer join from SYSTEMUSER still returns a user who has no defaults row, and
			// that user's left-handed flag then reads as false.
			String sqlStatement = "select SU.USERNAME, "
					+ "       SU.FULLNAME,\r\n"
					+ "       SUA.LEFTHANDEDOPERATION\r\n"
					+ "  from SYSTEMUSER SU\r\n"
					+ "  left outer join SYSTEMUSERAPPDEFAULTS SUA\r\n"
					+ "    on SU.SYSTEMUSER_ID = SUA.SYSTEMUSER_ID\r\n"
					+ " where SU.USERNAME = ?";

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setString(index++, systemUser);
			rs = stmt.executeQuery();
			if (rs.next()) {
				index = 1;
				bpaSystemUserDTO = new BPASystemUserResponseDTO();
				bpaSystemUserDTO.setSystemUser(rs.getString(index++));
				bpaSystemUserDTO.setUserFullName(rs.getString(index++));
				bpaSystemUserDTO.setLeftHandedOperation("Y".equals(rs.getString(index++)));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Null when no system user has the given username.
		return bpaSystemUserDTO;
	}
}
