/*
 * Keeps license-language records and dialog descriptions in step with other sources. Languages
 * missing from the license-language store are created, either from a given list or from the
 * customer languages. Dialogs are matched to their stored IDs before their descriptions are
 * synchronized through pdDialogs.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.GenericService;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;
import obvatia.dal.applicationaccess.IPDDialogs;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.customer.IPDLicenseLanguage;
import obvatia.exceptions.ServerArchipelException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class LicenseService extends GenericService {

    private IPDDialogs pdDialogs;
    private IPDLanguage pdLanguage;
    private IPDLicenseLanguage pdLicenseLanguage;
    
	/**
	 * Creates only the languages that have no license-language record yet; existing ones are left
	 * untouched.
	 */
	public void synchroniseLicenseLanguagesWithDialogsFile(List<Language> licenseLanguages) throws ServerArchipelException {
		for (Language licenseLanguage : licenseLanguages) {
			if (!this.pdLicenseLanguage.existsLicenseLanguage(licenseLanguage)) {
				this.createLicenseLanguage(licenseLanguage);
			}
		}
	}

	public void synchroniseLicenseLanguagesWithCustomerLanguages() throws ServerArchipelException {
		List<Language> languages = this.pdLanguage.getCollection(null);
		for (Language language : languages) {
			if (!this.pdLicenseLanguage.existsLicenseLanguage(language)) {
				// Clears the customer-language ID on the loaded object before create, so that ID
				// is not passed on to the new license-language record.
				language.setID(-1L);
				this.createLicenseLanguage(language);
			}
		}
	}

	private void createLicenseLanguage(Language licenseLanguage) throws ServerArchipelException {
		this.logger.info("Language " + licenseLanguage.getCode() + "/" + licenseLanguage.getDescription() + " does not exist in database, it will be added.");
		this.pdLicenseLanguage.create(licenseLanguage);
	}

	public void synchronizeDialogsDescriptions(Set<Dialogs> dialogs) throws ServerArchipelException {
		// Maps each license-language code to its ID; Collectors.toMap throws IllegalStateException
		// if two languages share a code.
		Map<String, Long> licenseLanguagesIDs = this.pdLicenseLanguage.getCollection(null).stream().collect(Collectors.toMap(Language::getCode, PersistentObject::getID));
		Map<String, Long> dialogCodeToIDMapping = this.pdDialogs.getDialogCodeToIDMapping();
		Map<Long, Map<Long, DialogDescriptionDTO>> dialogsDescriptions = this.pdDialogs.retrieveDialogsDescriptions();
		for (Iterator<Dialogs> dialogsIterator = dialogs.iterator(); dialogsIterator.hasNext();) {
			Dialogs dialog = dialogsIterator.next();
			// Dialogs whose code has no stored ID are skipped. Matched dialogs get the stored ID
			// written onto the passed object before synchronizing, and the three lookup maps are
			// loaded once and reused for every dialog.
			if (!dialogCodeToIDMapping.containsKey(dialog.getCode())) {
				continue;
			}
			long dialogID = dialogCodeToIDMapping.get(dialog.getCode());
			dialog.setID(dialogID);
			this.pdDialogs.synchronizeDialogDescriptions(dialog, licenseLanguagesIDs, dialogsDescriptions);
		}
	}

}
