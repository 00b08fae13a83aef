/*
 * Persists the rows of USERINSTRUCTIONTYPE, keyed by USERINSTRUCTIONTYPE_ID. The constructor fills
 * the superclass CREATE, STORE, REMOVE and LOAD strings. loadInfo, create and store then bind and
 * run a statement they are handed, with create taking a fresh ID from getTableNextID.
 * getCollection and the clean-room query prepare their own statements on the Transaction
 * connection and route errors to ExceptionHandlerServer.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserInstructionType;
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
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 *	This component implements the persistence delegate for UserInstructionType
 *
 *	@see PersistenceDelegate
 *	@see UserInstructionType
 */
@Repository
public final class PDUserInstructionType extends PersistenceDelegate<UserInstructionType> implements IPDUserInstructionType {

	public PDUserInstructionType() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		// REMOVE deletes by ID alone, and LOAD selects the same five columns that loadInfo reads.
		REMOVE = "delete from USERINSTRUCTIONTYPE where USERINSTRUCTIONTYPE_ID = ?";
		LOAD = getSQLSelectOneRecord();
	}


	/**
	 *	Selects UserInstructionType from a CriteriaSelection
	 *	@param sc	SelectionCriteria to be applied
	 *	@return		ArrayList of UserInstructionType
	 *	@see		SelectionCriteria
	 *	@throws 	ServerArchipelException
	 */
	@Override
	public ArrayList<UserInstructionType> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<UserInstructionType> result = null;
		try {
			String sqlStatement = getSQLSelectAll();
			// getSQLWhere gives null when the criteria produce no condition. The base query ends
			// in where 0 = 0, so a condition can be appended with AND without checking for an
			// existing WHERE.
			String sqlWhere = getSQLWhere(sc);
			// There are conditions to build
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);

			// Binding happens only when a condition was appended, since the base query has no
			// placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();
			// The fetch size serves only as the initial capacity, and the list grows as rows are
			// added.
			result = new ArrayList<UserInstructionType>(rs.getFetchSize());
			while (rs.next()) {
				int index = 1;
				UserInstructionType userInstructionType = new UserInstructionType(rs.getLong(index++));
				userInstructionType.setCode(rs.getString(index++));
				userInstructionType.setDescription(rs.getString(index++));
				userInstructionType.setSystemUserID(rs.getLong(index++));
				// Columns run 1 ID, 2 CODE, 3 DESCRIPTION, 4 SYSTEMUSER_ID, 5 TIMESTAMP, so the
				// last read needs no increment.
				userInstructionType.setTimestamp(rs.getTimestamp(index));
				result.add(userInstructionType);
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 *	Work select UserInstructionType
	 *	@param stmt	PreparedStatement
	 *	@param userInstructionType	UserInstructionType to be loaded
	 *	@throws 	SQLException
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, UserInstructionType userInstructionType) throws Exception {
		int index = 1;
		ResultSet rs = null;
		try {
			// The same index binds the ID at 1 and then moves to 2, so the reads that follow start
			// at CODE in column 2 and end with TIMESTAMP at 5, skipping the ID column already
			// known.
			stmt.setLong(index++, userInstructionType.getID());
			rs = stmt.executeQuery();
			// A missing row becomes an SQLException with NO_DATA_FOUND; unlike getCollection,
			// errors here propagate to the caller.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND) ;
			}
			userInstructionType.setCode(rs.getString(index++));
			userInstructionType.setDescription(rs.getString(index++));
			userInstructionType.setSystemUserID(rs.getLong(index++));
			userInstructionType.setTimestamp(rs.getTimestamp(index));
		}
		finally {
			// Only the result set is closed here; the statement belongs to the caller that passed
			// it in.
			DbUtils.close(rs);
		}
	}

	public long createOrStore(PreparedStatement stmt, UserInstructionType userInstructionType, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		int index = 1;

		if (createOperation) {
			try {
				// On create the new key comes from getTableNextID for this table, and a failure
				// there is rewrapped as an SQLException with a localized message and the original
				// as its cause.
				id = getTableNextID("USERINSTRUCTIONTYPE");
			}
			catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The ID is written back to the object before binding, so the caller's object carries
			// the new key as well as the return value.
			userInstructionType.setID(id);
			stmt.setLong(index++, userInstructionType.getID());
		}

		// Create binds 1 ID, 2 CODE, 3 DESCRIPTION, 4 SYSTEMUSER_ID, 5 TIMESTAMP. Store starts at
		// 1 with CODE and ends with the ID at 5 for the WHERE clause.
		stmt.setString(index++, userInstructionType.getCode());
		stmt.setString(index++, userInstructionType.getDescription());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index, userInstructionType.getID());
		}

		int rows = stmt.executeUpdate();
		// An update that matches no row raises NO_DATA_FOUND, while the row count of an insert is
		// not checked.
		if (!createOperation) {
			if (rows==0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND) ;
			}
		}

		// Store leaves id at 0, so only create returns a meaningful key.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, UserInstructionType userInstructionType, long sysUserID) throws Exception {
		return createOrStore(stmt, userInstructionType, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, UserInstructionType userInstructionType, long sysUserID) throws Exception {
		createOrStore(stmt, userInstructionType, sysUserID, false);
	}



	/**
	 *	SQL select all statement
	 */
	private static String getSQLSelectAll() {
		return " select USERINSTRUCTIONTYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP " +
			   " from USERINSTRUCTIONTYPE " +
			   " where 0 = 0 ";
	}

	/**
	 *	SQL select one record
	 */
	private static String getSQLSelectOneRecord() {
		return " select USERINSTRUCTIONTYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP " +
			   " from USERINSTRUCTIONTYPE " +
			   " where USERINSTRUCTIONTYPE_ID = ? ";
	}

	/**
	 *	SQL insert
	 */
	private static String getSQLInsert() {
		return " insert into USERINSTRUCTIONTYPE " +
			   " (USERINSTRUCTIONTYPE_ID, CODE, DESCRIPTION, SYSTEMUSER_ID, TIMESTAMP) " +
			   " values ( " + getParams(5) + " ) ";
	}

	/**
	 *	SQL update
	 */
	private static String getSQLUpdate() {
		return " update USERINSTRUCTIONTYPE " +
			   " set CODE = ?, DESCRIPTION = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
			   " where USERINSTRUCTIONTYPE_ID = ? ";
	}

	/**
	 * The first branch lists types not used by any clean room batch step of the plant bound at
	 * parameter 1. The second adds the types used by the step bound at parameter 2. Only ID, code
	 * and description are selected.
	 */
	private static String getSQLCleanRoomBatchStepCMB() {
		return "  select UIT.USERINSTRUCTIONTYPE_ID, UIT.CODE, UIT.DESCRIPTION\r\n" +
			   "      from USERINSTRUCTIONTYPE UIT\r\n" +
			   "   where UIT.USERINSTRUCTIONTYPE_ID not in\r\n" +
			   "      (select CBS.USERINSTRUCTIONTYPE_ID\r\n" +
			   "           from CLEANROOMBATCHSTEP CBS, USERINSTRUCTIONTYPE UIT\r\n" +
			   "          where CBS.USERINSTRUCTIONTYPE_ID = UIT.USERINSTRUCTIONTYPE_ID\r\n" +
			   "            and CBS.PLANT_ID = ?)\r\n" +
			   "  union all\r\n" +
			   "  select UIT.USERINSTRUCTIONTYPE_ID, UIT.CODE, UIT.DESCRIPTION\r\n" +
			   "      from USERINSTRUCTIONTYPE UIT, CLEANROOMBATCHSTEP CBS\r\n" +
			   "   where UIT.USERINSTRUCTIONTYPE_ID = CBS.USERINSTRUCTIONTYPE_ID\r\n" +
			   "       and CBS.CLEANROOMSTEP_ID = ?\r\n";
	}

	/**
	 *	Load all Instrucion Types for a CleanRoomBatchStepDialog
	 *
	 * @param cleanRoomStepID
	 * @return	Collection of UserInstructionType
	 * @throws ServerArchipelException
	 */
	@Override
	public List<UserInstructionType> getInstructionTypesForCleanRoomBatchStepDialog(long cleanRoomStepID)  throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		ArrayList<UserInstructionType> result = null;
		try {
			String sqlStatement = getSQLCleanRoomBatchStepCMB();
			stmt = con.prepareStatement(sqlStatement);
			// Parameter 1 is the plant taken from the current session, and parameter 2 is the
			// clean room step.
			stmt.setLong(1, this.getSession().getCurrentPlantID());
			stmt.setLong(2, cleanRoomStepID);
			rs = stmt.executeQuery();
			// The result stays null if preparing or executing fails before this line, and that
			// null is returned if the handler does not rethrow.
			result = new ArrayList<UserInstructionType>();

			while (rs.next()) {
				int index = 1;
				UserInstructionType uit = new UserInstructionType(rs.getLong(index++));
				uit.setCode(rs.getString(index++));
				// SYSTEMUSER_ID and TIMESTAMP are not selected, so those fields stay unset on
				// these objects.
				uit.setDescription(rs.getString(index));
				result.add(uit);
			}
		}
		catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

}
