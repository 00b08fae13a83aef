/*
 * Handles packing notes identified by note number or ID: lookup, processing, parking, and locking
 * to the caller's workstation. Processing is the longest path. The note is mapped, handed to the
 * delivery manager, its delivery details are read back, and a consignment note is generated when
 * the manager reports one is due for printing. Lock and unlock both call the same update with the
 * current session's workstation and differ only in the boolean. Every write route carries the
 * permission check and a committing transaction, and the process and park routes also carry the
 * timestamp check.
 */
package obvatia.rest.controllers;

import obvatia.bl.delivery.ConsignmentNote;
import obvatia.bl.delivery.DeliveryMgr;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.AbsTransactional;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteResource;
import obvatia.rest.entities.ProcessPackingNoteResponse;
import obvatia.rest.entities.WorkstationResource;
import obvatia.rest.mappers.LoadActions;
import obvatia.rest.mappers.PackingNoteLineMapper;
import obvatia.rest.mappers.PackingNoteMapper;
import obvatia.rest.mappers.WorkstationMapper;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/packingNotes")
@AbsTransactional
public class PackingNoteController implements GenericController {

    private IPDPackingNote pdPackingNote;
    private DeliveryMgr deliveryMgr;
    private PackingNoteMapper packingNoteMapper;
    private PackingNoteLineMapper packingNoteLineMapper;
    private WorkstationMapper workstationMapper;


    /**
     * The note is looked up by its number, not its ID, and containers are loaded only when the
     * caller asks, since loadContainers defaults to false.
     */
    @GetMapping("/number:{noteNumber}")
    public PackingNoteResource getPackingNote(@PathVariable long noteNumber,
                                              @RequestParam(defaultValue = "false") boolean loadContainers)
                                                        throws ServerArchipelException {

        return packingNoteMapper
                    .getResourceFromPO(pdPackingNote.getPackingNoteForResource(noteNumber, loadContainers));
    }


    @PostMapping("/{packingNoteID}/process")
    @CheckPOTimestamp
    @CheckPackingNotePermissionToUpdate
    @AbsTransactional(doCommit = true)
    public ProcessPackingNoteResponse processPackingNote(@PathVariable(name = "packingNoteID") long packingNoteID,
                                                         @RequestBody PackingNoteResource packingNoteResource)
                                                            throws ServerArchipelException {

        PackingNote packingNote = packingNoteMapper.getPOFromResource(packingNoteResource);

        // The processed note returned by the manager replaces the mapped one, so the customer,
        // department, date and reference read below come from the processed object.
        packingNote = deliveryMgr.processDeliveryNote(packingNote);

        // Delivery details are read by the path ID, not taken from the body.
        ProcessPackingNoteResponse response = pdPackingNote.getPackingNoteDeliveryDetails(packingNoteID);

        // The single note is wrapped in a list because the check accepts a list. A non-empty
        // result means a consignment note must be produced.
        boolean printConsignmentNote = !deliveryMgr.checkConsignmentNotesForPrinting(new ArrayList<>(Arrays.asList(packingNote))).isEmpty();

        if (printConsignmentNote) {
            // Only at consignment note level 2 is the department number used, and it is passed
            // twice as both department arguments. For example, department 7 gives 7 and 7. Any
            // other level passes -1 for both.
            long depNumber = packingNote.getCustomer().getConsignmentNoteLevel() == 2 ? packingNote.getDepartment().getNumber() : -1;

            // The note's delivery date, customer ID and reference number drive the generation. The
            // remaining arguments are passed as null, except the true flag.
            List<ConsignmentNote> consNotes = deliveryMgr.generateConsignmentNoteForCustomer(null, ABSDateUtils.fromDateToLong(packingNote.getDeliveryDate()),
                                                            packingNote.getCustomer().getID(),
                                                            depNumber, depNumber, null, null, null, true, packingNote.getReferenceNumber());

            // Only the first generated note's number is reported. An empty result gives -1, the
            // same value used when no printing was needed.
            response.setConsignmentNoteNumber(consNotes.isEmpty() ? -1 : consNotes.get(0).getNoteNumber());
        } else {
            response.setConsignmentNoteNumber(-1);
        }

        return response;
    }



    @PostMapping("/{packingNoteID}/park")
    @CheckPOTimestamp
    @CheckPackingNotePermissionToUpdate
    @AbsTransactional(doCommit = true)
    public void parkPackingNote(@PathVariable(name = "packingNoteID") long packingNoteID,
                                @RequestBody PackingNoteResource packingNoteResource)
                                    throws ServerArchipelException {

        // Only the lines from the body are converted and passed with the path ID. Other fields of
        // the resource are not read here.
        deliveryMgr.parkPackingNote(packingNoteID, packingNoteLineMapper
                                         .getPersistentObjectsFromResources(packingNoteResource.getPackingNoteLines(), LoadActions.NO_ACTION));


    }



    @PostMapping("/{packingNoteID}/lock")
    @CheckPackingNotePermissionToUpdate
    @AbsTransactional(doCommit = true)
    public WorkstationResource lockPackingNoteToWorkstation(@PathVariable(name = "packingNoteID") long packingNoteID)
                                                                throws ServerArchipelException {

        // The workstation comes from the current server session, so the note is locked to
        // whichever workstation made the request, and true marks it as in process there.
        return workstationMapper.getResourceFromPO(pdPackingNote
                                                        .updateInProcessAtWorkstation(packingNoteID, ServerSessionMgr.getCurrentSession().getWorkstationID(), true));
    }



    @PostMapping("/{packingNoteID}/unlock")
    @CheckPackingNotePermissionToUpdate
    @AbsTransactional(doCommit = true)
    public WorkstationResource unlockPackingNoteFromWorkstation(@PathVariable(name = "packingNoteID") long packingNoteID)
                                                                    throws ServerArchipelException {

        // The same update with false clears the in-process mark for the caller's workstation.
        return workstationMapper.getResourceFromPO(pdPackingNote
                                                        .updateInProcessAtWorkstation(packingNoteID, ServerSessionMgr.getCurrentSession().getWorkstationID(), false));
    }

}
