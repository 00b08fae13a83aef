/*
 * Persistence delegate for web menu groups: it loads one group by id, stores one group, and
 * rewrites the sequences for a list.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDWebMenuGroup extends IPDPOChild<WebMenuGroup>
{
	public WebMenuGroup getWebMenuGroup(long webMenuGroupId) throws ServerArchipelException;

	/**
	 * Accepts any PersistentObject, not only WebMenuGroup, plus an isUpdate flag whose handling
	 * lies with the implementation.
	 */
	public void updateWebMenuGroup(PersistentObject webMenuGroup, boolean isUpdate) throws ServerArchipelException;

	public void updateAllWebMenuGroupsSequences(List webMenuGroups) throws ServerArchipelException;
}
