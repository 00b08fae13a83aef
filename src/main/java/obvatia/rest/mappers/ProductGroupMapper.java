/*
 * Maps a product group's code, description and audit fields between business object and resource.
 * The description is resolved through the language of the current server session, so both methods
 * need an active session.
 */
package obvatia.rest.mappers;

import obvatia.bl.product.ProductGroup;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.ProductGroupResource;

import org.springframework.stereotype.Service;

@Service
public class ProductGroupMapper implements GenericMapper<ProductGroupResource, ProductGroup> {

    @Override
    public void updateResourceFromPO(ProductGroupResource productGroupResource, ProductGroup productGroup) throws ServerArchipelException {
        productGroupResource.setCode(productGroup.getCode());
        // Only the description in the session language is sent, so descriptions in other languages
        // do not reach the resource.
        productGroupResource.setDescription(productGroup.getStringDescription(ServerSessionMgr.getCurrentSession().getCurrentLanguage()));
        productGroupResource.setSystemUserID(productGroup.getSystemUserID());
        productGroupResource.setTimestamp(productGroup.getTimestamp());
    }

    @Override
    public void updatePOFromResource(ProductGroup productGroup, ProductGroupResource productGroupResource) throws ServerArchipelException {
        productGroup.setCode(productGroupResource.getCode());
        // The single incoming string is handed to setAllDescriptions together with the session
        // language. What happens to the other languages is decided there, not in this mapper.
        productGroup.setAllDescriptions(ServerSessionMgr.getCurrentSession().getCurrentLanguage(), productGroupResource.getDescription());
        productGroup.setSystemUserID(productGroupResource.getSystemUserID());
        productGroup.setTimestamp(productGroupResource.getTimestamp());
    }
}
