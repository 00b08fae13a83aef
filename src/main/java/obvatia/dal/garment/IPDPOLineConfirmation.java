/*
 * Declares persistence operations for purchase order line confirmations. The first and last
 * confirmations are found in two steps: a date call for a line returns a Timestamp, which can then
 * be passed with the same line ID to the matching system user call. Other methods read the
 * confirmed quantity, create a confirmation from a PurchaseOrderLine and find the latest
 * confirmation date across a purchase order header.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.DTOPOLineConfimation;
import obvatia.bl.garment.POLineConfirmation;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

/**
 * @<i>Template for class POLineConfirmation</i>
 */
public interface IPDPOLineConfirmation extends IPDPOChild<POLineConfirmation> {
    List<DTOPOLineConfimation> getPOLineConfimationsCollectionForPO(SelectionCriteria selectionCriteria) throws ServerArchipelException;
    Timestamp getFirstConfirmationDate(long ID_PurchaseOrderLine) throws ServerArchipelException;
    long getFirstConfirmationSystemUser(long ID_PurchaseOrderLine,Timestamp minDate) throws ServerArchipelException;
    Timestamp getLastConfirmationDate(long ID_PurchaseOrderLine) throws ServerArchipelException;
    long getLastConfirmationSystemUser(long ID_PurchaseOrderLine,Timestamp maxDate) throws ServerArchipelException;
    int getQtyConfirmedForPOL(long ID_PurchLine)throws ServerArchipelException;
    void createConfirmationForPOL(PurchaseOrderLine purchaseOrderLine)throws ServerArchipelException;
    java.sql.Date getPurchaseOrderLineConfirmationMaxDateForPO(long ID_PurchaseOrderHeader)throws ServerArchipelException;
}
