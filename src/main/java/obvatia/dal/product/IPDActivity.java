package obvatia.dal.product;

import obvatia.bl.product.Activity;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDActivity extends IPersistenceDelegate<Activity> {

	/**
	 * Returns a long identifier for the activity defined for the given customer.
	 */
	public long getActivityDefined(long activityID, long customerID) throws ServerArchipelException;

	public List<Activity> getAllActivitiesForInternalProcessingBU(long activityID, long sizeID, long customerID, 
			int categoryType) throws ServerArchipelException;
}
