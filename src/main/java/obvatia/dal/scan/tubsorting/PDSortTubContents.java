package obvatia.dal.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.tubsorting.SortTubContentDetailsDTO;
import obvatia.bl.scan.tubsorting.SortTubContentUniqueItemInfoDTO;
import obvatia.bl.scan.tubsorting.SortTubContents;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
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

@Repository
public final class PDSortTubContents extends PDPOChild<SortTubContents> implements IPDSortTubContents {

	private SortTubContentsPDHelper sortTubContentsPDHelper;

	/**
	 * Constructs this <code>PDSortTubContents</code> instance.
	 */
	public PDSortTubContents() {
		super(getSQLInsert(), getSQLUpdate(), getSQLDelete());
		LOAD = getSQLSelectOneRecord();
		REMOVE_ALL = getSQLRemoveAll();
	}

	/**
	 * Loads a collection of <code>SortTubContents</code> objects.
	 * @exception ServerArchipelException if an error was encountered in the server compartible
	 *            format
	 * @param sortTubID the long value
	 * @return the loaded collection
	 * @see #getCollection
	 */
	@Override
	public ArrayList<SortTubContents> loadAll(long sortTubID) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("sortTub", 1, Long.valueOf(sortTubID), 9);

		return getCollection(sc);
	}

	/**
	 * Returns a collection of <code>SortTubContents</code> objects matching the selection criteria.
	 *
	 * @param sc the selection criteria used to form the WHERE part of the SQL statement
	 * @return the collection
	 * @exception ServerArchipelException if an error was encountered in the server
	 *            compartible format
	 */
	@Override
	public ArrayList<SortTubContents> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SortTubContents> al = null;

		try {
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null){
				// The base select ends in "where 0 = 0", so extra conditions can always be
				// appended with " AND " whether or not earlier ones exist.
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Bind variables only when a WHERE part was added, since the plain select has no
			// placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			al = new ArrayList<>();
			while (rs.next()) {
				// Fill each member of the collection with the corresponding record data
				int index = 1;
				SortTubContents sortTubContents = new SortTubContents(rs.getLong(index++));
				sortTubContents.setUniqueItemID(rs.getLong(index++));
				sortTubContents.setSystemUserID(rs.getLong(index++));
				sortTubContents.setTimestamp(rs.getTimestamp(index));
				// Columns are read in select order: SORTTUB_ID goes into the object ID, then
				// UNIQUEITEM_ID, SYSTEMUSER_ID and TIMESTAMP, so the select list and these reads
				// must change together.
				al.add(sortTubContents);
			}
		} catch (Exception e) {
			// On failure the handler is called and, if it returns, al may still be null, so
			// callers can get null instead of an empty list.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;
	}
	/**
	 * Converts from property name to table column name.
	 *
	 * @param property the string value
	 * @return the table column name
	 * @exception IllegalArgumentException if the given <code>property</code> was not recognized
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("sortTub")) {
			return "SORTTUB_ID";
		}
		// Only "sortTub" is accepted as a selection property; any other name throws.
		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * Loads a <code>SortTubContents</code> instance.
	 * The operation uses a single database access and refreshes the attributes of the supplied
	 * item with data from the database. If no matching record is found an exception is raised.
	 *
	 * @exception ServerArchipelException if an error was encountered in the server compartible
	 *            format
	 * @param sortTubContents the <code>SortTubContents</code> instance
	 */
	@Override
	public void load(SortTubContents sortTubContents)throws ServerArchipelException {
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, sortTubContents.getID());
			stmt.setLong(2, sortTubContents.getUniqueItemID());

			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is turned into a NO_DATA_FOUND SQLException so it goes through the
				// same handler as other database errors.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Reading starts at column 2 because column 1 is the SORTTUB_ID already held as the
			// object ID.
			index = 2;
			sortTubContents.setUniqueItemID(rs.getLong(index++));
			sortTubContents.setSystemUserID(rs.getLong(index++));
			sortTubContents.setTimestamp(rs.getTimestamp(index++));
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
	/**
	 * 	Helper method for the PDSortTubContents. This method is meant to be called internally
	 *  by the IPersistenceDelegate methods (created, store).
	 *
	 * @param stmt the <code>PreparedStatement</code> instance
	 * @param sortTubContents the <code>SortTubContents</code> instance
	 * @param sysUserID used for Audit purposes only
	 * @param createOperation boolean, true means we should execute CREATE action, false means we should do STORE action
	 * @exception SQLException if an error was encountered
	 */
	public long createOrStore(PreparedStatement stmt, SortTubContents sortTubContents, long sysUserID, boolean createOperation)
	throws SQLException {

		long id = 0;

		int index = 1;
		// On create the tub ID is the first insert value; on store it moves to the WHERE part, so
		// placeholder order differs between the two statements.
		if (createOperation) { stmt.setLong(index++, sortTubContents.getID()); }
		stmt.setLong(index++, sortTubContents.getUniqueItemID());
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is always the current time, not the one held by the object.
		stmt.setTimestamp(index++, new java.sql.Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			// Update keys on SORTTUB_ID and UNIQUEITEM_ID, and the same unique item ID is both set
			// and matched, so the unique item of a row never changes through store.
			stmt.setLong(index++, sortTubContents.getID());
			stmt.setLong(index, sortTubContents.getUniqueItemID());
		}

		int rows = stmt.executeUpdate();

		// A store that touches no row is reported as NO_DATA_FOUND; a create relies on
		// executeUpdate to fail instead.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		// Always returns 0, because the key comes from the object and is not generated.
		return id;
	}

	/**
	 * Creates a record for an existing <code>SortTubContents</code> instance.
	 *
	 * @exception SQLException if an error was encountered
	 * @param stmt the <code>PreparedStatement</code> instance
	 * @param parentID is the parent object unique identifier
	 * @param sortTubContents the <code>SortTubContents</code> instance
	 * @param sysUserID used for Audit purposes only
	 */
	@Override
	public long create(PreparedStatement stmt, long parentID, SortTubContents sortTubContents, long sysUserID) throws SQLException {
		return createOrStore(stmt, sortTubContents, sysUserID, true);
	}

	/**
	 * Stores an existing <code>SortTubContents</code> instance.
	 *
	 * @exception SQLException if an error was encountered
	 * @param stmt the <code>PreparedStatement</code> instance
	 * @param parentID is the parent object unique identifier
	 * @param sortTubContents the <code>SortTubContents</code> instance
	 * @param sysUserID used for Audit purposes only
	 */
	@Override
	public void store(PreparedStatement stmt, long parentID, SortTubContents sortTubContents, long sysUserID) throws SQLException {
		createOrStore(stmt, sortTubContents, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		// no parent ID is resolved for this object
		return -1L;
	}

	/**
	 * Returns a compact string representation of the <code>SortTubContents</code> item which is
	 * used to localize the source of an error.
	 *
	 * @param po the <code>SortTubContents</code> instance
	 * @return the string representation
	 */
	@Override
	public String getErrorMessage(PersistentObject po) {
		SortTubContents sorttubcontents = (SortTubContents) po;
		return sorttubcontents.toString();
	}

	/**
	 * Returns a SELECT statement to retrieve all <code>SortTubContents</code> records.
	 *
	 * @return the sql string
	 */
	private static String getSQLSelectAll() {
		return " select SORTTUB_ID, UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP  from SORTTUBCONTENTS  where 0 = 0 ";
	}

	/**
	 * Returns a SELECT statement to retrieve exactly one <code>SortTubContents</code> record.
	 *
	 * @return the sql string
	 */
	private static String getSQLSelectOneRecord() {
		return " select SORTTUB_ID, UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP  from SORTTUBCONTENTS  where SORTTUB_ID = ? and UNIQUEITEM_ID = ? ";
	}

	/**
	 * Returns the INSERT statement used to create records of type <code>SortTubContents</code>.
	 *
	 * @return the sql string
	 */
	private static String getSQLInsert() {
		return " insert into SORTTUBCONTENTS  (SORTTUB_ID, UNIQUEITEM_ID, SYSTEMUSER_ID, TIMESTAMP ) " +
		" values ( " + getParams(4) + " )";
	}

	/**
	 * Returns the UPDATE statement used to store records of type <code>SortTubContents</code>.
	 *
	 * @return the sql string
	 */
	private static String getSQLUpdate() {
		return " update SORTTUBCONTENTS  set UNIQUEITEM_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
		" where SORTTUB_ID = ? and UNIQUEITEM_ID = ? ";
	}

	/**
	 * Returns the DELETE statement used to delete records of type <code>SortTubContents</code>.
	 *
	 * @return the sql string
	 */
	private static String getSQLDelete() {
		return " delete from SORTTUBCONTENTS  where SORTTUB_ID = ? and UNIQUEITEM_ID = ? ";
	}

	private static String getSQLRemoveAll() {
		// Used as REMOVE_ALL and deletes every content row of one tub.
		return " delete from SORTTUBCONTENTS  where SORTTUB_ID = ?";
	}

	@Override
	public void moveSortTubContents(long originalSortTubID, long newSortTubID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try {
			// If the destination already holds the same unique item, the key pair may clash and
			// the update fails as a whole.
			String sqlStatement = "update SORTTUBCONTENTS STC\r\n" +
					"   set STC.SORTTUB_ID = ?, STC.SYSTEMUSER_ID = ?, STC.TIMESTAMP = ?\r\n" +
					" where STC.SORTTUB_ID = ?\r\n";

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setLong(index++, newSortTubID);
			stmt.setLong(index++, getSysUserID());
			stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
			stmt.setLong(index, originalSortTubID);

			stmt.executeUpdate();

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		// no result is returned, all contents of the original tub are moved to the new one
	}

	@Override
	public SortTubContentDetailsDTO loadSortTubContentDetails(long sortTubID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// An empty DTO is returned, not null, when the tub does not exist.
		SortTubContentDetailsDTO sortTubContentsDetailsDTO = new SortTubContentDetailsDTO();

		try {
			// we get the details for the current tub
			String sqlStatement = "select ST.TUBNUMBER, SR.DESCRIPTION\r\n" +
					"  from SORTTUB ST\r\n" +
					"  left join SORTINGRULE SR\r\n" +
					"    on ST.SORTINGRULE_ID = SR.SORTINGRULE_ID\r\n" +
					" where ST.SORTTUB_ID = ?\r\n";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, sortTubID);

			rs = stmt.executeQuery();
			if (rs.next()) {
					int index = 1;
					sortTubContentsDetailsDTO.setID(sortTubID);
					sortTubContentsDetailsDTO.setTubNumber(rs.getInt(index++));
					sortTubContentsDetailsDTO.setSortingRuleDescription(rs.getString(index++));
					// Item details are loaded only when the tub row was found.
					sortTubContentsDetailsDTO.setSortTubDetailsContentDTOList(sortTubContentsPDHelper.loadSortTubContentsUniqueItemDetails(sortTubID, SortTubContentsPDHelper.ContentsTableName.SORT_TUB_CONTENTS));
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sortTubContentsDetailsDTO;
	}

	@Override
	public List<SortTubContentUniqueItemInfoDTO> loadSortTubContentUniqueItemInfo(long sortTubID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SortTubContentUniqueItemInfoDTO> sortTubContentUniqueItemInfoDTOs = new ArrayList<>();

		try {
			// Customer and distribution data come first from the wearer employment of a non-pool
			// item and fall back to the item's own distribution point via COALESCE.
			String sqlStatement = "select UI.UNIQUEITEM_ID,\r\n" +
					"       UI.PRIMARYID,\r\n" +
					"       UI.POOLITEM,\r\n" +
					"       BU.PLANT_ID,\r\n" +
					"       COALESCE(D.CUSTOMER_ID, D2.CUSTOMER_ID),\r\n" +
					"       COALESCE(DP.DISTRIBUTIONPOINT_ID, DP2.DISTRIBUTIONPOINT_ID),\r\n" +
					"       COALESCE(DP.DELIVERYPOINT_ID, DP2.DELIVERYPOINT_ID),\r\n" +
					"       UI.PRODUCT_ID,\r\n" +
					"       UI.SIZEDEFINITION_ID,\r\n" +
					"       UI.FINISHINGMETHOD_ID,\r\n" +
					"       P.THEORETICALWEIGHT,\r\n" +
					"       (select PS.THEORETICALWEIGHT\r\n" +
					"          from PRODUCTSIZE PS\r\n" +
					"         where PS.PRODUCT_ID = UI.PRODUCT_ID\r\n" +
					"           and PS.SIZEDEFINITION_ID = UI.SIZEDEFINITION_ID)\r\n" +
					"  from SORTTUBCONTENTS STC, UNIQUEITEM UI\r\n" +
					"  left join UNIQUEITEMNONPOOL UINP\r\n" +
					"    on UI.UNIQUEITEM_ID = UINP.UNIQUEITEM_ID\r\n" +
					"  left join WEAREREMPLOYMENT WEMP\r\n" +
					"    on UINP.WEAREREMPLOYMENT_ID = WEMP.WEAREREMPLOYMENT_ID\r\n" +
					"  left outer join DISTRIBUTIONPOINT DP\r\n" +
					"    on WEMP.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID\r\n" +
					"  left outer join DEPARTMENT D\r\n" +
					"    on DP.DEPARTMENT_ID = D.DEPARTMENT_ID\r\n" +
					"  left outer join DISTRIBUTIONPOINT DP2\r\n" +
					"    on UI.DISTRIBUTIONPOINT_ID = DP2.DISTRIBUTIONPOINT_ID\r\n" +
					"  left outer join DEPARTMENT D2\r\n" +
					"    on DP2.DEPARTMENT_ID = D2.DEPARTMENT_ID\r\n" +
					"  left join PRODUCT P\r\n" +
					"    on P.PRODUCT_ID = UI.PRODUCT_ID\r\n" +
					"   left join BUSINESSUNIT BU\r\n" +
					"    on BU.BUSINESSUNIT_ID = UI.BUSINESSUNIT_ID\r\n" +
					" where STC.SORTTUB_ID = ? \r\n" +
					"   and STC.UNIQUEITEM_ID = UI.UNIQUEITEM_ID\r\n" +
					"   and UI.POOLITEM in (?, ?)\r\n";


			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setLong(index++, sortTubID);
			// Only items whose POOLITEM value is 1 or 2 are returned.
			stmt.setInt(index++, 1);
			stmt.setInt(index, 2);
			rs = stmt.executeQuery();

			while (rs.next()) {
				index = 1;
				SortTubContentUniqueItemInfoDTO sortTubContentUniqueItemInfoDTO = new SortTubContentUniqueItemInfoDTO();
				sortTubContentUniqueItemInfoDTO.setUniqueItemID(rs.getLong(index++));
				sortTubContentUniqueItemInfoDTO.setPrimaryID(rs.getString(index++));
				sortTubContentUniqueItemInfoDTO.setPoolItem(rs.getInt(index++));
				sortTubContentUniqueItemInfoDTO.setPlantID(rs.getLong(index++));
				// Null database values read as 0 here, so a missing customer, point or weight
				// cannot be told from a real zero.
				sortTubContentUniqueItemInfoDTO.setCustomerID(rs.getLong(index++));
				sortTubContentUniqueItemInfoDTO.setDistributionPointID(rs.getLong(index++));
				sortTubContentUniqueItemInfoDTO.setDeliveryPointID(rs.getLong(index++));
				sortTubContentUniqueItemInfoDTO.setProductID(rs.getLong(index++));
				sortTubContentUniqueItemInfoDTO.setSizeID(rs.getLong(index++));
				sortTubContentUniqueItemInfoDTO.setFinishingMethodID(rs.getLong(index++));
				sortTubContentUniqueItemInfoDTO.setProductTheoreticalWeight(rs.getDouble(index++));
				sortTubContentUniqueItemInfoDTO.setProductSizeTheoreticalWeight(rs.getDouble(index));
				sortTubContentUniqueItemInfoDTOs.add(sortTubContentUniqueItemInfoDTO);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			// After a handled error the list collected so far is returned, possibly partly filled.
			return sortTubContentUniqueItemInfoDTOs;
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sortTubContentUniqueItemInfoDTOs;
	}

	@Override
	public SortTubContents getContentsForSortTubAndUniqueItem(long sortTubID, long uniqueItemID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sqlStatement = "select STC.SORTTUB_ID, STC.UNIQUEITEM_ID, STC.SYSTEMUSER_ID, STC.TIMESTAMP\r\n" +
					"  from SORTTUBCONTENTS STC\r\n" +
					" where STC.SORTTUB_ID = ?\r\n" +
					"   and STC.UNIQUEITEM_ID = ?\r\n";

			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, sortTubID);
			stmt.setLong(2, uniqueItemID);

			rs = stmt.executeQuery();
			if (!rs.next()) {
				// Returns null when the tub does not hold the item, which is how callers test
				// membership.
				return null;
			}
			else {
				int index = 1;
				SortTubContents sortTubContents = new SortTubContents();
				// The tub ID is stored as the object ID, matching the key layout used by load and
				// store.
				sortTubContents.setID(rs.getLong(index++));
				sortTubContents.setUniqueItemID(rs.getLong(index++));
				sortTubContents.setSystemUserID(rs.getLong(index++));
				sortTubContents.setTimestamp(rs.getTimestamp(index));
				return sortTubContents;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}
}
