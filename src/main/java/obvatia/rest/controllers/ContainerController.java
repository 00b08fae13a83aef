/*
 * Read-only REST lookup of one container by its ID code, loaded through IPDContainer and converted
 * to a resource by ContainerMapper.
 */
package obvatia.rest.controllers;

import obvatia.dal.AbsTransactional;
import obvatia.dal.delivery.IPDContainer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.ContainerResource;
import obvatia.rest.mappers.ContainerMapper;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/containers")
@AbsTransactional
public class ContainerController implements GenericController {

    private IPDContainer pdContainer;
    private ContainerMapper containerMapper;

    /**
     * Get container by id code
     *
     * @param idCode the id code of the container
     * @return the container
     */
    @GetMapping(value = "/idCode:{idCode}")
    public ContainerResource getContainerByIDCode(@PathVariable String idCode) throws ServerArchipelException {
        // The path pattern has a literal "idCode:" prefix in the segment, so GET
        // /containers/idCode:ABC123 binds idCode to "ABC123".
        return containerMapper.getResourceFromPO(pdContainer.getContainerByIDCode(idCode));
    }

}
