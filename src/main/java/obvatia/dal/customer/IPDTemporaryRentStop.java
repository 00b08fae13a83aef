package obvatia.dal.customer;

import obvatia.bl.customer.TemporaryRentStop;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Child delegate for temporary rent stops.
 */
public interface IPDTemporaryRentStop extends IPDPOChild<TemporaryRentStop> {

	/**
	 * Returns raw dates for one customer, product, size, finishing method and distribution point
	 * between the two dates.
	 */
	public ArrayList allDatesFortemporaryRentStopForRent(long customerId, long productId, long sizeID, long finishingMethodID, long distributionPointID, Date fromDate, Date toDate)throws ServerArchipelException;
}
