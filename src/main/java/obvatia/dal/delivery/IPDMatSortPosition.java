/*
 * Declares persistence access for MatSortPosition on top of IPDPOChild rather than
 * IPersistenceDelegate. It adds single-record lookups by container ID, by string ID code or by
 * numeric ID, and a listing returned as CleanMatSortPositionDTO objects.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.MatSortPosition;
import obvatia.dal.IPDPOChild;
import obvatia.dto.pal.response.CleanMatSortPositionDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDMatSortPosition extends IPDPOChild<MatSortPosition> {

    List<CleanMatSortPositionDTO> getAllMatSortPositions() throws ServerArchipelException;

    MatSortPosition getMatSortPositionForContainerID(long containerID) throws ServerArchipelException;

    MatSortPosition getMatSortPositionByIDCode(String idCode) throws ServerArchipelException;

    MatSortPosition getMatSortPositionByID(long id) throws ServerArchipelException;
}
