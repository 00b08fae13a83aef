/*
 * Declares how ContractPOCustomer records are read, updated and removed, on top of the generic
 * IPersistenceDelegate operations. Lookups take a contract purchase order id or a contract
 * customer id. They return either ContractPOCustomer objects or DTOContractPurchaseOrderCustomer
 * views. Updates and removals act on ids and on dates passed as long values, not Date objects.
 * Each method declared here reports failure through ServerArchipelException, so callers handle one
 * checked exception type.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPOCustomer;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.contract.DTOContractPurchaseOrderCustomer;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDContractPOCustomer extends IPersistenceDelegate<ContractPOCustomer> {
	
	/**
	 * Returns the concrete ArrayList type rather than List, so callers can use ArrayList-specific
	 * calls on the result.
	 */
	public ArrayList<ContractPOCustomer> getContractPOCustomerForContractPurchaseOrderID(long contractPurchaseOrderID) throws ServerArchipelException;
	public void updateContractPOCustomerForTerminatedContract(ContractPOCustomer tempContractPOCustomer,long customerEndDate) throws ServerArchipelException;
	/**
	 * The first argument identifies the purchase order being replaced, and the second is the full
	 * replacement object, not just its id.
	 */
	public void replacePurchaseOrder(long contractPurchaseOrderID,ContractPurchaseOrder theNewContractPurchaseOrder)  throws ServerArchipelException;
	public ArrayList<ContractPOCustomer> getContractPurchaseOrdersForContractCustomerID(long contractCustomerID) throws ServerArchipelException;
	/**
	 * The second key is a contract product id, not a contract customer id as in the methods around
	 * it.
	 */
	public void removeContractPOCustomer(long contractPurchaseOrderID,long contractProductID) throws ServerArchipelException;
	/**
	 * Removal and the update below share the same three keys: purchase order id, contract customer
	 * id and an end date as a long.
	 */
	public void removeCPOCForContractPurchaseOrderIDAndContractCustIDAndEndDate(long contractPurchaseOrderID,long contractCustomerID,long endDate) throws ServerArchipelException;
	public void updateCPOCForContractPurchaseOrderIDAndContractCustIDAndEndDate(long contractPurchaseOrderID,long contractCustomerID,long endDate) throws ServerArchipelException;
	public ArrayList<DTOContractPurchaseOrderCustomer> getContractPOCustomerDTOsForContractPurchaseOrderID(long contractPurchaseOrderID) throws ServerArchipelException;
	public void updateContractPOCustomersForReactivatedContract(Contract theContract,long reactivationDate) throws ServerArchipelException;
	public void updateContractPOCustomerStartDateAndEndDate (long contractCustomerID, DTOContractPurchaseOrderCustomer theDTOContractPOCustomer)  throws ServerArchipelException;
	/**
	 * Declared without public and returning List, but interface methods are implicitly public, so
	 * its visibility matches the others.
	 */
	List<DTOContractPurchaseOrderCustomer> getContractPOCustomerDTOsForGivenCustomers(long contractID, List<Long> customerIDs) throws ServerArchipelException;

}
