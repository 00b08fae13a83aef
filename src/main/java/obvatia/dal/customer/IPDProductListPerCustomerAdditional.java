/*
 * Declares extra persistence operations for customer product lists. It covers picking active lines
 * and candidate customers when copying, checking delivery schemes, creating delivery-day, price
 * and discount rows, and reading billing days. Every operation reports failure through the same
 * checked server exception, so callers must catch or rethrow it.
 */
package obvatia.dal.customer;

import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDProductListPerCustomerAdditional
{
	
	/**
	 * Returns a raw ArrayList, so callers cast each element. productGroupIDs is also untyped, and
	 * the two keep flags and two Like strings go with the source distribution point and the target
	 * customer.
	 */
	public ArrayList getAllActivePLPCforCopy(
		long distributionPointIDFrom,
		long customerIDTo,
		boolean keepRentAmount,
		boolean keepResidualScheme,
		String productCodeLike,
		String productNameLike,
		ArrayList productGroupIDs)
		throws ServerArchipelException;
	
	
	public ArrayList getAllCustomersForCopyPLPC(
		long productGroupID,
		long distributionPointID,
		long productID,
		boolean fromAllDivisions,
		long divisionIDFrom,
		boolean fromAllDeliveryDepots,
		long deliveryDepotIDFrom,
		boolean includeBillToCustomers,
		long currentCustomerID)
		throws ServerArchipelException;
		
    public boolean existsCustomerDeliveryScheme(long customerID,long deliverySchemeID) 
        throws ServerArchipelException;	
        
    public void createProductDeliveryDay(long customerDeliveschemeID, long plpcID, long masterDeliveryScheduleID, int deliveryDay)
    	throws ServerArchipelException;
    		
	public void createCustomerSpecificPriceAndDiscount(long productListPerCustomerID,
	                                                   long customerID,
	                                                   long customerPricePerVolumeDiscountID,
	                                                   long customerPricePerSeasonDiscountID,
	                                                   long customerPriceID,
	                                                   long customerContractID,
	                                                   Date validFrom)
		throws ServerArchipelException;
	
	public long getDEEDeliverySchemeID(long customerID, int billingDepotCode)
		throws ServerArchipelException;
		
	/**
	 * Leaves dayOfWeek out of the billing days it returns for plpcID, and the result holds boxed
	 * Integer values.
	 */
	public List<Integer> getPLPCBillingDaysExceptDay(long plpcID, int dayOfWeek)
		throws ServerArchipelException;		
}
