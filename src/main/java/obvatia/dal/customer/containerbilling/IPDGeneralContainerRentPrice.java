package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.GeneralContainerPrice;
import obvatia.bl.customer.containerbilling.GeneralContainerRentPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.List;

/**
 * Rent prices from general price lists, which are loaded by price list rather than by customer.
 */
public interface IPDGeneralContainerRentPrice extends IPDPOChild< GeneralContainerRentPrice > {

	List< GeneralContainerRentPrice > loadAll( long priceListID, SelectionCriteria criteria ) throws ServerArchipelException;
	/**
	 * Looks up the price by customer and container type; the date selects the active entry.
	 */
	public GeneralContainerRentPrice getActivePriceFromGeneralPriceList( long customerID, long containerTypeID, Date date ) throws ServerArchipelException;
	/**
	 * activeOnly limits the result to prices currently in force for the customer's lists.
	 */
	public List< GeneralContainerPrice > getGeneralContainerRentPricesForCustomer( long customerID, boolean activeOnly ) throws ServerArchipelException;
}
