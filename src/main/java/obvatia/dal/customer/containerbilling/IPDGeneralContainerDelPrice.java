package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.GeneralContainerDelPrice;
import obvatia.bl.customer.containerbilling.GeneralContainerPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.List;

/**
 * Delivery prices from general price lists, which are loaded by price list rather than by customer.
 */
public interface IPDGeneralContainerDelPrice extends IPDPOChild<GeneralContainerDelPrice> {
	List<GeneralContainerDelPrice> loadAll( long priceListID, SelectionCriteria criteria ) throws ServerArchipelException;
	/**
	 * Looks up the price by customer and container type; the date selects the active entry.
	 */
	public GeneralContainerDelPrice getActiveContainerDelPriceFromGeneralPriceList( long customerID, long containerTypeID, Date date ) throws ServerArchipelException;
	/**
	 * activeOnly limits the result to prices currently in force for the customer's lists.
	 */
	public List< GeneralContainerPrice > getGeneralContainerDeliveryPricesForCustomer( long customerID, boolean activeOnly ) throws ServerArchipelException;
}
