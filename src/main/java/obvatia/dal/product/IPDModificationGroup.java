/*
 * Persistence delegate for ModificationGroup that also adds and removes the ModificationsPerGroup
 * entries of the group given by mgId in bulk, and lists all groups as ModificationGroupDTO. Both
 * bulk methods take the group id together with the full list.
 */
package obvatia.dal.product;

import obvatia.bl.product.ModificationGroup;
import obvatia.bl.product.ModificationsPerGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.ModificationGroupDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDModificationGroup extends IPersistenceDelegate<ModificationGroup> {

	void removeAllModifications(long mgId, List<ModificationsPerGroup> modificationGroups)
			throws ServerArchipelException;

	void addAllModifications(long mgId, List<ModificationsPerGroup> modificationGroups)
			throws ServerArchipelException;

	List<ModificationGroupDTO> getAllModificationGroupsForRA() throws ServerArchipelException;

}
