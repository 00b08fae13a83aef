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
     * Takes an array of line identities; the result is a list of POD transfer objects.
     */
    ArrayList<DTOPackingNotePOD> retrieveCollectionProofOfDeliveryProcess(long plantId, long[] packingNoteIds) throws ServerArchipelException;

    void updateEmailStatus(long packingNotePod, int emailStatus) throws ServerArchipelException;
}
