/*
 * Types IPDPOChild to ProductCatalogue and declares no methods of its own.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProductCatalogue;
import obvatia.dal.IPDPOChild;

public interface IPDProductCatalogue extends IPDPOChild<ProductCatalogue> {}
