/*
 * Persistence delegate for ContractComponentQtyCtrl. It offers boolean quantity-control checks per
 * customer and product, and loads the component for one contract.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractComponentQtyCtrl;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDContractComponentQtyCtrl extends IPersistenceDelegate<ContractComponentQtyCtrl> {

    /**
     * requiredQtyControlInt selects the level of quantity control: 0 wearer, 1 consumption point.
     */
    boolean getQtyControl(long customerID, long productID, long sizeDefinitionID, long finishigMethodID, int requiredQtyControlInt) throws ServerArchipelException;

    boolean getConsumptionPointQtyControl(long customerID) throws ServerArchipelException;

    ContractComponentQtyCtrl getContractComponentQtyControl(long contractID) throws ServerArchipelException;

    /**
     * Checks only the customer and the product, unlike getQtyControl, which also needs the size
     * definition, finishing method and control level.
     */
    boolean doesProductHaveQtyControl(long customerID, long productID) throws ServerArchipelException;

}
