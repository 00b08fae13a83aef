/*
 * Persistence contract for ContainersPerStop rows, queried by stop, delivery note and packing
 * note.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ContainersPerStop;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDContainersPerStop extends IPersistenceDelegate<ContainersPerStop> {

    /**
     * Returns a raw ArrayList, unlike the typed List from the next method.
     */
    public ArrayList getAllContainersPerStopForGrid(long stopID) throws ServerArchipelException;

    public List<ContainersPerStop> getContainersPerStopNotLinkedToPN(long stopID, long deliveryNoteID) throws ServerArchipelException;

    public long getNumberOfColliLinkedToPN(final long packingNoteID, final long containerID, final long deliveryNoteID) throws ServerArchipelException;

}
