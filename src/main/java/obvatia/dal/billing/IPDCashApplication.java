package obvatia.dal.billing;

import obvatia.bl.billing.CashApplication;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDCashApplication extends IPersistenceDelegate<CashApplication> {

	/**
	 * Returns Cash Applications for given targetARTransID.
	 * 
	 * @param targetARTransID applied arTransaction
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAppliedCashApplications(long targetARTransID) throws ServerArchipelException;

	/**
	 * Returns Discount Credit for given targetARTransID.
	 * 
	 * @param targetARTransID applied arTransaction
	 * @return
	 * @throws ServerArchipelException
	 */
	public CashApplication getDiscountCredit(long targetARTransID) throws ServerArchipelException;

	/**
	 * Gets the CashApplication object for given transaction. Returns null in case
	 * of no CA existing.
	 * 
	 * @param writeOffTransactionID
	 * @return
	 * @throws ServerArchipelException
	 */
	public CashApplication getWriteOffCashApplicationTransaction(long writeOffTransactionID, long customerID, boolean charge) throws ServerArchipelException;

	/**
	 * returns CashApplications for the selected payment transaction
	 * 
	 * @param selectedCreditID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getCashApplicationsForSelectedPayment(long selectedCreditID, long invoicePeriodID, long debitor) throws ServerArchipelException;

	/**
	 * Returns Discount Debit for given targetARTransID.
	 * 
	 * @param targetARTransID applied arTransaction
	 * @return
	 * @throws ServerArchipelException
	 */
	public CashApplication getDiscountDebit(long targetARTransID) throws ServerArchipelException;

	/**
	 * Looks up the application between a transaction and its parent transaction.
	 */
	public CashApplication getExistingCashApplication(long arTransactionID, long parentARTransactionID) throws ServerArchipelException;

	/**
	 * @param targetARTransID
	 * @return
	 */
	public ArrayList getAppliedCashApplicationsNoRefund(long targetARTransID) throws ServerArchipelException;

	/**
	 * Returns Discount Credit List for given invoiceHeaderId.
	 * 
	 * @param invoiceHeaderId
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<CashApplication> getDiscountCreditList(long invoiceHeaderId) throws ServerArchipelException;
	
}
