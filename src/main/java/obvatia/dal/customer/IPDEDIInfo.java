package obvatia.dal.customer;

import obvatia.bl.customer.EDIInfo;
import obvatia.dal.IPersistenceDelegate;

/**
 * 
 * EDIInfo information delegate interface
 *
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the
 * methods given in the interface on the given PersistentObject {@link EDIInfo}.
 *
 */
public interface IPDEDIInfo extends IPersistenceDelegate<EDIInfo> {
	
	
}
