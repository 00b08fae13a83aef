/*
 * Declares the persistence contract for SQItemInCirculation records by extending
 * IPersistenceDelegate bound to that type. It adds queries keyed by plant, customer, wearer,
 * product, size and stock ids with java.sql.Date bounds. Most queries return a raw ArrayList, so
 * callers cast the elements themselves; only the two PSFM queries are typed to CustomerProdSizeFM.
 * Every method declares ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.SQItemInCirculation;
import obvatia.bl.garment.WearerEmployment;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSQItemInCirculation extends IPersistenceDelegate<SQItemInCirculation>{
	/**
	 * The overload below takes the same arguments plus an itemIds list placed just before
	 * excludedStockIds, so the two ArrayList arguments must be passed in that order.
	 */
	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, java.sql.Date fromDate, Date toDate, int year, int week, ArrayList excludedStockIds) throws ServerArchipelException;

	public ArrayList getLinesToInvoiceForCustomer(long plantId, long customerId, java.sql.Date fromDate, Date tillDate, int year, int week, ArrayList itemIds, ArrayList excludedStockIds) throws ServerArchipelException;

	/**
	 * Returns a primitive int, so an implementation cannot return null for a customer and date.
	 */
	public int getMaxInventoryForCustomer(long customerId, Date tillDate) throws ServerArchipelException;

	public int getInCircInventoryForCustomer(long customerId, Date tillDate) throws ServerArchipelException;

	public ArrayList<CustomerProdSizeFM> getLinesToInvoiceForCustomerPerPSFM(long customerId, java.sql.Date tillDate) throws ServerArchipelException;

	/**
	 * Takes the same parameters and returns the same type as getLinesToInvoiceForCustomerPerPSFM,
	 * so only the method name chooses between the two.
	 */
	public ArrayList<CustomerProdSizeFM> getLinesToInvoiceForCustomerPerPSFM_MaxQty(long customerId, java.sql.Date tillDate) throws ServerArchipelException;

	/**
	 * Takes sixteen parameters, and productId, sizeId, wearerId, stockId and customerBUId are
	 * consecutive longs, so the compiler cannot catch two of them swapped.
	 */
	public SQItemInCirculation getCurrentOrPreviousRecord(SQProcessHelper sqProcessHelper, int srcYear, int srcWeek, WearerEmployment wearerEmployment, 
																long productId, long sizeId, long wearerId, long stockId, long customerBUId, boolean retakenFromWearer, 
																long orgUnitId, ArrayList exclusions, boolean setWearersPerOrgUnit, boolean determineMostReason, 
																Date beginningFirstWeekOfYear, Date beginningLastWeekOfYear
															) throws ServerArchipelException;

	/**
	 * Only transactionId is long here; the wearer, product, size and stock ids are int, so callers
	 * holding long ids must narrow them.
	 */
	public boolean existInfoOnWearerLevel(long transactionId, int wearerId, int productId, int sizeId, int stockId) throws ServerArchipelException;

	public ArrayList getLinesToRecordLostCustomer(long customerId, Date tillDate) throws ServerArchipelException;

	/**
	 * The plural query returns an ArrayList and takes tillDate before customerFollowedSince; the
	 * singular query below returns an int and takes dateAdd6Months before tillDate.
	 */
	public ArrayList getAllRealQtyInCirculationPerPLPC(ProductListPerCustomer dtoProductList, Date tillDate, Date customerFollowedSince, long sizeId) throws ServerArchipelException;

	public int getRealQtyInCirculationPerPLPC(ProductListPerCustomer newProductList, Date dateAdd6Months, Date tillDate, long sizeId) throws ServerArchipelException;

}
