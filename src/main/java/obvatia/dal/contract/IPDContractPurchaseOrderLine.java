package obvatia.dal.contract;

import obvatia.bl.contract.ContractPurchaseOrderLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * The Interface IPDContractPurchaseOrderLine.
 */
public interface IPDContractPurchaseOrderLine extends IPDPOChild<ContractPurchaseOrderLine> {

    /**
     * Gets the all contract purchase order lines for combo.
     * 
     * @param contractPurchaseOrderId
     *            the contract poid
     * @param sc
     *            the sc
     * @return the all contract purchase order lines for combo
     * @throws ServerArchipelException
     *             the server archipel exception
     */
    ArrayList<ContractPurchaseOrderLine> getAllContractPurchaseOrderLinesForCombo(long contractPurchaseOrderId,
            SelectionCriteria sc) throws ServerArchipelException;
}
