/*
 * Declares ContractProductBrand persistence as an IPDPOChild delegate. It adds queries for
 * contract products selected for or available to a brand, and brand membership checks. It also
 * adds a lookup used when adding a wearer function to a brand.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductBrand;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDContractProductBrand extends IPDPOChild<ContractProductBrand> {

	public ArrayList<ContractProductBrand> getSelectedContractProductsForBrand(long brandID) throws ServerArchipelException; 

	/**
	 * Unlike the selected-products query, this one is also scoped by a contract id.
	 */
	public ArrayList<ContractProductBrand> getAvailableContractProductsForBrand(long contractID,long brandID) throws ServerArchipelException;

	/**
	 * Checks membership by contract product id alone and returns a boolean.
	 */
	boolean checkProductInABrand(long contractProductID)throws ServerArchipelException;

	/**
	 * finishingMethodID, when above 0, also limits the check to products of that finishing
	 * method.
	 */
	boolean isContractProductBrandless(long contractID, long productID, long finishingMethodID) throws ServerArchipelException;

	List<ContractProductBrand> getContractProductsForAddingWearerFunctionToBrand(long wearerFunctionID, long brandID) throws ServerArchipelException;

}
