package obvatia.dal.garment.mua;

import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Repository;

/**
 * Tells whether a setting of the My Uniform Assistant is switched on for a customer.
 */
@Repository
public class PDMUASettings implements IPersistenceDelegateBasic {

	private PDMyUniformAssistant pdMyUniformAssistant;

	/**
	 * True when the setting with the code is switched on ("Y" or "1") for the customer.
	 */
	public boolean isMUASettingEnabledForCustomer(long customerID, String code) throws ServerArchipelException {
		String value = pdMyUniformAssistant.getMUASettingValue(customerID, code);
		// "Y" matches in any case, "1" exactly; null, a missing setting or any other value means
		// off.
		return "Y".equalsIgnoreCase(value) || "1".equals(value);
	}
}
