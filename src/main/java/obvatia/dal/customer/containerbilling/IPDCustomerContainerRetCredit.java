/*
 * Persistence contract for customer-specific container return credits held as children of a
 * container bill per customer: finding the credit active on a date, creating one under a bill, and
 * listing them per customer.
 */
package obvatia.dal.customer.containerbilling;

import obvatia.bl.customer.containerbilling.CustomerContainerPrice;
import obvatia.bl.customer.containerbilling.CustomerContainerRetCredit;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

public interface IPDCustomerContainerRetCredit extends IPDPOChild<CustomerContainerRetCredit> {
	
	/**
	 * Despite the name, returns the return credit valid on the given date for the container bill
	 * per customer.
	 */
	public CustomerContainerRetCredit getActivePriceFromCustomerSpecific( long containerBillPerCustomerID, Date date ) throws ServerArchipelException;
	/**
	 * Takes the credit through a parameter named price and declares SQLException rather than
	 * ServerArchipelException.
	 */
	public long createCustomerContainerRetCredit(CustomerContainerRetCredit price, long containerBillPerCustomerID) throws SQLException;
	/**
	 * Yields CustomerContainerPrice entries, the type the delivery and rent price listings also
	 * return.
	 */
	public List< CustomerContainerPrice > getCustomerSpecificContainerRetCreditForCustomer( long customerID, boolean activeOnly )  throws ServerArchipelException;

}
