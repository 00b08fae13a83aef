package obvatia.dal.product;

import obvatia.bl.product.Activity;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDActivity extends IPersistenceDelegate<Activity> {

	/**
	 * Returns the ID of the activity defined for the given product, or else for the weighing category.
	 */
	public long getActivityDefined(long l_productID, long l_weighingCategoryID) throws ServerArchipelException;

	public List<Activity> getAllActivitiesForInternalProcessingBU(long i_businessUnitID, long i_minCustomerNumber, long i_maxCustomerNumber, 
			int i_ssInternalBU) throws ServerArchipelException;
}
