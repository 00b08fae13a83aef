/*
 * Maps a size definition's code, description and audit fields between the business object and the
 * REST resource. The description is tied to the current server session's language, so an active
 * session is required in both directions.
 */
package obvatia.rest.mappers;

import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.SizeDefinitionResource;

import org.springframework.stereotype.Service;

@Service
public class SizeDefinitionMapper implements GenericMapper<SizeDefinitionResource, SizeDefinition> {

    @Override
    public void updateResourceFromPO(SizeDefinitionResource sizeDefinitionResource, SizeDefinition sizeDefinition) throws ServerArchipelException {
        sizeDefinitionResource.setCode(sizeDefinition.getCode());
        // The resource receives one string, the description for the session language, not the full
        // set of descriptions.
        sizeDefinitionResource.setDescription(sizeDefinition.getStringDescription(ServerSessionMgr.getCurrentSession().getCurrentLanguage()));
        sizeDefinitionResource.setSystemUserID(sizeDefinition.getSystemUserID());
        sizeDefinitionResource.setTimestamp(sizeDefinition.getTimestamp());
    }

    @Override
    public void updatePOFromResource(SizeDefinition sizeDefinition, SizeDefinitionResource sizeDefinitionResource) throws ServerArchipelException {
        sizeDefinition.setCode(sizeDefinitionResource.getCode());
        // On the way in, the string is paired with the caller's current session language, which
        // can differ from the language it was read under.
        sizeDefinition.setAllDescriptions(ServerSessionMgr.getCurrentSession().getCurrentLanguage(), sizeDefinitionResource.getDescription());
        sizeDefinition.setSystemUserID(sizeDefinitionResource.getSystemUserID());
        sizeDefinition.setTimestamp(sizeDefinitionResource.getTimestamp());
    }
}
