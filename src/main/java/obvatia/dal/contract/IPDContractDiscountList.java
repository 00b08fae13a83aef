/*
 * Persistence delegate for ContractDiscountList child objects. It follows contract extension and
 * termination, builds or updates a general discount list, and checks rent and wash discounts per
 * customer.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractDiscountList;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDContractDiscountList extends IPDPOChild<ContractDiscountList> {

    void updateContractDiscountListsForExtendedContract(Contract extendedContract, long originalContractID, long extendedContractID) throws ServerArchipelException;

    void updateContractDiscountListsForTerminatedContract(Contract contract, long terminationDate) throws ServerArchipelException;

    /**
     * discountType is an int and discountLines an untyped List. The method returns the created or
     * updated ContractDiscountList.
     */
    ContractDiscountList createOrUpdateGeneralDiscountListForContract(int discountType, Contract contract, List discountLines) throws ServerArchipelException;

    boolean hasCustomerDiscountForRent(long customerID, long contractID) throws ServerArchipelException;

    boolean hasCustomerDiscountForWash(long customerID, long contractID) throws ServerArchipelException;
}
