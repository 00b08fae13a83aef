package obvatia.dal.plant;

import obvatia.bl.plant.BUServiceChargeEvent;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence for service charge events of a business unit, addressed by business unit ID and
 * service charge event ID.
 */
public interface IPDBUServiceChargeEvent extends IPersistenceDelegate<BUServiceChargeEvent> {
	BUServiceChargeEvent getBUServiceCharge(long businessUnitID, long serviceChargeEventID) throws ServerArchipelException;
	void saveOrUpdateBUServiceCharge(ArrayList<BUServiceChargeEvent> buServiceChargeEventsList) throws ServerArchipelException;
	/**
	 * Removes the event identified by this business unit and service charge event pair.
	 */
	void deteleBUServiceChargeEvent(long businessUnitID, long serviceChargeEventID) throws ServerArchipelException;
}
