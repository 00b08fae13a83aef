/*
 * Declares persistence for SQMatInCirculation via IPersistenceDelegate. It has two
 * getLinesToInvoiceForCustomer overloads returning raw ArrayLists, a getCurrentOrPreviousRecord
 * lookup by year, week and product, size, material and stock ids, and getDuplicateRecord, which
 * takes a record and returns one of the same type.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SQMatInCirculation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSQMatInCirculation extends IPersistenceDelegate<SQMatInCirculation> {

	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date lastInvoiceDate, Date tillDate, int srcYear, int srcWeek, ArrayList excludedStockIds) throws ServerArchipelException;

	/**
	 * Unlike the overload above, tillDate comes before customerFollowedSince here and a productIds
	 * list precedes excludedStockIds; both overloads take two Dates, two ints and ArrayLists, so
	 * swapped arguments still compile.
	 */
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, Date tillDate, Date customerFollowedSince, int year, int week, ArrayList productIds, ArrayList excludedStockIds) throws ServerArchipelException;

	public SQMatInCirculation getCurrentOrPreviousRecord(SQProcessHelper sqProcessHelper, int srcYear, int srcWeek,
			long productId, long sizeId, long materialId, long stockId, boolean retakenFromWearer,
			long orgUnitId, ArrayList exclusions, boolean setWearersPerOrgUnit, boolean determineMostReason,
			Date beginningFirstWeekOfYear, Date beginningLastWeekOfYear
	) throws ServerArchipelException;

	public SQMatInCirculation getDuplicateRecord(SQMatInCirculation dto)  throws ServerArchipelException;

}
