package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Product specific General Rent Price information delegate interface
 * 
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the methods given in the interface on
 * the given PersistentObject {@link GeneralRentPrice}.
 * 
 */
public interface IPDGeneralRentPrice extends IPDPOChild<GeneralRentPrice> {

	/**
	 * Load the collection of all general rent prices
	 * 
	 * @param parent
	 * @param sc
	 * @return
	 */
	public ArrayList loadAll(long parent, SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Load the collection of all general rent prices, based on the product in object <code>sp</code>
	 * 
	 * @param sp
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<GeneralRentPrice> getSizeSpecialRentPricesForToolTip(GeneralRentPrice sp) throws ServerArchipelException;

	/**
	 * Returns the list of possible rent price combinations, that apply on the main contract that is defined on this case
	 * Returns by default the {@link Archival Type} combinations of the case and all the {@link SpecialArchivalType} combinations (where applicable)
	 * specified on the case's main contract
	 * 
	 * @param po
	 * @param plpc
	 * @return
	 */
	public List<GeneralRentPrice> getGeneralRentPriceList(PersistentObject po, ProductListPerCustomer plpc) throws ServerArchipelException;

}
