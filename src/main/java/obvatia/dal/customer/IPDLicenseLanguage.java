/*
 * Declares a second persistence delegate bound to Language, for license languages. It offers a
 * collection loader, lookup by id, an existence check for a given Language and a Map of ids keyed
 * by String.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Language;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Map;

public interface IPDLicenseLanguage extends IPersistenceDelegate<Language> {
	public ArrayList<Language> loadCollection(SelectionCriteria sc)
			throws ServerArchipelException;

	public void refreshLicenseLanguageCache() throws ServerArchipelException;

	public void reset();

	public Language getLanguageCode(long lLanguageId) throws ServerArchipelException;

	public boolean existsLicenseLanguage(Language l)
			throws ServerArchipelException;

	/**
	 * Unlike most methods here, declares no ServerArchipelException.
	 */
	public Map<String, Long> getLicenseLanguagesIDs();
}
