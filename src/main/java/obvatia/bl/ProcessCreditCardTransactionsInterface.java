package obvatia.bl;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.ARTransactionType;
import obvatia.bl.billing.CreditCardTransaction;
import obvatia.bl.billing.RemitBatch;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The credit card operations that each card gateway of the program carries out in its own way:
 * cancelling, refunding and settling transactions, sending a remit batch again, and the gateway
 * credentials. Progress goes to the callback object of the caller.
 */
public interface ProcessCreditCardTransactionsInterface {

	/**
	 * Cancels a credit card transaction; action 0 keeps its status, 1 cancels it with an
	 * offsetting AR transaction, 2 cancels it and leaves the payment as unapplied credit.
	 */
	void cancelTransaction(CallbackObject pl, CreditCardTransaction parentCreditCardTrans, ARTransactionType arTransType,
			String remarkText, int action, boolean cancelStatement, long buID) throws ServerArchipelException;

	/**
	 * Refunds the transactions (IDs) of the business unit, fully or by the amount given.
	 */
	void refundTransactions(CallbackObject pl, ArrayList<Long> transactions, long buID, ArrayList<ARTransaction> refundARTrans,
			boolean fullRefund, double refundAmount, String remark, PlantProcess pp, String dialogCode)
			throws ServerArchipelException;

	/**
	 * Sends the transactions (IDs) of a remit batch to the gateway again.
	 */
	void resendBatch(CallbackObject pl, ArrayList<Long> transactions, long buID, RemitBatch remitBatch, PlantProcess pp,
			String dialogCode) throws ServerArchipelException;

	/**
	 * Settles the transactions (IDs) of each remit batch.
	 *
	 * @return the number of transactions settled
	 */
	int settleTransactions(CallbackObject pl, HashMap<RemitBatch, List<Long>> cctsPerRB, long buID, PlantProcess pp,
			ScheduledProcessLogFile logProcessing) throws ServerArchipelException;

	/**
	 * Resets the password of the gateway account that the object holds the credentials of.
	 */
	<T extends PersistentObject> void resetPassword(T creditcardResObj) throws ServerArchipelException;

	/**
	 * Tries the gateway credentials that the object holds.
	 *
	 * @return the outcome of the test as a text for the user; empty when there is nothing to tell
	 */
	<T extends PersistentObject> String testCredentials(T creditCardDto) throws ServerArchipelException;
}
