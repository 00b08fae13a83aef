package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNotePod;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.delivery.DTOPackingNotePOD;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence contract for packing note proof of delivery records.
 */
public interface IPDPackingNotePod extends IPersistenceDelegate<PackingNotePod> {

    /**
     * Takes the plant and an array of packing note IDs; the result is a list of POD objects.
     */
    ArrayList<DTOPackingNotePOD> retrieveCollectionProofOfDeliveryProcess(long plantId, long[] packingNoteIds) throws ServerArchipelException;

    void updateEmailStatus(long packingNotePod, int emailStatus) throws ServerArchipelException;
}
