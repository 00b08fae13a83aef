/*
 * Persistence contract for the rows linking a business unit to an activity. It builds on the
 * IPDPOChild delegate for BusinessUnitActivities and adds store, remove, load, list and existence
 * operations, all keyed by business unit ID and activity ID.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnitActivities;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDBusinessUnitActivities extends IPDPOChild<BusinessUnitActivities> {
   /**
    * Removes the row of the given business unit and activity.
    */
   public void removeBusinessUnitActivities(long businessUnitID, long activityID) throws ServerArchipelException;
   /**
    * The business unit ID is passed next to the object, so the link is stored against that unit
    * rather than one taken from the object.
    */
   public void storeBusinessUnitActivities(BusinessUnitActivities businessUnitActivities, long businessUnitID) throws ServerArchipelException;
   /**
    * The argument order is activity ID then business unit ID, which is the reverse of the remove
    * and exists methods. Swapping them compiles silently, because both are long.
    */
   public PersistentObject loadBUA(long activityID, long businessUnitID)throws ServerArchipelException;
   public ArrayList getAllBusinessUnitActivities(long businessUnitID) throws ServerArchipelException;
   public boolean existsBUActivityForBUandActivity(long businessUnitID, long activityID) throws ServerArchipelException;
}
