/*
 * Child persistence delegate for InternalBUActivities. It lists the internal activities for an
 * activity and business unit, and resolves the internal business unit and its plants.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.InternalBUActivities;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDInternalBUActivities extends IPDPOChild<InternalBUActivities> {
	/**
	 * Takes the activity ID first, then the business unit ID.
	 */
	public ArrayList<InternalBUActivities> getAllInternalBUActivitiesForActivityAndBU(long activityID, long businessUnitID) throws ServerArchipelException;
	/**
	 * Takes the owner as a full BusinessUnit object and the customer activity as a long. It
	 * returns the resolved internal BusinessUnit.
	 */
	public BusinessUnit getInternalBUForCustomerActivity(long customerActivity, BusinessUnit ownerBusinessUnit) throws ServerArchipelException;
	
	/**
	 * Returns list of plants for businessUnitID (where should be processed activity that business unit defines)
	 */
	public List<Plant> getPlantListForInternalProcessingBusinessUnitID(long businessUnitID) throws ServerArchipelException;
}
