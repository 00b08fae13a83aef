/*
 * Maps container types, where the description depends on language. Reading picks the description
 * for the current session's language, and writing passes the single resource description to
 * setAllDescriptions together with that language. Both methods need a current server session.
 */
package obvatia.rest.mappers;

import obvatia.bl.DescriptionObject;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.ContainerTypeResource;

import org.springframework.stereotype.Service;

@Service
public class ContainerTypeMapper implements GenericMapper<ContainerTypeResource, ContainerType> {

    @Override
    public void updateResourceFromPO(ContainerTypeResource containerTypeResource, ContainerType containerType) throws ServerArchipelException {

        containerTypeResource.setCode(containerType.getCode());
        containerTypeResource.setActive(containerType.isActive());

        // If there is no description for the current language, the resource gets a null
        // description.
        DescriptionObject containerTypeDescription = containerType.getDescription(ServerSessionMgr.getCurrentSession().getCurrentLanguage());
        containerTypeResource.setDescription(containerTypeDescription != null ? containerTypeDescription.getDescription() : null);

        // The resource's defaultTaraWeight pairs with the persistent object's defaultTareWeight in
        // both directions.
        containerTypeResource.setDefaultTaraWeight(containerType.getDefaultTareWeight());

        containerTypeResource.setSystemUserID(containerType.getSystemUserID());
        containerTypeResource.setTimestamp(containerType.getTimestamp());

    }

    @Override
    public void updatePOFromResource(ContainerType containerType, ContainerTypeResource containerTypeResource) throws ServerArchipelException {

        containerType.setCode(containerTypeResource.getCode());
        containerType.setActive(containerTypeResource.isActive());

        // The resource carries one description only, so it is handed over together with the
        // current session language.
        containerType.setAllDescriptions(ServerSessionMgr.getCurrentSession().getCurrentLanguage(), containerTypeResource.getDescription());

        containerType.setDefaultTareWeight(containerTypeResource.getDefaultTaraWeight());

        containerType.setSystemUserID(containerTypeResource.getSystemUserID());
        containerType.setTimestamp(containerTypeResource.getTimestamp());

    }
}
