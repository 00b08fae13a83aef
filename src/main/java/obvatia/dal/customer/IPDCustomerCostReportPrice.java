/*
 * Declares child-object persistence for CustomerCostReportPrice through IPDPOChild, plus an
 * IPOPrice lookup for a customer id at a java.sql.Date.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerCostReportPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDCustomerCostReportPrice extends
		IPDPOChild<CustomerCostReportPrice> {
	
	public IPOPrice getActualPrice(long customerId, Date date) throws ServerArchipelException;
}
