package obvatia.dal.scan;

import obvatia.bl.scan.SpecialScan;
import obvatia.bl.scan.WorkstationSpecialScans;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate for the special scans assigned to workstations.
 */
public interface IPDWorkstationSpecialScans extends IPDPOChild<WorkstationSpecialScans> {

    /**
     * Get all available special scans - that are shown to user if he places his cursor on dropdown button in workstation view
     *
     * @return
     * @throws ServerArchipelException
     */
    ArrayList<SpecialScan> getAllAvailableTransaction() throws ServerArchipelException;

    /**
     * Returns only the special scans assigned to the given workstation.
     */
    ArrayList<SpecialScan> getAllTransactionsForWorkstation(long workstationId) throws ServerArchipelException;

    /**
     * Looks up a single special scan by id.
     */
    SpecialScan getSpecialScan(long specialScanId) throws ServerArchipelException;
}
