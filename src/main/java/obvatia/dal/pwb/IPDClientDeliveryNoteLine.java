/*
 * Declares child-record access for ClientDeliveryNoteLine through IPDPOChild. It adds line lookups
 * and an update keyed by delivery note, product, item type and inventory, batch-level counts,
 * missing and delayed product queries, invoicing reads and writes, and an update driven by a
 * UniqueResidentialItem. clientDelNoteID, productID, delItemType and inventoryID lead the lookup
 * and update signatures in that order.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDClientDeliveryNoteLine
        extends IPDPOChild<ClientDeliveryNoteLine> {

    /**
     * Same four keys as getUniqueClientDeliveryNoteLine below; this one returns the line object,
     * and that one returns a long.
     */
    ClientDeliveryNoteLine getClientDeliveryNoteLine(long clientDelNoteID, long productID, long delItemType,
                                                      long inventoryID) throws ServerArchipelException;

    long getUniqueClientDeliveryNoteLine(long clientDelNoteID,
                                         long productID, long delItemType,
                                         long inventoryID)
            throws ServerArchipelException;

    ArrayList getDelayedProducts(long batchID, boolean fuzzy) throws ServerArchipelException;

    /**
     * Four long keys followed by four ints, so box number, status, redirected scan and quantity
     * are told apart only by position.
     */
    long updateLine(long clientDelNoteID,
                    long productID, long delItemType,
                    long inventoryID, int boxNumber,
                    int delItemStatus, int reDirectedScan,
                    int quantity)
            throws ServerArchipelException;

    ArrayList getMissingProducts(long batchID)
            throws ServerArchipelException;

    ArrayList getIncompleteDeliveryNotes(long batchID, int presort)
            throws ServerArchipelException;

    /**
     * The overload below adds a presort number to the same batch-level count.
     */
    int countDeliveryNoteLineNotCountedOut(long batchID)
            throws ServerArchipelException;

    int countDeliveryNoteLineNotCountedOut(long batchID, int presort)
            throws ServerArchipelException;

    ArrayList <ClientDeliveryNoteLine> addClientDeliveryNoteLinesForCounting
            (long batchID, long productID, long customerID,
             Date delDateFrom)
            throws ServerArchipelException;

    /**
     * presortNumber comes last here, after loadApartFromClients, whereas
     * getNotInvoicedClientDelNotes puts it before that flag.
     */
    ArrayList getNotInvoicedLines(long customerID, long clientID,
                                  long batchID, Date fromDate, Date toDate,
                                  boolean loadApartFromClients, int presortNumber)
            throws ServerArchipelException;

    void setLinesToInvoiced(List lines)
            throws ServerArchipelException;

    ArrayList getNotInvoicedLinesDirect(ArrayList cdnc,
                                        boolean loadApartFromClients)
            throws ServerArchipelException;

    ArrayList getNotInvoicedLinesForCappedClient
            (long customerID, long clientID,
             long batchID, Date fromDate, Date toDate,
             boolean loadApartFromClients, int presortNumber)
            throws ServerArchipelException;

    /**
     * Takes a long named cdn and a correctionInvoice flag, and returns typed lines.
     */
    ArrayList <ClientDeliveryNoteLine> loadAll(long cdn, boolean correctionInvoice)
            throws ServerArchipelException;

    ArrayList getMissingProducts(long batchID, long clientID, int presort)
            throws ServerArchipelException;

    /**
     * Takes a UniqueResidentialItem and an int amount and returns the affected
     * ClientDeliveryNoteLine.
     */
    ClientDeliveryNoteLine updateCDNLineAndLineScan(UniqueResidentialItem uri, int amount)
            throws ServerArchipelException;

}
