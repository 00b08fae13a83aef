/*
 * Declares persistence for SDOrderLineDetail, adding creation of a detail from a
 * PurchaseOrderLineDetail, existence checks and a cancelled-quantity update, each keyed by an
 * sdoId.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PurchaseOrderLineDetail;
import obvatia.bl.garment.SDOrderLineDetail;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSDOrderLineDetail extends IPersistenceDelegate<SDOrderLineDetail> {
    SDOrderLineDetail createSDOrderLineForPOLineDetail(long sdoId, PurchaseOrderLineDetail pold) throws ServerArchipelException;

    boolean existsMultipleSDODetails(long sdoId) throws ServerArchipelException;

    void updateCancelledQuantity(long sdoId, int quantity) throws ServerArchipelException;

    boolean existsSDODetails(long sdoId, PurchaseOrderLineDetail pold) throws ServerArchipelException;
}
