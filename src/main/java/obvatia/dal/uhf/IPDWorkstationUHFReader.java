package obvatia.dal.uhf;

import obvatia.bl.uhf.WorkstationUHFReader;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence Delegate for the WorkstationUHFReader objects.
 */
public interface IPDWorkstationUHFReader extends IPDPOChild<WorkstationUHFReader> {

    /**
     * Finds the UHF readers attached to a concentrator
     *
     * @param concentratorCode, the concentrator's code
     */
    List<WorkstationUHFReader> findWorkstationUHFReaderForConcentratorCode(String concentratorCode) throws ServerArchipelException;

    /**
     * Returns whether multi-read UHF readers are attached to the workstation.
     *
     * @param workstationID a workstation id
     * @return
     * @throws ServerArchipelException
     */
    boolean areMultiReadUHFReadersAttachedToWorkstation(long workstationID) throws ServerArchipelException;
}
