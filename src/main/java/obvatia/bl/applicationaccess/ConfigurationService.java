/*
 * Builds the data a screen needs for one workstation: the loaded workstation wrapped in a
 * WorkstationDetailsDTO, plus simulate-inscan permissions when that feature is switched on. Also
 * lists unique ID configurations without the caching step that ConfigurationMgr adds.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.GenericService;
import obvatia.dal.applicationaccess.IPDUniqueIdConfiguration;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.applicationaccess.IPDWorkstationExtraInfo;
import obvatia.dto.applicationaccess.WorkstationDetailsDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class ConfigurationService extends GenericService {
	private IPDUniqueIdConfiguration pdUniqueIdConfiguration;
	private IPDWorkstation pdWorkstation;
	private IPDWorkstationExtraInfo pdWorkstationExtraInfo;
	
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	public ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(SelectionCriteria sc) throws ServerArchipelException {
		return pdUniqueIdConfiguration.getCollection(sc);
	}
	
	public WorkstationDetailsDTO getWorkstationForScreen(long id) throws ServerArchipelException {
		Workstation ws = new Workstation(id);
		pdWorkstation.load(ws);
		WorkstationDetailsDTO workstationDto = new WorkstationDetailsDTO();
		workstationDto.setWorkstation(ws);
		
		// The flags are set only when SIMULATEINSCAN is above 0. At 0 or below, both stay at
		// whatever default WorkstationDetailsDTO gives them.
		if (systemSettingsAndModulesMgr.getIntSettingValue("SIMULATEINSCAN") > 0) {
			// Garments are allowed if this workstation has the flag itself, or if the plant
			// returns no workstation code for garments (true). For example, the flag is off and a
			// code is found, so the result is false.
			workstationDto.setAllowSimulateInscanGarments(
					ws.getWorkstationExtraInfo().isSimulateInscanGarments() || pdWorkstationExtraInfo.getWorkstationCodeForSimulateInscanForPlant(ws.getPlant().getID(), true).isEmpty());
			// Same rule for residentials, with false as the lookup flag.
			workstationDto.setAllowSimulateInscanResidential(
					ws.getWorkstationExtraInfo().isSimulateInscanResidential() || pdWorkstationExtraInfo.getWorkstationCodeForSimulateInscanForPlant(ws.getPlant().getID(), false).isEmpty());
		}
				
		return workstationDto;
	}
}
