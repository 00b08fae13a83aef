/*
 * Declares persistence for SortingDefinition as an IPDPOChild, with a bulk store of a typed list
 * tied to a sorting import id and a stack number id.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.SortingDefinition;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSortingDefinition extends IPDPOChild<SortingDefinition>{

	public void storeAllSortingDefinitions(List<SortingDefinition> listSortingDefinition, long sortingImportId, long stackNumberId) throws ServerArchipelException;
	
	/**
	 * Takes a general PersistentObject rather than a SortingDefinition, so any subtype compiles
	 * here.
	 */
	public void updateSortingDefinitionsStack(PersistentObject po) throws ServerArchipelException;
}
