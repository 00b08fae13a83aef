/*
 * Declares child-record access for ClientDeliveryNoteSpecCharge through IPDPOChild, adding a
 * delete per note, an invoicing read and write, an update, and lookups of one special charge.
 */
package obvatia.dal.pwb;

import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.ClientDeliveryNoteSpecCharge;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDClientDeliveryNoteSpecCharge
        extends IPDPOChild<ClientDeliveryNoteSpecCharge>{

    void deleteAll(long cdnID)
            throws ServerArchipelException;

    /**
     * Takes a BusinessUnit, a raw ArrayList of note IDs, an approved flag, an int clientAccessType
     * and a directInvoice flag.
     */
    ArrayList getLinesToInvoice(BusinessUnit bu,
                                ArrayList cdnIDs, boolean approved,
                                int clientAccessType, boolean directInvoice)
            throws ServerArchipelException;

    void setLinesToInvoiced(List lines)
            throws ServerArchipelException;

    void updateClientDelivNoteSpecCharge(ClientDeliveryNoteSpecCharge cc)
            throws ServerArchipelException;

    @Override
    long getUnique(ClientDeliveryNoteSpecCharge spl)
            throws ServerArchipelException;

    ClientDeliveryNoteSpecCharge getClientDeliveryNoteSpecialCharge
        (long clientDelNoteID, long productID)
            throws ServerArchipelException;

}
