package obvatia.dal.customer;

import obvatia.bl.customer.FirstDeliverySchemeSplit;
import obvatia.dal.IPDPOChild;

/**
 * Product specific First Delivery Scheme information delegate interface
 * 
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the methods given in the interface on
 * the given PersistentObject {@link FirstDeliverySchemeSplit}.
 * 
 */

public interface IPDFirstDeliverySchemeSplit extends IPDPOChild<FirstDeliverySchemeSplit> {

}
