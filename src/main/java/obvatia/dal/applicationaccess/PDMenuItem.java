/*
 * Persists menu items in MENUITEM and answers questions about the rights user groups hold on them
 * in USERGROUPMENUITEM. bind serves create and store, read fills an item from a row except its ID,
 * and fillAllMenuItemsForMenuGroup sets the items of each group in sequence order. The rights
 * queries compare flag columns with "Y", and getMenuItemIDsPerDialogCode groups item IDs by the
 * code of the dialog each item opens.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.MenuGroup;
import obvatia.bl.applicationaccess.MenuItem;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the menu items (MENUITEM); the rights of a user group on an item
 * (read-only, visible) are rows of USERGROUPMENUITEM.
 */
@Repository
public class PDMenuItem extends PersistenceDelegate<MenuItem> implements IPDMenuItem {

	private static final String COLUMNS = "menuitem_id, menugroup_id, dialog_id, description, sequence, systemuser_id, timestamp";

	public PDMenuItem() {
		CREATE = "insert into MENUITEM (" + COLUMNS + ") values (" + getParams(7) + ")";
		LOAD = "select " + COLUMNS + " from MENUITEM where menuitem_id = ?";
		STORE = "update MENUITEM set menugroup_id = ?, dialog_id = ?, description = ?, sequence = ?, systemuser_id = ?, timestamp = ? where menuitem_id = ?";
		REMOVE = "delete from MENUITEM where menuitem_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from MENUITEM where menuitem_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, MenuItem po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "MENUITEM"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MenuItem po, long sysUserID) throws Exception {
		// bind from 1 fills parameters 1 to 6 and returns 7, where STORE expects menuitem_id.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, MenuItem po, long sysUserID) throws SQLException {
		// A missing group or dialog is written as -1.
		stmt.setLong(index++, po.getMenuGroup() != null ? po.getMenuGroup().getID() : -1);
		stmt.setLong(index++, po.getDialog() != null ? po.getDialog().getID() : -1);
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getSequence());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MenuItem po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	private MenuItem read(ResultSet rs, MenuItem po) throws SQLException {
		// Group and dialog are new objects holding only their IDs; fillAllMenuItemsForMenuGroup
		// replaces the group with the real one.
		po.setMenuGroup(new MenuGroup(rs.getLong(2)));
		po.setDialog(new Dialogs(rs.getLong(3)));
		po.setDescription(rs.getString(4));
		po.setSequence(rs.getInt(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	/**
	 * Reads the items of each menu group, in their order, into the group.
	 */
	@Override
	public void fillAllMenuItemsForMenuGroup(ArrayList<MenuGroup> menuGroups) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from MENUITEM where menugroup_id = ? order by sequence");
			for (MenuGroup group : menuGroups) {
				ArrayList<MenuItem> items = new ArrayList<>();
				stmt.setLong(1, group.getID());
				rs = stmt.executeQuery();
				while (rs.next()) {
					MenuItem item = read(rs, new MenuItem(rs.getLong(1)));
					// Points the item at the group object it is filed under instead of the ID-only
					// copy.
					item.setMenuGroup(group);
					items.add(item);
				}
				DbUtils.close(rs);
				// Cleared so the finally block closes only a result set left open by an error.
				rs = null;
				group.setMenuItems(items);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean isMenuItemReadOnly(long userGroupID, long menuItemID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select readonly from USERGROUPMENUITEM where usergroup_id = ? and menuitem_id = ?");
			stmt.setLong(1, userGroupID);
			stmt.setLong(2, menuItemID);
			rs = stmt.executeQuery();
			// No rights row gives false, as does any value other than "Y".
			return rs.next() && "Y".equals(rs.getString(1));
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// If the handler returns, an error reads as not read-only.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The rights of the user group on the dialog with the ID dialogID, through the menu items that
	 * open it: code "Y" when it is read-only, description "Y" when it is visible. Where several
	 * items open the dialog the widest right counts; null when no item of the group opens it.
	 */
	@Override
	public DTOCode getAccessRightsForDialog(long userGroupID, long dialogID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select ugmi.readonly, ugmi.visible from USERGROUPMENUITEM ugmi"
					+ " join MENUITEM mi on mi.menuitem_id = ugmi.menuitem_id where ugmi.usergroup_id = ? and mi.dialog_id = ?"
					+ " order by ugmi.visible desc, ugmi.readonly asc");
			stmt.setLong(1, userGroupID);
			stmt.setLong(2, dialogID);
			rs = stmt.executeQuery();
			// Only the first row is used; the DTO holds dialogID with readonly as its code and
			// visible as its description.
			return rs.next() ? new DTOCode(dialogID, rs.getString(1), rs.getString(2)) : null;
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public Map<String, List<Long>> getMenuItemIDsPerDialogCode(List<Long> menuItemIDs) throws ServerArchipelException {
		// The insertion order keeps the dialog codes in the order they first appear in
		// menuItemIDs.
		Map<String, List<Long>> result = new LinkedHashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select d.code from MENUITEM mi join DIALOGS d on d.dialog_id = mi.dialog_id where mi.menuitem_id = ?");
			// A null ID throws NullPointerException on unboxing, which the catch of SQLException
			// does not handle.
			for (Long id : menuItemIDs) {
				stmt.setLong(1, id);
				rs = stmt.executeQuery();
				// An ID with no item or no matching dialog is skipped; e.g. IDs 10, 11 and 12,
				// where 10 and 12 open dialog A and 11 opens B, give A=[10, 12] and B=[11].
				if (rs.next()) {
					result.computeIfAbsent(rs.getString(1), code -> new ArrayList<>()).add(id);
				}
				DbUtils.close(rs);
				rs = null;
			}
		} catch (SQLException e) {
			// If the handler returns, the map holds the IDs handled before the error.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public List<MenuItem> getAccessRightsPerUserGroup(long userGroupID, List<MenuItem> menuItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAccessRightsPerUserGroup");
	}

	@Override
	public List<MenuItem> updateAccessRightsPerUserGroup(long userGroupID, List<MenuItem> menuItems) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateAccessRightsPerUserGroup");
	}
}
