package obvatia.dal.uhf;

import obvatia.bl.uhf.UHFReaderStatus;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for the UHFReaderStatus objects.
 */
public interface IPDUHFReaderStatus extends IPersistenceDelegate<UHFReaderStatus> {

    /**
     * Retrieves the UHFReaderStatus for a workstation
     *
     * @param workstationId the workstation id
     * @return
     * @throws ServerArchipelException
     */
    UHFReaderStatus getUHFReaderStatusForWorkstation(long workstationId) throws ServerArchipelException;

    /**
     * Retrieve UHF Reader connection status
     *
     * @param id UHF Reader ID
     * @return {@link UHFReaderStatus}
     * @throws ServerArchipelException if any Exception occurred, If no record is found, a ServerArchipelException is thrown
     */
    UHFReaderStatus findUHFReaderStatus(long id) throws ServerArchipelException;

    /**
     * Find an UHFReaderStatus for the given ProductionProcessBuffer
     *
     * @param productionProcessBufferID the ProductionProcessBuffer ID
     * @return the UHFReaderStatus ID
     * @throws ServerArchipelException
     */
    int findUhfReaderStatusForProductionProcessBuffer(long productionProcessBufferID) throws ServerArchipelException;
}
