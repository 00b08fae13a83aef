/*
 * Declares persistence access for PackingNoteBox records grouped under a packing note ID. It looks
 * up, checks and allocates box label numbers, and tests whether a box exists for a note alone or
 * for a note with a container.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNoteBox;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPackingNoteBox extends IPersistenceDelegate<PackingNoteBox> {

    /**
     * With completed the last box number is returned instead of the next one.
     */
    int getNextBoxLabelNumber(long packingNoteID, boolean completed) throws ServerArchipelException;

    PackingNoteBox loadBoxLabelWithNumber(long packingNoteId, int boxLabelNumber) throws ServerArchipelException;

    /**
     * Returns a long rather than a boolean, unlike the other exists methods in this interface.
     */
    long existsBoxLabelWithNumber(long packingNoteId, int boxLabelNumber) throws ServerArchipelException;

    short getNextAvailableBoxNrForPackingNote(long pnID) throws ServerArchipelException;

    boolean existsPackingNoteBoxForContainer(long pnID, long containerID) throws ServerArchipelException;

    boolean existsPackingNoteBox(long packingNoteId) throws ServerArchipelException;

}
