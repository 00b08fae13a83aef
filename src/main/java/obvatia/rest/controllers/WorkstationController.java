/*
 * Exposes workstations under /workstations: a list per business unit, a lookup by code that can
 * add UHF reader information, and creation of a new workstation. The read endpoints run under the
 * class-level @AbsTransactional, while createWorkstation overrides it with doCommit = true.
 * WorkstationMapper converts persistent workstations to and from WorkstationResource.
 */
package obvatia.rest.controllers;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.uhf.IPDWorkstationUHFReader;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PlantDepartmentResource;
import obvatia.rest.entities.WorkstationResource;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.WorkstationMapper;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for {@link  Workstation} related requests	
 * 
 */
@RestController
@RequestMapping(value = "/workstations")
@AbsTransactional
public class WorkstationController implements GenericController {

	private IPDWorkstation pdWorkstation;
	private IPDWorkstationUHFReader pdWorkstationUHFReader;
	private WorkstationMapper workstationMapper;
	/**
	 * Used only to check whether the UHF reader module is active before the extra reader query in
	 * getWorkstationByCode.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	// --------------------------------Read operations-------------------------------------
	@GetMapping
	public List<WorkstationResource> getWorkstationsForBusinessUnit(@RequestParam long businessUnitID) throws ServerArchipelException {
		return workstationMapper.getResourcesFromPersistentObjects(
				pdWorkstation.getWorkstationsPerBusinessUnit(businessUnitID), LoadActions.NO_ACTION);
	}
	
	/**
	 * The path carries a literal "code:" prefix, so /workstations/code:WS01 binds
	 * workstationCode="WS01".
	 */
	@GetMapping("/code:{workstationCode}")
	public WorkstationResource getWorkstationByCode(@PathVariable String workstationCode) throws ServerArchipelException {
		WorkstationResource workstation = workstationMapper.getResourceFromPO(pdWorkstation.getWorkstationForResource(workstationCode));
		
		// The multi-read UHF flag is queried only when the UHFREADER module is present; otherwise
		// it keeps whatever value the mapper set. The query needs the id of the mapped resource,
		// so it has to run after the mapping step.
		if (systemSettingsAndModulesMgr.hasModule(ABSModules.UHFREADER))
			workstation.setMultiReadUHFDeviceAttached(pdWorkstationUHFReader.areMultiReadUHFReadersAttachedToWorkstation(workstation.getId()));
		
		return workstation;
	}
	
	// --------------------------------Write operations-------------------------------------
	/**
	 * Creates a new {@link  Workstation}
	 * 	
	 * @param workstationResource: New workstation resource
	 * @return new workstation resource
	 * @throws ServerArchipelException 
	 */
	@PostMapping
	@AbsTransactional(doCommit = true)
	public WorkstationResource createWorkstation(@RequestBody WorkstationResource workstationResource) throws ServerArchipelException {
		// create returns the generated id, which is written onto the incoming resource, so the
		// object the client sent is what gets returned.
		long id = pdWorkstation.create(workstationMapper.getPOFromResource(workstationResource));
		workstationResource.setId(id);
		
		// The plant department is looked up only after creation, because the lookup needs the new
		// workstation id. This code sets only the id on the returned PlantDepartmentResource.
		PlantDepartmentResource plantDepartment = new PlantDepartmentResource();
		plantDepartment.setId(pdWorkstation.getPlantDepartmentIdForWorkstation(id));
		workstationResource.setPlantDepartment(plantDepartment);
		
		return workstationResource;
	}

}
