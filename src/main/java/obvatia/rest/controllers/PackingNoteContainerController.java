/*
 * Creates, updates and deletes the containers of a packing note. Each write converts the incoming
 * resource into a persistent object with the mapper, passes it to the delivery manager or service,
 * and maps what comes back into a resource. Reads run under the class-level transactional
 * annotation. Every write method repeats it with doCommit = true, so a new write route needs the
 * same annotation to commit.
 */
package obvatia.rest.controllers;

import obvatia.bl.delivery.DeliveryMgr;
import obvatia.bl.delivery.DeliveryService;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.dal.AbsTransactional;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteContainerResource;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.PackingNoteContainerMapper;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/packingNoteContainers")
@AbsTransactional
public class PackingNoteContainerController implements GenericController {


    private DeliveryMgr deliveryMgr;
    private PackingNoteContainerMapper packingNoteContainerMapper;
    private DeliveryService deliveryService;



    @PostMapping
    @AbsTransactional(doCommit = true)
    public PackingNoteContainerResource createPackingNoteContainer(
                                      @RequestBody PackingNoteContainerResource packingNoteContainerResource,
                                      @RequestParam(name = "packingNoteID") long packingNoteID)
                                           throws ServerArchipelException {

        // The body is converted before any call to the manager, so a body the mapper cannot
        // convert fails before anything is written.
        PackingNoteContainer packingNoteContainer = packingNoteContainerMapper.getPOFromResource(packingNoteContainerResource);

        // The new container is tied to the note named by the packingNoteID query parameter. The
        // response is built from the object the manager returns, not from the request body.
        return packingNoteContainerMapper.getResourceFromPO(deliveryMgr.createPackingNoteContainer(packingNoteContainer, packingNoteID));

    }


    /**
     * The manager receives only the object mapped from the request body, so the fields that object
     * carries decide which container is updated and what is written.
     */
    @PatchMapping("/{packingNoteContainerID}")
    @AbsTransactional(doCommit = true)
    public PackingNoteContainerResource updatePackingNoteContainer(@PathVariable long packingNoteContainerID,
                                                                   @RequestBody PackingNoteContainerResource packingNoteContainerResource)
                                                                                    throws ServerArchipelException {
        PackingNoteContainer packingNoteContainer = packingNoteContainerMapper.getPOFromResource(packingNoteContainerResource);
        // The response reflects the container as returned by the manager after the update.
        return packingNoteContainerMapper.getResourceFromPO(deliveryMgr.updatePackingNoteContainer(packingNoteContainer));

    }

    @DeleteMapping("/{packingNoteContainerID}")
    @AbsTransactional(doCommit = true)
    public List<PackingNoteContainerResource> deletePackingNoteContainer(@PathVariable long packingNoteContainerID) throws ServerArchipelException{

        // The service removes the container and returns a list of containers, and this whole list
        // is mapped and sent back, so the client receives a set of containers rather than a single
        // confirmation.
        List<PackingNoteContainer> allPNContainers = deliveryService.removePackingNoteContainer(packingNoteContainerID);

        return packingNoteContainerMapper.getResourcesFromPersistentObjects(allPNContainers, LoadActions.NO_ACTION);

    }




}
