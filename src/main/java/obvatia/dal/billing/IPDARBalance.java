package obvatia.dal.billing;

import obvatia.bl.billing.ARAgingControlDTO;
import obvatia.bl.billing.ARBalance;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.SQLException;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDARBalance extends IPersistenceDelegate<ARBalance> {

	/**
	 * @return true if no balance records yet for the customer, else false
	 * @throws ServerArchipelException
	 */
	public boolean isFirstRecord() throws ServerArchipelException;

	/**
	 * Returns the last ARBalance record for the customer
	 * 
	 * @return The last ARBalance for the customer
	 * @throws ServerArchipelException
	 */
	public ARBalance getPreviousBalance() throws ServerArchipelException, SQLException;

	/**
	 * @param decimals ,
	 * @return debit end balance from the previous period.
	 */
	public double getEndBalanceDebit(int decimals) throws SQLException;

	/**
	 * @param decimals ,
	 * @return credit end balance from the previous period.
	 */
	public double getEndBalanceCredit(int decimals) throws SQLException;

	/**
	 * @return aging detail statistics for an ARTransaction for a selected period
	 */
	public double getAmountAR(String debitCredit, int typeNumber) throws ServerArchipelException;

	/**
	 * @return aging detail Miscellaneous statistics
	 */
	public double getMiscAmount(boolean plus) throws ServerArchipelException;

	/**
	 * updates all transactions isOpen_YN from ARBalance on true
	 * 
	 * @param balanceId
	 * @throws ServerArchipelException
	 */
	public void updateAllTransactions(long balanceId) throws ServerArchipelException;

	/**
	 * updates all Route Controls isOpen_YN from ARBalance on true
	 * 
	 * @param balanceId
	 * @throws ServerArchipelException
	 */
	public void updateAllRouteControls(long balanceId) throws ServerArchipelException;

	/**
	 * updates all transactions isOpen_YN from ARBalance on false when ARBalance is
	 * being reopen
	 * 
	 * @param balanceId
	 * @throws ServerArchipelException
	 */
	public void updateAllTransactionsForReopen(long balanceId) throws ServerArchipelException;

	/**
	 * updates all RouteControls isOpen_YN from ARBalance on false when ARBalance is
	 * being reopen
	 * 
	 * @param balanceId
	 * @throws ServerArchipelException
	 */
	public void updateAllRouteControlsForReopen(long balanceId) throws ServerArchipelException;

	/**
	 * Method is checking amounts for current ARBalance.
	 * 
	 * @param listener
	 * @param decimals
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean checkAmounts1(ProxyCallbackProgressListener listener, int decimals) throws ServerArchipelException, SQLException;

	/**
	 * 
	 * RCI :: Rental Checkin Uni Version - returns merged ARAgingControlDTO for all
	 * departments
	 * 
	 * @param custID
	 * @return
	 * @throws ServerArchipelException, SQLException
	 */
	
	public ARAgingControlDTO getARAgingBalanceFromExternalSource(long custID) throws ServerArchipelException, SQLException;
	
}
