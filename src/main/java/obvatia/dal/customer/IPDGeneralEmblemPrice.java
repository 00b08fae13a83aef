package obvatia.dal.customer;

import obvatia.bl.customer.GeneralEmblemPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Product specific General Emblem Price information delegate interface
 * 
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the methods given in the interface on
 * the given PersistentObject {@link GeneralEmblemPrice}.
 * 
 */
public interface IPDGeneralEmblemPrice extends IPDPOChild<GeneralEmblemPrice> {

	/**
	 * Load the collection of all general emblem prices
	 * 
	 * @param parent
	 * @param sc
	 * @return
	 */
	public ArrayList loadAll(long parent, SelectionCriteria sc) throws ServerArchipelException;
}
