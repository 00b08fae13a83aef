/*
 * Declares data-access operations for Subcontractor: treatments linked to a subcontractor,
 * external treatment types still available to it, and subcontractors of the current plant.
 */
package obvatia.dal.product;

import obvatia.bl.product.Subcontractor;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.product.TreatmentsPerSubcontractor;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDSubcontractor extends IPersistenceDelegate<Subcontractor> {
	public List<TreatmentsPerSubcontractor> getAllTreatmentsTypePerSubcontractor(long subcontractorId)throws ServerArchipelException;
	public List<TreatmentType>  getAllExternalAvailableTreatmentsType(long subcontractorId)throws ServerArchipelException ;
	/**
	 * Takes no plant id; the current plant is resolved by the implementation, not passed by the
	 * caller.
	 */
	public List<Subcontractor> getAllSubcontractorsForCurrentPlant()throws ServerArchipelException;

}
