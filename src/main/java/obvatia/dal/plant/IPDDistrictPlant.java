/*
 * Child persistence delegate for DistrictPlant. It removes single links or all the links of a
 * district, checks whether a link is used by a route, and lists the links of a district.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.DistrictPlant;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDDistrictPlant extends IPDPOChild<DistrictPlant> {
   /**
    * It takes both the district-plant ID and the district ID, the same pair that checkExistRoute
    * uses.
    */
   public void removeDistrictPlant(long districtPlantID, long districtID) throws ServerArchipelException;

   public boolean checkExistRoute(long districtPlantID, long districtID) throws ServerArchipelException;

   public ArrayList getDistrictPlantsForBU(long districtID) throws ServerArchipelException;

   /**
    * Only links not used for a route are named as removed, so a route-bound link can remain after
    * this call.
    */
   public void removeAllDistrictPlantsForDistrictIDNotUsedForRoute(long districtID) throws ServerArchipelException;

   public ArrayList<DistrictPlant> getAllDistrictPlantsForDistrictID(long districtID) throws ServerArchipelException;
}
