/*
 * Converts weighing categories between the domain object and the REST resource, carrying a single
 * description in the current session's language while code and audit fields are copied as they
 * are.
 */
package obvatia.rest.mappers;

import obvatia.bl.DescriptionObject;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.WeighingCategoryResource;

import org.springframework.stereotype.Service;

@Service
public class WeighingCategoryMapper implements GenericMapper<WeighingCategoryResource, WeighingCategory> {
    @Override
    public void updateResourceFromPO(WeighingCategoryResource weighingCategoryResource, WeighingCategory weighingCategory) throws ServerArchipelException {
        weighingCategoryResource.setCode(weighingCategory.getCode());
        // The description is picked by the session's current language; when the category has none
        // for that language, the resource gets null instead of failing.
        DescriptionObject weighingCategoryDescription = weighingCategory.getDescription(ServerSessionMgr.getCurrentSession().getCurrentLanguage());
        weighingCategoryResource.setDescription(weighingCategoryDescription != null ? weighingCategoryDescription.getDescription() : null);
        weighingCategoryResource.setSystemUserID(weighingCategory.getSystemUserID());
        weighingCategoryResource.setTimestamp(weighingCategory.getTimestamp());
    }

    @Override
    public void updatePOFromResource(WeighingCategory weighingCategory, WeighingCategoryResource weighingCategoryResource) throws ServerArchipelException {
        weighingCategory.setCode(weighingCategoryResource.getCode());
        // The one description from the resource is passed together with the current language, so
        // its text is treated as being in that language.
        weighingCategory.setAllDescriptions(ServerSessionMgr.getCurrentSession().getCurrentLanguage(), weighingCategoryResource.getDescription());
        weighingCategory.setSystemUserID(weighingCategoryResource.getSystemUserID());
        weighingCategory.setTimestamp(weighingCategoryResource.getTimestamp());
    }
}
