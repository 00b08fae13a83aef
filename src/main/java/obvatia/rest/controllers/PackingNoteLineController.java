/*
 * Lists, creates and updates delivered quantities on the lines of a packing note. Lines are mapped
 * between resources and persistent objects with NO_ACTION in both directions. Creation goes
 * through the delivery manager, while the quantity update writes directly through the line
 * data-access object after every line's owning note has been checked.
 */
package obvatia.rest.controllers;

import obvatia.bl.HelperService;
import obvatia.bl.delivery.DeliveryMgr;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.dal.AbsTransactional;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteLineResource;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.PackingNoteLineMapper;
import obvatia.util.ABSResourceBundle;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/packingNoteLines")
@AbsTransactional
public class PackingNoteLineController implements GenericController {

    private IPDPackingNoteLine pdPackingNoteLine;
    private PackingNoteLineMapper packingNoteLineMapper;
    private DeliveryMgr deliveryMgr;


    @GetMapping
    public List<PackingNoteLineResource> getPackingNoteLines(@RequestParam long packingNoteID)
            throws ServerArchipelException {
        // Lines are fetched for the given note ID and mapped without extra load actions.
        return packingNoteLineMapper.getResourcesFromPersistentObjects(pdPackingNoteLine.getPackingNoteLines(packingNoteID),
                LoadActions.NO_ACTION);
    }

    @PostMapping
    @CheckPackingNotePermissionToUpdate
    @AbsTransactional(doCommit = true)
    public List<PackingNoteLineResource> createPackingNoteLines(@RequestBody List<PackingNoteLineResource> packingNoteLineResources,
                                                               @RequestParam(name = "packingNoteID") long packingNoteID)
            throws ServerArchipelException {

        List<PackingNoteLine> packingNoteLines = packingNoteLineMapper
                .getPersistentObjectsFromResources(packingNoteLineResources, LoadActions.NO_ACTION);

        // The manager creates the lines under the given note, and the lines it returns, not the
        // request body, are mapped into the response.
        return packingNoteLineMapper.getResourcesFromPersistentObjects(deliveryMgr.createPackingNoteLines(packingNoteLines, packingNoteID), LoadActions.NO_ACTION);

    }

    @PostMapping("/updateDeliveredAmount")
    @CheckPackingNotePermissionToUpdate
    @AbsTransactional(doCommit = true)
    public List<PackingNoteLineResource> updateDeliveredQuantityOnPackingNoteLines(
            @RequestBody List<PackingNoteLineResource> packingNoteLineResources,
            @RequestParam(name = "packingNoteID") long packingNoteID)
            throws ServerArchipelException {

        List<PackingNoteLine> packingNoteLines = packingNoteLineMapper
                .getPersistentObjectsFromResources(packingNoteLineResources, LoadActions.NO_ACTION);

        // The permission was checked on packingNoteID, so each line written must be one of its own.
        for (PackingNoteLine packingNoteLine : packingNoteLines) {
            // The owning note ID is looked up by each line's own ID and compared with the query
            // parameter.
            if (HelperService.getIDByCode("PACKINGNOTELINE", "PACKINGNOTELINE_ID", "PACKINGNOTE_ID", packingNoteLine.getID()) != packingNoteID) {
                // The whole loop runs before any write, so a single line from another note aborts
                // the request with the localized invalid-note message and no quantity is stored.
                throw new ServerArchipelException(ABSResourceBundle.getBundle("ServerMessages_Res").getString("msgInvalidPN"));
            }
        }

        // Reached only when every line belongs to packingNoteID. An empty list passes the loop and
        // reaches this call unchanged.
        pdPackingNoteLine.updateDeliveredQuantities(packingNoteLines);

        // The response is built from the mapped input lines, not from a fresh read, so it shows
        // what was sent.
        return packingNoteLineMapper.getResourcesFromPersistentObjects(packingNoteLines, LoadActions.NO_ACTION);

    }

}
