/*
 * Binds the generic persistence delegate to SicCode and adds no operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SicCode;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSicCode extends
                            IPersistenceDelegate<SicCode>
{

}
