/*
 * Persistence contract for PlantDeptPerCustAct records, typed through IPersistenceDelegate. It
 * adds two queries and a removal that take a CollectionForPlantDeptValidation, plus one query
 * keyed by a CustomerActivities object; all four may throw ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.PlantDeptPerCustAct;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.plant.CollectionForPlantDeptValidation;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPlantDeptPerCustAct extends IPersistenceDelegate<PlantDeptPerCustAct> {
	
	public List<Long> getInternalPlantDepartmentIDs(CollectionForPlantDeptValidation coll)
						throws ServerArchipelException;
	
	/**
	 * Returns only a boolean for the collection, while getInternalPlantDepartmentIDs returns the
	 * matching IDs as Long values.
	 */
	public boolean existsPlantDeptPerCustAct(CollectionForPlantDeptValidation coll) throws ServerArchipelException;

	public void removePlantDeptsPerCustActConfig(CollectionForPlantDeptValidation obj2Coll) throws ServerArchipelException;
	
	/**
	 * This is the one member keyed by a CustomerActivities object, and it returns PlantDepartment
	 * objects rather than IDs.
	 */
	public List<PlantDepartment> getPlantDepartmentsPerCustAct(CustomerActivities custActObj)
						throws ServerArchipelException;
}
