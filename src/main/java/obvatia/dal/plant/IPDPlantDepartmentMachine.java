/*
 * Declares persistence for department machine records, adding one lookup by department ID.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.PlantDepartmentMachine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPlantDepartmentMachine
		extends
		IPDPOChild<PlantDepartmentMachine> {
	/**
	 * Returns the machine records of one department.
	 */
	public List<PlantDepartmentMachine> getPlantDepartmentMachineInfoForCombo(
			long departmentID) throws ServerArchipelException;
}
