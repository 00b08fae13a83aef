package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralReplacementPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Product specific General Replacement Price information delegate interface
 * 
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the methods given in the interface on
 * the given PersistentObject {@link GeneralReplacementPrice}.
 * 
 */
public interface IPDGeneralReplacementPrice extends IPDPOChild<GeneralReplacementPrice> {

	/**
	 * Load the collection of all general replacement prices
	 * 
	 * @param parent
	 * @param sc
	 * @return
	 */
	public ArrayList loadAll(long parent, SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Returns a raw list of general replacement prices for a product list, customer and contract.
	 */
	public ArrayList getGeneralReplPrice(long plpc, long custId , long contrId) throws ServerArchipelException;

	/**
	 * Load the collection of all general replacement prices, based on the product in object <code>sp</code>
	 * 
	 * @param sp
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<GeneralReplacementPrice> getSizeSpecialReplacementPricesForToolTip(GeneralReplacementPrice sp)
			throws ServerArchipelException;

	/**
	 * Returns the list of possible replacement price combinations, that apply on the main contract that is defined on this case
	 * Returns by default the {@link Damage Type} combinations of the case and all the {@link SpecialDamageType} combinations (where applicable)
	 * specified on the case's main contract
	 * 
	 * @param po
	 * @param plpc
	 * @return
	 */
	public List<GeneralReplacementPrice> getGeneralReplacementPricesList(final PersistentObject po, ProductListPerCustomer plpc) throws ServerArchipelException;
}
