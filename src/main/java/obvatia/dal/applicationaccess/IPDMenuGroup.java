/*
 * Persistence delegate for MenuGroup. It adds an operation that works on a passed menu tree and
 * reads and updates of a user group's menu groups.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Menu;
import obvatia.bl.applicationaccess.MenuGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDMenuGroup extends IPersistenceDelegate<MenuGroup>
{
	/**
	 * Returns nothing, so its output can reach the caller only by changing the passed Menu list.
	 */
	public void fillAllMenuGroupsPerMenu(List<Menu> menuTree) throws ServerArchipelException;
	public List<MenuGroup> getMenuGroupsPerUserGroup(long userGroupID, List<MenuGroup> menuGroups) throws ServerArchipelException ;
	/**
	 * Takes and returns ArrayList; callers should keep the returned list.
	 */
	public ArrayList<MenuGroup> updateMenuGroupsPerUserGroup(long userGroupID, ArrayList<MenuGroup> menuGroups)throws ServerArchipelException ;
	
}
