package obvatia.dal.garment.mua;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for the settings of the customers that use the My Uniform Assistant.
 */
public interface IPDMUACustomerSettings extends IPersistenceDelegateBasic {

	/**
	 * The system user the My Uniform Assistant of the customer works as; null when the customer has
	 * none.
	 */
	public SysUserProfile getSystemUserForMUACustomer(long customerID) throws ServerArchipelException;
}
