package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.StatusDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * Persistence delegate for Status records, adding lookups beyond the generic IPersistenceDelegate
 * contract.
 */
public interface IPDStatus extends IPersistenceDelegate<Status> {
	
	/**
	 * Loads the given object by its unique index rather than by its id.
	 */
	public void loadByUniqueIndex(PersistentObject persistentObject) throws ServerArchipelException;
	/**
	 * Returns a two-level map from String keys to Long values; the concurrent maps allow reads
	 * from several threads.
	 */
	public ConcurrentMap<String, ConcurrentMap<String, Long>> getInnitialCollection() throws ServerArchipelException;
	/**
	 * Returns an ArrayList with ModuleIDs of Status-s that are not included for the given selection criteria
	 * @param criteria	The selection criteria
	 * @return	An ArrayList with ModulIDs that were not found in the table linking Status-es with the other module. (e.g StatusCustomerAccess)
	 */
	public ArrayList<Long> getAllStatusesNotIncluded(SelectionCriteria criteria) throws ServerArchipelException;
	/**
	 * Returns the status list as DTOs for the given plant, for RA.
	 */
	public List<StatusDTO> retrieveStatusListForRA(Plant paramPlant) throws ServerArchipelException;
}
