/*
 * Declares persistence for service charge events, adding a query that returns them as transfer
 * objects for one business unit ID.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.ServiceChargeEvent;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.plant.DTOServiceChargeEvent;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDServiceChargeEvent extends IPersistenceDelegate<ServiceChargeEvent> {

	ArrayList<DTOServiceChargeEvent> getServiceChargeEventsForBU(long imliBusinessUnitID)throws ServerArchipelException;
	
}
