/*
 * Maps a product's code, description, pack type and audit fields between the business object and
 * the REST resource, one field at a time and unchanged each way.
 */
package obvatia.rest.mappers;

import obvatia.bl.product.Product;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.ProductResource;

import org.springframework.stereotype.Service;

@Service
public class ProductMapper implements GenericMapper<ProductResource, Product> {

    @Override
    public void updateResourceFromPO(ProductResource productResource, Product product) throws ServerArchipelException {
        productResource.setCode(product.getCode());
        // Unlike the product group and size definition mappers, the product description is copied
        // directly with no session-language lookup.
        productResource.setDescription(product.getDescription());
        productResource.setPackType(product.getPackType());
        productResource.setSystemUserID(product.getSystemUserID());
        productResource.setTimestamp(product.getTimestamp());
    }

    /**
     * Mirrors updateResourceFromPO field for field, so the pair round-trips these five values.
     */
    @Override
    public void updatePOFromResource(Product product, ProductResource productResource) throws ServerArchipelException {
        product.setCode(productResource.getCode());
        product.setDescription(productResource.getDescription());
        product.setPackType(productResource.getPackType());
        product.setSystemUserID(productResource.getSystemUserID());
        product.setTimestamp(productResource.getTimestamp());
    }
}
