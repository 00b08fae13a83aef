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
	 * With a departmentID above 0 the lines of that department; otherwise productID, sizeDefID
	 * and finishingMethodID select them.
	 */
	public ArrayList<TargetUsagePerBudgetUnit> getActiveStandardDeliveryLinesForInsert(Date startDate,
			Date endDate, long departmentID,
			long budgetUnitID, long webUserLanguageID,
			long plantLanguageId, long productID,
			long sizeDefID, long finishingMethodID,
			long customerID, boolean fromWeb,
			boolean showLongDesc) throws ServerArchipelException;

	/**
	 * webUserLanguageID and plantLanguageId (when above 0) give the languages of the descriptions.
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
	 * Generates targets over a period; the start and end year and month bound the period.
	 */
	public void generateUsageTargets(long customerID, long budgetUnitID,
			long targetUsageDate, int adjustmentPercentage, int periodType,
			int startYear, int endYear, int startMonth, int endMonth,
			long systemuserID, long absProcessLogID) throws ServerArchipelException;

}
