/*
 * Declares child-object persistence for CustomerCashDelayCharge through IPDPOChild. It adds an
 * IPOPrice lookup for a customer at a java.sql.Date and a removal method keyed only by customer
 * id.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCashDelayCharge;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDCustomerCashDelayCharge extends
		IPDPOChild<CustomerCashDelayCharge> {

	public IPOPrice getActualPrice(long customerId, Date date)
	throws ServerArchipelException;
	
	public void removeCustomerCashDelayChargeForFuture(long customerId)throws ServerArchipelException;
}
