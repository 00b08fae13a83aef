/*
 * Declares the persistence contract for MatCarryUnit records on top of the generic
 * IPersistenceDelegate, with lookups and updates keyed by container ID or carry-unit ID. Callers
 * pass plain long IDs and int codes for usage, usedByApp and loaded status. They get back the
 * business object, a boolean, or DTOs from the ra and msl packages. Every method declares
 * ServerArchipelException, so each caller must catch or rethrow it.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.MatCarryUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.msl.MatCarryUnitScanDTO;
import obvatia.dto.msl.request.ScanMatCarryUnitRequestDTO;
import obvatia.dto.ra.MatCarryUnitDTO;
import obvatia.dto.ra.MatIDDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDMatCarryUnit extends IPersistenceDelegate<MatCarryUnit> {

    boolean isPalletLoaded(long idCode) throws ServerArchipelException;

    void removeMatCarryUnitForContainerID(long containerID) throws ServerArchipelException;

    boolean existsMatCarryUnitForContainerID(long containerID) throws ServerArchipelException;

    void changeMatCarryUnitUsage(long matCarryUnitID, int usage) throws ServerArchipelException;

    MatCarryUnit getMatCarryUnitBasedOnContainerID(long containerID) throws ServerArchipelException;

    /**
     * Takes a from/to pair of container IDs and answers for both at once, the same pair order used
     * by areBothContainersEmpty and mergeMatCarryUnitContents.
     */
    boolean areContainersUsedAndHaveDifferentUsage(long containerIDFrom, long containerIDTo) throws ServerArchipelException;

    void updateLoadedStatus(long containerID, int status) throws ServerArchipelException;

    List<MatCarryUnitDTO> getMatCarryUnitListDetails(List<Long> unitIds) throws ServerArchipelException;

    void changeUsageAndUsedByAppWhenEmpty(long matCarryUnitID, int usedByApp, int usage) throws ServerArchipelException;

    List<MatIDDTO> getAllMatsThatAreAtCustomer(List<Long> matCarryUnitIds) throws ServerArchipelException;

    MatCarryUnitScanDTO getMatCarryUnitScanInfoForMSL(ScanMatCarryUnitRequestDTO capturedValue) throws ServerArchipelException;

    void updateMatCarryUnitUsageByApp(long matCarryUnitID, int usedByApp) throws ServerArchipelException;

    /**
     * The return type is written with its full package because the ra package's MatCarryUnitDTO is
     * already imported under the short name.
     */
    List<obvatia.dto.msl.MatCarryUnitDTO> getMatCarryUnitsForMSL(long matCarryUnitID) throws ServerArchipelException;

    void updateMatCarryUnitForClose(long uniqueItemID) throws ServerArchipelException;

    void changeMatCarryUnitUsedByAppAndUsage(long uniqueItemsID, int usage, int usedByApp) throws ServerArchipelException;

    void updateMatCarryUnitForComplete(long matCarryUnitID) throws ServerArchipelException;
}
