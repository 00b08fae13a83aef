/*
 * Declares persistence operations for the link between plant departments and finishing methods, on
 * top of the child-object contract it extends.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.PlantDepartmentFinMethod;
import obvatia.bl.product.FinishingMethod;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPlantDepartmentFinMethod
		extends
		IPDPOChild<PlantDepartmentFinMethod> {
	/**
	 * Removes one link, identified by a department ID and a finishing method ID.
	 */
	public void removePlantDepartmentFinMethod(long departmentId, long finishingMethodId) throws ServerArchipelException;

	public List<Long> getAllFinishingMethodIDsForPlantDepartment(
			long plantDepartmentID) throws ServerArchipelException;

	/**
	 * Looks up finishing methods by workstation ID, not by department ID.
	 */
	public List<FinishingMethod> getAllBusinessUnitFinishingMethodsForWorkstation(long iWorkstationId)
			throws ServerArchipelException;
}
