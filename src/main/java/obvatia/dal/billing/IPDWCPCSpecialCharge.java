package obvatia.dal.billing;

import obvatia.bl.billing.WCPCSpecialCharge;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate for the special charges of a customer's weighing category.
 */
public interface IPDWCPCSpecialCharge extends IPDPOChild<WCPCSpecialCharge>
{

	/**
	 * Returns a raw ArrayList, so callers must cast the elements.
	 */
	ArrayList loadSpecialChargesPerCsutomerWeghingCategory(long customerId, long weighingCategory) throws ServerArchipelException;

	/**
	 * Deletes all the special charges for customer and weighing category
	 * @param customerId - the customer ID
	 * @param weighingCategory - the weighing category
	 */
	void deleteWCPCSpecialCharge(long customerId, long weighingCategory) throws ServerArchipelException;
	
}
