/*
 * Declares ContractProductQMGLimit persistence as an IPDPOChild delegate. It adds a load of all
 * limits for a contract product and QM group, a single limit read, and an RA fetch by contract
 * product ids.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractProductQMGLimit;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.RSContractProdQMGLDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDContractProductQMGLimit extends IPDPOChild<ContractProductQMGLimit>{

	ArrayList<ContractProductQMGLimit> loadAll(long contractProductID, long qmGroupID) throws ServerArchipelException;

	/**
	 * Reads one limit as an int for a QM group, with limitType choosing which limit.
	 */
	int getSpecifcLimit(long qmGroupID, int limitType) throws ServerArchipelException;

	List<RSContractProdQMGLDTO> getAllQMGLimitsForRA(List<Long> contractProductIDs) throws ServerArchipelException;

}
