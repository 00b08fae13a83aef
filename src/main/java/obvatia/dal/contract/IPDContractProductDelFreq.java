/*
 * Declares ContractProductDelFreq persistence. It adds a frequency list lookup per contract
 * product, a batch processing call over a list, and an RA fetch by contract product ids.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductDelFreq;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.RSContractProdComplDelFreqDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDContractProductDelFreq  extends IPersistenceDelegate<ContractProductDelFreq> {

	List<ContractProductDelFreq> getContractProductFrequencyList(long contractProductID) throws ServerArchipelException;

	/**
	 * Takes the whole list in one call and returns nothing, so results surface only through the
	 * store or the list's objects.
	 */
	void processContractProductDeliveryFrequencies(List<ContractProductDelFreq> list) throws ServerArchipelException;

	List<RSContractProdComplDelFreqDTO> getAllRSContractProdComplDelFreqForRA(List<Long> contractProductIDs) throws ServerArchipelException;

}
