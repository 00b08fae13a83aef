package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralSalesPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Product specific General Sales Price information delegate interface
 * 
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the methods given in the interface on
 * the given PersistentObject {@link GeneralSalesPrice}.
 * 
 */
public interface IPDGeneralSalesPrice extends IPDPOChild<GeneralSalesPrice> {

	/**
	 * Load the collection of all general sales prices
	 * 
	 * @param parent
	 * @param sc
	 * @return
	 */
	public ArrayList loadAll(long parent, SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Returns a raw list of general sales prices. The overload below adds a contract id to the
	 * filter.
	 */
	public ArrayList getGeneralSalesPrice(long plpc, long custId) throws ServerArchipelException;
	
	public ArrayList getGeneralSalesPrice(long plpc, long custId , long contrId) throws ServerArchipelException;
	
	/**
	 * True if a price exists for the first volume index, for the given product, product list,
	 * resell type and volume pricing type.
	 */
	public boolean isPriceForVolume1(final long productId, final long plpc, final long volumeIndex1, final long resellTypeId, final int volumePricingType) throws ServerArchipelException;

	/**
	 * Load the collection of all general sales prices, based on the product in the object <code>sp</code>
	 * 
	 * @param sp
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<GeneralSalesPrice> getSizeSpecialSalesPricesForToolTip(GeneralSalesPrice sp) throws ServerArchipelException;

	/**
	 * Returns the list of possible sales price combinations, that apply on the main contract that is defined on this case
	 * Returns by default the {@link Resell Type} combinations of the case and all the {@link SpecialResellType} combinations (where applicable)
	 * specified on the case's main contract
	 * 
	 * @param po
	 * @param plpc
	 * @return
	 */
	public List<GeneralSalesPrice> getGeneralSalesPrices(final PersistentObject po, ProductListPerCustomer plpc) throws ServerArchipelException;


}
