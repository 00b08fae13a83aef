/*
 * Binds the generic persistence delegate to ProvisionGroup and adds no methods.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProvisionGroup;
import obvatia.dal.IPersistenceDelegate;

public interface IPDProvisionGroup extends IPersistenceDelegate<ProvisionGroup> {}
