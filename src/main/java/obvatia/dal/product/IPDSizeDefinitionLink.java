/*
 * Binds the generic persistence delegate to SizeDefinitionLink and adds no methods.
 */
package obvatia.dal.product;

import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSizeDefinitionLink extends IPersistenceDelegate<SizeDefinitionLink> {}
