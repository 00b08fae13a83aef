/*
 * Child persistence delegate for FlexibleStorage. It checks whether any flexible storage exists
 * for a location ID.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.FlexibleStorage;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDFlexibleStorage extends IPDPOChild<FlexibleStorage> {
	public boolean existsFlexStorageForLocation(long locationID) throws ServerArchipelException;
}
