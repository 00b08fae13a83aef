/*
 * Persistence delegate for MenuItem. It adds group-level access right reads and updates and a
 * read-only check for one item. It adds a rights lookup per dialog and a grouping of menu item ids
 * by dialog code.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.MenuGroup;
import obvatia.bl.applicationaccess.MenuItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDMenuItem extends IPersistenceDelegate<MenuItem>
{
	/**
	 * Returns nothing, so its output can reach the caller only by changing the passed MenuGroup
	 * list.
	 */
	public void fillAllMenuItemsForMenuGroup(ArrayList<MenuGroup> menuGroups) throws ServerArchipelException;
	/**
	 * Reads rights for the given user group over the menu items the caller passes, returning a
	 * List.
	 */
	public List<MenuItem> getAccessRightsPerUserGroup(long userGroupID, List<MenuItem> menuItems) throws ServerArchipelException;
	public List<MenuItem> updateAccessRightsPerUserGroup(long userGroupID, List<MenuItem> menuItems) throws ServerArchipelException;
	/**
	 * Takes a user group and menu item id pair and returns a boolean.
	 */
	public boolean isMenuItemReadOnly(long userGroupID, long menuItemID) throws ServerArchipelException;	
	/**
	 * Returns the rights of the group on the dialog as a DTOCode.
	 */
	public DTOCode getAccessRightsForDialog(long userGroupID, long dialogID) throws ServerArchipelException;
	/**
	 * Maps each dialog code String to a List of Long menu item ids drawn from the ids passed in.
	 */
	public Map<String, List<Long>> getMenuItemIDsPerDialogCode(List<Long> menuItemIDs) throws ServerArchipelException;
}
