/*
 * Declares WearerFunction persistence on top of IPersistenceDelegate<WearerFunction>. It covers
 * short and web collections, ID and description lookups per customer, loading inventories and
 * prices, an export list, RA DTOs and contract compliancy. The compliancy methods all use one
 * type, a List of Maps from String to ContractCompliancyHelper.ContractPair.
 * collectCompliancyEntityWearerFunction builds it from a customer and a contract, three methods
 * take and return it, and updateCompliancyForWearerFunction accepts it, so they can be chained.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractCompliancyHelper;
import obvatia.bl.garment.WearerFunction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.WearerFunctionDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDWearerFunction extends IPersistenceDelegate<WearerFunction>
{
    public ArrayList<WearerFunction> getShortCollection(SelectionCriteria sc) throws ServerArchipelException;

    /**
     * Takes and returns a PersistentObject. The signature does not fix whether the result is the
     * same instance.
     */
    public PersistentObject loadInventoriesAndPrices(PersistentObject resultObject) throws ServerArchipelException;

    public long getWearerFunctionIDForCode(long customerID, String functionDescription) throws ServerArchipelException;

    public ArrayList<WearerFunction> getCollectionForWeb(ArrayList<Long> activeList) throws ServerArchipelException;

    /**
     * functionID is a String here, while getWearerFunctionIDForCode returns the ID as a long.
     */
    public String getWearerFunctionDescriptionForCustomer(long customerID, String functionID)  throws ServerArchipelException;

	public ArrayList<WearerFunction> getWearerFunctionsForWNCInitialExport(long customerID) throws ServerArchipelException;
    public List<WearerFunctionDTO> getAllWearerFunctionsForRA(List<Long> idCustomers) throws ServerArchipelException;

    public void loadForDisplay (PersistentObject o) throws ServerArchipelException;

    public List<Map<String, ContractCompliancyHelper.ContractPair>> collectCompliancyEntityWearerFunction(long idCustomer, long idContract) throws ServerArchipelException;

    public List<Map<String, ContractCompliancyHelper.ContractPair>> collectCompliancyEntityDefaultWearerPrice(List<Map<String, ContractCompliancyHelper.ContractPair>> comProps) throws ServerArchipelException;

    public List<Map<String, ContractCompliancyHelper.ContractPair>> collectCompliancyEntityStandardInventory(List<Map<String, ContractCompliancyHelper.ContractPair>> comProps) throws ServerArchipelException;

    public List<Map<String, ContractCompliancyHelper.ContractPair>> collectCompliancyEntityDefaultWearerInvPrice(List<Map<String, ContractCompliancyHelper.ContractPair>> comProps) throws ServerArchipelException;

    public void updateCompliancyForWearerFunction(List<Map<String, ContractCompliancyHelper.ContractPair>> finalComProp) throws ServerArchipelException;

    /**
     * Parameters come in contract-then-customer order, the reverse of
     * collectCompliancyEntityWearerFunction. Both are longs, so swapped arguments compile.
     */
    public void removeContractCustomerWearerFunctions(long idContract, long idCustomer) throws ServerArchipelException;
}
