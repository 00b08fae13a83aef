/*
 * Declares child-object persistence for CustomerExchangeCharge through IPDPOChild. It adds an
 * IPOPrice lookup for a customer at a java.sql.Date and a removal method keyed only by customer
 * id.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerExchangeCharge;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDCustomerExchangeCharge extends
		IPDPOChild<CustomerExchangeCharge> {

	public IPOPrice getActualPrice(long customerId, Date date)
	throws ServerArchipelException;
	
	public void removeCustomerExchangeChargeForFuture(long customerId)throws ServerArchipelException;

}
