/*
 * Declares persistence for SortingDefinitionRS as an IPDPOChild, plus one bulk store of a typed
 * list keyed by customer and plant ids.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SortingDefinitionRS;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSortingDefinitionRS extends IPDPOChild<SortingDefinitionRS>{

	public void storeAllSortingDefinitionsRS(List<SortingDefinitionRS> listSortingDefinitionRS, long customerID, long plantID) throws ServerArchipelException;	
	
}
