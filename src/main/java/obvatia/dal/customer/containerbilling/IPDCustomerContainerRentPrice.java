/*
 * Persistence contract for customer-specific container rent prices held as children of a container
 * bill per customer, covering the price active on a date, creation under a bill, and per-customer
 * listing.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.CustomerContainerPrice;
import obvatia.bl.customer.containerbilling.CustomerContainerRentPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

public interface IPDCustomerContainerRentPrice extends IPDPOChild<CustomerContainerRentPrice> {
	
	/**
	 * Returns the rent price valid on the given date for the container bill per customer.
	 */
	public CustomerContainerRentPrice getActivePriceFromCustomerSpecific( long containerBillPerCustomerID, Date date ) throws ServerArchipelException;
	/**
	 * Unlike the lookups here, this declares SQLException, not ServerArchipelException, and
	 * returns the new record's long ID.
	 */
	public long createCustomerContainerRentPrice(CustomerContainerRentPrice price, long containerBillPerCustomerID) throws SQLException;
	/**
	 * Lists as the common CustomerContainerPrice type, the same type the delivery and return
	 * credit listings return.
	 */
	public List< CustomerContainerPrice > getCustomerSpecificContainerRentPricesForCustomer( long customerID, boolean activeOnly ) throws ServerArchipelException;

}
