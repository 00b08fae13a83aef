package obvatia.dal.contract;

import obvatia.bl.contract.ContractCustomerBrand;
import obvatia.bl.contract.ContractProductBrand;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for ContractCustomerBrand child objects. It lists selected and available
 * contract customers for a brand and offers boolean checks on brand use, on brand membership of a
 * customer's products, and on a link between one contract customer and one contract brand.
 */
public interface IPDContractCustomerBrand extends IPDPOChild<ContractCustomerBrand> {

    ArrayList<ContractCustomerBrand> getSelectedContractCustomersForBrand(long brandID) throws ServerArchipelException;

    ArrayList<ContractCustomerBrand> getAvailableContractCustomersForBrand(long contractID, long brandID) throws ServerArchipelException;

    boolean existCustomersUsingBrand(long brandID) throws ServerArchipelException;

    /**
     * The listed contract products are left out of the check; "brand less" products count as a pass
     * too.
     */
    boolean checkIfCustomerProductsAreInThisBrandOrBrandLess(long customerID, long originalContractID, List<Long> contractProductIDs) throws ServerArchipelException;

    /**
     * Takes a whole ContractProductBrand and a list of customer IDs, and returns one boolean for
     * the entire list.
     */
    boolean checkIfCustomersHavePLPCForThisContractProduct(ContractProductBrand contractProdBrand, List<Long> customerIDs) throws ServerArchipelException;

    /**
     * Keyed by the contract customer ID and the contract brand ID, not by customer or brand ID.
     */
    boolean existsContractCustomerBrand(long contractCustomerID, long contractBrandID) throws ServerArchipelException;
}
