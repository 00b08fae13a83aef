/*
 * Saves a customer's sorting information. When the KLHCUSTOM module is active, it also stores two
 * stack-change flags from the same DTO as a sorting definition keyed by that DTO's customer ID.
 * The customer update always runs first; the module check decides only whether the second store
 * happens.
 */
package obvatia.bl.customer;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerSortingDefinition;
import obvatia.dto.customer.DTOCustomerSortingDefinitionInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import org.springframework.stereotype.Service;

@Service
public class CustomerSortingDefinitionProcessing implements MethodObject {
    private IPDCustomerSortingDefinition pdCustomerSortingDefinition;
    private IPDCustomer pdCustomer;

    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    public void storeCustomerInfoForSortingDefinition(DTOCustomerSortingDefinitionInfo dtoCustomerSortingDefinitionInfo) throws ServerArchipelException {
        pdCustomer.updateCustomerSortingInfo(dtoCustomerSortingDefinitionInfo);

        if (systemSettingsAndModulesMgr.hasModule(ABSModules.KLHCUSTOM)) {
            // Only the two flags are copied here; the other DTO fields reach storage only through
            // updateCustomerSortingInfo above.
            CustomerSortingDefinition customerSortingDefinition = new CustomerSortingDefinition(dtoCustomerSortingDefinitionInfo.getCustomerID());
            customerSortingDefinition.setAltSortingStackChange(dtoCustomerSortingDefinitionInfo.isAltSortingStackChange());
            customerSortingDefinition.setStackChangePerPiece(dtoCustomerSortingDefinitionInfo.isStackChangePerPiece());
            pdCustomerSortingDefinition.createOrStoreCustomerSortingDefinition(customerSortingDefinition);
        }
    }
}
