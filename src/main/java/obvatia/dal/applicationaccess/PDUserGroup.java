/*
 * Maps user groups to and from rows of USERGROUP and lists the business units linked to a group.
 * create and store both go through createOrStore, which binds the same 21 data values in the order
 * of DATA_COLUMNS. An insert puts a freshly drawn ID in front of them and an update puts the
 * existing ID after them. loadInfo and getCollection fill objects through read, which walks the
 * columns in the order of SELECT_GROUP. Boolean flags go in through yn and come out by comparing
 * with "Y". The statements this class prepares itself run on the connection from Transaction.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.contract.ContractUserGroup;
import obvatia.bl.plant.BusinessUnit;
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
 * The persistence delegate of the user groups (table USERGROUP). Flags are stored as Y or N; the
 * business units a group has access to (BUSINESSUNITSPERUSERGROUP) are read with its details.
 */
@Repository
public class PDUserGroup extends PersistenceDelegate<UserGroup> implements IPDUserGroup {

	/**
	 * The 21 data columns in the exact order that createOrStore binds and read reads them. Adding
	 * or moving a column means changing the parameter count in CREATE, createOrStore and read
	 * together.
	 */
	private static final String DATA_COLUMNS = "GROUPNAME, DESCRIPTION, ACTIVE, REMARK, SINGLETASK, CONTACTMANAGERACTIVE, ENABLELEASEBUYBACK,"
			+ " ALLOWCHNGCUSTPAYMENTTERM, AUTHRIGHTSCONTRACT, AUTHRIGHTSPRICELIST, DASHBOARD, DASHBOARDWEARER, DASHBOARDCLIENT, PASSWORDREQUIRED,"
			+ " MULTIPLELOGINALLOWED, PASSWORDCHANGEALLOWED, PASSWORDCOMPLEXITY, MINPASSWORDLENGTH, INVOICEDTILLDATE, SYSTEMUSER_ID, TIMESTAMP";

	/**
	 * USERGROUP_ID comes first, so read finds the ID at column 1 and the data from column 2 on.
	 */
	private static final String SELECT_GROUP = "select USERGROUP_ID, " + DATA_COLUMNS + " from USERGROUP";

	public PDUserGroup() {
		// 22 is the ID column plus the 21 columns of DATA_COLUMNS.
		CREATE = "insert into USERGROUP (USERGROUP_ID, " + DATA_COLUMNS + ") values (" + getParams(22) + ")";
		LOAD = SELECT_GROUP + " where USERGROUP_ID = ?";
		// Inserting " = ?" before every comma and appending " = ?" after the last column turns
		// "GROUPNAME, DESCRIPTION, ..., TIMESTAMP" into "GROUPNAME = ?, DESCRIPTION = ?, ...,
		// TIMESTAMP = ?". This works only while no column name contains a comma. The ID then
		// becomes parameter 22.
		STORE = "update USERGROUP set " + DATA_COLUMNS.replace(",", " = ?,") + " = ? where USERGROUP_ID = ?";
		REMOVE = "delete from USERGROUP where USERGROUP_ID = ?";
		// The for update clause locks the group's row until the transaction ends while reading who
		// wrote it last and when.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from USERGROUP where USERGROUP_ID = ? for update";
		TABLE_FIELDS = "USERGROUP_ID, " + DATA_COLUMNS;
	}

	/**
	 * For create, the new ID is parameter 1 and the data are parameters 2 to 22. For store, the
	 * data are parameters 1 to 21 and the ID is parameter 22 in the where clause. Returns the new
	 * ID, or 0 for store.
	 */
	private long createOrStore(PreparedStatement stmt, UserGroup po, long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		if (createOperation) {
			// The ID is set on po before binding, so the caller's object carries the ID of the row
			// being inserted.
			id = getTableNextID(Transaction.getConnection(), "USERGROUP");
			po.setID(id);
			stmt.setLong(index++, id);
		}
		stmt.setString(index++, po.getGroupName());
		stmt.setString(index++, po.getDescription());
		stmt.setString(index++, yn(po.isActive()));
		stmt.setString(index++, po.getRemark());
		stmt.setString(index++, yn(po.isSingleTask()));
		stmt.setString(index++, yn(po.isContactManagerActive()));
		stmt.setString(index++, yn(po.isEnableLeaseBuyBack()));
		stmt.setString(index++, yn(po.isAllowChngCustPaymentTerm()));
		stmt.setString(index++, yn(po.isAuthRightsContract()));
		stmt.setString(index++, yn(po.isAuthRightsPricelist()));
		stmt.setByte(index++, po.getDashboard());
		stmt.setByte(index++, po.getDashboardWearer());
		stmt.setByte(index++, po.getDashboardClient());
		stmt.setString(index++, yn(po.isPasswordRequired()));
		stmt.setString(index++, yn(po.isMultipleLoginAllowed()));
		stmt.setString(index++, yn(po.isPasswordChangeAllowed()));
		stmt.setInt(index++, po.getPasswordComplexity());
		stmt.setInt(index++, po.getMinPasswordLength());
		stmt.setString(index++, yn(po.isInvoicedTillDate()));
		// SYSTEMUSER_ID and TIMESTAMP record the writing user and the server's clock at the moment
		// of binding, not values taken from po.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, po.getID());
		}
		// An update that touches no row means the ID does not exist, and that is reported as
		// NO_DATA_FOUND. The row count of an insert is not checked.
		if (stmt.executeUpdate() == 0 && !createOperation) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	/**
	 * Flags are stored as Y or N. read treats only an exact "Y" as true, so null or any other
	 * stored value reads back as false.
	 */
	private static String yn(boolean flag) {
		return flag ? "Y" : "N";
	}

	@Override
	public long create(PreparedStatement stmt, UserGroup po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, UserGroup po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, UserGroup po) throws Exception {
		ResultSet rs = null;
		try {
			// Only the ID is bound. The statement must return the columns in SELECT_GROUP order,
			// as LOAD does.
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			// No row for the ID is reported as NO_DATA_FOUND.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Fills po from the current row in SELECT_GROUP order and returns it, so getCollection can
	 * create and add an object in one step. By JDBC rules, numeric columns that are SQL NULL come
	 * back as 0 from getByte, getInt and getLong.
	 */
	private static UserGroup read(ResultSet rs, UserGroup po) throws SQLException {
		int index = 1;
		po.setID(rs.getLong(index++));
		po.setGroupName(rs.getString(index++));
		po.setDescription(rs.getString(index++));
		po.setActive("Y".equals(rs.getString(index++)));
		po.setRemark(rs.getString(index++));
		po.setSingleTask("Y".equals(rs.getString(index++)));
		po.setContactManagerActive("Y".equals(rs.getString(index++)));
		po.setEnableLeaseBuyBack("Y".equals(rs.getString(index++)));
		po.setAllowChngCustPaymentTerm("Y".equals(rs.getString(index++)));
		po.setAuthRightsContract("Y".equals(rs.getString(index++)));
		po.setAuthRightsPricelist("Y".equals(rs.getString(index++)));
		po.setDashboard(rs.getByte(index++));
		po.setDashboardWearer(rs.getByte(index++));
		po.setDashboardClient(rs.getByte(index++));
		po.setPasswordRequired("Y".equals(rs.getString(index++)));
		po.setMultipleLoginAllowed("Y".equals(rs.getString(index++)));
		po.setPasswordChangeAllowed("Y".equals(rs.getString(index++)));
		po.setPasswordComplexity(rs.getInt(index++));
		po.setMinPasswordLength(rs.getInt(index++));
		po.setInvoicedTillDate("Y".equals(rs.getString(index++)));
		po.setSystemUserID(rs.getLong(index++));
		po.setTimestamp(rs.getTimestamp(index++));
		return po;
	}

	/**
	 * Reads the business units the group has access to, by code.
	 */
	@Override
	public void loadDetails(UserGroup po) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<BusinessUnit> businessUnits = new ArrayList<>();
		try {
			// Only the ID and code of each linked business unit are read, sorted by code.
			stmt = Transaction.getConnection().prepareStatement("select BU.BUSINESSUNIT_ID, BU.CODE from BUSINESSUNITSPERUSERGROUP BUUG"
					+ " join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = BUUG.BUSINESSUNIT_ID where BUUG.USERGROUP_ID = ? order by BU.CODE");
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				BusinessUnit businessUnit = new BusinessUnit(rs.getLong(1));
				businessUnit.setCode(rs.getString(2));
				businessUnits.add(businessUnit);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Runs after the finally block. A group with no linked units gets an empty list.
		po.setAllBusinessUnits(businessUnits);
	}

	@Override
	public ArrayList<UserGroup> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<UserGroup> list = new ArrayList<>();
		try {
			// "where 0=0" lets the optional criteria clause always be appended with "and".
			String sql = SELECT_GROUP + " where 0=0";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sql += " and " + sqlWhere;
			}
			stmt = Transaction.getConnection().prepareStatement(sql + " order by GROUPNAME");
			// Parameters are bound only when getSQLWhere produced a clause. Without one, the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new UserGroup()));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Maps four object properties to their columns. Any other name throws
		// IllegalArgumentException.
		switch (property) {
		case "ID":
			return "USERGROUP_ID";
		case "groupName":
			return "GROUPNAME";
		case "description":
			return "DESCRIPTION";
		case "active":
			return "ACTIVE";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- members that nothing calls yet

	@Override
	public ArrayList<UserGroup> getUserGroupsForPlant(long pPlantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUserGroupsForPlant");
	}

	@Override
	public boolean isUserGroupAllowInvoicedTill(long pUserGroupID) throws ServerArchipelException {
		throw new UnsupportedOperationException("isUserGroupAllowInvoicedTill");
	}

	@Override
	public void updateUserGroupToInactive(long pContractID) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateUserGroupToInactive");
	}

	@Override
	public ArrayList<UserGroup> getUserGroupsForWorkflow() throws ServerArchipelException {
		throw new UnsupportedOperationException("getUserGroupsForWorkflow");
	}

	@Override
	public long getUserGroupIDForMUA() throws ServerArchipelException {
		throw new UnsupportedOperationException("getUserGroupIDForMUA");
	}

	@Override
	public List<ContractUserGroup> getUserGroupsForContract() throws ServerArchipelException {
		throw new UnsupportedOperationException("getUserGroupsForContract");
	}
}
