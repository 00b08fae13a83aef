package obvatia.dal.customer;

import obvatia.bl.customer.ResponseCodeTranslation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Delegate for translations keyed by an int response code.
 */
public interface IPDResponseCodeTranslation extends
                                            IPersistenceDelegate<ResponseCodeTranslation>
{
	public void remove(int responseCode)
		throws ServerArchipelException;
		
	/**
	 * fieldName names the column whose value is returned for that code.
	 */
	public String getFieldByCode(String fieldName, int responseCode)
		throws ServerArchipelException;
}
