/*
 * Persistence delegate for ContractCustomerQM child objects. It lists available contract customers
 * for a quality mark and offers two boolean checks on quality-mark group use.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractCustomerQM;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDContractCustomerQM extends IPDPOChild<ContractCustomerQM> {

    ArrayList<ContractCustomerQM> getAvailableContractCustomersForQM(long contractID, long qualityMarkID) throws ServerArchipelException;

    /**
     * Takes a group ID, while the listing above takes a quality mark ID.
     */
    boolean existCustomersUsingQM(long qmGroupID) throws ServerArchipelException;

    boolean isCustomerInQMG(long customerID) throws ServerArchipelException;
}
