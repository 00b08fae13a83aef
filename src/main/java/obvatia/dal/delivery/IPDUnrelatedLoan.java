/*
 * Persistence contract for UnrelatedLoan records per customer. It processes a loan quantity and
 * lists loans by customer and packing date for several purposes. It also moves, deletes and checks
 * outstanding loans. Each method declared here except existUnrelatedLoan may throw
 * ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.UnrelatedLoan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDUnrelatedLoan extends IPersistenceDelegate<UnrelatedLoan> {
	public PersistentObject getUnrelatedLoanForPackingNoteLine(long packingNoteLineID) throws ServerArchipelException;
	/**
	 * Two overloads, the second adding a packingDate. Both take and return double quantities.
	 */
	public double processUnrelatedLoan(long customerID, long businessUnitID, long reuseItemID, double quantity, String plannedRouteCode, String refPackingNote, boolean registerDayManualCount) throws ServerArchipelException;
	public double processUnrelatedLoan(long customerID, long businessUnitID, long reuseItemID, double quantity, String plannedRouteCode, String refPackingNote, boolean registerDayManualCount, Date packingDate) throws ServerArchipelException;
	/**
	 * includeOnlyManual and plannedRouteCode narrow the list, which is returned as a raw
	 * ArrayList.
	 */
	public ArrayList getCollection(long customerID, boolean includeOnlyManual, Date packingDate ,String plannedRouteCode) throws ServerArchipelException;
	public ArrayList getCollectionForLossCharges(long customerID, Date packingDate) throws ServerArchipelException;
	/**
	 * This method will get Unrelated loan lines used to manage soil ticket generation</br>
	 * It will retrieve all UL lines for customer (and day if passed)
	 * */
	public List<UnrelatedLoan> getCollectionForSoilTicket(long customerID, Date packingDate, boolean includedInvoicedSoils) throws ServerArchipelException;
	/**
	 * Takes a source date, source stop date and source packing note plus a target date and target
	 * packing note for one customer. deleteUnrelatedLoans below takes only the source date and
	 * packing note.
	 */
	public void moveUnrelatedLoans(Date fromDate, Date fromStopDate, String fromPackingNote, Date toDate, String toPackingNote, long customerID) throws ServerArchipelException;
	public void deleteUnrelatedLoans(Date fromDate, String fromPackingNote, long customerID) throws ServerArchipelException;
	public boolean existsOutstandingUnrelatedLoans(long customerID) throws ServerArchipelException;
	
	/**
	 * Declares no throws clause, unlike its neighbours. It matches on customer, reuse item,
	 * business unit, date and packing note number.
	 */
	public boolean existUnrelatedLoan(long customerId, long reuseItemId, long businessUnitId, Date date, String packingNoteNo);
}
