/*
 * Copies a status's code, description and audit fields between business object and resource,
 * unchanged in both directions. PackingNoteMapper uses it for the note's status.
 */
package obvatia.rest.mappers;

import obvatia.bl.delivery.Status;
import obvatia.rest.entities.StatusResource;

import org.springframework.stereotype.Service;

@Service
public class StatusMapper implements GenericMapper<StatusResource, Status> {

    /**
     * These two methods declare no ServerArchipelException, unlike the other mappers here, because
     * they only call plain getters and setters.
     */
    @Override
    public void updateResourceFromPO(StatusResource statusResource, Status status) {
        statusResource.setCode(status.getCode());
        statusResource.setDescription(status.getDescription());
        statusResource.setSystemUserID(status.getSystemUserID());
        statusResource.setTimestamp(status.getTimestamp());
    }

    @Override
    public void updatePOFromResource(Status status, StatusResource statusResource) {
        status.setCode(statusResource.getCode());
        status.setDescription(statusResource.getDescription());
        status.setSystemUserID(statusResource.getSystemUserID());
        status.setTimestamp(statusResource.getTimestamp());
    }
}
