/*
 * Declares persistence operations for CreditCardTransaction. It covers status and detail updates
 * keyed by transaction ID, and queries by remit batch, business unit, invoice or
 * SelectionCriteria. It also links partial refunds to AR transactions and builds collections for
 * two payment providers. Each provider uses its own DTO: CreditCardTransactionsInfo for
 * CardConnect and FreedomPayCCTransactionsInfo or plain IDs for FreedomPay.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CreditCardTransaction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.ws.cardconnect.clientrestws.dto.CreditCardTransactionsInfo;
import obvatia.ws.freedompay.dto.FreedomPayCCTransactionsInfo;

import java.sql.Timestamp;
import java.util.List;

public interface IPDCreditCardTransaction extends IPersistenceDelegate<CreditCardTransaction> {
    /**
     * The four overloads all take a transaction ID and an int status; the others add an amount, a
     * response and processor reference, or both.
     */
    void updateCreditCardTransactionStatus(long transactionID, int status) throws ServerArchipelException;
    void updateCreditCardTransactionStatus(long transactionID, int status, double amount) throws ServerArchipelException;
    void updateCreditCardTransactionStatus(long transactionID, int status, String responce, String procRef) throws ServerArchipelException;
    void updateCreditCardTransactionStatus(long transactionID, int status, String responce, String procRef, double amount) throws ServerArchipelException;
    /**
     * Despite the verb, this returns a CreditCardTransaction rather than a boolean flag.
     */
    CreditCardTransaction existCreditCardTransaction(long transactionID) throws ServerArchipelException;
    /**
     * Many adjacent parameters are Strings or ints, so swapping two of them, such as refNo and
     * cardHolder, still compiles; keep the argument order exactly as declared.
     */
    void updateCreditCardTransactionInfo(long transactionID, int status, String cardNumber, String refNo, int responseCode,
        String responseDescription, Timestamp transDate, int creditCardPrefix, String last4Digits, String expDate,
        String cardHolder, String AVSResult, String cvvResult, String creditBatchID) throws ServerArchipelException;

    List<CreditCardTransaction> getCollectionForRemitBatch(long arRemitBatchID) throws ServerArchipelException;
    List<CreditCardTransaction> getCollectionOfNewCCTForBU(long businessUnitID) throws ServerArchipelException;
    /**
     * Returns an int count for one remit batch; the two methods above return the transaction lists
     * themselves.
     */
    int getNumberOfNewCCTInARemitBatch(long arRemitBatchID) throws ServerArchipelException;

    /**
     * Pairs with getAllPartialRefundARTransaction: this stores a link from a credit card
     * transaction ID to an AR transaction ID, and that one returns the ARTransactions for a credit
     * card transaction ID.
     */
    void insertPartialRefundARTransaction(long creditCardTransactionID, long arTransactionID) throws ServerArchipelException;
    boolean existsCollectionForRemitBatch(long remitBatchID) throws ServerArchipelException;
    List<ARTransaction> getAllPartialRefundARTransaction(long creditCardTransactionID) throws ServerArchipelException;
    boolean existsCCTForInvoice(long invoiceID) throws ServerArchipelException;

    List<CreditCardTransaction> getUnsettledOrCancelledTransactionsWithNoARTrans(SelectionCriteria criteria)
      throws ServerArchipelException;

    /**
     * The FreedomPay collection yields bare Long IDs, while the CardConnect methods below yield
     * CreditCardTransactionsInfo DTOs.
     */
    List<Long> getCollectionForTakeElectronicPaymentFreedomPay(long businessUnitID) throws ServerArchipelException;

    List<CreditCardTransactionsInfo> getGroupedCollectionForTakeElectronicPaymentCardConnect(long businessUnitID) throws ServerArchipelException;

    List<CreditCardTransactionsInfo> getCollectionForTakeElectronicPaymentCardConnect(long businessUnitID) throws ServerArchipelException;

    CreditCardTransactionsInfo getCreditCardTransactionsInfo(long creditCardTransactionId) throws ServerArchipelException;

  /**
   * Takes both a current status and a new status, plus bill reference, authorization and an
   * explicit transaction list, all scoped to one remit batch.
   */
  void updateCreditCardTransactionStatuses(long arRemitBatchId, int cctStatus, int cctStatusNew, String cctBillRefNo,
      String cctAuthorization, List<CreditCardTransaction> ccTransactions) throws ServerArchipelException;

    void updateCreditCardTransactionWhenSuccess(CreditCardTransaction cct) throws ServerArchipelException;

    void updateCreditCardTransactionStatusForTransaction(long cctID, boolean chargedStatus) throws ServerArchipelException;

    /**
     * Takes no arguments and returns an int.
     */
    int deleteDuplicateRecords() throws ServerArchipelException;

  /**
   * The grouped FreedomPay collection returns FreedomPayCCTransactionsInfo, a different DTO from
   * the grouped CardConnect collection.
   */
  List<FreedomPayCCTransactionsInfo> getGroupedCollectionForTakeElectronicPaymentFreedomPay(long businessUnitID)
      throws ServerArchipelException;

  List<CreditCardTransaction> getCreditCardTransactionList(SelectionCriteria criteria) throws ServerArchipelException;
}
