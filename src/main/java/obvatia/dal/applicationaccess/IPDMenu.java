/*
 * Persistence delegate for Menu. It adds queries that build menu trees for a system, a user group
 * or a plant. It adds reads and updates of a group's menus against a tree the caller passes in. It
 * also adds checks that a dialog code appears in a group's menus.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Menu;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDMenu extends IPersistenceDelegate<Menu>
{
	/**
	 * Takes a system user id and a system id and returns that user's menus as a List.
	 */
	public List<Menu> getCollectionPerSystemUser(long id, long systemId) throws ServerArchipelException;
	public List<Menu> getMenuTree(long systemId) throws ServerArchipelException;
	/**
	 * The caller passes the menu tree, usually obtained from getMenuTree, and gets a List back.
	 */
	public List<Menu> getMenusPerUserGroup(long userGroupId, List<Menu> menuTree) throws ServerArchipelException;
	/**
	 * Takes and returns a List of Menu; a caller should use the returned list.
	 */
	public List<Menu> updateMenusPerUserGroup(long userGroupId, List<Menu> menuTree) throws ServerArchipelException;
	public ArrayList<Menu> getMenuTreeForUserGroup(long userGroupId, long systemId) throws ServerArchipelException;
	/**
	 * Overload that adds a plant id to the user group and system ids.
	 */
	public ArrayList<Menu> getMenuTreeForUserGroup(long userGroupId, long systemId, long plantId) throws ServerArchipelException;	
	/**
	 * Returns the matching menu item ids; isDialogDefinedForUserGroup below answers only yes or no
	 * and takes no plant id.
	 */
	public List<Long> getMenuItemsIDsIfDialogDefinedForUserGroup(long userGroupId, String dialogCode, long plantId) throws ServerArchipelException;	
	public boolean isDialogDefinedForUserGroup(long userGroupId, String dialogCode) throws ServerArchipelException;
}
