package obvatia.dal.scan;

import obvatia.bl.scan.UniqueBundle;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for unique bundles: lookup by code, printing data and delivery note
 * updates.
 */
public interface IPDUniqueBundle extends IPersistenceDelegate<UniqueBundle>
{
    /**
     * Looks up a bundle by its id code within one business unit, so the same code can exist for
     * other business units.
     */
    public UniqueBundle getUniqueBundleIDCode(long businessUnitID, String idCode) throws ServerArchipelException;

    /**
     * The customer contract id is passed as a String here, unlike the long ids used elsewhere.
     */
    public UniqueBundle getUniqueBundleForPrinting(long uniqueBundleId, String customerContractId, long printerId, long userId) throws ServerArchipelException;

    public ArrayList getCollectionPerf(SelectionCriteria criteria) throws ServerArchipelException;

    /**
     * Writes the delivery note number onto the bundles of the given delivery note line.
     */
    public void updateDeliveryNoteNumberOnUniqueBundles(long deliveryNoteLineId, long deliveryNoteId) throws ServerArchipelException;

    public UniqueBundle getUniqueBundleForPrintingBundleSticker(long uniqueBundleID) throws ServerArchipelException;
}
