/*
 * Builds, for one plant, the list of ConfigurationDTO entries that is exported to the mobile
 * client. It holds two module flags rendered as "true" or "false" and one integer setting read
 * through SystemSettingsAndModulesMgr. Module entries get 1 and setting entries get 0 as the third
 * constructor argument.
 */
package obvatia.bl.webservices.pa;

import obvatia.bl.ABSModules;
import obvatia.bl.plant.Plant;
import obvatia.dto.ra.ConfigurationDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <p>
 * This class represents the configuration of the Mobile
 * <p>
 * Class contains
 * <ul>
 * <li>list of available modules relative to the plant</li>
 * <li>settings relative to the plant</li>
 * </ul>
 *
 */
@Service
@Scope("prototype")
public class PAMobileExportConfiguration {

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * Returns a new list each call with exactly three entries in fixed order: UNIQUEBUNDLES,
	 * LOADOPTIMIZER, then FINALIZEDNWITHOUTLINES.
	 */
	public List<ConfigurationDTO> exportConfigurationInfo(Plant plant) {
		List<ConfigurationDTO> configurationList = new ArrayList<>();
		ConfigurationDTO configDTO = null;

		// Available modules
		configDTO = new ConfigurationDTO(ABSModules.UNIQUEBUNDLES.name(),
				Boolean.toString(systemSettingsAndModulesMgr.hasModuleForPlant(plant.getCode(), ABSModules.UNIQUEBUNDLES)), 1);
		configurationList.add(configDTO);
		configDTO = new ConfigurationDTO(ABSModules.LOADOPTIMIZER.name(),
				Boolean.toString(systemSettingsAndModulesMgr.hasModuleForPlant(plant.getCode(), ABSModules.LOADOPTIMIZER)),
				1);
		configurationList.add(configDTO);
		// Settings
		configDTO = new ConfigurationDTO("FINALIZEDNWITHOUTLINES",
				Integer.toString(getIntSettingValueForPlant(plant, "FINALIZEDNWITHOUTLINES")), 0);
		configurationList.add(configDTO);

		return configurationList;
	}

	/**
	 * A ServerArchipelException during lookup is swallowed and reported as 0, so a failed read
	 * exports "0" rather than aborting the whole configuration export.
	 */
	private int getIntSettingValueForPlant(Plant plant, String systemSetting) {
		try {
			return systemSettingsAndModulesMgr.getIntSettingValue(plant, systemSetting);
		} catch (ServerArchipelException e) {
			return 0;
		}
	}
}
