/*
 * Maps ACCESSRIGHTSLIST rows to AccessRightsList objects and keeps their field rights in
 * ACCESSRIGHTFIELDLISTS in step with them. Field rights are written after a create, deleted and
 * rewritten after a store, and deleted before a remove. The three rights flags are stored as "Y"
 * or "N" text, and anything but "Y" reads back as false. getAllForUserGroup first collects a
 * group's list assignments in one query and closes it. Only then does it load each referenced list
 * in full.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AccessRightFieldLists;
import obvatia.bl.applicationaccess.AccessRightsList;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserAccessRightsList;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
 * The persistence delegate of the access rights lists (ACCESSRIGHTSLIST); a list is loaded and
 * stored with the rights to its fields (ACCESSRIGHTFIELDLISTS).
 */
@Repository
public class PDAccessRightsList extends PersistenceDelegate<AccessRightsList> implements IPDAccessRightsList {

	/**
	 * Reads, writes and deletes the field rights that belong to a list.
	 */
	private IPDAccessRightFieldLists pdAccessRightFieldLists;

	public PDAccessRightsList() {
		// There are eight placeholders: create binds the ID at 1 and bind fills the seven after
		// it.
		CREATE = "insert into ACCESSRIGHTSLIST (ACCESSRIGHTSLIST_ID, DIALOG_ID, DESCRIPTION, ADDRIGHT, MODIFYRIGHT, DELETERIGHT, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(8) + ")";
		LOAD = "select ACCESSRIGHTSLIST_ID, DIALOG_ID, DESCRIPTION, ADDRIGHT, MODIFYRIGHT, DELETERIGHT, SYSTEMUSER_ID, TIMESTAMP"
				+ " from ACCESSRIGHTSLIST where ACCESSRIGHTSLIST_ID = ?";
		// The key is last, at index 8, which is what bind returns when started at 1.
		STORE = "update ACCESSRIGHTSLIST set DIALOG_ID = ?, DESCRIPTION = ?, ADDRIGHT = ?, MODIFYRIGHT = ?, DELETERIGHT = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where ACCESSRIGHTSLIST_ID = ?";
		REMOVE = "delete from ACCESSRIGHTSLIST where ACCESSRIGHTSLIST_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from ACCESSRIGHTSLIST where ACCESSRIGHTSLIST_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, AccessRightsList arl, long sysUserID) throws Exception {
		long id = getTableNextID(Transaction.getConnection(), "ACCESSRIGHTSLIST");
		arl.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, arl, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, AccessRightsList arl, long sysUserID) throws Exception {
		int index = bind(stmt, 1, arl, sysUserID);
		stmt.setLong(index, arl.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, AccessRightsList arl, long sysUserID) throws SQLException {
		// A missing dialog is written as NULL; a present one is written with its ID as it stands.
		if (arl.getDialog() != null) {
			stmt.setLong(index++, arl.getDialog().getID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setString(index++, arl.getDescription());
		// Each right is one "Y" or "N" character; true gives "Y".
		stmt.setString(index++, arl.isAddRight() ? "Y" : "N");
		stmt.setString(index++, arl.isModifyRight() ? "Y" : "N");
		stmt.setString(index++, arl.isDeleteRight() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, AccessRightsList arl) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, arl.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// A NULL dialog column reads as 0 and becomes no dialog.
			long dialogID = rs.getLong(2);
			arl.setDialog(dialogID > 0 ? new Dialogs(dialogID) : null);
			arl.setDescription(rs.getString(3));
			// "Y".equals also covers a NULL column, which reads as false, as does any text other
			// than "Y".
			arl.setAddRight("Y".equals(rs.getString(4)));
			arl.setModifyRight("Y".equals(rs.getString(5)));
			arl.setDeleteRight("Y".equals(rs.getString(6)));
			arl.setSystemUserID(rs.getLong(7));
			arl.setTimestamp(rs.getTimestamp(8));
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the dialog of the list and the rights to its fields.
	 */
	@Override
	public void loadDetails(AccessRightsList arl) throws ServerArchipelException {
		if (arl.getDialog() != null) {
			genericLoadInfo(arl.getDialog());
		}
		List<AccessRightFieldLists> fields = pdAccessRightFieldLists.loadAll(arl.getID());
		// A null result is replaced with an empty list, so callers can iterate the field rights
		// without a null check.
		arl.setAllAccessRightFieldLists(fields != null ? fields : new ArrayList<>());
	}

	@Override
	protected void actionsAfterCreatePO(AccessRightsList arl) throws ServerArchipelException {
		// Runs after the insert, so arl already carries the new ID that create set.
		pdAccessRightFieldLists.storeAll(arl.getID(), arl.getAllAccessRightFieldLists(), false);
	}

	@Override
	protected void actionsAfterStorePO(AccessRightsList arl) throws ServerArchipelException {
		// Store replaces the field rights wholesale: every row for the list is deleted, then the
		// current ones are written. A list that had fields A and B and now holds only A keeps only
		// A.
		removeFieldRights(arl.getID());
		pdAccessRightFieldLists.storeAll(arl.getID(), arl.getAllAccessRightFieldLists(), false);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Field rights are deleted by list ID before the list row they refer to.
		removeFieldRights(id);
	}

	private void removeFieldRights(long accessRightsListID) throws ServerArchipelException {
		removeRecords("ACCESSRIGHTFIELDLISTS", "ACCESSRIGHTSLIST_ID", accessRightsListID);
	}

	/**
	 * The lists that the users of the user group are given, each with the list loaded.
	 */
	@Override
	public ArrayList<UserAccessRightsList> getAllForUserGroup(long userGroupID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<UserAccessRightsList> result = new ArrayList<>();
		try {
			// The SYSTEMUSER join limits the rows to users of the given group; they are ordered by
			// user, then list.
			stmt = Transaction.getConnection().prepareStatement("select UARL.USER_ID, UARL.ACCESSRIGHTSLIST_ID, UARL.SYSTEMUSER_ID, UARL.TIMESTAMP"
					+ " from USERACCESSRIGHTSLIST UARL, SYSTEMUSER SU where SU.SYSTEMUSER_ID = UARL.USER_ID and SU.USERGROUP_ID = ?"
					+ " order by UARL.USER_ID, UARL.ACCESSRIGHTSLIST_ID");
			stmt.setLong(1, userGroupID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				UserAccessRightsList uarl = new UserAccessRightsList();
				// The user and list are built with only their IDs; the lists are filled in after
				// the loop below.
				uarl.setSystemUser(new SysUserProfile(rs.getLong(1)));
				uarl.setArl(new AccessRightsList(rs.getLong(2)));
				uarl.setSystemUserID(rs.getLong(3));
				uarl.setTimestamp(rs.getTimestamp(4));
				result.add(uarl);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Lists are loaded only after this query's result set and statement are closed. Each row
		// loads its own list, so a list given to three users is loaded three times.
		for (UserAccessRightsList uarl : result) {
			load(uarl.getArl());
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Matching ignores case. Names not listed, such as "timestamp", throw
		// IllegalArgumentException.
		switch (property.toLowerCase()) {
		case "id":
		case "accessrightslist_id":
			return "ACCESSRIGHTSLIST_ID";
		case "dialog":
		case "dialog_id":
			return "DIALOG_ID";
		case "description":
			return "DESCRIPTION";
		case "addright":
			return "ADDRIGHT";
		case "modifyright":
			return "MODIFYRIGHT";
		case "deleteright":
			return "DELETERIGHT";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
