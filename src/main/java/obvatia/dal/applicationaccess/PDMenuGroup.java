/*
 * Persists menu groups in MENUGROUP and fills the groups of a menu tree. bind serves create and
 * store, read fills a group from a row except its ID, and fillAllMenuGroupsPerMenu reads each
 * menu's groups in sequence order, hands them to pdMenuItem for their items and then sets them on
 * the menu.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Menu;
import obvatia.bl.applicationaccess.MenuGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the menu groups (MENUGROUP) of the menus.
 */
@Repository
public class PDMenuGroup extends PersistenceDelegate<MenuGroup> implements IPDMenuGroup {

	private static final String COLUMNS = "menugroup_id, menu_id, description, sequence, systemuser_id, timestamp";

	/**
	 * Fills the items of the groups read in fillAllMenuGroupsPerMenu, so it must be set before
	 * that call.
	 */
	private IPDMenuItem pdMenuItem;

	public PDMenuGroup() {
		CREATE = "insert into MENUGROUP (" + COLUMNS + ") values (" + getParams(6) + ")";
		LOAD = "select " + COLUMNS + " from MENUGROUP where menugroup_id = ?";
		STORE = "update MENUGROUP set menu_id = ?, description = ?, sequence = ?, systemuser_id = ?, timestamp = ? where menugroup_id = ?";
		REMOVE = "delete from MENUGROUP where menugroup_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from MENUGROUP where menugroup_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, MenuGroup po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "MENUGROUP"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MenuGroup po, long sysUserID) throws Exception {
		// bind from 1 fills parameters 1 to 5 and returns 6, the index of menugroup_id in STORE.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private int bind(PreparedStatement stmt, int index, MenuGroup po, long sysUserID) throws SQLException {
		// A group without a menu is written with menu_id -1.
		stmt.setLong(index++, po.getMenu() != null ? po.getMenu().getID() : -1);
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getSequence());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MenuGroup po) throws Exception {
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

	private MenuGroup read(ResultSet rs, MenuGroup po) throws SQLException {
		// The menu is a new Menu holding only its ID; fillAllMenuGroupsPerMenu replaces it with
		// the tree's own menu.
		po.setMenu(new Menu(rs.getLong(2)));
		po.setDescription(rs.getString(3));
		po.setSequence(rs.getInt(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	/**
	 * Reads the groups of each menu of the tree, with their items, into the menu.
	 */
	@Override
	public void fillAllMenuGroupsPerMenu(List<Menu> menuTree) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// One statement serves every menu and is rebound with each menu's ID; an empty tree
			// runs no query.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from MENUGROUP where menu_id = ? order by sequence");
			for (Menu menu : menuTree) {
				ArrayList<MenuGroup> groups = new ArrayList<>();
				stmt.setLong(1, menu.getID());
				rs = stmt.executeQuery();
				while (rs.next()) {
					MenuGroup group = read(rs, new MenuGroup(rs.getLong(1)));
					// Links the group to the tree's menu object instead of the ID-only copy made
					// by read.
					group.setMenu(menu);
					groups.add(group);
				}
				DbUtils.close(rs);
				// Cleared so the finally block closes only a result set left open when an error
				// breaks the loop.
				rs = null;
				// Items are filled before the groups are set on the menu, so the menu receives
				// complete groups; a menu with no groups gets an empty list.
				pdMenuItem.fillAllMenuItemsForMenuGroup(groups);
				menu.setMenuGroups(groups);
			}
		} catch (SQLException e) {
			// If the handler returns, menus handled before the error keep their new groups and the
			// rest stay as they were.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<MenuGroup> getMenuGroupsPerUserGroup(long userGroupID, List<MenuGroup> menuGroups) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMenuGroupsPerUserGroup");
	}

	@Override
	public ArrayList<MenuGroup> updateMenuGroupsPerUserGroup(long userGroupID, ArrayList<MenuGroup> menuGroups) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMenuGroupsPerUserGroup");
	}
}
