package obvatia.dal.delivery;

import obvatia.bl.delivery.ReferenceWeighing;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence contract for reference weighings.
 */
public interface IPDReferenceWeighing extends IPersistenceDelegate<ReferenceWeighing>{

	/**
	 * Reports whether the customer has another weighing in the plant after the given date.
	 */
	boolean existAnotherReferenceWeighingWithHigherDate(long referenceWeighingID, long customerID, Date date, long plantID)
			throws ServerArchipelException;

}
