/*
 * Declares the work order shipping info delegate as a purchase order child, adding a factory that
 * builds shipping info for a work order from purchase order address info.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseOrderAddressInfo;
import obvatia.bl.garment.WorkOrderShippingInfo;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDWorkOrderShippingInfo extends IPDPOChild<WorkOrderShippingInfo> {
    
    public WorkOrderShippingInfo createWOShippingInfoFromPOAddressInfo(long lWorkOrderID, PurchaseOrderAddressInfo poai) throws ServerArchipelException;
    
}
