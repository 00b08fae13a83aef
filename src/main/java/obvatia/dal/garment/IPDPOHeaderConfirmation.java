package obvatia.dal.garment;

import obvatia.bl.garment.POHeaderConfirmation;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: PDPOChild - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Default template for POHeaderConfirmation class</i>
 * Persistence delegate class for table PT_PO_HEADER_CONFIMATION
 */
public interface IPDPOHeaderConfirmation extends IPDPOChild<POHeaderConfirmation> {
    /**
     * Creates the confirmation record from the full header object, not just its ID.
     */
    void createConfirmationForPO(PurchaseOrderHeader poh)throws ServerArchipelException;
    /**
     * Reads the confirmation by purchase order header ID.
     */
    POHeaderConfirmation getConfirmationForPOH(long ID_PurchaseOrderHeader) throws ServerArchipelException;
}
