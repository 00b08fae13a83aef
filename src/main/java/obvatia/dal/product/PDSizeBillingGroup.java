/*
 * Maps SizeBillingGroup objects to and from the SIZEBILLINGGROUP table over JDBC, using the
 * connection that Transaction supplies for the current work. The constructor hands the base class
 * fixed insert, update, delete, single-row load and row-lock SQL, and the inherited create, store
 * and load flow calls back into create, store and loadInfo to bind parameters and read columns.
 * The other queries are hand-written and resolve groups through the SIZEBILLGROUPPERPRODGROUP link
 * table, size definitions and products. Before a create or store of a group marked standard, the
 * STANDARD flag is cleared on every row so that the write that follows leaves that group as the
 * only standard one.
 */
package obvatia.dal.product;

import obvatia.bl.product.SizeBillingGroup;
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

@Repository
final public class PDSizeBillingGroup extends PersistenceDelegate<SizeBillingGroup> implements IPDSizeBillingGroup {

	/**
	 * Implementation Of PDSizeBillingGroup.
	 */
	public PDSizeBillingGroup() {
		super();

		// The parameter order in these statements must match the binding order in createOrStore
		// and loadInfo: the insert takes the id first, while the update takes the id last in its
		// WHERE clause.
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Gets All SizeBillingGroups For a PersistentObject.
	 *
	 * @param sc
	 *            PO SelectionCriteria
	 * @return List Of SizeBillingGroups for the PersistentObject
	 * @throws ServerArchipelException
	 *             if any error occurs getting SizeBillingGroups
	 */
	@Override
	public ArrayList<SizeBillingGroup> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SizeBillingGroup> al = null;
		try {

			// The base query ends in "where 0=0", so any filter can be appended with " AND "
			// without checking whether a WHERE clause already exists.
			String sqlStatement = getSQLSelectAll();

			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			sqlStatement = sqlStatement.concat(" ORDER BY CODE ");

			stmt = con.prepareStatement(sqlStatement);

			if (sqlWhere != null) {
				// Variables are bound only when a filter was appended; otherwise the statement has
				// no placeholders and binding would fail.
				doBindVariables(stmt, sc);
			}

			rs = stmt.executeQuery();

			// The fetch size serves only as the starting capacity of the list; the loop adds every
			// row whatever that value is.
			al = new ArrayList<SizeBillingGroup>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 was already read as the id, so the index is moved to 2 before the
				// remaining columns are read in SELECT order: code, description, standard, user,
				// timestamp.
				int index = 1;
				index++;
				SizeBillingGroup sizebillinggroup = new SizeBillingGroup(id);
				sizebillinggroup.setCode(rs.getString(index++));
				sizebillinggroup.setDescription(rs.getString(index++));
				// STANDARD is stored as 'Y' or 'N'; any other value, including null, reads as
				// false.
				sizebillinggroup.setStandard("Y".equals(rs.getString(index++)));
				sizebillinggroup.setSystemUserID(rs.getLong(index++));
				sizebillinggroup.setTimestamp(rs.getTimestamp(index++));
				al.add(sizebillinggroup);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	/**
	 * Load SizeBillingGroup.
	 *
	 * @param stmt
	 *            PreparedStatement to load info.
	 * @param sizebillinggroup
	 *            SizeBillingGroup object.
	 * @throws SQLException
	 *             if any error occurs getting SizeBillingGroup info
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, SizeBillingGroup sizebillinggroup) throws SQLException {
		int index = 1;
		ResultSet rs = null;

		try {
			// Binds the object's id to the single placeholder of the LOAD statement built in the
			// constructor.
			stmt.setLong(index++, sizebillinggroup.getID());

			rs = stmt.executeQuery();

			if (!rs.next()) {
				// A missing row is reported as an SQLException carrying the NO_DATA_FOUND state
				// rather than leaving the object unfilled.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			// Skips column 1, the id, which the caller already set on the object.
			index = 2;
			sizebillinggroup.setCode(rs.getString(index++));
			sizebillinggroup.setDescription(rs.getString(index++));
			sizebillinggroup.setStandard("Y".equals(rs.getString(index++)));
			sizebillinggroup.setSystemUserID(rs.getLong(index++));
			sizebillinggroup.setTimestamp(rs.getTimestamp(index++));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * SizeBillingGroup has no details to load.
	 *
	 * @param sizeBillingGroup
	 *            SizeBillingGroup object.
	 * @throws ServerArchipelException
	 *             if any error occurs getting SizeBillingGroup from database
	 */
	@Override
	public void loadDetails(SizeBillingGroup sizeBillingGroup) throws ServerArchipelException {
	}

	/**
	 * Binds the SizeBillingGroup values and runs the insert or update.
	 */
	public long createOrStore(PreparedStatement stmt, SizeBillingGroup sizebillinggroup, long sysUserID, boolean createOperation) throws SQLException {
		// Stays 0 on an update, so store callers get 0 back and the object keeps its existing id.
		long id = 0;
		int index = 1;

		if (createOperation) {
			try {
				// A new id is taken from the SIZEBILLINGGROUP sequence source and set on the
				// object before binding, so the caller sees the id even though the insert has not
				// run yet.
				id = getTableNextID("SIZEBILLINGGROUP");
			} catch (Exception ex) {
				// Failures while getting the id are rewrapped as SQLException, since this method
				// may only throw SQLException.
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}

			sizebillinggroup.setID(id);

			stmt.setLong(index, sizebillinggroup.getID());
			index++;
		}

		// For an insert these fill parameters 2 to 6; for an update, parameters 1 to 5. For
		// example, on an update the timestamp goes to parameter 5 and the id to parameter 6.
		stmt.setString(index++, sizebillinggroup.getCode());
		stmt.setString(index++, sizebillinggroup.getDescription());
		stmt.setString(index++, sizebillinggroup.isStandard() ? "Y" : "N");
		// The user and timestamp written come from the call argument and the current clock, not
		// from the values held on the object.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		// WHERE
		if (!createOperation) {
			stmt.setLong(index++, sizebillinggroup.getID());
		}

		int rows = stmt.executeUpdate();

		// An update that matched no row means the id no longer exists, which is reported with the
		// same NO_DATA_FOUND state used by loadInfo.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	/**
	 * @see PersistenceDelegate#create
	 */
	@Override
	public long create(PreparedStatement stmt, SizeBillingGroup sizebillinggroup, long sysUserID) throws SQLException {
		return createOrStore(stmt, sizebillinggroup, sysUserID, true);
	}

	/**
	 * @see PersistenceDelegate#store
	 */
	@Override
	public void store(PreparedStatement stmt, SizeBillingGroup sizebillinggroup, long sysUserID) throws SQLException {
		createOrStore(stmt, sizebillinggroup, sysUserID, false);
	}

	private static String getSQLSelectAll() {
		return " select SIZEBILLINGGROUP_ID, CODE, DESCRIPTION, STANDARD, SYSTEMUSER_ID, TIMESTAMP "
				+ " from SIZEBILLINGGROUP "
				+ " where 0=0";
	}

	private static String getSQLSelectOneRecord() {
		return " select SIZEBILLINGGROUP_ID, CODE, DESCRIPTION, STANDARD, SYSTEMUSER_ID, TIMESTAMP "
				+ " from SIZEBILLINGGROUP "
				+ " where SIZEBILLINGGROUP_ID = ? ";
	}

	private static String getSQLInsert() {
		return " insert into SIZEBILLINGGROUP "
				+ " (SIZEBILLINGGROUP_ID, CODE, DESCRIPTION, STANDARD, SYSTEMUSER_ID, TIMESTAMP ) "
				+ " values ( "
				+ getParams(6)
				+ " )";
	}

	private static String getSQLUpdate() {
		return " update SIZEBILLINGGROUP "
				+ " set  CODE = ?, DESCRIPTION = ?, STANDARD = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? "
				+ " where SIZEBILLINGGROUP_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from SIZEBILLINGGROUP where SIZEBILLINGGROUP_ID = ? ";
	}

	private static String getLockAndGetUpdateInfo() {
		// Locks the row with FOR UPDATE and returns only the audit columns that the base class
		// compares against the object.
		return " select SYSTEMUSER_ID, TIMESTAMP from SIZEBILLINGGROUP where SIZEBILLINGGROUP_ID = ? for update ";
	}

	/* (non-Javadoc)
	 * @see obvatia.dal.product.IPDSizeBillingGroup#getAllSizeBillingGroupAvailable(long)
	 */
	@Override
	public List<SizeBillingGroup> getAllSizeBillingGroupAvailable(long productGroupID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SizeBillingGroup> resultArrayList = new ArrayList<SizeBillingGroup>();
		String sqlStatement = null;
		try {
			// Lists non-standard groups not yet linked to the given product group, that is, the
			// candidates that could still be linked to it.
			sqlStatement = " select SBG.SIZEBILLINGGROUP_ID, SBG.CODE, SBG.DESCRIPTION "
					+ " from SIZEBILLINGGROUP SBG "
					+ " where SBG.STANDARD = 'N' "
					+ " and SBG.SIZEBILLINGGROUP_ID not in "
					+ " (select SBGPG.SIZEBILLINGGROUP_ID "
					+ "    from SIZEBILLGROUPPERPRODGROUP SBGPG "
					+ "  where SBGPG.PRODUCTGROUP_ID = ?) ";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, productGroupID);

			rs = stmt.executeQuery();
			while (rs.next()) {
				int idx = 1;
				// The objects hold only id, code and description; the standard flag keeps whatever
				// default SizeBillingGroup gives it.
				SizeBillingGroup sizeBillingGroup = new SizeBillingGroup(rs.getLong(idx++));
				sizeBillingGroup.setCode(rs.getString(idx++));
				sizeBillingGroup.setDescription(rs.getString(idx++));
				resultArrayList.add(sizeBillingGroup);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return resultArrayList;
	}

	/* (non-Javadoc)
	 * @see obvatia.dal.product.IPDSizeBillingGroup#getStandardSizeBillingGroup()
	 */
	@Override
	public SizeBillingGroup getStandardSizeBillingGroup() throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		SizeBillingGroup sizeBillingGroup = null;
		try {
			String sqlStatement = " select SBG.SIZEBILLINGGROUP_ID, SBG.CODE, SBG.DESCRIPTION\n" + 
					"  from SIZEBILLINGGROUP SBG\n" + 
					" where SBG.STANDARD = ?";

			stmt = con.prepareStatement(sqlStatement);

			// The flag is bound as a parameter, matching the 'Y' value written by createOrStore.
			stmt.setString(1, "Y");

			rs = stmt.executeQuery();
			// Only the first row is used; when no group is standard the method returns null.
			if (rs.next()) {
				int index = 1;
				sizeBillingGroup = new SizeBillingGroup(rs.getLong(index++));
				sizeBillingGroup.setCode(rs.getString(index++));
				sizeBillingGroup.setDescription(rs.getString(index++));
				sizeBillingGroup.setStandard(true);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return sizeBillingGroup;
	}

	/* (non-Javadoc)
	 * @see obvatia.dal.product.IPDSizeBillingGroup#getSizeBillingGroupForProductGroup(long)
	 */
	@Override
	public List<SizeBillingGroup> getSizeBillingGroupForProductGroup(long productGroupID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SizeBillingGroup> result = new ArrayList<SizeBillingGroup>();
		try {
			// The UNION adds the standard group to the groups linked to the product group, and
			// because UNION removes duplicate rows, a standard group that is also linked appears
			// once.
			String sqlStatement = " select SBG.SIZEBILLINGGROUP_ID, SBG.CODE, SBG.DESCRIPTION, SBG.STANDARD \n" + 
					"  from SIZEBILLINGGROUP SBG, SIZEBILLGROUPPERPRODGROUP SBGPG \n" + 
					" where SBG.SIZEBILLINGGROUP_ID = SBGPG.SIZEBILLINGGROUP_ID \n" + 
					"   and SBGPG.PRODUCTGROUP_ID = ? \n" + 
					"union \n" + 
					" select SBG.SIZEBILLINGGROUP_ID, SBG.CODE, SBG.DESCRIPTION, SBG.STANDARD \n" + 
					"  from SIZEBILLINGGROUP SBG \n" + 
					" where SBG.STANDARD = ? ";

			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			stmt.setLong(index++, productGroupID);
			stmt.setString(index++, "Y");

			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				// The STANDARD column is selected but not copied, so these objects carry only id,
				// code and description.
				SizeBillingGroup sizeBillingGroup = new SizeBillingGroup(rs.getLong(index++));
				sizeBillingGroup.setCode(rs.getString(index++));
				sizeBillingGroup.setDescription(rs.getString(index++));
				result.add(sizeBillingGroup);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);

		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see obvatia.dal.product.IPDSizeBillingGroup#getSizeBillingGroupForProductSize(long, java.lang.String)
	 */
	@Override
	public List<SizeBillingGroup> getSizeBillingGroupForProductSize(long productGroupID, String sizeCode) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SizeBillingGroup> result = new ArrayList<SizeBillingGroup>();
		try {
			// Returns the groups linked to the product group whose size definitions include the
			// given size code; a group with several matching links or definitions produces one
			// object per joined row.
			String sqlStatement = " select SBG.SIZEBILLINGGROUP_ID, SBG.CODE, SBG.DESCRIPTION, SBG.STANDARD \n" + 
					"  from SIZEBILLINGGROUP SBG, SIZEBILLGROUPPERPRODGROUP SBGPG, SIZEDEFINITION SD \n" + 
					" where SBG.SIZEBILLINGGROUP_ID = SBGPG.SIZEBILLINGGROUP_ID \n" + 
					"   and SD.SIZEBILLINGGROUP_ID = SBG.SIZEBILLINGGROUP_ID \n" + 
					"   and SBGPG.PRODUCTGROUP_ID = ? \n" + 
					"   and SD.CODE = ? \n" + 
					"";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, productGroupID);
			stmt.setString(index++, sizeCode);

			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				SizeBillingGroup sizeBillingGroup = new SizeBillingGroup(rs.getLong(index++));
				sizeBillingGroup.setCode(rs.getString(index++));
				sizeBillingGroup.setDescription(rs.getString(index++));
				result.add(sizeBillingGroup);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	protected void actionsBeforeStorePO(SizeBillingGroup obj) throws ServerArchipelException {
		// Before an update the STANDARD flag is cleared on all rows when this group is marked
		// standard.
		resetStandardValueForAllSizeBillingGroups(obj);
	}

	@Override
	protected void actionsBeforeCreatePO(SizeBillingGroup obj) throws ServerArchipelException {
		// Same reset as on store, so a newly created standard group also displaces the current
		// one.
		resetStandardValueForAllSizeBillingGroups(obj);
	}

	/**
	 * This method forces the "standard" value for all SizeBillingGroup as
	 * false, except for the one that is being stored, when it is set as
	 * true
	 * 
	 * @param obj
	 *            SizeBillingGroup
	 * @throws ServerArchipelException
	 *             if any error occurs.
	 */
	private void resetStandardValueForAllSizeBillingGroups(SizeBillingGroup obj) throws ServerArchipelException {
		SizeBillingGroup sizeBillingGroup = obj;

		// Nothing is changed for a non-standard group, so saving it never affects which group is
		// standard.
		if (sizeBillingGroup.isStandard()) {
			Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			try {
				// The update has no WHERE clause and clears the flag on every row, this one
				// included; the insert or update that writes this object then sets its own flag
				// back to 'Y'.
				String sqlStatement = "update SIZEBILLINGGROUP SBG set SBG.STANDARD = ? ";

				stmt = con.prepareStatement(sqlStatement);
				int index = 1;
				stmt.setString(index++, "N");

				stmt.executeUpdate();
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			} finally {
				DbUtils.close(stmt);
			}
		}
	}

	/* (non-Javadoc)
	 * @see obvatia.dal.product.IPDSizeBillingGroup#getSpecialSizeBillingGroupsForProduct(long)
	 */
	@Override
	public List<SizeBillingGroup> getSpecialSizeBillingGroupsForProduct(long productID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SizeBillingGroup> result = new ArrayList<SizeBillingGroup>();
		try {
			// Lists every group linked to the product group that the given product belongs to,
			// sorted by code.
			String sqlStatement = " select SBG.SIZEBILLINGGROUP_ID, SBG.CODE, SBG.DESCRIPTION, SBG.STANDARD \n" + 
					"  from SIZEBILLINGGROUP SBG, SIZEBILLGROUPPERPRODGROUP SBGPG, PRODUCT P \n" + 
					" where SBG.SIZEBILLINGGROUP_ID = SBGPG.SIZEBILLINGGROUP_ID \n" + 
					"   and SBGPG.PRODUCTGROUP_ID = P.PRODUCTGROUP_ID \n" + 
					"   and P.PRODUCT_ID = ?order by SBG.CODE";

			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, productID);

			rs = stmt.executeQuery();
			while (rs.next()) {
				index = 1;
				SizeBillingGroup sizeBillingGroup = new SizeBillingGroup(rs.getLong(index++));
				sizeBillingGroup.setCode(rs.getString(index++));
				sizeBillingGroup.setDescription(rs.getString(index++));
				result.add(sizeBillingGroup);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public boolean isSizeBillingGroupAlreadyInUse(long sizeBillingGroupID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The result starts as true and only becomes false when the query finds the row, so an
		// unknown id also reports the group as in use.
		boolean isSizeBillingGroupAlreadyInUse = true;
		try {
			// A row comes back only when the group exists and is referenced by neither a product
			// group link nor a size definition.
			String sqlStatement = " select 1 from SIZEBILLINGGROUP SBG\n" + 
					" where SBG.SIZEBILLINGGROUP_ID = ? \n" + 
					"   and not exists\n" + 
					" (select 1 \n" + 
					"          from SIZEBILLGROUPPERPRODGROUP SBGPGR\n" + 
					"         where SBGPGR.SIZEBILLINGGROUP_ID = SBG.SIZEBILLINGGROUP_ID)\n" + 
					"   and not exists\n" + 
					" (select 1 \n" + 
					"          from SIZEDEFINITION SD\n" + 
					"         where SD.SIZEBILLINGGROUP_ID = SBG.SIZEBILLINGGROUP_ID)\n" + 
					"";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, sizeBillingGroupID);

			rs = stmt.executeQuery();
			if (rs.next()) {
				isSizeBillingGroupAlreadyInUse = false;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return isSizeBillingGroupAlreadyInUse;
	}
	
	@Override
	public boolean isSizeBillingGroupAlreadyInUseWithinProductGroup(long sizeBillingGroupID, long productGroupID) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean isSizeBillingGroupAlreadyInUse = true;
		try {
			// A row comes back only when the group exists and no product size of any product in
			// the given product group refers to it.
			String sqlStatement = " select 1 \n" + 
					"  from SIZEBILLINGGROUP SBG \n" + 
					" where SBG.SIZEBILLINGGROUP_ID = ? \n" + 
					"   and not exists \n" + 
					" (select 1 \n" + 
					"          from PRODUCT P, PRODUCTSIZE PS \n" + 
					"         where P.PRODUCT_ID = PS.PRODUCT_ID \n" + 
					"           and PS.SIZEBILLINGGROUP_ID = SBG.SIZEBILLINGGROUP_ID \n" + 
					"           and P.PRODUCTGROUP_ID = ?) ";
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(1, sizeBillingGroupID);
			stmt.setLong(2, productGroupID);

			rs = stmt.executeQuery();
			if (rs.next()) {
				isSizeBillingGroupAlreadyInUse = false;
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return isSizeBillingGroupAlreadyInUse;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// STANDARD is the only property that maps to a column; any other value throws
		// IllegalArgumentException, and a null property throws NullPointerException from the
		// equals call.
		if (property.equals(SizeBillingGroup.STANDARD)) {
			return "STANDARD";
		} else {
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
