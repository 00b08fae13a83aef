/*
 * Declares persistence for service teams as child objects, adding lookups by plant and by customer
 * with a business unit.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.ServiceTeam;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDServiceTeam extends IPDPOChild<ServiceTeam> {

	/**
	 * The result is typed as PersistentObject, not ServiceTeam.
	 */
	PersistentObject getFirstTeamForPlant(long imliAuPlantID)throws ServerArchipelException;

	ArrayList getAllServiceTeamsForCustomersBU(long imliAuCustomerID, long defaultBusinessUnitID)throws ServerArchipelException;

}
