/*
 * Serves GET /uniqueIdConfigurations. It builds a SelectionCriteria on package type and business
 * unit, fetches the matching unique-id configurations and maps them to resources with
 * LoadActions.NO_ACTION.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDUniqueIdConfiguration;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.UniqueIdConfigurationResource;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.UniqueIdConfigurationMapper;
import obvatia.util.SelectionCriteria;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for {@link  UniqueIdConfiguration} related requests	
 * 
 */
@RestController
@RequestMapping(value = "/uniqueIdConfigurations")
@AbsTransactional
public class UniqueIdConfigurationController implements GenericController {

	private IPDUniqueIdConfiguration pdUniqueIdConfiguration;
	private UniqueIdConfigurationMapper uniqueIdConfigurationMapper;

	// --------------------------------Read operations-------------------------------------
	@GetMapping
	public List<UniqueIdConfigurationResource> getUniqueIdConfigurationResources(@RequestParam int packageType, 
																		@RequestParam(defaultValue = "0") Long businessUnitID
																		) throws ServerArchipelException {
		// Two conditions are always added, so results are filtered by package type and, in every
		// case, by business unit as well.
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("packageType", 1, packageType, 9);
		// businessUnitID defaults to 0 when omitted, and any value of 0 or below takes the else
		// branch. For example, businessUnitID=5 filters to unit 5, while leaving it out or sending
		// -3 uses the null-business-unit condition.
		if (businessUnitID > 0)
			sc.addCondition("businessUnit", 1, businessUnitID, 9);
		else {
			// no business unit given: select configurations without a business unit
			sc.addCondition("businessUnit", 13, null, 9);
		}
		return uniqueIdConfigurationMapper.getResourcesFromPersistentObjects(
																				pdUniqueIdConfiguration.getCollection(sc)
																							 , LoadActions.NO_ACTION);
	}

}
