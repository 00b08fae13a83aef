/*
 * Persists menus in MENU and builds the menu tree of a system: getMenuTree selects the system's
 * menus through getCollection, then pdMenuGroup fills each menu's groups, which in turn get their
 * items. Writes go through bind, which serves both create and store by starting at a different
 * parameter index, and reads through read, which fills every column but the ID.
 * isDialogDefinedForUserGroup answers from the user group rights in USERGROUPMENUITEM.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Menu;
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
 * The persistence delegate of the menus (MENU); a menu tree is the menus of a system with their
 * menu groups (MENUGROUP) and menu items (MENUITEM), and the rights of a user group on the items
 * are kept in USERGROUPMENUITEM.
 */
@Repository
public class PDMenu extends PersistenceDelegate<Menu> implements IPDMenu {

	/**
	 * Column order for the insert, LOAD and getCollection; read takes positions 2 to 7 from it.
	 */
	private static final String COLUMNS = "menu_id, system_id, code, description, sequence, systemuser_id, timestamp";

	/**
	 * getMenuTree hands its menus to this to add their groups, so it must be set before
	 * getMenuTree is called.
	 */
	private IPDMenuGroup pdMenuGroup;

	public PDMenu() {
		CREATE = "insert into MENU (" + COLUMNS + ") values (" + getParams(7) + ")";
		LOAD = "select " + COLUMNS + " from MENU where menu_id = ?";
		STORE = "update MENU set system_id = ?, code = ?, description = ?, sequence = ?, systemuser_id = ?, timestamp = ? where menu_id = ?";
		REMOVE = "delete from MENU where menu_id = ?";
		LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from MENU where menu_id = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, Menu po, long sysUserID) throws Exception {
		// The ID from getTableNextID replaces any ID in po and is the one returned.
		po.setID(getTableNextID(Transaction.getConnection(), "MENU"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, Menu po, long sysUserID) throws Exception {
		// bind from 1 fills parameters 1 to 6 and returns 7, where STORE expects menu_id.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six non-ID columns from index on, in COLUMNS order, and returns index + 6.
	 */
	private int bind(PreparedStatement stmt, int index, Menu po, long sysUserID) throws SQLException {
		stmt.setLong(index++, po.getSystemID());
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getSequence());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Menu po) throws Exception {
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

	/**
	 * Fills po from columns 2 to 7; the ID in column 1 is left to the caller, which either already
	 * has it or passes it to the constructor.
	 */
	private Menu read(ResultSet rs, Menu po) throws SQLException {
		po.setSystemID(rs.getLong(2));
		po.setCode(rs.getString(3));
		po.setDescription(rs.getString(4));
		po.setSequence(rs.getInt(5));
		po.setSystemUserID(rs.getLong(6));
		po.setTimestamp(rs.getTimestamp(7));
		return po;
	}

	@Override
	public ArrayList<Menu> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<Menu> result = new ArrayList<>();
		// When getSQLWhere returns null, all menus are selected and no variables are bound.
		String where = getSQLWhere(sc);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Menus come grouped by system and, within a system, in sequence order.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from MENU" + (where != null ? " where " + where : "") + " order by system_id, sequence");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(read(rs, new Menu(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// getMenuTree's condition uses the name "system", mapped here to system_id; any other
		// unlisted name throws IllegalArgumentException, and null throws NullPointerException from
		// the switch.
		switch (property) {
		case "system":
			return "system_id";
		case "code":
			return "code";
		case "description":
			return "description";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * The menus of the system with their groups and items, in their order.
	 */
	@Override
	public List<Menu> getMenuTree(long systemId) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("system", 1, Long.valueOf(systemId), 9);
		// The menus are read first because pdMenuGroup attaches the groups to these same objects;
		// a system without menus gives an empty list.
		List<Menu> menus = getCollection(sc);
		pdMenuGroup.fillAllMenuGroupsPerMenu(menus);
		return menus;
	}

	@Override
	public boolean isDialogDefinedForUserGroup(long userGroupId, String dialogCode) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only rights rows with visible = 'Y' count, so a visible read-only item still makes
			// the dialog defined.
			stmt = Transaction.getConnection().prepareStatement("select 1 from USERGROUPMENUITEM ugmi join MENUITEM mi on mi.menuitem_id = ugmi.menuitem_id"
					+ " join DIALOGS d on d.dialog_id = mi.dialog_id where ugmi.usergroup_id = ? and d.code = ? and ugmi.visible = 'Y'");
			stmt.setLong(1, userGroupId);
			stmt.setString(2, dialogCode);
			rs = stmt.executeQuery();
			// True when at least one visible item of the group opens a dialog with that code.
			return rs.next();
		} catch (SQLException e) {
			// If the handler returns, an error reads as not defined.
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public List<Menu> getCollectionPerSystemUser(long id, long systemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionPerSystemUser");
	}

	@Override
	public List<Menu> getMenusPerUserGroup(long userGroupId, List<Menu> menuTree) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMenusPerUserGroup");
	}

	@Override
	public List<Menu> updateMenusPerUserGroup(long userGroupId, List<Menu> menuTree) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateMenusPerUserGroup");
	}

	@Override
	public ArrayList<Menu> getMenuTreeForUserGroup(long userGroupId, long systemId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMenuTreeForUserGroup");
	}

	@Override
	public ArrayList<Menu> getMenuTreeForUserGroup(long userGroupId, long systemId, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMenuTreeForUserGroup");
	}

	@Override
	public List<Long> getMenuItemsIDsIfDialogDefinedForUserGroup(long userGroupId, String dialogCode, long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMenuItemsIDsIfDialogDefinedForUserGroup");
	}
}
