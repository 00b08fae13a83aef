/*
 * Persistence contract for ContainerScan records. It supports lookups by container code and by
 * timestamp, linking one scan to another by ID, a per-customer count and batch scan creation. All
 * methods may throw ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerScan;
import obvatia.bl.delivery.ContainerTruckLoadDetailsDTO;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.garment.Stay;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;
import java.util.List;

public interface IPDContainerScan extends IPersistenceDelegate<ContainerScan> {

    public ContainerScan getCurrentAndPreviousStay(String containerIDCode) throws ServerArchipelException;

    /**
     * Looks a scan up by timestamp and container code together.
     */
    public ContainerScan getNextContainerScan(final Timestamp containerScanTimestamp, final String containerCode) throws ServerArchipelException;

    /**
     * Stores nextScanID against containerScanID, so two scans are linked purely by their IDs.
     */
    public void updateNextContainerScan(long containerScanID, long nextScanID) throws ServerArchipelException;

    public long getNrOfInscannedContainersByCustomer(long customerID) throws ServerArchipelException;

    public ContainerTruckLoadDetailsDTO getContainerTruckLoadDetailsByContainerScanID(long containerScanID) throws ServerArchipelException;

    public void removeContainerScansForContainerID(final long containerScanID)throws ServerArchipelException;

    /**
     * Takes the Container list that IPDContainer.addContainersInBatch returns, together with the
     * same ContainerType and Stay arguments.
     */
    public void addContainersScanInBatch(List<Container> containerObjects, final ContainerType containerType, final Stay stay) throws ServerArchipelException;

}
