/*
 * Declares the persistence contract for RouteControlContainer records. It extends IPDPOChild
 * rather than IPersistenceDelegate and adds lookups, reassignment, removal and status or reason
 * code updates keyed by container id and route control id. Every member throws
 * ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteControlContainer;
import obvatia.bl.delivery.RouteControlContainerInfoDTO;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDRouteControlContainer extends IPDPOChild<RouteControlContainer> {

	/**
	 * Looks up a single record by the pair of route control id and container id.
	 */
	public RouteControlContainer getRouteControlContainer(long routeControlId, long containerId) throws ServerArchipelException;

	public boolean existsRouteControlContainerForOtherRouteControl(long containerID, long routeControlID) throws ServerArchipelException;

	/**
	 * Returns an int rather than void, so callers receive a numeric result from the update.
	 */
	public int updateRouteControlContainerRC(long containerID, long routeControlID) throws ServerArchipelException;

	public void removeRouteControlContainerForContainerID(long containerID) throws ServerArchipelException;

	public List<RouteControlContainerInfoDTO> getMatCarryUnitsForRouteControl(long routeControlId) throws ServerArchipelException;

	/**
	 * Takes three ids: container, route control and reason code.
	 */
	void updateRouteControlContainerReasonCodeNotConfirmed(long containerID, long routeControlID, long reasonCodeID) throws ServerArchipelException;

	public List<RouteControlContainer> getAllRouteControlContainersForMatTransport(long routeControlId) throws ServerArchipelException;

	/**
	 * The status to set is a plain int.
	 */
	public void updateRouteControlContainerStatus(long routeControlId, long containerID,	int statusToSet) throws ServerArchipelException;
	
	
	}
