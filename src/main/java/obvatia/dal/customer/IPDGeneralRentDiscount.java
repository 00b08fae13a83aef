package obvatia.dal.customer;

import obvatia.bl.customer.GeneralRentDiscount;
import obvatia.dal.IPDPOChild;

/**
 * Product specific General Rent Discount information delegate interface
 * 
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the methods given in the interface on
 * the given PersistentObject {@link GeneralRentDiscount}.
 * 
 */
public interface IPDGeneralRentDiscount extends IPDPOChild<GeneralRentDiscount> {

	
}
