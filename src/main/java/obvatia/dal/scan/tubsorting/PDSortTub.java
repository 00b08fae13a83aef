/*
 * Reads and writes rows of the SORTTUB table, turning each row into a SortTub whose workstation
 * and sorting rule are linked by ID only, or are described in full when a query joins WORKSTATION
 * and SORTINGRULE. The constructor hands the insert, update, delete, single-row load and lock
 * statements to the inherited persistence fields. loadInfo, create and store then work on
 * statements whose column and parameter order must match those strings. The other methods build
 * their own SQL against the connection of the current Transaction. Every query binds and reads by
 * a running index that must follow the column order of its SQL text exactly, and failures are
 * passed to ExceptionHandlerServer.handle.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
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
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Spring registers this as a repository bean; the SQL uses the aliases ST for SORTTUB, W or WS for
 * WORKSTATION and SR for SORTINGRULE.
 */
@Repository
public final class PDSortTub extends PersistenceDelegate<SortTub> implements IPDSortTub {

	/**
	 * Loads the per-item contents lines in loadSortTubDetails, the only method here that uses it.
	 */
	private SortTubContentsPDHelper sortTubContentsPDHelper;

	/**
	 * Fills the inherited statement fields from the static builders below, so the generic create,
	 * store, remove and load paths run this table's SQL.
	 */
	public PDSortTub() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Returns the tubs matching the criteria with workstation code and description joined in, but
	 * the sorting rule only as a bare ID. Variables are bound only when a condition was generated.
	 * If an exception comes before the list is built and handle returns, the result is null rather
	 * than empty.
	 */
	@Override
	public ArrayList<SortTub> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SortTub> al = null;
		try {
			String sqlStatement = PDSortTub.getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			if (sqlWhere != null) {
				this.doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The driver's fetch size only sets the starting capacity; the list grows as rows are
			// read.
			al = new ArrayList<>(rs.getFetchSize());
			while (rs.next()) {
				int index = 1;
				SortTub sortTub = new SortTub(rs.getLong(index++));
				sortTub.setWorkstation(new Workstation(rs.getLong(index++)));
				sortTub.getWorkstation().setCode(rs.getString(index++));
				sortTub.getWorkstation().setDescription(rs.getString(index++));
				sortTub.setTubNumber(rs.getInt(index++));
				sortTub.setStatus(rs.getInt(index++));
				// getLong returns 0 for SQL NULL, so wasNull decides whether the tub has a rule.
				long id = rs.getLong(index++);
				if (rs.wasNull()) {
					sortTub.setSortingRule(null);
				} else {
					sortTub.setSortingRule(new SortingRule(id));
				}
				sortTub.setWeight(rs.getDouble(index++));
				sortTub.setSystemUserID(rs.getLong(index++));
				sortTub.setTimestamp(rs.getTimestamp(index));
				al.add(sortTub);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Builds the grid query at run time: fixed columns for the tub, its workstation and its rule
	 * description, plus an item count only when grid column 5 is visible. The session's current
	 * plant ID is parameter 1, so only tubs on that plant's workstations are returned and criteria
	 * variables are bound from index 2.
	 */
	@Override
	public List<SortTub> getCollectionForGrid(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SortTub> list = new ArrayList<>();
		try {
			StringBuilder columns = new StringBuilder("ST.SORTTUB_ID,\nST.WORKSTATION_ID,\nW.CODE,\nW.DESCRIPTION,\nST.TUBNUMBER,\nST.STATUS,\nST.SORTINGRULE_ID,\nSR.DESCRIPTION,\nST.WEIGHT,\nST.SYSTEMUSER_ID,\nST.TIMESTAMP\n");

			StringBuilder sqlStatementFrom = new StringBuilder(" from SORTTUB ST  join WORKSTATION W\n    on W.WORKSTATION_ID = ST.WORKSTATION_ID\n   and W.PLANT_ID = ?\n  left outer join SORTINGRULE SR\n    on SR.SORTINGRULE_ID = ST.SORTINGRULE_ID\n");

			// grid column 5 shows the number of items in the tub
			if (sc.getVisibleColumns().contains(5)) {
				// Counts distinct unique items in the tub; it is appended last, so it becomes
				// result column 12, read after the timestamp.
				columns.append(", (select count(distinct(STC.UNIQUEITEM_ID))\n          from SORTTUBCONTENTS STC\n         where STC.SORTTUB_ID = ST.SORTTUB_ID)");
			}

			String sqlWhere = this.getSQLWhere(sc);

			// The where 0 = 0 clause lets generated criteria be added with AND without a special
			// first case.
			String sqlStatement = sqlStatementFrom + " where 0 = 0 ";
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			String sqlToExecute = "SELECT " + columns.toString() + sqlStatement;
			stmt = con.prepareStatement(sqlToExecute);
			int index = 1;
			stmt.setLong(index++, this.getSession().getCurrentPlantID());

			if (sqlWhere != null) {
				// index is 2 here because the plant ID took parameter 1.
				this.doBindVariables(index, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				SortTub sortTub = new SortTub(rs.getLong(index++));
				sortTub.setWorkstation(new Workstation(rs.getLong(index++)));
				sortTub.getWorkstation().setCode(rs.getString(index++));
				sortTub.getWorkstation().setDescription(rs.getString(index++));
				sortTub.setTubNumber(rs.getInt(index++));
				sortTub.setStatus(rs.getInt(index++));
				long id = rs.getLong(index++);
				if (rs.wasNull()) {
					sortTub.setSortingRule(null);
					// SR.DESCRIPTION is null as well, and skipping it keeps WEIGHT at column 9.
					// Example: reading the rule ID at column 7 leaves index at 8, and the skip
					// makes it 9, the same point the other branch reaches after reading the
					// description at 8.
					index++;
				} else {
					sortTub.setSortingRule(new SortingRule(id));
					sortTub.getSortingRule().setDescription(rs.getString(index++));
				}
				sortTub.setWeight(rs.getDouble(index++));
				sortTub.setSystemUserID(rs.getLong(index++));
				sortTub.setTimestamp(rs.getTimestamp(index++));

				// Must test the same condition used when building the SQL; otherwise column 12
				// would be read when it is absent, or left unread when it is present.
				if (sc.getVisibleColumns().contains(5)) {
					sortTub.setNumberOfItems(rs.getInt(index++));
				}
				list.add(sortTub);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Reads one row through a statement prepared from getSQLSelectOneRecord, with the tub's ID as
	 * the only parameter. A missing row raises an SQLException carrying NO_DATA_FOUND as its
	 * vendor code. Column 1 is the ID the object already holds, so reading starts at column 2. The
	 * workstation gets only its ID here.
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SortTub sortTub) throws SQLException {
		int index = 1;
		ResultSet rs = null;
		try {
			stmt.setLong(1, sortTub.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			index = 2;
			sortTub.setWorkstation(new Workstation(rs.getLong(index++)));
			sortTub.setTubNumber(rs.getInt(index++));
			sortTub.setStatus(rs.getInt(index++));
			long id = rs.getLong(index++);
			if (rs.wasNull()) {
				sortTub.setSortingRule(null);
			} else {
				sortTub.setSortingRule(new SortingRule(id));
			}
			sortTub.setWeight(rs.getDouble(index++));
			sortTub.setSystemUserID(rs.getLong(index++));
			sortTub.setTimestamp(rs.getTimestamp(index));
		} finally {
			// Only the result set is closed; the statement was passed in and stays with the
			// caller.
			DbUtils.close(rs);
		}
	}

	/**
	 * Has no body, so calling it leaves the tub unchanged.
	 */
	@Override
	public void loadDetails(SortTub sortTub) throws ServerArchipelException {

	}

	/**
	 * Shared by create and store, binding in the column order of getSQLInsert or getSQLUpdate. On
	 * create the new ID comes from getTableNextID for SORTTUB, is written back into the tub and
	 * bound first. On store the ID is bound last, into the where clause. Example: create binds
	 * parameters 1 to 8 with the ID at 1, while store binds the fields at 1 to 7 and the ID at 8.
	 * Returns the new ID on create and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, SortTub sortTub, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0L;
		int index = 1;
		if (createOperation) {
			try {
				id = this.getTableNextID("SORTTUB");
			} catch (Exception ex) {
				// Any failure to get the next ID is turned into an SQLException with a message
				// from the resource bundle.
				throw new SQLException(this.getResourceBundle().getString("msgFail_to_get_nextID"));
			}
			sortTub.setID(id);
			stmt.setLong(index++, sortTub.getID());
		}
		stmt.setLong(index++, sortTub.getWorkstation().getID());
		stmt.setInt(index++, sortTub.getTubNumber());
		stmt.setInt(index++, sortTub.getStatus());
		if (sortTub.getSortingRule() == null) {
			// A tub without a rule stores NULL in SORTINGRULE_ID.
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		} else {
			stmt.setLong(index++, sortTub.getSortingRule().getID());
		}
		stmt.setDouble(index++, sortTub.getWeight());
		stmt.setLong(index++, sysUserID);
		// The timestamp written is the current time, not the value held by the tub object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index, sortTub.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row means no tub has that ID, and it is reported as
		// NO_DATA_FOUND; the insert count is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, SortTub sortTub, long sysUserID) throws SQLException {
		return this.createOrStore(stmt, sortTub, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, SortTub sortTub, long sysUserID) throws SQLException {
		this.createOrStore(stmt, sortTub, sysUserID, false);
	}

	/**
	 * Maps criteria property names to the qualified columns used in generated where clauses. W and
	 * ST appear in both list queries, but SR is joined only in getCollectionForGrid. Unknown
	 * properties yield an empty string.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "workstationCode":
			return "W.CODE";
		case "workstationDesc":
			return "W.DESCRIPTION";
		case "tubNumber":
			return "ST.TUBNUMBER";
		case "status":
			return "ST.STATUS";
		case "sortingRuleDesc":
			return "SR.DESCRIPTION";
		case "workstationID":
			return "W.WORKSTATION_ID";
		default:
			return "";
		}
	}

	/**
	 * Ends with where 0 = 0 so getCollection can append criteria with AND, and its column order is
	 * what getCollection reads by index.
	 */
	private static String getSQLSelectAll() {
		return "select ST.SORTTUB_ID,\n" + "       ST.WORKSTATION_ID,\n" + "       W.CODE,\n" + "       W.DESCRIPTION,\n" + "       ST.TUBNUMBER,\n" + "       ST.STATUS,\n"
				+ "       ST.SORTINGRULE_ID,\n" + "       ST.WEIGHT,\n" + "       ST.SYSTEMUSER_ID,\n" + "       ST.TIMESTAMP\n" + "  from SORTTUB ST\n" + "  join WORKSTATION W\n"
				+ "    on W.WORKSTATION_ID = ST.WORKSTATION_ID\n" + " where 0 = 0 ";
	}

	/**
	 * Column order matches the reads in loadInfo, which skips the first column.
	 */
	private static String getSQLSelectOneRecord() {
		return " select SORTTUB_ID, WORKSTATION_ID, TUBNUMBER, STATUS, SORTINGRULE_ID, WEIGHT, SYSTEMUSER_ID, TIMESTAMP " + " from SORTTUB " + " where SORTTUB_ID = ? ";
	}

	/**
	 * Column order fixes the binding order in createOrStore, with the ID first.
	 */
	private static String getSQLInsert() {
		return " insert into SORTTUB " + " (SORTTUB_ID, WORKSTATION_ID, TUBNUMBER, STATUS, SORTINGRULE_ID, WEIGHT, SYSTEMUSER_ID, TIMESTAMP ) " + " values ( "
				+ getParams(8) + " )";
	}

	/**
	 * The ID is the last parameter and is bound after the seven field values in createOrStore.
	 */
	private static String getSQLUpdate() {
		return " update SORTTUB " + " set  WORKSTATION_ID = ?, TUBNUMBER = ?, STATUS = ?, SORTINGRULE_ID = ?, WEIGHT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where SORTTUB_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from SORTTUB " + " where SORTTUB_ID = ? ";
	}

	/**
	 * Locks the row with for update and returns the user and timestamp last written, the two
	 * columns that every update method here sets.
	 */
	private static String getLockAndGetUpdateInfo() {
		return " select SYSTEMUSER_ID, TIMESTAMP from SORTTUB " + " where SORTTUB_ID = ? for update ";
	}

	/**
	 * Lists the tubs of a workstation that can receive moved contents, returning only ID and tub
	 * number. The status parameter is always 0. A plain move looks for tubs with status 0, the
	 * state makeSortTubAvailable writes, while a merge looks for tubs whose status is above 0.
	 */
	@Override
	public List<SortTub> getAvailableTubsForContentsMove(long workstationID, boolean forMerge) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SortTub> availableTubs = new ArrayList<>();
		try {
			String sqlStatement = "select SORTTUB.SORTTUB_ID, SORTTUB.TUBNUMBER\n" + "  from SORTTUB\n" + " where SORTTUB.WORKSTATION_ID = ?\n"
					+ (forMerge ? " and SORTTUB.STATUS > ?\n" : " and SORTTUB.STATUS = ?\n");
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, workstationID);
			stmt.setInt(index, 0);
			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				SortTub sortTub = new SortTub(rs.getLong(index++));
				sortTub.setTubNumber(rs.getInt(index));
				availableTubs.add(sortTub);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return availableTubs;
	}

	/**
	 * Returns ID, tub number and status for every tub on the workstation, ordered by tub number;
	 * workstation and rule are left unset.
	 */
	@Override
	public List<SortTub> getExistingSortTubsForCurrentWorkstation(long currentWorkStationID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SortTub> sortTubList = new ArrayList<>();
		try {
			String sqlStatement = "select ST.SORTTUB_ID, ST.TUBNUMBER, ST.STATUS\n  from SORTTUB ST\n  where ST.WORKSTATION_ID = ?\n  order by ST.TUBNUMBER";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, currentWorkStationID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				SortTub sortTub = new SortTub(rs.getLong(index++));
				sortTub.setTubNumber(rs.getInt(index++));
				sortTub.setStatus(rs.getInt(index++));
				sortTubList.add(sortTub);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sortTubList;
	}

	/**
	 * Builds a details DTO for one tub from an outer join to its sorting rule and an inner join to
	 * its workstation. It then attaches the contents lines that the helper loads from the sort tub
	 * contents table. When no row matches, the DTO is returned with its defaults and no ID set.
	 */
	@Override
	public SortTubDetailsDTO loadSortTubDetails(long sortTubID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		SortTubDetailsDTO sortTubDetailsDTO = new SortTubDetailsDTO();
		try {
			String sqlStatement = "select WS.WORKSTATION_ID,\r\n" + "       WS.CODE,\r\n" + "       WS.DESCRIPTION,\r\n" + "       ST.TUBNUMBER,\r\n" + "       ST.STATUS,\r\n"
					+ "       ST.SORTINGRULE_ID,\r\n" + "       SR.DESCRIPTION\r\n" + "  from SORTTUB ST\r\n" + "  left join SORTINGRULE SR\r\n"
					+ "    on ST.SORTINGRULE_ID = SR.SORTINGRULE_ID, WORKSTATION WS\r\n" + " where ST.SORTTUB_ID = ?\r\n" + "   and ST.WORKSTATION_ID = WS.WORKSTATION_ID\r\n";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index, sortTubID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				index = 1;
				sortTubDetailsDTO.setID(sortTubID);
				sortTubDetailsDTO.setWorkstationID(rs.getLong(index++));
				sortTubDetailsDTO.setWorkstationCode(rs.getString(index++));
				sortTubDetailsDTO.setWorkstationDescription(rs.getString(index++));
				sortTubDetailsDTO.setTubNumber(rs.getInt(index++));
				sortTubDetailsDTO.setStatus(rs.getInt(index++));
				// getLong turns a NULL rule ID into 0, so a tub without a rule shows rule ID 0 and
				// a null description.
				sortTubDetailsDTO.setSortingRuleID(rs.getLong(index++));
				sortTubDetailsDTO.setSortingRuleDescription(rs.getString(index));
				sortTubDetailsDTO.setSortTubDetailsContentDTOList(
						sortTubContentsPDHelper.loadSortTubContentsUniqueItemDetails(sortTubID, SortTubContentsPDHelper.ContentsTableName.SORT_TUB_CONTENTS));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sortTubDetailsDTO;
	}

	/**
	 * Resets a tub to status 0 and clears its rule, leaving the stored weight as it is. The
	 * session user and current time are written with it. When no row matches, nothing changes and
	 * no error is raised.
	 */
	@Override
	public void makeSortTubAvailable(long sortTubID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			String sqlStatement = "update SORTTUB ST\r\n" + "   set ST.STATUS = ?, ST.SORTINGRULE_ID = null, ST.SYSTEMUSER_ID = ?, ST.TIMESTAMP = ?\r\n"
					+ " where ST.SORTTUB_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setInt(index++, 0);
			stmt.setLong(index++, this.getSysUserID());
			stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
			stmt.setLong(index, sortTubID);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Sets status and rule together; any rule ID of 0 or below is stored as NULL, so passing 0
	 * detaches the rule.
	 */
	@Override
	public void updateStatusAndRuleForSortTub(long sortTubID, int status, long sortingRuleID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			String sqlStatement = "update SORTTUB ST\r\n" + "   set ST.STATUS = ?, ST.SORTINGRULE_ID = ?, ST.SYSTEMUSER_ID = ?, ST.TIMESTAMP = ?\r\n"
					+ " where ST.SORTTUB_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setInt(index++, status);
			if (sortingRuleID > 0) {
				stmt.setLong(index++, sortingRuleID);
			} else {
				stmt.setNull(index++, java.sql.Types.NUMERIC);
			}
			stmt.setLong(index++, this.getSysUserID());
			stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
			stmt.setLong(index, sortTubID);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Returns true when any tub on the workstation has that tub number, since the query does not
	 * filter on status. If handle returns after an exception, false is returned.
	 */
	@Override
	public boolean existsOpenSortTubForWorkstationAndTubNumber(long workstationID, int tubNumber) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "select 1\r\n" + "  from SORTTUB ST\r\n" + " where ST.TUBNUMBER = ?\r\n" + "   and ST.WORKSTATION_ID = ?\r\n";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setInt(index++, tubNumber);
			stmt.setLong(index++, workstationID);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}

	/**
	 * Returns the workstation's tubs whose status is 1 or 2. The workstation is not set on the
	 * results, and the rule is set only when SORTINGRULE_ID is not null.
	 */
	@Override
	public List<SortTub> getSortTubsInUseForWorkstation(long workstationID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SortTub> sortTubsInUse = new ArrayList<>();
		try {
			String sqlStatement = "select ST.SORTTUB_ID, ST.TUBNUMBER, ST.STATUS, ST.SORTINGRULE_ID, ST.WEIGHT, ST.SYSTEMUSER_ID, ST.TIMESTAMP \n"
					+ "  from SORTTUB ST\n" + " where ST.WORKSTATION_ID = ? \n" + "   and ST.STATUS in ( 1, 2)";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index, workstationID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				SortTub sortTub = new SortTub(rs.getLong(index++));
				sortTub.setTubNumber(rs.getInt(index++));
				sortTub.setStatus(rs.getInt(index++));
				long sortingRuleID = rs.getLong(index++);
				if (!rs.wasNull()) {
					sortTub.setSortingRule(new SortingRule(sortingRuleID));
				}
				sortTub.setWeight(rs.getDouble(index++));
				sortTub.setSystemUserID(rs.getLong(index++));
				sortTub.setTimestamp(rs.getTimestamp(index));
				sortTubsInUse.add(sortTub);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sortTubsInUse;
	}

	/**
	 * Loads every tub on the workstation ordered by tub number, with the rule description, the
	 * weight limit from the rule's component with SORTFIELD 11, a count of its contents rows and
	 * its weight. The column order is 1 ID, 2 tub number, 3 rule ID, 4 description, 5 weight
	 * limit, 6 count and 7 weight.
	 */
	@Override
	public List<SortTub> getAllActiveSortTubsForWorkstation(long currentWorkStationID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SortTub> sortTubList = new ArrayList<>();
		try {
			String sqlStatement = "select ST.SORTTUB_ID,\r\n" + "       ST.TUBNUMBER,\r\n" + "       SR.SORTINGRULE_ID,\r\n" + "       SR.DESCRIPTION,\r\n"
					+ "       (select SRC.WEIGHTLIMIT\r\n" + "          from SORTINGRULECOMPONENT SRC\r\n" + "         where SRC.SORTINGRULE_ID = SR.SORTINGRULE_ID\r\n"
					+ "           and SRC.SORTFIELD = 11),\r\n" + "       (select count(STC.UNIQUEITEM_ID)\r\n"
					+ "          from SORTTUBCONTENTS STC\r\n" + "         where STC.SORTTUB_ID = ST.SORTTUB_ID) COUNTUNIQUEITEM,\r\n" + "       ST.WEIGHT\r\n" + "  from SORTTUB ST\r\n"
					+ "  left outer join SORTINGRULE SR\r\n" + "    on ST.SORTINGRULE_ID = SR.SORTINGRULE_ID\r\n" + " where ST.WORKSTATION_ID = ?\r\n"
					+ " order by ST.TUBNUMBER";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, currentWorkStationID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				// The ID is read as an int and widened to long for the constructor.
				SortTub sortTub = new SortTub(rs.getInt(index++));
				sortTub.setTubNumber(rs.getInt(index++));
				long sortingRuleID = rs.getLong(index++);
				if (rs.wasNull()) {
					sortTub.setSortingRule(null);
					// Description and weight limit are null without a rule, so both are skipped:
					// index 4 plus 2 gives 6, the count column.
					index += 2;
				} else {
					sortTub.setSortingRule(new SortingRule(sortingRuleID));
					sortTub.getSortingRule().setDescription(rs.getString(index++));
					double weightLimit = rs.getDouble(index++);
					// A rule with no SORTFIELD 11 component yields NULL here, and then no
					// component is added.
					if (!rs.wasNull()) {
						// sort field 11 is the weight limit component
						SortingRuleComponent sortingRuleComponent = new SortingRuleComponent();
						sortingRuleComponent.setSortField(11);
						sortingRuleComponent.setWeightLimit(weightLimit);
						sortTub.getSortingRule().getSortingRuleComponentList().add(sortingRuleComponent);
					}
				}
				sortTub.setNumberOfItems(rs.getInt(index++));
				// Weight is the last column, so the index is not advanced.
				sortTub.setWeight(rs.getDouble(index));
				sortTubList.add(sortTub);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sortTubList;
	}

	/**
	 * Replaces the stored weight with the given value rather than adding to it, and records the
	 * session user and current time.
	 */
	@Override
	public void updateSortTubWeight(double newWeight, long sortTubID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			String sqlStatement = "update SORTTUB ST set ST.WEIGHT = ?, ST.SYSTEMUSER_ID = ?, ST.TIMESTAMP = ? where ST.SORTTUB_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setDouble(index++, newWeight);
			stmt.setLong(index++, this.getSysUserID());
			stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
			stmt.setLong(index, sortTubID);
			stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Tells whether any tub still points at the rule; fetch first row only lets the database stop
	 * at the first match.
	 */
	@Override
	public boolean existsSortTubLinkedToSortingRule(long sortingRuleID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "select 1 from SORTTUB ST where ST.SORTINGRULE_ID = ? fetch first row only";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, sortingRuleID);
			rs = stmt.executeQuery();
			return rs.next();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return false;
	}

	/**
	 * Finds the tub holding the unique item with the given primary ID in the business unit,
	 * joining the item through the contents table to its tub. Only the first row is read, and null
	 * is returned when the item is in no tub.
	 */
	@Override
	public SortTub getSortTubForIDCodeAndBusinessUnit(String primaryIDCode, long businessUnitID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		SortTub sortTub = null;
		try {
			String sqlStatement = "select ST.SORTTUB_ID, ST.WORKSTATION_ID, ST.TUBNUMBER, ST.STATUS, ST.SORTINGRULE_ID, SR.DESCRIPTION, ST.WEIGHT, ST.SYSTEMUSER_ID, ST.TIMESTAMP\n"
					+ "               from UNIQUEITEM UI \n" + "               join SORTTUBCONTENTS STC\n" + "                 on UI.UNIQUEITEM_ID = STC.UNIQUEITEM_ID\n"
					+ "               join SORTTUB ST\n" + "                 on STC.SORTTUB_ID = ST.SORTTUB_ID\n"
					+ "               left outer join SORTINGRULE SR\n" + "                 on ST.SORTINGRULE_ID = SR.SORTINGRULE_ID\n"
					+ "              where UI.PRIMARYID = ?\n" + "              and UI.BUSINESSUNIT_ID = ?";
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setString(index++, primaryIDCode);
			stmt.setLong(index, businessUnitID);
			rs = stmt.executeQuery();
			if (rs.next()) {
				index = 1;
				sortTub = new SortTub(rs.getLong(index++));
				sortTub.setWorkstation(new Workstation(rs.getLong(index++)));
				sortTub.setTubNumber(rs.getInt(index++));
				sortTub.setStatus(rs.getInt(index++));
				long sortingRuleID = rs.getLong(index++);
				if (rs.wasNull()) {
					sortTub.setSortingRule(null);
					// Skips SR.DESCRIPTION so that WEIGHT is read from column 7 in both branches.
					index++;
				} else {
					sortTub.setSortingRule(new SortingRule(sortingRuleID));
					sortTub.getSortingRule().setDescription(rs.getString(index++));
				}
				sortTub.setWeight(rs.getDouble(index++));
				sortTub.setSystemUserID(rs.getLong(index++));
				sortTub.setTimestamp(rs.getTimestamp(index));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sortTub;
	}

}
