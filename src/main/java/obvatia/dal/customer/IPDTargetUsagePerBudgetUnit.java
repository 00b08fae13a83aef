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
	public ArrayList<TargetUsagePerBudgetUnit> getActiveStandardDeliveryLinesForInsert(Date startDate,
			Date endDate, long departmentID,
			long budgetUnitID, long webUserLanguageID,
			long plantLanguageId, long productID,
			long sizeDefID, long finishingMethodID,
			long customerID, boolean fromWeb,
			boolean showLongDesc) throws ServerArchipelException;

	/**
	 * webUserLanguageID and plantLanguageId page the result.
	 */
	public ArrayList<TargetUsagePerBudgetUnit> getCollectionInfo(
			SelectionCriteria selectionCriteria, long webUserLanguageID,
			long plantLanguageId) throws ServerArchipelException;

	public ArrayList<PersistentObjectDesc> getActiveProductsFromSDL(
			Date endDate, long customerId, long productID, long sizeID,
			long languageID) throws ServerArchipelException;

	public ArrayList<PersistentObjectDesc> getActiveProductsFromSDL(
			Date endDate, long customerId, long productID, long sizeID,
			WebLanguagesDTO languages, boolean showLong) throws ServerArchipelException;

	public ArrayList<TargetUsagePerBudgetUnit> getTargetUsagePerBudgetUnitForCustomer(
			long startDate, long customerID, long budgetUnitID) throws ServerArchipelException;

	/**
	 * Generates targets over a period; the year and month fix the start, the remaining counts size
	 * the periods.
	 */
	public void generateUsageTargets(long customerID, long budgetUnitID,
			long targetUsageDate, int adjustmentPercentage, int periodType,
			int startYear, int endYear, int startMonth, int endMonth,
			long systemuserID, long absProcessLogID) throws ServerArchipelException;

}
