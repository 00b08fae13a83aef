/*
 * Child-persistence contract for PlpcServiceCostsPrice that adds two overloads, each looking up an
 * IPOPrice for a service-costs ID on a java.sql.Date.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PlpcServiceCostsPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDPlpcServiceCostsPrice extends IPDPOChild<PlpcServiceCostsPrice> {

	IPOPrice getActualPrice(long serviceCostsID, Date date) throws ServerArchipelException;

	/**
	 * Same lookup with an extra int price type appended after the date.
	 */
	IPOPrice getActualPrice(final long serviceCostsID, Date date, final int priceType)
			throws ServerArchipelException;

}
