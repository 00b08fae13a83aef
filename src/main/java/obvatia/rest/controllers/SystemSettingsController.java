/*
 * Serves GET /systemSettings. It finds the plant for a business unit through the server cache,
 * then returns that plant's system settings as REST resources, mapped with LoadActions.NO_ACTION.
 */
package obvatia.rest.controllers;

import obvatia.bl.plant.Plant;
import obvatia.bl.session.RestAppServerCache;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDSystemSetting;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.SystemSettingResource;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.SystemSettingMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for {@link  SystemSetting} related requests
 * 
 */
@RestController
@RequestMapping("/systemSettings")
@AbsTransactional
public class SystemSettingsController implements GenericController {

	private RestAppServerCache restAppServerCache;
	private IPDSystemSetting pdSystemSetting;
	private SystemSettingMapper systemSettingMapper;

	@GetMapping
	public List<SystemSettingResource> getSystemSettingsPerPlant(@RequestParam long businessUnitID) throws ServerArchipelException {
		// The plant comes from the application server cache, not from a database query, and may be
		// null for the given businessUnitID.
		Plant plant = restAppServerCache.getPlantForBusinessUnit(businessUnitID);
		// When no plant is found, the caller gets an empty ArrayList instead of an error, so
		// clients can iterate over the result without a null check.
		if (plant == null)
			return new ArrayList<>();
		
		// Settings are read per plant, so any business units that resolve to the same plant
		// receive the same list.
		return systemSettingMapper.getResourcesFromPersistentObjects(pdSystemSetting.getSystemSettingListForPlant(plant), LoadActions.NO_ACTION);
	}

}
