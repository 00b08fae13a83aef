package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.GeneralContainerPrice;
import obvatia.bl.customer.containerbilling.GeneralContainerRetCredit;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.List;

/**
 * Return credits from general price lists, which are loaded by price list rather than by customer.
 */
public interface IPDGeneralContainerRetCredit extends IPDPOChild< GeneralContainerRetCredit > {

	List< GeneralContainerRetCredit > loadAll( long priceListID, SelectionCriteria criteria ) throws ServerArchipelException;
	/**
	 * Looks up the credit by customer and container type; the date selects the active entry.
	 */
	public GeneralContainerRetCredit getActivePriceFromGeneralPriceList( long customerID, long containerTypeID, Date date ) throws ServerArchipelException;
	/**
	 * activeOnly limits the result to credits currently in force for the customer's lists.
	 */
	public List< GeneralContainerPrice > getGeneralContainerRetCreditForCustomer( long customerID, boolean activeOnly ) throws ServerArchipelException;
	
}
