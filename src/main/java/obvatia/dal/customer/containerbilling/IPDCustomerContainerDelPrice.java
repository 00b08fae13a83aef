/*
 * Persistence contract for customer-specific container delivery prices kept as children of a
 * container bill per customer: a date-based active lookup, creation under a bill, and listing per
 * customer.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.CustomerContainerDelPrice;
import obvatia.bl.customer.containerbilling.CustomerContainerPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

public interface IPDCustomerContainerDelPrice extends IPDPOChild<CustomerContainerDelPrice> {
	
	/**
	 * Returns the price valid on the given date for the container bill per customer.
	 */
	public CustomerContainerDelPrice getActivePriceFromCustomerSpecific( long containerBillPerCustomerID, Date date ) throws ServerArchipelException;
	/**
	 * Declares a raw SQLException instead of ServerArchipelException, so callers must handle JDBC
	 * failures themselves.
	 */
	public long createCustomerContainerDelPrice(CustomerContainerDelPrice price, long containerBillPerCustomerID) throws SQLException;
	/**
	 * Returns the shared CustomerContainerPrice type rather than the delivery price entity.
	 */
	public List< CustomerContainerPrice > getCustomerSpecificContainerDelPricesForCustomer( long customerID, boolean activeOnly ) throws ServerArchipelException;

}
