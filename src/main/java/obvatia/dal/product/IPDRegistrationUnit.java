/*
 * Binds the generic persistence delegate to RegistrationUnit and adds no methods.
 */
package obvatia.dal.product;

import obvatia.bl.product.RegistrationUnit;
import obvatia.dal.IPersistenceDelegate;

public interface IPDRegistrationUnit extends IPersistenceDelegate<RegistrationUnit> {}
