package obvatia.dal.contract;

import obvatia.bl.contract.ContractBillingComments;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 *
 * Interface for PDContractBillingComments
 */
public interface IPDContractBillingComments extends IPersistenceDelegate<ContractBillingComments> {

    /**
     * Get contract billing comments for contractID and the desired type
     *
     * @param contractID - id for which we extract comments
     * @param type - comment type (acts as a filter)
     * @return - contract billing comments for provided information
     * @throws ServerArchipelException
     */
    public ContractBillingComments getContractBillingCommentsForIDAndType(long contractID, int type) throws ServerArchipelException;

    /**
     * Get contract billing comments for a contract
     *
     * @param contractID - contract id for which comments are extracted
     * @return ArrayList(ContractBillingComments) for given Contract ID
     * @throws obvatia.exceptions.ServerArchipelException
     */
    public ArrayList<ContractBillingComments> getContractBillingCommentsForContractID(long contractID) throws ServerArchipelException;

}
