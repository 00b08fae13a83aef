/*
 * Read-only REST listing of container types from IPDContainerType, converted to resources by
 * ContainerTypeMapper, optionally limited to active ones.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.delivery.IPDContainerType;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.ContainerTypeResource;
import obvatia.rest.mappers.ContainerTypeMapper;
import obvatia.rest.mappers.LoadActions;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/containerTypes")
@AbsTransactional
public class ContainerTypeController implements GenericController {

    private IPDContainerType pdContainerType;
    private ContainerTypeMapper containerTypeMapper;

    /**
     * Get container types
     *
     * @param onlyActive if only active ones
     * @return the list
     */
    @GetMapping
    public List<ContainerTypeResource> getContainerTypes(@RequestParam(defaultValue = "false") boolean onlyActive) throws ServerArchipelException {
        // Without the onlyActive parameter its default of false applies and all types are
        // returned; each is mapped with LoadActions.NO_ACTION.
        return containerTypeMapper.getResourcesFromPersistentObjects(pdContainerType.getAllContainerTypes(onlyActive), LoadActions.NO_ACTION);
    }
}
