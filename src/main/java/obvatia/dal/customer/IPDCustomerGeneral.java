package obvatia.dal.customer;

import obvatia.bl.customer.CustomerGeneral;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for general customer settings.
 */
public interface IPDCustomerGeneral extends
		IPersistenceDelegate<CustomerGeneral> {

	/**
	 * Enabling bill assure turns the customer's non-garment loss and residual value charges off.
	 */
	public void updateChargeNonGarmentLossAndResidualValueForBillAssure(boolean isEnableBillAssure, long customerID)throws ServerArchipelException;

	/**
	 * Declares no checked exception, unlike the other methods here.
	 */
	public boolean existsCustomerGeneralRecord(long customerGeneralId );
}
