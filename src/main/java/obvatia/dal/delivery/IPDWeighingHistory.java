package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.delivery.WeighingHistory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

/**
 * Persistence delegate for weighing history records.
 */
public interface IPDWeighingHistory extends IPersistenceDelegate<WeighingHistory> {

	/**
	 * Looks up one record by six values together: customer, delivery point, item, business unit,
	 * weighed date and starting number.
	 */
	public PersistentObject getUnique(long customerID, long deliveryPointID, long reuseItemID, long businessUnitID, Date weighedDate, long startingNumber) throws ServerArchipelException;

	
	/**
	 * The isRealTime flag is passed in along with the reference and date ranges.
	 */
	public List<ReportParam> getWeightsForReport(long customerID,
			long businessUnitID, long departmentID, long reuseItemID,
			String startReference, String endReference, Date startDate,
			Date endDate, boolean isRealTime) throws ServerArchipelException;


	/**
	 * This method and the next take the same arguments; they differ by client type, private person
	 * or resident.
	 */
	public void updateWeighingHistoryForClientPrivatePerson(long customerID,
			long businessUnitID, long departmentID, long reuseItemID,
			Date startDate, Date endDate) throws ServerArchipelException;


	public void updateWeighingHistoryForClientResident(long customerID,
			long businessUnitID, long departmentID, long reuseItemID,
			Date startDate, Date endDate) throws ServerArchipelException;

}
