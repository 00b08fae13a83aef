/*
 * Declares persistence access for MatCarryUnitContents, which relates unique items to a carry unit
 * passed as a container ID. Its methods look up contents by unique item or container, reassign or
 * remove items, and check or merge two containers given in from/to order. Results come back as
 * business objects (Container, UniqueItem, MatCarryUnitContents) or as DTOs from the pal, ra and
 * msl packages. Every method declares ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatCarryUnitContents;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.msl.reponse.MslMatCarryUnitContentsResponseDTO;
import obvatia.dto.pal.MatCarryUnitContentDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDMatCarryUnitContents extends IPersistenceDelegate<MatCarryUnitContents> {

    MatCarryUnitContents getMatCarryUnitContentsForUniqueItemID(long uniqueItemID) throws ServerArchipelException;

    void removeAllMatsFromCarryUnit(long longValue) throws ServerArchipelException;

    List<MatCarryUnitContentDTO> getAllConentsForMatCarryUnitID(long containerID) throws ServerArchipelException;

    void removeMatFromMatCarryUnit(long containerID, long matId) throws ServerArchipelException;

    void assignUniqueItemToAnotherMatCarryUnit(long uniqueItemID, long containerID) throws ServerArchipelException;

    boolean areBothContainersEmpty(long containerIDFrom, long containerIDTo) throws ServerArchipelException;

    /**
     * Uses the same from/to order as areBothContainersEmpty, so both calls can share one pair of
     * arguments.
     */
    void mergeMatCarryUnitContents(long containerIDFrom, long containerIDTo) throws ServerArchipelException;

    boolean existsContentsForMatCarryUnit( long matCarryUnitID) throws ServerArchipelException;

    Container getMatCarryUnitForUniqueItemID(long uniqueItemID) throws ServerArchipelException;

    /**
     * The full package name is needed because the pal package's MatCarryUnitContentDTO, returned
     * by getAllConentsForMatCarryUnitID, holds the short name in this file.
     */
    List<obvatia.dto.ra.MatCarryUnitContentDTO> getMatCarryUnitContentForContainer(long containerID) throws ServerArchipelException;

    boolean existsMatCarryUnitContentsForUniqueItemID(long uniqueItemID) throws ServerArchipelException;

    MslMatCarryUnitContentsResponseDTO getMslMatCarryUnitContents(long containerID) throws ServerArchipelException;

    List<MatCarryUnitContents> getMatCarryUnitContentsForContainer(long containerID) throws ServerArchipelException;

    /**
     * The item is matched on a string idCode together with a numeric BPA line ID, where the other
     * lookups here take numeric IDs only.
     */
    UniqueItem getUniqueItemForBPALine(String idCode, long bpaLineID) throws ServerArchipelException;

    void removeMatFromMatCarryUnitByIDCode(long containerID, String idCode) throws ServerArchipelException;

    List<UniqueItem> getAllUniqueItemsLinked(long uniqueItemID) throws ServerArchipelException;

    void removeMatFromExistingMatCarryUnit(long uniqueItemID) throws ServerArchipelException;
}
