package obvatia.util;

import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.applicationaccess.IPDEmailSetting;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Finds the e-mail settings (sender, copies, subject, body) a plant has for a document type, and
 * splits the address lists the settings and the customer records hold.
 */
@Service
public class ABSEmailUtil {

	/** Document type of the invoice e-mails. */
	private static final int DOCUMENT_TYPE_INVOICE = 1;

	private IPDEmailSetting pdEmailSetting;

	/**
	 * The addresses of a list separated by ';' or ',' (white space around them is dropped), for
	 * example "a@x.com; b@x.com" gives two. Null or an empty list gives an empty array.
	 */
	public String[] getEmailAddresses(String addresses) {
		if (addresses == null) {
			return new String[0];
		}
		List<String> result = new ArrayList<>();
		for (String address : addresses.split("[;,]")) {
			String trimmed = address.trim();
			if (!trimmed.isEmpty()) {
				result.add(trimmed);
			}
		}
		return result.toArray(new String[0]);
	}

	/**
	 * The e-mail setting of the plant for the document type; null when the plant has none. When
	 * there are several, the one without business unit is taken, otherwise the first.
	 */
	public EmailSetting getEmailSettingsForPlantAndDocType(long plantID, int documentType) throws ServerArchipelException {
		List<EmailSetting> settings = getSettings(plantID, documentType);
		for (EmailSetting setting : settings) {
			// A setting without business unit wins even when settings with a business unit come
			// before it in the list.
			if (setting.getBusinessUnit() == null) {
				return setting;
			}
		}
		// Only settings that all have a business unit remain here; the first of them is taken.
		return settings.isEmpty() ? null : settings.get(0);
	}

	/**
	 * The e-mail setting for the document type of the business unit: the plant's setting made for
	 * this business unit, else the plant's setting without business unit; null when there is none.
	 */
	public EmailSetting getEmailSettingForBUAndDocType(BusinessUnit businessUnit, int documentType) throws ServerArchipelException {
		if (businessUnit == null || businessUnit.getPlant() == null) {
			return null;
		}
		EmailSetting general = null;
		for (EmailSetting setting : getSettings(businessUnit.getPlant().getID(), documentType)) {
			if (setting.getBusinessUnit() == null) {
				// Only the first setting without business unit is kept as the fallback.
				if (general == null) {
					general = setting;
				}
			} else if (setting.getBusinessUnit().getID() == businessUnit.getID()) {
				// A setting made for this business unit wins even when a setting without business
				// unit came earlier in the list.
				return setting;
			}
		}
		return general;
	}

	/**
	 * The plant's e-mail setting for invoices, which the e-mail test of the system settings uses;
	 * null when the plant has none.
	 */
	public EmailSetting getInvoiceEmailSettingForTest(long plantID) throws ServerArchipelException {
		return getEmailSettingsForPlantAndDocType(plantID, DOCUMENT_TYPE_INVOICE);
	}

	private List<EmailSetting> getSettings(long plantID, int documentType) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("PLANT_ID", 1, plantID, 9);
		sc.addCondition("documentType", 1, Long.valueOf(documentType), 9);
		List<EmailSetting> settings = pdEmailSetting.getCollection(sc);
		// A null collection becomes an empty list, so callers can loop over it without a null
		// check.
		return settings == null ? new ArrayList<>() : settings;
	}
}
