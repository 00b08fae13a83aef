/*
 * Persistence contract for ConsignmentNote objects. It offers overloaded lookups by customer or
 * route and date, state reading and cancellation by note ID, web and email selections, and
 * per-note product, archiving and language queries. Each method may throw ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.applicationaccess.SendReportsByEmail;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.product.DTOProductForConsNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDConsignmentNote extends IPersistenceDelegate<ConsignmentNote> {

    public List<ConsignmentNote> getConsignmentNotesForCustomerAndDate(Date date, long customerID) throws ServerArchipelException;

    /**
     * Adds three clearing strings to the customer-and-date lookup above; both overloads return a
     * List of ConsignmentNote.
     */
    public List<ConsignmentNote> getConsignmentNotesForCustomerAndDate(Date date, long customerID, String pickupClear, String deliveryClear, String confirmClear) throws ServerArchipelException;

    public List<ConsignmentNote> getConsignmentNotesForRouteAndDate(Date date, long routeID) throws ServerArchipelException;

    public List<ConsignmentNote> getConsignmentNotesForRouteAndDate(Date date, long routeID, String pickupClearing, String deliveryClearing) throws ServerArchipelException;

    /**
     * Unlike the other two route lookups, this overload takes the route ID as an int. It adds an
     * int pickupDeliveryNotes next to two clearing strings.
     */
    public List<ConsignmentNote> getConsignmentNotesForRouteAndDate(Date date, int routeID, int pickupDeliveryNotes, String pickupClear, String deliveryClear) throws ServerArchipelException;

    public long getConsignmentStateFroNoteNumber(long consignmentNoteID) throws ServerArchipelException;

    public void cancelConsignmentNote(long consignmentNoteID) throws ServerArchipelException;

    /**
     * Filters through SelectionCriteria plus a route control ID and returns an ArrayList, where
     * the other lookups return a List.
     */
    public ArrayList<ConsignmentNote> getConsignmentNotesForWeb(SelectionCriteria sc, long routeControlID) throws ServerArchipelException;

     /**
      * Collects the consignment notes still to be sent by email for one plant.
      */
     public ArrayList<SendReportsByEmail.POEmailEntity> getConsignmentNotesToBeSendByEmail(long plantID) throws ServerArchipelException;

    public List<DTOProductForConsNote> getAllProductsOnConsignmentNote(long consignmentNoteID) throws ServerArchipelException;

    public List<ConsignmentNote> getNotesForExportToSaperionPDFArchiving(long plantID) throws ServerArchipelException;

    /**
     * Returns a long array rather than a single value; the signature does not fix the array's
     * length.
     */
    public long[] hasCleanrommBatchPNAndInvoice(long packingNoteID) throws ServerArchipelException;

    public String getLanguageCodeForConsignmentNote(long consignmentNoteID)throws ServerArchipelException;
}
