/*
 * Declares persistence for SQSetInCirculation via IPersistenceDelegate. It adds two
 * getLinesToInvoiceForCustomer overloads, a getCurrentOrPreviousRecord lookup and two boolean
 * checks. Every method can throw ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SQSetInCirculation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSQSetInCirculation extends IPersistenceDelegate<SQSetInCirculation> {

	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoiceDate, Date tillDate, ArrayList excludedStockIds) throws ServerArchipelException;

	/**
	 * Here tillDate precedes customerFollowedSince, while the overload above takes lastInvoiceDate
	 * before tillDate; both are Dates, so a swap compiles.
	 */
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date tillDate, Date customerFollowedSince) throws ServerArchipelException;

	/**
	 * Unlike the item and mat variants, this lookup takes an int quantity and has no
	 * setWearersPerOrgUnit or determineMostReason flags.
	 */
	public SQSetInCirculation getCurrentOrPreviousRecord(SQProcessHelper sqProcessHelper, int srcYear, int srcWeek,
			long productId, long sizeId, long wearerId, long stockId, long customerBUId, int quantity, boolean retakenFromWearer,
			long orgUnitId, ArrayList exclusions, Date beginningFirstWeekOfYear,
			Date beginningLastWeekOfYear
	) throws ServerArchipelException;

	/**
	 * wearerId is long, but customerBUId and poolId are int here.
	 */
	public boolean existInfoOnWearerLevel(long wearerId, int year, int week, int customerBUId, int poolId) throws ServerArchipelException;

	/**
	 * Takes the year and week as ints and then four long ids: the stock id and the original
	 * customer org unit, product and garment size ids.
	 */
	public boolean checkValidityOfCorrection(int year, int week, long stockId, long origCustomerOUId, long origProductId, long origGarmentSizeId) throws ServerArchipelException;

}
