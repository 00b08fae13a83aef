package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseOrderAddressInfo;
import obvatia.dal.IPDPOChild;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for PurchaseOrderAddressInfo</i>
 * Persistence delegate for class PurchaseOrderAddressInfo
 */
public interface IPDPurchaseOrderAddressInfo extends IPDPOChild<PurchaseOrderAddressInfo> {
}
