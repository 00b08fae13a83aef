package obvatia.dal.garment;

import obvatia.bl.garment.IPOLineSDOLine;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate that links IPO lines to SDO lines.
 */
public interface IPDIPOLineSDOLine extends IPersistenceDelegate<IPOLineSDOLine> {


    /**
     * Links the IPO line purchaseOrderLineID to the SDO line wolID; returns whether it succeeded.
     */
    public boolean createIPOLineSDOLine(long woID, long wolID, long purchaseOrderLineID) throws ServerArchipelException;

    /**
     * Returns the IPO line linked to the given SDO line.
     */
    public PurchaseOrderLine getIPOLine(long wolID) throws ServerArchipelException;
}
