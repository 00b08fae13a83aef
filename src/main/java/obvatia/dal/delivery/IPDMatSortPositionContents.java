/*
 * Declares persistence access for MatSortPositionContents keyed by a sort position ID. It offers
 * an existence check, the Container for a position, and a ready-for-shipment update both per
 * position and as a no-argument variant.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatSortPositionContents;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDMatSortPositionContents extends IPersistenceDelegate<MatSortPositionContents> {

    boolean existsContentForMatSortPosition(long matSortPositionID) throws ServerArchipelException;

    Container getContainerForMatSortPositionID(long matSortPositionID) throws ServerArchipelException;

    void markAllReadyForShipment() throws ServerArchipelException;

    void markReadyForShipment(long matSortPositionID) throws ServerArchipelException;
}
