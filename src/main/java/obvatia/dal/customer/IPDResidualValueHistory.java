/*
 * Binds the generic persistence delegate to ResidualValueHistory and adds no operations.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ResidualValueHistory;
import obvatia.dal.IPersistenceDelegate;

public interface IPDResidualValueHistory extends
                                         IPersistenceDelegate<ResidualValueHistory>
{
}
