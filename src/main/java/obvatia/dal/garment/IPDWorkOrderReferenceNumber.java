/*
 * Declares persistence lookups for work order reference numbers: those in use by a work order,
 * with or without inactive ones, and a list filtered by selection criteria for combo boxes.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WorkOrderReferenceNumber;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDWorkOrderReferenceNumber extends IPersistenceDelegate<WorkOrderReferenceNumber> {

    public ArrayList getAllInUseByWorkOrders(long workOrderID, boolean inactiveIncl) throws ServerArchipelException;

    public ArrayList getCollectionForCombo(SelectionCriteria selectionCriteria) throws ServerArchipelException;
}
