package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.RouteTransaction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.delivery.DTORouteCheckInCounts;
import obvatia.dto.ra.TransactionDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A persistence delegate interface for Route Transaction
 */
public interface IPDRouteTransaction extends IPersistenceDelegate<RouteTransaction> {
	
	/**
	 * Retrieves the Invoice Adjustments transactions for CheckIn Screen.
	 * 
	 * @param sc
	 * @return ArrayList
	 * @throws ServerArchipelException
	 */
	public ArrayList<RouteTransaction> getInvoiceAdjustmentsTransactionsForCheckInScreen(SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Retrieves the order transactions for checkin screen of web ui
	 * 
	 * @param sc
	 * @return ArrayList
	 * @throws ServerArchipelException
	 */
	public ArrayList<RouteTransaction> getOrderTransactionsForCheckInScreen(SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Returns the number of routetransactions per category WebX - Route Check-In
	 * 
	 * @param routeControlID
	 * @param categoryID
	 * @param processed
	 * @return
	 * @throws ServerArchipelException
	 */
	public int countRouteTransPerCategory(long routeControlID, long categoryID, boolean processed)  throws ServerArchipelException;

	/**
	 * Update route transaction
	 * 
	 * @param rt
	 * @throws ServerArchipelException
	 */
	public void updateRouteTransaction(RouteTransaction rt) throws ServerArchipelException;
	
	/**
	 * Procedure to set as Processed status the rejected transactions for the specific route control
	 * 
	 * @param rtID
	 * @throws ServerArchipelException
	 */
	public void processRejectedTransForRouteControl(long rtID) throws ServerArchipelException;
	
	
	/**
	 * Newly added Person to some Route Transaction must be updated
	 * either to use the specific Person or We don't use it!
	 * 
	 * @param rid
	 * @throws ServerArchipelException
	 */
	public void UpdateTransactionsForNewlyAddedPerson(long rid) throws ServerArchipelException;

	/**
	 * Returns whether the route transaction exists in state pending
	 * 
	 * @param rid
	 * @param pid
	 * @return
	 * @throws ServerArchipelException
	 */
	public int hasRouteTransactionInPending(long rid, long pid) throws ServerArchipelException;

	/**
	 * Returns the route transactions with the same Master of Route Transaction
	 * 
	 * @param rt
	 * @param processed
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getRouteTransactionsWithSameMaster (RouteTransaction rt, boolean processed) throws ServerArchipelException;
	
	/**
	 * Return the Route Transaction for an Invoice Line and the specific Transaction Type
	 * 
	 * @param ih
	 * @param il
	 * @param transactionTypeID
	 * @return
	 * @throws ServerArchipelException
	 */
	public RouteTransaction getRouteTransactionForInvoiceLineAndTransType(InvoiceHeader ih, InvoiceLine il, int transactionTypeID) throws ServerArchipelException;
	
	
	/**
	 * Retrieves the Old Master Route Transaction ID for a MOVE STOP
	 * 
	 * @param dto
	 * @param rtID
	 * @return long
	 * @throws ServerArchipelException
	 */
	public long getOldMasterRouteTransactionID(TransactionDTO dto, long rtID) throws ServerArchipelException;

	
	/**
	 * Gets the route Transaction for a route control
	 * 
	 * @param transTypeID
	 * @param rtID
	 * @return RouteTransaction
	 * @throws ServerArchipelException
	 */
	public RouteTransaction getRouteTansactionForRouteControl(int transTypeID, long rtID) throws ServerArchipelException;

	/**
	 * Set all the transactions for routeControl to status Approved
	 * @param rtID
	 * @throws ServerArchipelException
	 */
	public void approveAllTransForRouteControl(long rtID) throws ServerArchipelException;

	/**
	 * Retrieve the Apply Payment Transactions for Route
	 * @param ih
	 * @return List<RouteTransaction>
	 * @throws ServerArchipelException
	 */
	public List<RouteTransaction> getApplyPaymentTransactionsForRoute(InvoiceHeader ih) throws ServerArchipelException;
	

	/**
	 * Update the Apply Payment Transactions
	 * 
	 * @param ihID
	 * @param processStatus
	 * @param processErrorMessage
	 * @throws ServerArchipelException
	 */
	public void updateTransWithIHToProcessed(long ihID, int processStatus, String processErrorMessage) throws ServerArchipelException;
	

	/**
	 * Get list of transaction ids grouping by contrac and related with contracts with approve transaction 
	 * 
	 * @param contractID
	 * @param transactionType
	 * @return List<RouteTransaction>
	 * @throws ServerArchipelException 
	 */
	public List<RouteTransaction> getContractApprovedTransForAddOrModifyProductBilling(long contractID, int transactionType) throws ServerArchipelException;
	
	/**
	 * Returns if exist transactions for contract with approved status
	 * 
	 * @param contractID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getAllApprovedContractTrans(long contractID)  throws ServerArchipelException;
	
	/**
	 * Update routecontracttransactions status as processed
	 * 
	 * @param contractID
	 * @param routeControlID
	 * @throws ServerArchipelException
	 */
	public void updateRouteContractTransactionStatusAsProcessed(long contractID, long routeControlID) throws ServerArchipelException;
	
	/**
	 * Update Route Transaction Status as Error and store the error message
	 * 
	 * @param routeTransID
	 * @param errorMessage
	 * @throws ServerArchipelException
	 */
	public void updateRouteTransactionStatusAsError(long routeTransID, String errorMessage) throws ServerArchipelException;
	
	/**
	 * Retrieve the contract adjustments transactions for routecheckin screen
	 * For the time being this is finding only contract adjustments for quit product and json file
	 * will be mapped as a line for every contracts that can be quit.
	 * 
	 * @param sc
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<RouteTransaction> getContractAdjustmentsTransactionsForCheckInScreen(SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Get list of transaction ids grouping by contrac and related with contracts with approve transaction 
	 * group by transaction id's and contarcts that should have cancel charges.
	 * 
	 * @param contractID
	 * @param transactionTypeID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<RouteTransaction> getContractApprovedTransForAddOrModifyDeliveryBilling(long contractID, int transactionTypeID) throws ServerArchipelException;
	
	/**
	 * Returns the records for quit product or billing 
	 * 
	 * @param contractID
	 * @param transactionTypeID
	 * @return
	 */
	public List<RouteTransaction> getContractApprovedTransForQuitProductOrDeliveryBilling(long contractID, int transactionTypeID) throws ServerArchipelException;

	/**
	 * Update contract adjustment route transaction which are contract withdraw in status pending.	
	 * The percentage of withdraw is checked and if different then the new value then there is a 
	 * se status W for waiting approval that updated as to original transaction status value and transaction
	 * status T for the new value that will be approved
	 * 
	 * @param trans
	 * @throws ServerArchipelException
	 */
	public void updateContractAdjustmentsTransactionsForCheckInScreen(RouteTransaction trans) throws ServerArchipelException;
	
	/**
	 * Update contract adjustment route transaction which are contract withdraw in status pending.	
	 * The percentage of withdraw is checked and if different then the new value.
	 * Here all routes are checked either are for the same route control or not(this is needed for 
	 * the in house stops where different customers are found on the same route with different
	 * route controls)
	 * 
	 * @param trans
	 * @throws ServerArchipelException
	 */
	public void updateContractAdjustmentsTransactionsForCheckInScreenOnSameDepartment(RouteTransaction trans) throws ServerArchipelException;
	
	/**
	 * Whether open route transactions exist for the contract.
	 * 
	 * @param transactionTypeIDs
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean existOpenTransactionsForContract(List<Long> transactionTypeIDs) throws ServerArchipelException;
	
	/**
	 * Approve Reject the contract adjustments transactions according to status and the amounts of the invoices
	 * invoice are retrieved per contract because at the same pick up we need to create an invoice for each
	 * contract
	 * 
	 * @param contractAdjustments
	 * @param status
	 * @throws ServerArchipelException
	 */
	public void approveRejectContractAdjustments(List<RouteTransaction> contractAdjustments, int status) throws ServerArchipelException;
	
	
	/**
	 * Whether the route transaction is already processed
	 * 
	 * @param trans
	 * @param processedStatus
	 * @return boolean
	 * @throws ServerArchipelException
	 */
	public boolean isRouteTransactionAlreadyProcessed(RouteTransaction trans, int processedStatus) throws ServerArchipelException;
	

	/**
	 * Gets the ArrayList of transactions for Routes
	 * 
	 * @param sc
	 * @throws ServerArchipelException
	 */
	public ArrayList<RouteTransaction> getRouteOrderTransactionsForProcessing(SelectionCriteria sc) throws ServerArchipelException;
	
	/**
	 * Retrieves the Order Quantity from Route Transaction for Return or -1
	 * 
	 * @param routeTransID
	 * @return int
	 * @throws ServerArchipelException
	 */
	public int getNumberOfItemsScannedForReturn(long routeTransID) throws ServerArchipelException;

	/**
	 * GetRouteControlFromRouteTransaction for CopyStop 
	 * 
	 * @param rtID
	 * @param rcIdel
	 * @return long
	 * @throws ServerArchipelException
	 */
	public long getRouteControlFromRouteTransaction(long rtID, long rcIdel) throws ServerArchipelException;


	/**
	 * Return a new Route Control ID from Route Transaction when we have an Undeliverable Stop
	 * 
	 * @param rcID
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getRouteTransactionWithNewRouteControlForUndeliverableStop(long rcID) throws ServerArchipelException;

	
	/**
	 * Gets the Transactions Counts for the Tabs on Web-ui Route Transaction Screen - Web X
	 * @param rtID
	 * @param searchText
	 * @return DTORouteCheckInCounts
	 * @throws ServerArchipelException
	 */
	public DTORouteCheckInCounts getTabsCountsForRouteCheckInScreen(long rtID, String searchText) throws ServerArchipelException;

	/**
	 * Gets the approved Service Transactions per stop/wearer/itemId combination 
	 * which doesn't contains itemAddedId(AF and SUB on checkInScreen) in description
	 * 
	 * @param rcID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<RouteTransaction> getApprovedUIServiceTransactions(long rcID) throws ServerArchipelException;

	/**
	 * Update Route Transaction as processed according to ID
	 * 
	 * @param rtID
	 * @throws ServerArchipelException
	 */
	public void updateRouteTransactionStatusAsProcessed(long rtID) throws ServerArchipelException;
	
	/**
	 * Checks for DA Route Transaction with APPluP status for Invoice Header and RouteControl
	 * 
	 * @param ihID
	 * @param rcID
	 * @param personID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean existsApplyPaymentTransaction(long ihID, long rcID, long personID) throws ServerArchipelException;

	/**
	 * Gets the one - off product APPROVED Transactions per CustomerContract - Product
	 * 
	 * @param rcID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<RouteTransaction> getApprovedOneOffTransactions(long rcID) throws ServerArchipelException;
	
	
	/**
	 * Gets the List of Transactions that have been already uploaded
	 * 
	 * @param contractIDs
	 * @param routeControlIDs
	 * @param transactionTypes
	 * @param value
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<TransactionDTO> getTransactionsAlreadyUploaded(Set<Long> contractIDs, Set<Long> routeControlIDs, 
			Set<Long> transactionTypes, double value) throws ServerArchipelException;

	/**
	 * Update status of the Route Transactions
	 * 
	 * @param routeTransactionIDs
	 * @throws ServerArchipelException
	 */
	public void updateRouteTransactionsStatusAsProcessed(List<Long> routeTransactionIDs)
			throws ServerArchipelException;
	
	/**
	 * Gets the Route Transaction for Decrease Wearer Inventory - WD
	 * 
	 * @param rtID
	 * @param personID
	 * @return
	 * @throws ServerArchipelException
	 */
	public RouteTransaction getDecreaseWearerInventoryTransaction(long rtID, long personID) throws ServerArchipelException;
	

	
	/**
	 * Sets the route transaction status to the given status with an errorMessage
	 * 
	 * @param rtID
	 * @param errorMessage
	 * @param status
	 * @throws ServerArchipelException
	 */
	public void updateRouteTransactionStatusAsProcessedWithErrorMessage(long rtID, String errorMessage, int status) throws ServerArchipelException;

	/**
	 * Method to retrieve a list of all the route transaction IDs corresponding to a given stop and wearer inventory. 
	 * This helps to fetch the previous positive routetransactions that were setup for a given wearer and stop.
	 * 
	 * @param stopID
	 * @param wearerInventoryID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<Integer> getRouteTransactionIDsForStopAndWearerInventory(long stopID, long wearerInventoryID) throws ServerArchipelException;

	/**
	 * Checks if the stop has a Route Transaction for Loss Reconciliation with the Loss Adjustment
	 * 
	 * @param ihlID
	 * @param rcID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean existsInvoiceLineLossAdjustmentTransaction(long ihlID, long rcID) throws ServerArchipelException;

	/**
	 * Sets the process status for duplicate transactions
	 * @param rtID
	 * @throws ServerArchipelException
	 */
	public void setProcessStatusForDuplicatesTransaction(long rtID) throws ServerArchipelException;
	
	/**
	 * Whether the route transaction is already processed or not
	 * 
	 * @param rtID
	 * @return boolean
	 * @throws ServerArchipelException
	 */
	public boolean isRouteTransactionProcessed(long rtID) throws ServerArchipelException;
	

}
