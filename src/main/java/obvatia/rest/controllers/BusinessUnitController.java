/*
 * Read-only REST access to business units: one listing for a user group and one lookup by ID, each
 * loading persistent objects through IPDBusinessUnit and converting them to resources with
 * BusinessUnitMapper before they are returned.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.BusinessUnitResource;
import obvatia.rest.mappers.BusinessUnitMapper;
import obvatia.rest.mappers.LoadActions;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller that provides the operations for business units.
 */
@RestController
@RequestMapping(value = "/businessUnits")
@AbsTransactional
public class BusinessUnitController implements GenericController {

    private IPDBusinessUnit pdBusinessUnit;
    private BusinessUnitMapper businessUnitMapper;

    @GetMapping
    public List<BusinessUnitResource> getBusinessUnitsForUserGroup(@RequestParam long userGroupID) throws ServerArchipelException {
        // Loads all units for the group, then converts the whole list with LoadActions.NO_ACTION;
        // an unknown group ID gives whatever list the data layer returns for it.
        return businessUnitMapper.getResourcesFromPersistentObjects(pdBusinessUnit.getBusinessUnitsPerUserGroupID(userGroupID), LoadActions.NO_ACTION);
    }

    @GetMapping(value = "/{businessUnitID}")
    public BusinessUnitResource loadBusinessUnit(@PathVariable long businessUnitID) throws ServerArchipelException {
        // loadInfoMinimal returns one persistent object, which is mapped on its own, so the
        // resource carries only the fields that minimal load fills in.
        return businessUnitMapper.getResourceFromPO(pdBusinessUnit.loadInfoMinimal(businessUnitID));
    }
}
