/*
 * Declares wearer budget-transaction operations on top of
 * IPersistenceDelegate<WearerBudgetTransaction>. They cover a plant-process run, issue updates,
 * moving budget from one wearer to another and counting a wearer's records.
 */
package obvatia.dal.garment;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.garment.WearerBudgetTransaction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDWearerBudgetTransaction extends IPersistenceDelegate<WearerBudgetTransaction>
{
	public void processWearerBudget(PlantProcess ppro) throws ServerArchipelException;

	/**
	 * Takes eight positional parameters, several of the same type. Swapping two longs or two ints
	 * still compiles, so argument order must be kept exactly.
	 */
	public void updateBudgetForIssue(long ui_id_wearer, long ui_id_customer, long ui_id_product, int ui_issueqty,
		int ui_budgetyear, int ui_budgetmonth, int ui_budgettransactiontype, boolean ui_isrotation) throws ServerArchipelException;

	public void moveWearerBudget(long fromWearerID, long toWearerID) throws ServerArchipelException;
	
	public int getNumberWearerBudgetTransRecords(long wearerId) throws ServerArchipelException;
}
