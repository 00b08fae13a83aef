package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SoilTicket;
import obvatia.bl.billing.Stop;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for SoilTicket. Besides the inherited persistence operations it covers
 * route control linkage, soil reasonability, locking and stop-level queries. Methods taking a
 * route control ID and a stop or route ID act on that pairing, so callers must pass IDs that
 * belong together. Moving a ticket takes both the old and new route control and route IDs so its
 * lines can be reassigned along with the ticket. Deleting and listing by stop work on every ticket
 * of that stop, not on a single ticket. getRouteControlsNoSoilTickets filters the given route
 * controls and returns only those without an associated ticket.
 */
public interface IPDSoilTicket extends IPersistenceDelegate<SoilTicket> {
	
	/**
	 * Get soilticketnumbers for route control
	 * @throws ServerArchipelException 
	 */
	public ArrayList getSoilTicketNumbersForRouteControls(List<RouteControl> routeControls, boolean returnDeleted) throws ServerArchipelException;
	
	/**
	 * Update Soil Ticket 
	 * 
	 * @param routeControlID
	 * @param routeControl
	 * @param stopp
	 * @throws ServerArchipelException
	 */
	public void updateRouteControl(long routeControlID, RouteControl routeControl, Stop stopp) throws ServerArchipelException;

	/** Saves the soil reasonability of a soil ticket line */
	public void updateSoilReasonability(PersistentObject stl) throws ServerArchipelException ;

	/** Delete the specified soil tickets */
	public void deleteSoilTickets(long stopID) throws ServerArchipelException;
	
	/** Sets property lock = true of the soil ticket and related line */
	public void lockSoilTicketsAndLines(long stID) throws ServerArchipelException;
	
	/** Returns outstanding soil tickets from the database */
	public ArrayList getOutstandingTickets(long rcID, long rID) throws ServerArchipelException;
	/**
	 * Returns the number of copies to print when soil ticket is created
	 * 
	 * @param soilTicketID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getNoOfCopiesToPrint(long soilTicketID) throws ServerArchipelException;
	
	/**
	 * Detach the soil ticket from the route control
	 * 
	 * @param soilTicketID
	 * @param routeControlID
	 * @throws ServerArchipelException
	 */
	public void disconnectSoilTicketFromRouteControl(long soilTicketID, long routeControlID) throws ServerArchipelException;

	/**
	 * Sets up the soil ticket to the new route control and the route number to the new route also for the soil ticket lines
	 * 
	 * @param soilTicketID
	 * @param oldRouteControlID
	 * @param newRouteControlID
	 * @param oldRouteID
	 * @param newRouteID
	 * @throws ServerArchipelException
	 */
	public void moveSoilTicketToNewRoute(long soilTicketID, long oldRouteControlID, long newRouteControlID, long oldRouteID, long newRouteID) throws ServerArchipelException;

	/**
	 * Gets a collection of soil tickets for a stop
	 * @param stopID
	 * @return
	 * @throws ServerArchipelException
	 */
	ArrayList getSoilTicketsForStop(long stopID) throws ServerArchipelException;
	
	/**
	 * Get routecontrols that have no soil ticket associated
	 * @param routeControls
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<RouteControl> getRouteControlsNoSoilTickets(List<RouteControl> routeControls)throws ServerArchipelException;

	/**
	 * Get the Soil Tickets Which Are Not in Verified Bucket
	 * 
	 * @param rID
	 * @param scReference
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<SoilTicket> getSoilTicketsForAutoSoilProcessing(long rID,int scReference) throws ServerArchipelException;

}
