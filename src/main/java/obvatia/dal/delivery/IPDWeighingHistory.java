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
	 * Looks up one record by six values together: customer, department, distribution point,
	 * weighing category, weighed date and process business unit.
	 */
	public PersistentObject getUnique(long customerID, long departmentID, long distributionPointID, long weighingCategoryID, Date deliveryDate, long processBusinessUnitID) throws ServerArchipelException;

	
	/**
	 * The showDepartments flag groups the weights per department instead of per customer.
	 */
	public List<ReportParam> getWeightsForReport(long minCust,
			long maxCust, long minDep, long maxDep,
			String minWCat, String maxWCat, Date minDate,
			Date maxDate, boolean showDepartments) throws ServerArchipelException;


	/**
	 * This method and the next take the same arguments; they differ by client type, private person
	 * or resident.
	 */
	public void updateWeighingHistoryForClientPrivatePerson(long clientID,
			long clientDeliveryNoteID, long customerID, long weighingCategID,
			Date oldDeliveryDate, Date newDeliveryDate) throws ServerArchipelException;


	public void updateWeighingHistoryForClientResident(long clientID,
			long clientDeliveryNoteID, long customerID, long weighingCategID,
			Date oldDeliveryDate, Date newDeliveryDate) throws ServerArchipelException;

}
