package obvatia.dal.garment;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.LabelLayoutEngine;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

/**
 * Romanian children classes inherits from this interface
 * Persistence delegate for class LabelLayoutEngine
 */
public interface IPDLabelLayoutEngine extends IPDPOChild<LabelLayoutEngine> {
    /**
     * Looks up the interface code for one label layout, business unit and label print engine; all
     * three keys are passed as plain long IDs.
     */
    String getInterfaceCode(long labelLayoutID,long businessUnitID,long labelPrintEngineID)throws ServerArchipelException;
    long getORSLabelLayoutID(UniqueItemPool ui, ProductListPerCustomer productListPerCustomer) throws ServerArchipelException;
    long getORSCustomer(UniqueItemPool ui) throws ServerArchipelException;
    /**
     * Resolves interface codes for many label layouts of one label print engine in a single call,
     * keyed by label layout ID.
     */
    Map<Long, String> getInterfaceCodeForLabelLayouts(List<Long> iDLabelLayouts, long labelPrintEngineID) throws ServerArchipelException;
}
