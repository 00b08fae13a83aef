/*
 * Declares the persistence delegate for Language. It adds lookups by customer, menu name, code,
 * code and sub-code, id, plant code and business unit code, a criteria-based collection loader,
 * and a Map from license language id to Language.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Language;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Map;

public interface IPDLanguage extends IPersistenceDelegate<Language> {

	/**
	 * reset takes nothing, returns nothing and, unlike the refresh methods, declares no
	 * ServerArchipelException, so callers need no handler for it.
	 */
	public void reset();

	public Language getLanguageForCustomer(long customerId)
			throws ServerArchipelException;

	public ArrayList<Language> loadCollection(SelectionCriteria sc)
			throws ServerArchipelException;

	public Language getDefaultLanguageForMenu(String menuName)
			throws ServerArchipelException;

	public ArrayList<Language> getAllLanguagesForCode(String code,
			String subCode) throws ServerArchipelException;

	public Language getLanguageForCode(String code)
			throws ServerArchipelException;

	public Language getLanguageCode(long lLanguageId)
			throws ServerArchipelException;

	public void refreshLanguageCache() throws ServerArchipelException;

	public Language getLanguageForPlantCode(String plantCode)
			throws ServerArchipelException;

	/**
	 * The Map is keyed by Long id; the signature does not say whether the returned map is live or
	 * a copy.
	 */
	public Map<Long, Language> getLicenseLanguageIDToLanguage()
			throws ServerArchipelException;

	/**
	 * Takes no arguments and returns nothing, so its effect is visible only through later calls on
	 * the implementation.
	 */
	public void refreshLicenseLanguageIDToLanguage()
			throws ServerArchipelException;

	public Language getLanguageForBusinessUnitCode(String buCode)
			throws ServerArchipelException;
}
