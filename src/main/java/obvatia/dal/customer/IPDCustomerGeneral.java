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
	 * Keyed by bill assure id rather than customer id.
	 */
	public void updateChargeNonGarmentLossAndResidualValueForBillAssure(boolean isEnableBillAssure, long customerID)throws ServerArchipelException;

	/**
	 * Declares no checked exception, unlike the other methods here.
	 */
	public boolean existsCustomerGeneralRecord(long custId );
}
