package obvatia.dal.customer;

import obvatia.bl.customer.CustomerWeighingCategTogDef;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

/**
 * Persistence delegate for weighing category tog definitions, handled as child records.
 */
public interface IPDCustomerWeighingCategTogDef extends IPDPOChild<CustomerWeighingCategTogDef> {
    /**
     * Retrieves the customer specific Weighing Categ Tog information for a
     * certain weighing category
     *
     * @param weighingCategoryID weighing category
     * @param customerID customer id
     * @param quantity The quantity used in a Quantity-Tog calculation
     * @param togType The tog type
     * @param invLines invline list
     * @return HashMap containing all custom tog to be applied on a certain
     * product for current customer. key = togcode, value = values
     * @throws ServerArchipelException
     */
    public Map<String, Double> getCustomerProductTogForInvoiceLine(long weighingCategoryID, long customerID, double quantity, int togType, List invLines) throws ServerArchipelException;
}
