package obvatia.dal.customer;

import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.TargetUsagePerBudgetUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence delegate for usage targets per budget unit.
 */
public interface IPDTargetUsagePerBudgetUnit extends IPersistenceDelegate<TargetUsagePerBudgetUnit> {

	/**
	 * The second subcode and linen type act as an extra selection next to the first pair.
	 */
	public ArrayList<TargetUsagePerBudgetUnit> getActiveStandardDeliveryLinesForInsert(Date activeDateShort,
			Date inactiveDateShort, long linenTypeId,
			long subCodeId, long customerId,
			long locationId, long departmentId,
			long subCodeId2, long linenTypeId2,
			long linenClassId, boolean staffBoolean,
			boolean labelBoolean) throws ServerArchipelException;

	/**
	 * queryLines and startChar page the result.
	 */
	public ArrayList<TargetUsagePerBudgetUnit> getCollectionInfo(
			SelectionCriteria selectionCriteria, long queryLines,
			long startChar) throws ServerArchipelException;

	public ArrayList<PersistentObjectDesc> getActiveProductsFromSDL(
			Date dateNow, long customerId, long plantId, long departmentId,
			long articleId) throws ServerArchipelException;

	public ArrayList<PersistentObjectDesc> getActiveProductsFromSDL(
			Date dateNow, long customerId, long plantId, long departmentId,
			WebLanguagesDTO country, boolean inactive) throws ServerArchipelException;

	public ArrayList<TargetUsagePerBudgetUnit> getTargetUsagePerBudgetUnitForCustomer(
			long supCode, long deliveryLineId, long systemTimestamp) throws ServerArchipelException;

	/**
	 * Generates targets over a period; the year and month fix the start, the remaining counts size
	 * the periods.
	 */
	public void generateUsageTargets(long locationId, long customerId,
			long linenTypeId, int yearStartDate, int monthStartDate,
			int weeksCount, int daysCount, int amountPeriod, int amountPeriods,
			long typeId, long tariffGroupId) throws ServerArchipelException;

}
