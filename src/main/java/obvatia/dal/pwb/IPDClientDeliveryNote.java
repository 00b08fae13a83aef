/*
 * Declares the data access contract for client delivery notes, binding IPersistenceDelegate to
 * ClientDeliveryNote. It adds batch-scoped lookups, sort and presort queries, reads and writes of
 * invoicing status, updates to route, stop and packing notes, and an export that takes a
 * SendReportsFromServer and a ProcessSaperionPDFArchiving. Most methods are keyed by batchID,
 * often together with clientID, a presort number or a box number. Several invoicing queries are
 * overloaded, and the longer forms add flags such as includeCorrection and boxNumber. Raw
 * ArrayList results leave element types to the caller.
 */
package obvatia.dal.pwb;

import obvatia.bl.applicationaccess.ProcessSaperionPDFArchiving;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ResidentialDeliveryNoteLine;
import obvatia.bl.pwb.ResidentialDeliveryNoteLineWeight;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.pwb.DTOClientDeliveryNote;
import obvatia.dto.pwb.DTOClientDeliveryNoteForWeb;
import obvatia.dto.ra.ProductCountsDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SendReportsFromServer;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IPDClientDeliveryNote
        extends IPersistenceDelegate<ClientDeliveryNote> {

    /**
     * Takes a java.sql.Date with the batch ID and returns a Batch rather than a delivery note.
     */
    Batch getBatchForPresort(long batchID, Date scheduledDate)
            throws ServerArchipelException;

    /**
     * Takes fourteen arguments: single IDs for customer, client, batch, route, stop, distribution
     * point, client category and pigeonhole, plus from/to pairs for presort number, product ID and
     * sort date. Most are long, so arguments swapped by mistake still compile.
     */
    ArrayList getCollectionForClientDeliveryNoteReport(
            long customerID, long clientID, long batchID,
            long routeID, long stopID, long distributionPointID,
            int fromPresortNumber, int toPresortNumber,
            long fromProductID, long toProductID,
            long clientCategoryID, long pigeonholeID,
            Date sortDateFrom, Date sortDateTo)
            throws ServerArchipelException;

    /**
     * Takes only a from-date, with no to-date, plus a boolean named all.
     */
    ArrayList getCollectionForClient(long customerID,
                                     Date sortDateFrom, boolean all)
            throws ServerArchipelException;

    DistributionPoint getDistributionPoint(long clientDelNoteID)
            throws ServerArchipelException;

    /**
     * The four-argument overload below adds includeLoaps. Both forms return a long for a batch,
     * client and presort combination.
     */
    long getClientDelNoteIDInBatch(long batchID,
                                   long clientID,
                                   int presort)
            throws ServerArchipelException;

    long getClientDelNoteIDInBatch(long batchID,
                                   long clientID,
                                   int presort,
                                   boolean includeLoaps)
            throws ServerArchipelException;

    int getNumberOfClientDelNotesInBatch(long batchID, int presort)
            throws ServerArchipelException;

    /**
     * Unlike getClientDelNoteIDInBatch, this bulk-batch form takes no presort number.
     */
    long getClientDelNoteIDInBulkBatch(long batchID,
                                       long clientID)
            throws ServerArchipelException;

    /**
     * type and presort are plain ints next to three long IDs, so the compiler cannot catch a swap
     * within either group.
     */
    ArrayList getCollectionForSort(long batchID, long clientID,
                                   long productID, int type,
                                   int presort)
            throws ServerArchipelException;

    int getHighestSequenceNumberInBatch(long batchID)
            throws ServerArchipelException;

    /**
     * Keyed by batch plus an int type, while getHighestSequenceNumberInBatch above needs only the
     * batch.
     */
    int getHighestBoxNumberInBatch(long batchID, int type)
            throws ServerArchipelException;

    /**
     * Takes a String note code and returns a long.
     */
    long getNoteNumber(String noteCode)
            throws ServerArchipelException;

    ArrayList <ClientDeliveryNote> getClientDelNotesInBatchForPaterNoster(long batchID)
            throws ServerArchipelException;

    /**
     * Returns a typed List but takes clientIDs as a raw ArrayList, so the element type of
     * clientIDs is not checked at compile time.
     */
    List <ClientDeliveryNote> getClientDelNotesInBatchForPrint(long batchID, int boxNumber,
                                                     int presortNumber, ArrayList clientIDs, boolean includeInactive) throws ServerArchipelException;

    /**
     * Seven-argument form; the nine-argument overload below adds includeCorrection and boxNumber
     * after the same leading parameters.
     */
    ArrayList getNotInvoicedClientDelNotes(long customerID,
                                           long clientID, long batchID, Date fromDate, Date toDate,
                                           int presortNumber, boolean loadApartFromClient)
            throws ServerArchipelException;

    boolean isNoteInvoiced(long clientDelNoteID)
            throws ServerArchipelException;

    /**
     * Needs a billingBatchID as well as the note ID, unlike isNoteInvoiced, which takes only the
     * note ID.
     */
    boolean isNoteAlreadyCorrected(long clientDelNoteID,
                                   long billingBatchID)
            throws ServerArchipelException;

    ArrayList getNotInvoicedClientDelNotes(long customerID,
                                           long clientID, long batchID, Date fromDate, Date toDate,
                                           int presortNumber, boolean loadApartFromClient,
                                           boolean includeCorrection, int boxNumber)
            throws ServerArchipelException;

    /**
     * Takes a raw List. setLinesToInvoiced in the line and special-charge interfaces takes the
     * same raw List shape.
     */
    void setNotesToInvoiced(List clientDelNotes)
            throws ServerArchipelException;

    /**
     * Takes a long named number where getClientDelNoteIDInBatch takes an int presort.
     */
    long getAnyClientDelNoteIDInBatch(long batchID, long clientID,
                                      long number)
            throws ServerArchipelException;

    boolean existsDeliveryHistory(long clientDelNoteID)
            throws ServerArchipelException;

    ArrayList getNotesInfo(long customerID, Date fromDate,
                           Date toDate)
            throws ServerArchipelException;

    /**
     * getChangeDelDateInBatch returns a boolean per batch, updateDelDateInBatch writes one
     * java.sql.Date for a whole batch, and getMinDeliveryDateInBatch reads back a single Date.
     */
    boolean getChangeDelDateInBatch(long batchID)
            throws ServerArchipelException;

    void updateDelDateInBatch(long batchID, Date deliveryDate)
            throws ServerArchipelException;

    Date getMinDeliveryDateInBatch(long batchID)
            throws ServerArchipelException;

    /**
     * Both direct-invoice queries take a raw ArrayList of delivery note numbers instead of IDs or
     * date ranges.
     */
    ArrayList getClientDelNotesForDirectInvoice(long customerID,
                                                ArrayList clientDelNoteNumbers)
            throws ServerArchipelException;

    ArrayList getNotInvoicedClientDelNotesDirect(ArrayList clientDelNoteNumbers,
                                                 boolean loadApartFromClients)
            throws ServerArchipelException;

    long getClientDelNoteIDInBatchFromOutscan(long batchID, long clientID)
            throws ServerArchipelException;

    /**
     * Takes one client ID plus a WebLanguagesDTO and returns typed DTOClientDeliveryNoteForWeb
     * entries.
     */
    ArrayList <DTOClientDeliveryNoteForWeb> getClientDeliveryNotes(long clientID, WebLanguagesDTO webLanguagesDTO)
            throws ServerArchipelException;

    /**
     * Returns a raw ArrayList for a batch and client pair.
     */
    ArrayList updateCDNForSortDeviceScan(long batchID, long clientID)
            throws ServerArchipelException;

    /**
     * cdnStatus is an int passed with the note and special-charge IDs; the result is an int.
     */
    int getSpecialChargeQty(long clientDelNoteID, long specialChargeID, int cdnStatus) throws ServerArchipelException;

    /**
     * Keeps the customer, client, batch and date filters of getNotInvoicedClientDelNotes, drops
     * presortNumber and boxNumber, and keeps includeCorrection.
     */
    ArrayList getNotInvoicedClientDelNotesForCappedClient(long customerID, long clientID, long batchID, Date fromDate,
                                                          Date toDate, boolean loadApartFromClients, boolean includeCorrection)
            throws ServerArchipelException;

    /**
     * exceedsMaxSort, determineAdditionalClientDeliveryNote and getNotFullCDN all take batchID,
     * clientID and customerID in that order.
     */
    boolean exceedsMaxSort(long batchID, long clientID, long customerID) throws ServerArchipelException;

    ClientDeliveryNote determineAdditionalClientDeliveryNote(long batchID, long clientID, long customerID)
            throws ServerArchipelException;

    /**
     * The result is a HashMap keyed by ClientDeliveryNote, so that class's equals and hashCode
     * decide whether two notes count as the same key.
     */
    HashMap<ClientDeliveryNote, Long> getNotFullCDN(long batchID, long clientID, long customerID)
            throws ServerArchipelException;

    /**
     * Takes a note ID and a batchID and returns a long.
     */
    long duplicateClientDeliveryNote(long clientDelNoteID, long batchID)
            throws ServerArchipelException;

    void cancelClientDeliveryNote(long clientDelNoteID)
            throws ServerArchipelException;

    /**
     * Both the report sender and the ProcessSaperionPDFArchiving object come from the caller, so
     * both must be set up before the call.
     */
    void exportToSaperionPDFArchiving(
            SendReportsFromServer reportServer,long batchID, ProcessSaperionPDFArchiving saperion)throws ServerArchipelException;

    /**
     * Returns DTOClientDeliveryNote objects for a batch, while
     * getClientDelNotesInBatchForPaterNoster returns ClientDeliveryNote entities for the same key.
     */
    ArrayList<DTOClientDeliveryNote> getClientDelNotesInBatch(long batchID)
            throws ServerArchipelException;

    ClientDeliveryNote getClientDelNoteForEmptyBox(long boxID, long batchID) throws ServerArchipelException;

    /**
     * This method and the next are parallel queries by batch and presort number: one yields
     * ResidentialDeliveryNoteLine items and the other ResidentialDeliveryNoteLineWeight items.
     */
    ArrayList<ResidentialDeliveryNoteLine> getClientDelNoteLinesNotCompletedPN(long batchID, int presortNumber) throws ServerArchipelException;

    ArrayList<ResidentialDeliveryNoteLineWeight> getClientDelNoteWeightLinesNotCompletedPN(long batchID, int presortNumber) throws ServerArchipelException;

    /**
     * Seven long arguments and one int, so the compiler does not check their order. boxNumber and
     * presortNumber are long here, while other methods take them as int.
     */
    void setPackingNoteForClientDeliveryNotes(long packingNoteID, long batchID, long boxNumber, long presortNumber, long customerID, long clientID, long routeID, int resDeliveryNoteType) throws ServerArchipelException;

    /**
     * Twelve parameters: a Date, then long IDs with an int position and an int resDelNoteType
     * placed among them. Each argument must go exactly where it is declared.
     */
    void setDeliveryDateAndRouteInfoForClientDeliveryNotes(Date deliveryDate, long routeID, int position, long stopID, long packingNoteID, long batchID, long boxNumber, long presortNumber, long customerID, long clientID, long departmentRoomID, int resDelNoteType) throws ServerArchipelException;

    void syncDeliveryDateWithResidentialDeliveryNote(long batchID, Date deliveryDate) throws ServerArchipelException;

    ArrayList<PackingNote> getResidentialDeliveryNotesForBatch(long batchID, int presortNumber) throws ServerArchipelException;

    /**
     * Batch-level form that takes the route, position, box and presort together with the new date.
     */
    void updateDelDateAndRouteInfo(long batchID, Date deliveryDate, long routeID, int position, long boxNumber, long presortNumber) throws ServerArchipelException;

    /**
     * updateClosingDate is overloaded: this form takes one batch ID, and the next takes a packing
     * note ID and a long note type, so a call with two longs resolves to the second.
     */
    void updateClosingDate(long batchID) throws ServerArchipelException;

    void updateClosingDate(long packingNoteID, long resDeliveryNoteType) throws ServerArchipelException;

    /**
     * Takes a RouteControl object and a goToDate along with the batch, client and presort number.
     */
    void updateClientDeliveryNotesForMoveStop(long batchID, long clientID, RouteControl routeControl, int presortNumber, Date goToDate) throws ServerArchipelException;

    /**
     * The cancel-stop overloads take either one packing note ID or a raw ArrayList of delivery
     * note IDs.
     */
    void updateClientDeliveryNotesForCancelStop(long packingNoteID) throws ServerArchipelException;

    void updateClientDeliveryNotesForCancelStop(ArrayList clientDeliveryNoteIDs)throws ServerArchipelException;

    void updateClientDeliveryNotesForStopNumber(long departmentRoomID, int stopOrder) throws ServerArchipelException;

    /**
     * Unlike the other route updaters, this one returns an int.
     */
    int  updateClientDeliveryNotesForCustomerRouteDate(long customerID, long clientID, Date deliveryDate, long routeID, long departmentRoomID, int presortNumber, long boxNumber)throws ServerArchipelException;

    /**
     * getNotAssignedCDNs, linkCNDToRC and updateAllCDNsBelongingToPN take RouteControl and Stop
     * objects rather than only IDs.
     */
    ArrayList <ClientDeliveryNote> getNotAssignedCDNs(RouteControl rc) throws ServerArchipelException;

    void linkCNDToRC(RouteControl rc, ClientDeliveryNote cdn, Stop stop)throws ServerArchipelException;

    void updateAllCDNsBelongingToPN(Stop assignedStop, long packingNoteID)throws ServerArchipelException;

    boolean existMultipleDeliveryDatesInBatch(long batchID)throws ServerArchipelException;

    List <String> getPackingNoteStatusForClientDelNotesInBatch(long batchID)throws ServerArchipelException;

    /**
     * Batch form of updateClientDeliveryNotesForCustomerRouteDate that takes a typed
     * ArrayList<Stop>.
     */
    void batchUpdateClientDeliveryNotesForCustomerRouteDate(ArrayList<Stop> stops)throws ServerArchipelException;

   ClientDeliveryNote getClientDelNoteForResidentialItem(long overgangID) throws ServerArchipelException;

    /**
     * Both take a List<Long> of delivery note IDs; the product counts also need the batchID.
     */
    List<ProductCountsDTO> getProductCountsForCDNList(List<Long> clientDelNoteIDs, long batchID) throws ServerArchipelException;

    int getResidentialInscansForCDNList(List<Long> filteredClientDelNoteIDs) throws ServerArchipelException;

    ClientDeliveryNote getClientDelNoteForURI(long unidueResidentialItemID) throws ServerArchipelException;

    /**
     * The secondary note ID comes first and the main note ID second.
     */
    void createLinkBetweenMainClientDeliveryNoteAndSecondary(long clientDelNoteID, long mainClientDelNoteID) throws ServerArchipelException;

    ClientDeliveryNote getClientDelNoteForExtraBox(long batchID, long departmentRoomID, long clientID) throws ServerArchipelException;

    boolean existsCDNForBatch(long batchID) throws ServerArchipelException;
}
