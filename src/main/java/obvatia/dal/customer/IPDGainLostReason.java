package obvatia.dal.customer;

import obvatia.bl.customer.GainLostReason;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Gain / Lost reason information delegate interface
 *
 * Given PersistentObject. This is a extension of the basic IPersistenceDelegate interface by typering the methods given in the interface on
 * the given PersistentObject {@link GainLostReason}. 
 *
 */

public interface IPDGainLostReason extends IPersistenceDelegate<GainLostReason> {
	
	/**
	 * Retrieve all the Gain / Lost reason and limit the object info. The limitation is of languageCodes, inactive data and some timestamps
	 * @return the limited collection of gain / lost reasons
	 * @throws ServerArchipelException
	 */
	public List<GainLostReason> getAllGainLostReasonCodesForPDA() throws ServerArchipelException;
}
