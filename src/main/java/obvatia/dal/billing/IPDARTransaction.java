package obvatia.dal.billing;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.ARAgingControlDTO;
import obvatia.bl.billing.ARTransLedgerAccounts;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CashApplication;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.ProcessCreditCardTransactionElectronicPayment;
import obvatia.bl.customer.Customer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.OpenInvoiceDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ITableRowHelper;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDARTransaction extends IPersistenceDelegate<ARTransaction> {

	/**
	 * Returns all credit transactions for a customer in the perioddd. Used for the
	 * AR Aging screen
	 * 
	 * @param customerID ,
	 * @param from       ,
	 * @param to ,
	 * @param allWithArCode        all or without AR code
	 * @param allAmounts
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getCreditARTransactions(long customerID, java.sql.Date from, java.sql.Date to, boolean allWithArCode, boolean allAmounts)
			throws ServerArchipelException;

	/**
	 * load all open credit transactions for the customer
	 * 
	 * @param custo
	 * @param withArCode
	 * @param allAmounts
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<ARTransaction> getOpenCreditARTransactions(long custo, boolean withArCode, boolean allAmounts) throws ServerArchipelException;

	/**
	 * Force reload for Debits which are less then the given one.
	 * 
	 * @param artransactionID the credit
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<CashApplication> getDebitsForCredit(long artransactionID, long customerID, String customerNumber, Date invoiceDate) throws ServerArchipelException;

	/**
	 * Same lookup as the four-argument overload, additionally restricted by usage.
	 */
	public List<CashApplication> getDebitsForCredit(long artransactionID, long customerID, String customerNumber, Date invoiceDate, long usage)
			throws ServerArchipelException;

	/**
	 * Force reload for Credits which are bigger then the given one.
	 * 
	 * @param arTransactionID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<CashApplication> getCreditsForDebit(long arTransactionID) throws ServerArchipelException;

	/**
	 * Same lookup as the single-argument overload, additionally restricted to the given customer.
	 */
	public List<CashApplication> getCreditsForDebit(long arTransactionID, long customerId) throws ServerArchipelException;

	/**
	 * Returns applied debit arTransactions for a credit
	 * 
	 * @param creditTransactionId
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAppliedDebits(long creditTransactionId, long cashApplyToShow) throws ServerArchipelException;

	/**
	 * Detects all open credits for customers and invoice period
	 */
	public ArrayList getAllOpenTransactions(long targetCustomerID, long invoicePeriodID, Date invoicePeriodDate, boolean targetCustomerIsDebtor, boolean keepCredits)
			throws ServerArchipelException;

	/**
	 * Detects all open credits for customers and invoice period
	 */
	public ArrayList getAllOpenTransactions(long targetCustomerID, Date invoicePeriodDate, boolean targetCustomerIsDebtor, boolean keepCredits) throws ServerArchipelException;

	/**
	 * Detects all open credits for customers and invoice period
	 * 
	 * @param targetCustomerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllOpenTransactions(long targetCustomerID, Date invoicePeriodDate) throws ServerArchipelException;

	/**
	 * Detects all open credits for customers and invoice period
	 */
	public ArrayList getAllOpenTransactions(long targetCustomerID, long invoicePeriodID, Date invoicePeriodDate, boolean withArCode, boolean isDebtor, boolean allAmounts) throws ServerArchipelException;

	/**
	 * Gets all AROperation transactions from previous invoice period without
	 * ARbalance
	 * 
	 * @param customerId
	 * @param currentInvoicePeriod
	 * @param previousInvoicePeriod
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ARTransaction> getAllTransactionsPreviousMonth(long customerId, Date currentInvoicePeriod, Date previousInvoicePeriod) throws ServerArchipelException;

	/**
	 * Detects all Cash Delays transactions which are not closed yet for the
	 * customers
	 * 
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ARTransaction> getOutstandCashDelayTransactions(long customerID, long includeInvoiceHeader) throws ServerArchipelException;

	/**
	 * Closes a transactions and creates new Credit transaction containing
	 * remaining amount
	 * 
	 * @param openTransactions
	 * @param transSource
	 * @throws ServerArchipelException
	 */
	public void closeTransactions(ArrayList openTransactions, InvoiceHeader transSource) throws ServerArchipelException;

	/**
	 * Unapplies Credit from Debit, removes CashApplication and updates balances
	 * 
	 * @param creditID
	 * @param hm
	 * @throws ServerArchipelException
	 */
	public void unapplyPayment(long creditID, java.util.HashMap hm) throws ServerArchipelException;

	/**
	 * @param arTransactionParentID
	 * @param cashApplyToID
	 * @param definedAsPayment
	 * @param language
	 * @throws ServerArchipelException
	 */
	public void reversePayment(long arTransactionParentID, long cashApplyToID, boolean definedAsPayment, String language)
			throws ServerArchipelException;

	/**
	 * Reverse the payment, reopen the original credit transaction, and create the
	 * reversed debit transaction
	 * 
	 * @param payment
	 * @param creditNote
	 * @param cutOffDate
	 * @throws ServerArchipelException
	 */
	public void reversePayment(long payment, ARTransaction creditNote, Date cutOffDate) throws ServerArchipelException;

	/**
	 * @param cashApply             pass null to use the payment, but reverse always
	 *                              with the full payment amount regardless how
	 *                              much was applied to the current
	 *                              invoice/statement.
	 * @param paymentARTransaction
	 * @param cutOffDate
	 * @param caption
	 * @param captionDescription
	 * @param billToStatement
	 * @throws ServerArchipelException
	 */
	public void reversePayment(ARTransaction cashApply, ARTransaction paymentARTransaction, Date cutOffDate, boolean caption, String captionDescription, boolean billToStatement)
			throws ServerArchipelException;

	/**
	 * @param arTransID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean isPaymentReversed(long arTransID) throws ServerArchipelException;

	/**
	 * Loads a plain collection for the selection criteria, limited to one customer.
	 */
	public ArrayList getSimpleCollection(SelectionCriteria cri, long customerID) throws ServerArchipelException;

	/**
	 * Returns the tax portion of the given transaction.
	 */
	public double getTaxAmount(ARTransaction current) throws ServerArchipelException;

	/**
	 * Processes the transaction and returns the resulting amount.
	 */
	public double processTransaction(ARTransaction current) throws ServerArchipelException;

	// resets Processed flag for the passed ARTransactions
	public void resetProcessedFlag(ArrayList transactions) throws ServerArchipelException;

	/**
	 * Resets the exported flag for the given transactions of the given transaction type.
	 */
	public void resetExportedFlagOther(ArrayList transactions, int transactionType) throws ServerArchipelException;

	/**
	 * Same as the two-argument overload, additionally distinguishing direct debit transactions.
	 */
	public void resetExportedFlagOther(ArrayList transactions, int transactionType, boolean isDirectDebit) throws ServerArchipelException;

	/**
	 * The boolean selects whether the flag is reset for cash applications or for the transactions
	 * themselves.
	 */
	public void resetExportedFlag(ArrayList transactions, boolean CashApplication) throws ServerArchipelException;

	/**
	 * Returns sum of all still open Cash Delays transactions for the customer
	 * 
	 * @return
	 * @throws ServerArchipelException
	 */
	public double getSumOfCashDelays(long customerID, long excludeARTransactionID, long cutOffTime) throws ServerArchipelException;

	/**
	 * If it is possible to lose the given amount from the corresponding CashDelays
	 * 
	 * @param customerID
	 * @param excludeStatementHeaderID
	 * @param amountToLooseOnCashDelays
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean canCloseCashDelaysTransactions(long customerID, long excludeStatementHeaderID, double amountToLooseOnCashDelays, long cutOffTime, List<ARTransaction> artransactionsOfClosingInvoice)
			throws ServerArchipelException;

	/**
	 * Tells whether the ledger line with this id is a VAT line.
	 */
	public boolean isVATLineFIBU(long id) throws ServerArchipelException;

	/**
	 * Tax details are resolved through the turnover group of the VAT line.
	 */
	public ArrayList getTaxInfoViaTurnoverGroup(ARTransLedgerAccounts vatLine) throws ServerArchipelException;

	/**
	 * Tax details are resolved through the ledger account of the VAT line.
	 */
	public ArrayList getTaxInfoLedgerAccount(ARTransLedgerAccounts vatline) throws ServerArchipelException;

	/**
	 * Summarizes all ARTransaction marked as "notOnStatement" for an Invoice Header
	 * with given id
	 * 
	 * @param invoiceHeaderID
	 * @return
	 * @throws ServerArchipelException
	 */
	public double getNotInBalanceAmount(long invoiceHeaderID) throws ServerArchipelException;

	/**
	 * Returns the ARTransaction of the Invoice Header and all Childrens of the
	 * Invoice Header if the current Invoice Header is Consolidated Invoice
	 * 
	 * @return the ArrayList with ARTransactions
	 */
	public ArrayList getARTransactionsforChildInvoiceOfConsolidatedInvoice(long ihID) throws ServerArchipelException;

	/**
	 * for esp checks void
	 * transactions and also for bis screen for trans the same result is needed,
	 * because esp should not void transaction bis does
	 * 
	 * @return transactions for creditcard not reversed yet
	 */
	public ArrayList getAllForCreditCardTransaction(long customerID, String customerNumber) throws ServerArchipelException;

	/**
	 * Open transactions are looked up by invoice number, not by invoice header id.
	 */
	public ArrayList getAllOpenForInvoiceHeader(long customerID, String invoiceNumber) throws ServerArchipelException;

	/**
	 * The given invoice header is left out of the check, so a header does not count against
	 * itself.
	 */
	public boolean existsOpenCreditsDebits(long customerID, long excludeInvoiceHeaderID) throws ServerArchipelException;

	/**
	 * get all open debit ar transactions for the passed customer. used for write
	 * and export ASCII file from orders window for avise and customer. order by
	 * invoice number if customer is debitor order by door number
	 * 
	 * @param targetCustomerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getOpenDebitARTransactionsForASCIIReport(long targetCustomerID) throws ServerArchipelException;

	/**
	 * if no ar transaction returns null
	 * 
	 * @param customerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ARTransaction getLastCollectedARTransaction(long customerID) throws ServerArchipelException;

	/**
	 * @param customerID
	 * @param includeInvoiceHeaderAsWell this flag is used for collectors (Op.
	 *                                   beleg)
	 * @return
	 * @throws ServerArchipelException
	 */
	public ARTransaction getLastCollectedARTransaction(long customerID, boolean includeInvoiceHeaderAsWell) throws ServerArchipelException;

	/**
	 * Exports invoices in the context of the given plant process; nothing is returned.
	 */
	public void exportInvoicesToAxapta(PlantProcess plantProcess) throws ServerArchipelException;

	/**
	 * Child transactions of the customer, restricted to one transaction type number.
	 */
	public ArrayList getAllChildTransactions(long customerID, int typeNumber) throws ServerArchipelException;

	/**
	 * Credits for the POS import; the cash apply and export group ids narrow the result.
	 */
	public ArrayList getCreditTransactionsForPosImport(Date customerPeriod, long customerID, String customerNumber, long cashApplyToShow, long exportedInForceGroupId)
			throws ServerArchipelException;

	/**
	 * Debits for the POS import; the period date is passed as a long value, not a Date.
	 */
	public ArrayList getDebitTransactionsForPosImport(long customerID, long invoicePeriodDateDT, long cashApplyToShow, long arTransactionExist) throws ServerArchipelException;

	/**
	 * Moves the selected invoice headers to a new bill-to customer and returns the customer that
	 * results.
	 */
	public Customer updateForTransferBillTo(List<Long> selectedInvoiceHeaders, long fromCustomerID, List<Long> sourceInvoiceHeaders) throws ServerArchipelException;

	/**
	 * Looks up transactions by their reference number, keyed on the given id.
	 */
	public ArrayList getARTransactionViaReferenceNumber(long id) throws ServerArchipelException;

	/**
	 * Despite the name, the key passed in is a transaction id.
	 */
	public boolean existsARTransactionsForCustomer(long arTransactionID) throws ServerArchipelException;

	/**
	 * The boolean adds an extra random column for envelope control to each row.
	 */
	public ArrayList getArTransCollection(SelectionCriteria cri, boolean addEnvelopeControlRandomColumn) throws ServerArchipelException;

	/**
	 * Resolves the invoice header transaction used for a remittance; the AR code and op1400 flags
	 * change the lookup.
	 */
	public ARTransaction getInvoiceHeaderFromARTransactionForRemittance(long arTransactionID, int transactionTypeNumber, long customerID, boolean isArCodeActive, int op1400Active)
			throws ServerArchipelException;

	/**
	 * Lists the cash applications of a payment that can be unapplied.
	 */
	public ArrayList getPaymentForUnapply(long paymentId) throws ServerArchipelException;

	/**
	 * Unlike unapplyPayment, only the chosen cash application of the payment is undone.
	 */
	public void unapplySelectedPayment(long paymentId, long selectedCashApplicationId, java.util.HashMap hm, long arTransactionToUnapply) throws ServerArchipelException;

	/**
	 * The flags switch extra columns and the calling screen, which changes the rows returned.
	 */
	public ArrayList getArTransBuCollection(SelectionCriteria cri, boolean extraColumnOfRcCollectionDDLReference, ITableRowHelper rowHelper, boolean fromAusAdd, boolean fromAusSpec)
			throws ServerArchipelException;

	/**
	 * Returns the id of another matching transaction; selChrForget and its not-equal value filter
	 * the candidates.
	 */
	public long verifyIfAnyOtherTransactionExist(long customerID, long invoicehdrID, String selChrForget, long selChrForgetNotEqualTo) throws ServerArchipelException;

	/**
	 * Writes the open difference amount onto the given row.
	 */
	public void updateAmountForOpenDiference(double amount, ArrayList row) throws ServerArchipelException;

	/**
	 * Slim collection for the selection criteria.
	 */
	public ArrayList getARTransSimpleCollection(SelectionCriteria cri) throws ServerArchipelException;

	/**
	 * Rows for the AR aging control screen.
	 */
	public ArrayList getARTransForAragingControl(SelectionCriteria cri) throws ServerArchipelException;

	/**
	 * Existence check only; no rows are loaded.
	 */
	public boolean existsARTransactions(SelectionCriteria cri) throws ServerArchipelException;

	/**
	 * The boolean controls the access column in the returned rows.
	 */
	public ArrayList getARTransactionsForCustomerFinancialDetails(SelectionCriteria cri, ITableRowHelper rowHelper, boolean accessColumn) throws ServerArchipelException;

	/**
	 * Find all payments (unsorted) for the specified statement
	 * @param statementId - id of the statement
	 * @return list of the payments for statement - void list, if nothing was found. - not null!
	 * @throws ServerArchipelException
	 */
	public List<ARTransaction> findPaymentsForStatement(long statementId) throws ServerArchipelException;

	/**
	 * Same check as the one-argument overload, taking the selected item into account.
	 */
	public boolean existsARTransactions(SelectionCriteria cri, ARTransaction selectedItem) throws ServerArchipelException;
	
	/**
	 * The flag tells whether the call comes from the controller.
	 */
	public ArrayList getWriteOffTransaction(long arTransactionToWriteOff, boolean fromController) throws ServerArchipelException;

	/**
	 * Loads only minimal fields of the transaction for the invoice header.
	 */
	public ARTransaction getMinInfo(long invoiceHeaderId) throws ServerArchipelException;

	/**
	 * Verifies that the statement of the invoice header can take an apply.
	 */
	public void checkStatementForApply(InvoiceHeader currentInvoiceHeader) throws ServerArchipelException;

	/**
	 * Open charges listed for the apply cash screen.
	 */
	public ArrayList getARTransactionsForOpenChargesInApplyCash(SelectionCriteria col) throws ServerArchipelException;

	/**
	 * <pre>
	 * Search for any other ARTransaction with the credit card
	 * 
	 * <li>compare only DebitCredit and CreditCardReference and CustomerID</>
	 * @return the ID's of the any other bankCardInterface
	 * @throws ServerArchipelException
	 * </pre>
	 */
	public long verifyIfAnyOtherTransactionExist(long customerId, Date invoicedon, long invoiceHeaderId, long arTransactionTypeID, long arTransactionId, String debitCredit, String crc)
			throws ServerArchipelException;
	/**
	 * Sets the fields for <u>create</u> public not on statement and
	 * TRANSFER_CUSTOMER_ID_BILL_TO and DELIVERED
	 * 
	 * @param notOnStatement if true sets delivered to false public not on statement
	 *                       true. Otherwise otherwise not on release to false and
	 *                       delivered to true
	 * @throws ServerArchipelException
	 */
	public void setLockAndGetUpdateInfo(boolean notOnStatement) throws ServerArchipelException;

	/**
	 * Revenue invoices of the customer.
	 */
	public ArrayList getRevenueInvoices(long customerID) throws ServerArchipelException;
	
	/**
	 * Closes the AR transaction with the given ID, with the closing remark.
	 */
	public void updateARTransWithClosingInfo(long arTransactionID, String closingRemark) throws ServerArchipelException;

	/**
	 * Links the transaction to a remittance batch.
	 */
	public void updateRemitBatchForARTrans(long remittanceBatchID, long arTransactionID) throws ServerArchipelException;
	
	/**
	 * Open debits for accepting a credit card payment.
	 */
	public List<ARTransaction> getOpenDebitArtransForCCTAcceptPayment(long invoiceHeaderID) throws ServerArchipelException;

	/**
	 * The boolean tells whether the header ID is a statement header rather than an invoice header.
	 */
	public List<ARTransaction> getOpenDebitArtransForCCTAcceptPayment(long headerID, boolean statement) throws ServerArchipelException;
	
	/**
	 * The boolean tells whether the customer is looked up as a bill-to customer.
	 */
	public ArrayList getTaxInfo(long custmorID, long usageID, boolean isBillToCustomer) throws ServerArchipelException;
	
	/**
	 * Entries for a combo box, filtered by special block.
	 */
	public ArrayList getARTransactionForComboBox(long specialblockID) throws ServerArchipelException;
	
	/**
	 * if the param list is empty or null it returns 0
	 * @param documentIDs
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getMaxInvNumberForDebitsInApplyCash(List<Long> documentIDs) throws ServerArchipelException;
	
	 /**
     * This method returns the driver
     *
     * @param invoiceHeaderID
     * @return
     */
	public long getDriverForInvoiceHeaderRoute(long invoiceHeaderID) throws ServerArchipelException;
	
	// method for retrieving the driver using the route's ID and date
	public long getDriverForRoute(long routeID, Date theDate) throws ServerArchipelException;
	
	/**
	 * Aging amounts for one customer, returned in a single DTO.
	 */
	public ARAgingControlDTO getAgingAmountsForAUS(long customerId) throws ServerArchipelException;
	
	/**
	 * Keeps the debit consistent after a cash application is created.
	 */
	public void updateAfterCreateCashApplication(ARTransaction arDebitTransaction, CashApplication cashApplication) throws ServerArchipelException;
	/**
	 * Takes both the old and the new cash application so the change between them can be applied to
	 * the debit.
	 */
	public void updateAfterStoreCashApplication(ARTransaction arDebitTransaction, CashApplication oldCashApplication, CashApplication cashApplication) throws ServerArchipelException;
	/**
	 * Reverses the effect of the deleted cash application on the debit.
	 */
	public void updateAfterDeleteCashApplication(ARTransaction arDebitTransaction, CashApplication cashApplication) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerId
	 * @param invoiceId
	 * @return
	 * @throws ServerArchipelException
	 */
	public ARTransaction getArTransactionForCreditCardPortal(long customerId, long artransactionTypeId, java.sql.Date invoiceDate, String netSuiteId, long invoiceId, String internalId, boolean appendixType)
			throws ServerArchipelException;
	
	/**
	 * Bill-to customer id found through the transaction of the given invoice header.
	 */
	public long getARTransBillToCustID(long selectedInvoiceHeaderID) throws ServerArchipelException;
	/**
	 * 
	 * @param customerID
	 * @return
	 * @throws ServerArchipelException
	 * 
	 * method for retrieving all arTransactions open credit and open debit transactions
	 * for a customer for remittance advise XML
	 */
	public List<ARTransaction> getAllArTransactionForCustomerForRa(long customerID) throws ServerArchipelException;
	
	/**
	 * The total is given in EUR.
	 */
	public List<OpenInvoiceDTO>  getOpenedInvoices(List<Long> invoiceheadersID, double totalAmountInEUR) throws ServerArchipelException;
	
	/**
	 * Loads a single transaction by its id.
	 */
	public ARTransaction getARTransactionByID(long id) throws ServerArchipelException;
	
	/**
	 * Overwrites the stored total amount of the transaction.
	 */
	public void updateARTransactionTotalAmount(long arTransactionID, double totalAmount) throws ServerArchipelException;

	/**
	 * 
	 * @param invoiceHeaderID
	 * 
	 * method is returning arTransactionID for a specific invoiceHeaderID and Debit transaction applied
	 * @throws ServerArchipelException
	 */
	public long getARTransactionIDByInvoiceHeaderId(long invoiceHeaderID) throws ServerArchipelException;
	
	/**
	 * Total open credit amount of the customer.
	 */
	public double getOpenCreditAmount(long customerID) throws ServerArchipelException;
	
	/**
	 * Sum of discounts over the given invoice headers.
	 */
	public double getDiscountAmount(List<Long> invoiceheader) throws ServerArchipelException;
	
	/**
	 * Open credits of the customer.
	 */
	public List<ARTransaction> getOpenCreditARTransactionList(long customerId) throws ServerArchipelException;
	
	/**
	 * 
	 * @param artransactionID
	 * @return the WEB UI Discount Amount
	 * @throws ServerArchipelException
	 */
	public double getDiscountAmountART(long artransactionID)  throws ServerArchipelException;
	
	/**
	 * Open debit amounts of the customer, keyed by amount kind.
	 */
	public java.util.Map<ProcessCreditCardTransactionElectronicPayment.Amount, java.lang.Double> getOpenDebitAmountPerInvoice(long customerID) throws ServerArchipelException;
	
	/**
	 * Remaining open balance of one transaction.
	 */
	public double getRemainingBalance(long arTransaction) throws ServerArchipelException;
	
	/**
	 * The id names the invoice header's transaction, not the header itself.
	 */
	public void updateARTransactionTotalAmountForInvoiceHeader(long invoiceHeaderTransactionID, double amount) throws ServerArchipelException;
	
	/**
	 * Payment transaction located through route data: type, header, customer number and cost
	 * location.
	 */
	public ARTransaction getPaymentARTransactionfromRouteTransaction(int typeNumber, long iHeaderID, long custNumber, long costLocID) throws ServerArchipelException;
	
	/**
	 * Tells whether issued transactions exist for the given id and order number.
	 */
	public boolean hasIssuedTransactions(long id, String orderNumber) throws ServerArchipelException;

	/**
	 * Despite the parameter name, an AR transaction is passed in.
	 */
	public void storeDetailsInProcessBCI(ARTransaction customer) throws ServerArchipelException;
	
	/**
	 * Same as the per-invoice variant, but keyed on a statement.
	 */
	public java.util.Map<ProcessCreditCardTransactionElectronicPayment.Amount, java.lang.Double> getOpenDebitAmountPerStatement(long statementID)  throws ServerArchipelException;
	
	/**
	 * Just a FLAG
	 * @param customerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean hasCustomerOpenPayments(long customerID)  throws ServerArchipelException;
	
	/**
	 * Open payments of the customer, as a list.
	 */
	public List<ARTransaction> getOpenPaymentsARTransactionListForCustomerID(long customerID)  throws ServerArchipelException;
	
	/**
	 * Re-links the transaction to another invoice header.
	 */
	public void updateInvoiceHeaderOnARTransaction(long arTransactionID, long invoiceHeaderID) throws ServerArchipelException;
	
	/**
	 * Open credits of a single type number, given as a down payment type.
	 */
	public List<ARTransaction> getOpenCreditARTransactions(long customerId, long artransactionTypeNumberDownPayment) throws ServerArchipelException;
	
	/**
	 * Returns only the total amount column for the criteria.
	 */
	public ArrayList getOnlyTotalAmountColumn(SelectionCriteria selectionCriteria) throws ServerArchipelException;

	/**
	 * @param customerId
	 * @param arCode
	 * @param positive
	 * @param newAmounts
	 * @param withMisc
	 * @param all
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getDebitARTransactions(long customerId, java.sql.Date startDate, java.sql.Date endDate, boolean arCode, boolean positive, boolean newAmounts, boolean withMisc, long all) throws ServerArchipelException;
	
	/**
	 * @param targetCustomerID
	 * @param ccDirectDebit
	 * @param usage
	 * @param notOnStatement
	 * @param onlyCreditDebitNote
	 * @param t2019act317
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getOpenDebitARTransactions(long targetCustomerID, boolean ccDirectDebit, boolean usage, boolean notOnStatement, boolean onlyCreditDebitNote, long t2019act317) throws ServerArchipelException;

	/**
	 * List form of the aging control rows.
	 */
	public List<ARTransaction> getARTransForAragingControlForWebRCI(SelectionCriteria cri) throws ServerArchipelException;
	
	/**
	 * Returns an int, so the result can carry more than a yes/no answer.
	 */
	public int checkOpenARTransactionsForCustomer(long customerId) throws ServerArchipelException;

	/**
	 * Open transactions of the customer.
	 */
	public List<ARTransaction> getOpenARTransactionsIdList(long customerId) throws ServerArchipelException;

	/**
	 * Checks one transaction against the huge debtor with active delivery customer condition.
	 */
	public boolean isArTransHugeDebtorWithActiveDelCustomer(long arTransID) throws ServerArchipelException;

}
