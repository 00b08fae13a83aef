/*
 * Manages the production queues of the workstation behind the current server session: clearing old
 * queues, listing queues, and updating a queue's process status. Cleanup and listing take the
 * workstation ID from the session rather than from the request. Status updates write only the
 * allowed values and echo the request body back.
 */
package obvatia.rest.controllers;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDProductionQueue;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.ProductionQueueCustomerDTO;
import obvatia.rest.entities.ProductionQueueResource;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/productionQueues")
@AbsTransactional
public class ProductionQueueController implements GenericController {


    private IPDProductionQueue pdProductionQueue;


    @PostMapping("/cleanUpOldProductionQueues")
    @AbsTransactional(doCommit = true)
    public void cleanUpOldProductionQueues() throws ServerArchipelException {
        // Only queues for the caller's workstation are cleaned, and the committing transaction
        // makes the removal stick.
        pdProductionQueue.cleanUpOldProductionQueues(ServerSessionMgr.getCurrentSession().getWorkstationID());
    }


    @GetMapping
    public List<ProductionQueueCustomerDTO> getProductionQueues(@RequestParam boolean isInitialLoad) throws ServerArchipelException {
        long workstationID = ServerSessionMgr.getCurrentSession().getWorkstationID();
        // isInitialLoad is passed through unchanged, and the queues returned are already DTOs, so
        // no mapper step is needed.
        return pdProductionQueue.getProductionQueuesForWorkstation(workstationID, isInitialLoad);
    }

    @PatchMapping("/{productionQueueID}")
    @AbsTransactional(doCommit = true)
    public ProductionQueueResource updateProductionQueue(@PathVariable(name = "productionQueueID") long productionQueueID,
                                                         @RequestBody ProductionQueueResource productionQueue)
                                                                throws ServerArchipelException {

        // only process status values 1 and 2 are written back
        if(productionQueue.getProcessStatus() == 1 || productionQueue.getProcessStatus() == 2) {
            // The path ID selects the queue, and only its status is written. Other fields in the
            // body are ignored.
            pdProductionQueue.updateProductionQueueStatus(productionQueueID, productionQueue.getProcessStatus());
        }

        // The body is returned as received, so a status such as 3 is not stored yet still appears
        // in the response.
        return productionQueue;
    }

}
