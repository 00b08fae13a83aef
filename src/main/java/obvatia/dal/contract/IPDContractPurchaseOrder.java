package obvatia.dal.contract;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractDTO;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.dto.contract.DTOContractPONumber;
import obvatia.dto.contract.DTOContractPurchaseOrderUsage;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * The Interface IPDContractPurchaseOrder.
 */
public interface IPDContractPurchaseOrder extends
		IPersistenceDelegate<ContractPurchaseOrder> {

	/**
	 * Gets the all contract purchase orders for combo.
	 * 
	 * @param contractID
	 *            the contract id
	 * @param sc
	 *            the sc
	 * @return the all contract purchase orders for combo
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractPurchaseOrder> getAllContractPurchaseOrdersForCombo(
			long contractID, SelectionCriteria sc)
			throws ServerArchipelException;

	/**
	 * Gets the collection.
	 * 
	 * @param sc
	 *            the sc
	 * @param includeInactive
	 *            the include inactive
	 * @return the collection
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<?> getCollection(SelectionCriteria sc,
			boolean includeInactive) throws ServerArchipelException;

	/**
	 * Replace p number.
	 * 
	 * @param contractPOID
	 *            the contract poid
	 * @param oldPONumberID
	 *            the old po number id
	 * @param newPONumberID
	 *            the new po number id
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void replacePONumber(long contractPOID, long oldPONumberID,
			long newPONumberID) throws ServerArchipelException;

	/**
	 * Exist different def bu for cust linked to po.
	 * 
	 * @param contractPOID
	 *            the contract poid
	 * @return true, if successful
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public boolean existDifferentDefBUForCustLinkedToPO(long contractPOID)
			throws ServerArchipelException;

	/**
	 * Update invoiced amount.
	 * 
	 * @param contractPOID
	 *            the contract poid
	 * @param invoicedAmount
	 *            the invoiced amount
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void updateInvoicedAmount(long contractPOID, double invoicedAmount)
			throws ServerArchipelException;

	/**
	 * Gets the all contract purchase orders for combo for invoice.
	 * 
	 * @param contractID
	 *            the contract id
	 * @param sc
	 *            the sc
	 * @return the all contract purchase orders for combo for invoice
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractPurchaseOrder> getAllContractPurchaseOrdersForComboForInvoice(
			long contractID, SelectionCriteria sc)
			throws ServerArchipelException;

	/**
	 * Gets the contract purchase order for contract id and termination date.
	 * 
	 * @param contractPONumberID
	 *            the contract po number id
	 * @param contractID
	 *            the contract id
	 * @return the contract purchase order for contract id and termination date
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractPurchaseOrder> getContractPurchaseOrderForContractIDAndTerminationDate(
			long contractPONumberID, long contractID)
			throws ServerArchipelException;

	/**
	 * Update contract purchase order for terminated contract.
	 * 
	 * @param contractPONumber
	 *            the contract po number
	 * @param contractID
	 *            the contract id
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void updateContractPurchaseOrderForTerminatedContract(
			ContractPurchaseOrder contractPONumber, long contractID)
			throws ServerArchipelException;

	/**
	 * Gets the available contract purchase orders.
	 * 
	 * @param contractPONumberID
	 *            the contract po number id
	 * @param p_dtStartInvoicingPeriodAt
	 *            the startdate
	 * @param p_dtStartOfServicePeriodAt
	 *            the enddate
	 * @param customerIDs
	 *            the customer i ds
	 * @return the available contract purchase orders
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractPurchaseOrder> getAvailableContractPurchaseOrders(
			long contractPONumberID, java.sql.Date p_dtStartInvoicingPeriodAt,
			java.sql.Date p_dtStartOfServicePeriodAt, List<Long> customerIDs)
			throws ServerArchipelException;

	/**
	 * Gets the contract purchase orders for purchase order to customer combo.
	 * 
	 * @param cc
	 *            the cc
	 * @return the contract purchase orders for purchase order to customer combo
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractPurchaseOrder> getContractPurchaseOrdersForPurchaseOrderToCustomerCombo(
			ContractCustomer cc) throws ServerArchipelException;

	/**
	 * Gets the all cPO for contract id and end date.
	 * 
	 * @param contractPONumberID
	 *            the contract po number id
	 * @param contractID
	 *            the contract id
	 * @return the all cPO for contract id and end date
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractPurchaseOrder> getAllCPOForContractIDAndEndDate(
			long contractPONumberID, long contractID)
			throws ServerArchipelException;

	/**
	 * Gets the all contract purchase orders for contract product misc.
	 * 
	 * @param contractID
	 *            the contract id
	 * @param sc
	 *            the sc
	 * @return the all contract purchase orders for contract product misc
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<ContractPurchaseOrder> getAllContractPurchaseOrdersForContractProductMisc(
			long contractID, SelectionCriteria sc)
			throws ServerArchipelException;

	/**
	 * Gets the collection for contract purchase order usage.
	 * 
	 * @param contractPONumberID
	 *            the contract po number id
	 * @return the collection for contract purchase order usage
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<DTOContractPurchaseOrderUsage> getCollectionForContractPurchaseOrderUsage(
			long contractPONumberID) throws ServerArchipelException;

	/**
	 * Gets the estimated weeks remaining.
	 * 
	 * @param contractPOID
	 *            the contract poid
	 * @return the estimated weeks remaining
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public long getEstimatedWeeksRemaining(long contractPOID)
			throws ServerArchipelException;

	/**
	 * Gets the all C p os linked to invoice.
	 * 
	 * @param contractID
	 *            the contract id
	 * @return the all C p os linked to invoice
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<DTOContractPONumber> getAllCPOsLinkedToInvoice(
			long contractID) throws ServerArchipelException;

	/**
	 * Gets the purchase order for invoice.
	 * 
	 * @param invoiceHeaderID
	 *            the invoice header id
	 * @return the purchase order for invoice
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public String getPurchaseOrderForInvoice(long invoiceHeaderID)
			throws ServerArchipelException;

	/**
	 * Gets the all cP os available for changing.
	 * 
	 * @param contractID
	 *            the contract id
	 * @param invoicingUntilAt
	 *            the invoicing until at
	 * @param invoiceID
	 *            the invoice id
	 * @param amountToChange
	 *            the amount to change
	 * @return the all cP os available for changing
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<DTOContractPONumber> getAllCPOsAvailableForChanging(
			long contractID, java.sql.Date invoicingUntilAt, long invoiceID,
			double amountToChange) throws ServerArchipelException;

	/**
	 * Gets the all cPO invoice line types.
	 * 
	 * @param contractPONumberID
	 *            the contract po number id
	 * @return the all cPO invoice line types
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<InvoiceLineType> getAllCPOInvoiceLineTypes(
			long contractPONumberID) throws ServerArchipelException;

	/**
	 * Gets the all cP os available for changing on multiple invoices.
	 * 
	 * @param invoiceIDs
	 *            the invoice i ds
	 * @param contractID
	 *            the contract id
	 * @param amountToAdd
	 *            the amount to add
	 * @return the all cP os available for changing on multiple invoices
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<DTOContractPONumber> getAllCPOsAvailableForChangingOnMultipleInvoices(
			List<Long> invoiceIDs, long contractID, double amountToAdd)
			throws ServerArchipelException;

	/**
	 * Update change po settled invoice.
	 * 
	 * @param invoiceID
	 *            the invoice id
	 * @param amountToAdd
	 *            the amount to add
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void updateChangePOSettledInvoice(long invoiceID, double amountToAdd)
			throws ServerArchipelException;

	/**
	 * Update purchase orders on reactivated contract.
	 * 
	 * @param contract
	 *            the contract
	 * @param sysUserID
	 *            the sys user id
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void updatePurchaseOrdersOnReactivatedContract(Contract contract,
			long sysUserID) throws ServerArchipelException;

	/**
	 * Update contract purchase orders start date end date.
	 * 
	 * @param contract
	 *            the contract
	 * @param sysUserID
	 *            the sys user id
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public void updateContractPurchaseOrdersStartDateEndDate(
			ContractDTO contract, long sysUserID) throws ServerArchipelException;

	/**
	 * Gets the all cP os available to be assigned to invoice.
	 * 
	 * @param contractID
	 *            the contract id
	 * @param invoicingUntilAt
	 *            the invoicing until at
	 * @param invoiceID
	 *            the invoice id
	 * @param amountToChange
	 *            the amount to change
	 * @return the all cP os available to be assigned to invoice
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ArrayList<DTOContractPONumber> getAllCPOsAvailableToBeAssignedToInvoice(
			long contractID, java.sql.Date invoicingUntilAt, long invoiceID,
			double amountToChange) throws ServerArchipelException;

	/**
	 * Gets the del customer basic info based on ih.
	 * 
	 * @param customerIDDel
	 *            the customer id del
	 * @param invoiceHeaderID
	 *            the invoice header id
	 * @return the del customer basic info based on ih
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public DTOCode getDelCustomerBasicInfoBasedOnIH(long customerIDDel,
			long invoiceHeaderID) throws ServerArchipelException;

	/**
	 * Gets the list dto contract po with remained values.
	 * 
	 * @param contractID
	 *            the contract id
	 * @param dateAt
	 *            the date at
	 * @return the list dto contract po with remained values
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public List<DTOContractPONumber> getListDtoContractPOWithRemainedValues(
			long contractID, Date dateAt) throws ServerArchipelException;

	/**
	 * Load minimal info.
	 * 
	 * @param cpo
	 *            the cpo
	 * @return the contract purchase order
	 * @throws ServerArchipelException
	 *             the server archipel exception
	 */
	public ContractPurchaseOrder loadMinimalInfo(ContractPurchaseOrder cpo)
			throws ServerArchipelException;
}
