/*
 * Child persistence delegate for Depot. It gives depot lists scoped by system user, business unit,
 * plant and day or managed-stock plant, and lookups of a depot's ID and code by route.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.Depot;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDDepot extends IPDPOChild<Depot> {
	public ArrayList getAllDepotsPerSystemUser() throws ServerArchipelException;
	public ArrayList getAllDepotsPerBU(long businessUnitID) throws ServerArchipelException;
	/**
	 * includePlantDep selects whether plant departments join the result. cDay is a long, so the
	 * caller must encode the day in the same form the implementation expects.
	 */
	public ArrayList getAllDepotsForDay(long plantID, long cDay, boolean includePlantDep) throws ServerArchipelException;
	public ArrayList<Depot> getAllDepotsForManagedStockPlant(long plantID)  throws ServerArchipelException;
	public boolean existDepotsForPlant(long plantID)throws ServerArchipelException;
	/**
	 * Despite the route in its name, the only parameter is a depotID.
	 */
	public Depot getDescAndAddressIDByRoute(long depotID) throws ServerArchipelException;
	/**
	 * get depot for selected plant
	 */
	public List<Depot> getAllDepotsMinimumInfoForSelectedPlant(long plantID) throws ServerArchipelException;

	/**
	 * get depot for route
	 */
	public long getDepotIDForRouteID(long routeID) throws ServerArchipelException;

	/**
	 * get depot code for route
	 */
	public String getDepotCodeForRouteID(long routeID) throws ServerArchipelException;
}
