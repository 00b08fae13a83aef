package obvatia.dal.customer;

import obvatia.bl.customer.GeneralInsurancePrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Product specific General Insurance information delegate interface
 * 
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the methods given in the interface on
 * the given PersistentObject {@link GeneralInsurancePrice}.
 * 
 */
public interface IPDGeneralInsurancePrice extends IPDPOChild<GeneralInsurancePrice> {

	/**
	 * Load the collection of all general insurance prices
	 * 
	 * @param parent
	 * @param sc
	 * @return
	 */
	public ArrayList loadAll(long parent, SelectionCriteria sc) throws ServerArchipelException;
}
