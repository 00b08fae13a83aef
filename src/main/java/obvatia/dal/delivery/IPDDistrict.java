/*
 * Declares District persistence on IPersistenceDelegate, adding one boolean check of whether a
 * district is assigned to a route.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.District;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDDistrict	extends IPersistenceDelegate<District> {
	public boolean isDistrictAssigntToARoute(long districtId)	throws ServerArchipelException;

}
