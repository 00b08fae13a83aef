/*
 * Declares ContractProductPLPC persistence plus lookups that connect contract products to
 * ProductListPerCustomer entries. These cover products outside a contract, the active PLPC for
 * linking, and PLPC entries not yet linked for a contract customer. Removal methods take contract
 * product ids, alone or with a PLPC id.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductPLPC;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.contract.DTOContractProductPLPC;
import obvatia.dto.contract.DTOPLPCForLinkingToContract;
import obvatia.dto.contract.DTOProductListPerCustomer;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDContractProductPLPC extends IPersistenceDelegate<ContractProductPLPC> {

	List<DTOContractProductPLPC> getNonContractProducts(long contractID) throws ServerArchipelException;

	/**
	 * Takes a full ProductListPerCustomer object rather than an id, and returns a single DTO.
	 */
	DTOPLPCForLinkingToContract getActivePLPCForLinkingToContract(ProductListPerCustomer plpc) throws ServerArchipelException;

	ArrayList<DTOProductListPerCustomer> getPLPCNotLinkedToContract(long contractCustomerID, long customerID) throws ServerArchipelException;

	/**
	 * Returns a list of Long ids, so one contract product and product pair can match several PLPC
	 * ids.
	 */
	List<Long> getPLPCIDForContractProductAndQMGroup(long contractProductID, long productID)throws ServerArchipelException;
   
	/**
	 * Removes by an id pair rather than by entity, taking a contract product id and a PLPC id.
	 */
	void remove(long contractProductID, long plpcID) throws ServerArchipelException;

	/**
	 * Combines two conditions on a contract customer and a contract product into one boolean.
	 */
	boolean isContractCustomerEndedAndContractProductDeleted(long contractCustomerID, long contractProductID) throws ServerArchipelException;

	void removeExpiredContractProduct(long contractProductID)throws ServerArchipelException;

}
