package obvatia.dal.customer;

import obvatia.bl.customer.Municipality;
import obvatia.dal.IPersistenceDelegate;

/**
 * Binds IPersistenceDelegate to Municipality and adds no methods.
 */
public interface IPDMunicipality extends IPersistenceDelegate<Municipality> {

}
