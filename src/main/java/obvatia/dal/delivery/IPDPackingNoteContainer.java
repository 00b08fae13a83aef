/*
 * Declares persistence access for PackingNoteContainer rows on top of IPDPOChild. These rows link
 * containers, and also curtains, to packing notes. Methods count containers per note, allocate
 * sequence numbers, connect, disconnect, replace or delete container links, and build container
 * objects from a ResultSet. Results come back as business objects or as DTOs from the pa and ra
 * packages. Every method declares ServerArchipelException, and the ResultSet reader also declares
 * SQLException.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.CurtainOutscanInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.dal.IPDPOChild;
import obvatia.dto.pa.PANumberOfContainersDTO;
import obvatia.dto.ra.TransportItemDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface IPDPackingNoteContainer extends IPDPOChild<PackingNoteContainer> {

    int getNumberOfContainersPerDeliveryNote(long deliveryNoteID) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, so its elements carry no compile-time type and callers must cast
     * them.
     */
    ArrayList getDeliveryNoteContainersForAsciiPrinting(long packingNoteID, long containerDisplay) throws ServerArchipelException;

    /**
     * Builds containers from a ResultSet that the caller supplies, which is why only this method
     * also declares SQLException. loadWholeGraph chooses how much of each object graph is loaded.
     */
    ArrayList getPackingNoteContainersFromRs(ResultSet rs, boolean loadWholeGraph) throws SQLException, ServerArchipelException;

    /**
     * Returns a short, like getNextAvailableBoxNrForPackingNote in IPDPackingNoteBox, so results
     * cannot exceed 32767. updatePackingNoteContainersSequences, by contrast, takes its sequence
     * as a long.
     */
    short getNextAvailableSequenceNrForPackingNote(long packingnoteID) throws ServerArchipelException;

    long onlyCreate(PackingNoteContainer packingNoteContainer) throws ServerArchipelException;

    boolean existsProcessedPackingNoteContainer(long containerID) throws ServerArchipelException;

    ArrayList<PackingNote> getScannedPackingNoteForContainer(long containerID) throws ServerArchipelException;

    void disconnectContainerFromDN(long containerID, long packingNoteID) throws ServerArchipelException;

    ArrayList<TransportItemDTO> getPackingNoteContainersForStop(long pnLineId) throws ServerArchipelException;

    boolean existsPackingNoteContainerForPN(long packingNoteID, long containerID) throws ServerArchipelException;

    int getNrOfBaglabelsColiForPackingNote(long packingNoteId) throws ServerArchipelException;

    PackingNoteContainer getPackingNoteContainerFromPN(long packingNoteId) throws ServerArchipelException;

    void updatePackingNoteContainerForReplacement(long replacedContainerID, long exchangeCartID, long newContainerID) throws ServerArchipelException;

    PANumberOfContainersDTO getNumberOfContainersForPackingNote(String packingNoteNumber) throws ServerArchipelException;

    void deletePNContainerForCancelPackingNote(long packingNoteID, long containerID) throws ServerArchipelException;

    void deletePNContainerDSForCancelPackingNote(long packingNoteItemID) throws ServerArchipelException;

    /**
     * Takes a route control ID instead of a packing note ID, unlike disconnectContainerFromDN, so
     * the scope is all notes tied to that route control.
     */
    void disconnectContainerFromAllDNFromARouteControl(long containerID, long routeControlID) throws ServerArchipelException;

    List<CurtainOutscanInfo> getCurtainOutscans(long packingNoteID) throws ServerArchipelException;

    boolean isCurtainAlreadyScannedOnPackingNote(long packingNoteID, long curtainID) throws ServerArchipelException;

    void deletePackingNoteContainerForPackingNoteAndCurtain(long packingNoteID, long longVal) throws ServerArchipelException;

    boolean existsCurtainsOnPackingnote(long packingNoteId) throws ServerArchipelException;

    int getNumberOfContainersPerDeliveryNoteWithDefault_1(long packingNoteID) throws ServerArchipelException;

    PackingNote getPackingNoteForContainer(long containerID) throws ServerArchipelException;

    void updatePackingNoteContainersSequences(long containerID, long seqNo) throws ServerArchipelException;

    PackingNoteContainer getPackingNoteContainerMinimalInfo(long nid) throws ServerArchipelException;
}
