package obvatia.dal.scan;

import obvatia.bl.scan.OutOfCircHistExtraInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence contract for the extra info kept with an out-of-circulation history line.
 */
public interface IPDOutOfCircHistExtraInfo extends IPersistenceDelegate<OutOfCircHistExtraInfo> {

	/**
	 * This method creates an out of circ extra info if one was not already created
	 * or if it was created it will ensure that the info gets updated
     * @param outOfCircHistExtraInfo
     * @throws obvatia.exceptions.ServerArchipelException
     */
    public void createOrStore(OutOfCircHistExtraInfo outOfCircHistExtraInfo) throws ServerArchipelException;
}
