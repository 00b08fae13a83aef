/*
 * Maps finishing methods: the code, system user ID and timestamp are copied directly. The
 * description is read for the current session's language and written back through
 * setAllDescriptions with that same language, so both methods need a current server session.
 */
package obvatia.rest.mappers;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.FinishingMethodResource;

import org.springframework.stereotype.Service;

@Service
public class FinishingMethodMapper implements GenericMapper<FinishingMethodResource, FinishingMethod> {

    @Override
    public void updateResourceFromPO(FinishingMethodResource finishingMethodResource, FinishingMethod finishingMethod) throws ServerArchipelException {

        finishingMethodResource.setCode(finishingMethod.getCode());
        // The description is taken as plain text for the session language.
        finishingMethodResource.setDescription(finishingMethod.getStringDescription(ServerSessionMgr.getCurrentSession().getCurrentLanguage()));

        finishingMethodResource.setSystemUserID(finishingMethod.getSystemUserID());
        finishingMethodResource.setTimestamp(finishingMethod.getTimestamp());

    }

    @Override
    public void updatePOFromResource(FinishingMethod finishingMethod, FinishingMethodResource finishingMethodResource) throws ServerArchipelException {

        finishingMethod.setCode(finishingMethodResource.getCode());
        // The one resource description is stored under the current session language.
        finishingMethod.setAllDescriptions(ServerSessionMgr.getCurrentSession().getCurrentLanguage(), finishingMethodResource.getDescription());

        finishingMethod.setSystemUserID(finishingMethodResource.getSystemUserID());
        finishingMethod.setTimestamp(finishingMethodResource.getTimestamp());

    }
}
