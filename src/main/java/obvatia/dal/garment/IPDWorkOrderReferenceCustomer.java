package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderReferenceCustomer;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Child delegate of a purchase order for customer references on a work order.
 */
public interface IPDWorkOrderReferenceCustomer extends IPDPOChild<WorkOrderReferenceCustomer> {
    
    /**
     * Sets the expected completion date for one reference number of one customer.
     */
    public void updateExpectedCompleteDateForReference(Date expectedCompleteDate, long referenceNumberID, long customerID) throws ServerArchipelException;

}
