/*
 * Declares price filling for purchase requisitions and supplier ordering term DTOs as a method
 * object. Overloads take a number of parts; the default price variant also takes a time value, and
 * recalculatePrice refills a requisition for a new number of parts.
 */
package obvatia.dal.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.product.DTOSupplierOrderingTerm;
import obvatia.exceptions.ServerArchipelException;

public interface IPurchaseRequisitionPriceFinder extends MethodObject {

    public void fillPrice(PurchaseRequisition pr) throws ServerArchipelException;
    
    public void recalculatePrice(int numberOfParts, PurchaseRequisition pr) throws ServerArchipelException;

    public void fillDefaultPrice(DTOSupplierOrderingTerm doc, int numberOfParts, long time) throws ServerArchipelException;

    public void fillPrice(DTOSupplierOrderingTerm doc, int numberOfParts) throws ServerArchipelException;

}
