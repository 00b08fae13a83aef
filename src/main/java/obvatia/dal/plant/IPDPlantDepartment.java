/*
 * Child persistence delegate for PlantDepartment. It gives department lists scoped by customer,
 * plant or business unit, default and first-department lookups, code and description fetches for
 * one or many IDs, and DTO lists for the PA and BPA views.
 */
package obvatia.dal.plant;

import obvatia.bl.applicationaccess.GeneralUserInstructionExclPlantDep;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dal.IPDPOChild;
import obvatia.dto.bpa.BPAPlantDepartmentDTO;
import obvatia.dto.pa.PAPlantDepartmentDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDPlantDepartment extends IPDPOChild<PlantDepartment> {
	public List<PlantDepartment> getAllPlantDepartmentPerCustomer(long customerID)
			throws ServerArchipelException;

	/**
	 * The sibling getFirstPlantDepartment also takes a plantID, so the two are separate lookups
	 * for the same plant.
	 */
	public PlantDepartment getDefaultPlantDepartment(long plantID)
			throws ServerArchipelException;

	/**
	 * Takes an external Connection, so the query can run inside the caller's transaction.
	 */
	public ArrayList getAllPlantDepartmentWithDefaults(Connection extCon)
			throws ServerArchipelException;

	/**
	 * Returns a count rather than a boolean, so callers can tell a single match from several for a
	 * code.
	 */
	public int getNoOfPlantDepartmentsForCode(String code)
			throws ServerArchipelException;

	public ArrayList loadAllWithBUCheck() throws ServerArchipelException;

	public ArrayList<PlantDepartment> loadAllForCombo(long plantID) throws ServerArchipelException;

	public ArrayList getAllFromOtherPlants(long plantID)
			throws ServerArchipelException;

	/**
	 * Resolves the department for a workstation from its plant.
	 */
	public long getPlantDepartmentForWorstation(long plantID)
			throws ServerArchipelException;

	/**
	 * Fills the passed-in department object instead of returning a new one. The flag chooses
	 * whether the backward not-demanding departments are loaded too.
	 */
	public void loadPlantDepartment(PlantDepartment department,
			boolean loadBackwardNotDemandingPlantDepartments)
			throws ServerArchipelException;

	public ArrayList getAllPlantDepForCustomersDefOrProcBU(long businessUnitID)
			throws ServerArchipelException;

	public List<PAPlantDepartmentDTO> getAllPlantDepartmentsForPA(long plantID) throws ServerArchipelException;

	/**
	 * Generic over the user-instruction subtype, so the returned list has the same element type as
	 * the argument.
	 */
	public <T extends GeneralUserInstructionExclPlantDep> ArrayList<T> getAvailablePlantDepartmentsForUserInstractionsExclude(T userInstr) throws ServerArchipelException;

	public PlantDepartment getPlantDepartmentCodeAndDesc(long plantDepartmentID) throws ServerArchipelException;


	/**
	 * Takes a list of primary keys, so many departments can be fetched in one call.
	 */
	public List<PlantDepartment> getPlantDepartmentsCodeAndDesc(List<Long> plantDepPkIDs) throws ServerArchipelException;

	/**
	 * Load multiple plant departments info
	 * @param plantDepMap
	 */
	void loadInfoMultiple(Map<Long, PlantDepartment> plantDepMap) throws ServerArchipelException;

	public PlantDepartment getFirstPlantDepartment(long plantID) throws ServerArchipelException;

	/**
	 * Like getAllPlantDepartmentsForPA, but it returns BPAPlantDepartmentDTO elements.
	 */
	public List<BPAPlantDepartmentDTO> getAllPlantDepartmentsForBPA(long plantID) throws ServerArchipelException;
}
