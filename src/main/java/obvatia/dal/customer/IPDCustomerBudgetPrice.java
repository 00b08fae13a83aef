/*
 * Declares persistence for CustomerBudgetPrice as a child object through IPDPOChild, adding a
 * lookup that returns the IPOPrice for a customer at a given java.sql.Date.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDCustomerBudgetPrice extends
		IPDPOChild<CustomerBudgetPrice> {

	public IPOPrice getActualPrice(long customerId, Date date)
			throws ServerArchipelException;
}
