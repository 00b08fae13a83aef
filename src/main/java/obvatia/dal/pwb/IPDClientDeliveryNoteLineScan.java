/*
 * Declares scan-record access on IPersistenceDelegate bound to ClientDeliveryNoteLineScan. It adds
 * an inscan batch lookup, several single-scan lookups keyed by a delivery note line ID, a query
 * for the scan's items, and a timestamp read.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.ClientDeliveryNoteLineDelItems;
import obvatia.bl.pwb.ClientDeliveryNoteLineScan;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;
import java.util.List;

public interface IPDClientDeliveryNoteLineScan
        extends IPersistenceDelegate<ClientDeliveryNoteLineScan> {

    Batch getInscanBatch(long batchID)
            throws ServerArchipelException;

    ClientDeliveryNoteLineScan
    getClientDeliveryNoteLineScan(long clientDelNoteLineID)
            throws ServerArchipelException;

    /**
     * Keyed by a scan ID rather than a line ID; boolForPresort is a flag on the query.
     */
    List<ClientDeliveryNoteLineDelItems>
    getClientDeliveryNoteLineDelItems(
            long clientDelNoteLineScanID, boolean boolForPresort)
            throws ServerArchipelException;

    ClientDeliveryNoteLineScan getClientDeliveryNoteLineScanForSortDeviceScan(long clientDelNoteLineID)
            throws ServerArchipelException;

    /**
     * Takes the same clientDelNoteLineID as getClientDeliveryNoteLineScan and returns the same
     * type.
     */
    ClientDeliveryNoteLineScan getCDLNS(long clientDelNoteLineID) throws ServerArchipelException;

    /**
     * Returns a java.sql.Timestamp, which keeps the time of day, unlike the java.sql.Date used
     * elsewhere.
     */
    Timestamp getLastInscanTimestamp(long clientDelNoteLineScanID)
            throws ServerArchipelException;

}
