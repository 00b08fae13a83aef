/*
 * Persistence delegate for the dialogs assigned to web users. It covers per-user lists of licensed
 * dialogs and of all dialogs, and update, load and delete of a single user-dialog link. It also
 * covers web users per dialog, bulk assignment of a dialog for a plant, and dialog lists by menu
 * group. For dialogs of a plant that are not licensed, it pairs an existence check with a delete,
 * both taking the same WEBUser.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.bl.applicationaccess.WebUserDialog;
import obvatia.bl.customer.WEBUser;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.customer.DTOWebUserPerDialog;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDWebUserDialog extends IPersistenceDelegate<WebUserDialog>
{
	/**
	 * Returns a raw ArrayList, so the element type is fixed only by the implementation.
	 */
	public ArrayList getAllLicensedWebDialogs(WEBUser webUser) throws ServerArchipelException;
	
	public void deleteWebUserDialog(long webuserId, long dialogId) throws ServerArchipelException;
	
	public void updateWebUserDialog(WebUserDialog webUserDialog) throws ServerArchipelException;
	
	public WebUserDialog loadWebUserDialog(WebUserDialog webUserDialog) throws ServerArchipelException;
	
	public ArrayList<DTOWebUserPerDialog> getWebUsersPerWebDialog(long dialogId, boolean isWeb) throws ServerArchipelException;
	
	/**
	 * The addAllDialogs flag travels with the dialog and plant ids; its effect is decided by the
	 * implementation.
	 */
	public void addDialogToWebUsers(long dialogId, long plantId, boolean addAllDialogs) throws ServerArchipelException;
	
	/**
	 * The result is typed as WebMenuGroup elements even though the name speaks of dialogs.
	 */
	public ArrayList<WebMenuGroup> getWebMenuDialogs(long menuGroupId) throws ServerArchipelException;

	public List<WebMenuGroup> getAllWebDialogsForDevelopemnt() throws ServerArchipelException;

	public ArrayList getAllWebDialogs(long webUserId) throws ServerArchipelException;
	
	/**
	 * A caller can test with this before calling the delete below with the same WEBUser.
	 */
	public boolean existsNotLicensedDialogsForPlant(WEBUser webUser) throws ServerArchipelException;

	public void deleteNotLicensedDialogsForPlant(WEBUser webUser) throws ServerArchipelException;
}
