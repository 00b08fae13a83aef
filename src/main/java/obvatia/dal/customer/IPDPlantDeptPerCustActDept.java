/*
 * Persistence contract for PlantDeptPerCustActDept records, typed through IPersistenceDelegate. It
 * adds one removal and one ID query, both taking a CollectionForPlantDeptValidation and both
 * declaring ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PlantDeptPerCustActDept;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.plant.CollectionForPlantDeptValidation;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPlantDeptPerCustActDept extends IPersistenceDelegate<PlantDeptPerCustActDept> {

	public void removePlantDeptsPerCustActDeptConfig(CollectionForPlantDeptValidation obj2Coll)
						throws ServerArchipelException;
	
	public List<Long> getInternalPlantDepartmentExceptionsIDs(CollectionForPlantDeptValidation coll)
						throws ServerArchipelException;

}
