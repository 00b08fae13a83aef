/*
 * Replaces the placeholder tokens of the contact notification mail texts with the contact's
 * values. The two public methods only choose the languages. The web user mail uses the web user's
 * language, with the plant's language as the second choice; the employee mail uses the plant's
 * language, with the current language as the second choice. Both then call replace, which builds a
 * map from token to value, formats status, priority and dates with the first language's locale,
 * and replaces each token in turn.
 */
package obvatia.bl.contact;

import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.customer.Language;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Fills the parameters of the subject and body of the contact notification mails (#CALLNUMBER,
 * #TITLE, #STATUS, ...) with the values of the contact: for the mail to the web user in the web
 * user's language, for the mail to the laundry employee in the language of the plant.
 */
@Service
public class ContactNotificationMailParametersReplacer implements MethodObject {

	/**
	 * No token is a prefix of another. A new token must keep this, or String.replace could replace
	 * part of a longer token.
	 */
	public static final String CALLNUMBER = "#CALLNUMBER";
	public static final String TITLE = "#TITLE";
	public static final String STATUS = "#STATUS";
	public static final String PRIORITY = "#PRIORITY";
	public static final String CATEGORY = "#CATEGORY";
	public static final String CAUSE = "#CAUSE";
	public static final String CUSTOMERNUMBER = "#CUSTOMERNUMBER";
	public static final String CUSTOMERNAME = "#CUSTOMERNAME";
	public static final String CONTACTPERSON = "#CONTACTPERSON";
	public static final String WEBUSER = "#WEBUSER";
	public static final String FOLLOWUPBY = "#FOLLOWUPBY";
	public static final String NEWDATE = "#NEWDATE";
	public static final String FOLLOWUPDATE = "#FOLLOWUPDATE";
	public static final String CONTACTNOTES = "#CONTACTNOTES";
	public static final String FOLLOWUPNOTES = "#FOLLOWUPNOTES";

	/**
	 * Supplies the status, priority, category and cause texts in a given locale or language.
	 */
	private ContactDescriptionProvider contactDescriptionProvider;

	public String replaceForMailTextToWebUser(String text, Contact contact) {
		// Without a current plant, the plant language is null and replace falls back from it.
		Language plantLanguage = getCurrentPlant() != null ? getCurrentPlant().getLanguage() : null;
		// A contact not created by a web user, or one whose web user has no language, uses the
		// plant's language.
		Language webUserLanguage = contact.getCreatedByWebUser() != null && contact.getCreatedByWebUser().getLanguage() != null
				? contact.getCreatedByWebUser().getLanguage() : plantLanguage;
		return replace(text, contact, webUserLanguage, plantLanguage);
	}

	public String replaceForMailTextToLaundryEmployee(String text, Contact contact) {
		// Uses the plant's language when there is a plant with a language, and otherwise the
		// current language, which is also passed as the second choice.
		Language plantLanguage = getCurrentPlant() != null && getCurrentPlant().getLanguage() != null ? getCurrentPlant().getLanguage()
				: getCurrentLanguage();
		return replace(text, contact, plantLanguage, getCurrentLanguage());
	}

	private String replace(String text, Contact contact, Language firstLanguage, Language secondLanguage) {
		// Null or empty text is returned unchanged, and no values are looked up.
		if (text == null || text.isEmpty()) {
			return text;
		}
		// Uses the first language's locale, or the current locale when it has none; this locale
		// shapes the status, priority and date texts.
		Locale locale = firstLanguage != null && firstLanguage.getLocale() != null ? firstLanguage.getLocale() : getCurrentLocale();
		// A LinkedHashMap keeps the insertion order, so tokens are replaced in the order put here.
		// A token that appears inside an earlier value's text is replaced as well when its turn
		// comes.
		Map<String, String> values = new LinkedHashMap<>();
		values.put(CALLNUMBER, String.valueOf(contact.getCallNumber()));
		values.put(TITLE, contact.getTitle());
		values.put(STATUS, contactDescriptionProvider.getStatusDescriptionFromResource(contact.getStatus(), locale));
		values.put(PRIORITY, contactDescriptionProvider.getPriorityDescriptionFromResource(contact.getPriority(), locale));
		values.put(CATEGORY, describe(contact.getContactCategory(), firstLanguage, secondLanguage));
		values.put(CAUSE, describe(contact.getContactCause(), firstLanguage, secondLanguage));
		// Without a customer link, both customer tokens become empty.
		values.put(CUSTOMERNUMBER, contact.getCustomerLink() != null ? String.valueOf(contact.getCustomerLink().getCustomerNumber()) : "");
		values.put(CUSTOMERNAME, contact.getCustomerLink() != null ? contact.getCustomerLink().getName() : "");
		values.put(CONTACTPERSON, contact.getContactPersonName());
		values.put(WEBUSER, contact.getCreatedByWebUser() != null ? contact.getCreatedByWebUser().getFullName() : "");
		// Uses the linked follow-up user's name, and otherwise the stored follow-up user name.
		values.put(FOLLOWUPBY, contact.getFollowUpByUser() != null && contact.getFollowUpByUser().getName() != null
				? contact.getFollowUpByUser().getName() : contact.getFollowUpByUserName());
		values.put(NEWDATE, format(contact.getNewDate(), locale));
		values.put(FOLLOWUPDATE, format(contact.getFollowUpDate(), locale));
		values.put(CONTACTNOTES, contact.getContactNotes());
		values.put(FOLLOWUPNOTES, contact.getFollowUpNotes());
		String result = text;
		for (Map.Entry<String, String> value : values.entrySet()) {
			// Null values become empty so that no token remains, and each occurrence is replaced.
			// With call number 42 and the title Leak, "#CALLNUMBER: #TITLE" gives "42: Leak".
			result = result.replace(value.getKey(), value.getValue() != null ? value.getValue() : "");
		}
		return result;
	}

	/**
	 * The description of a category or cause in the first language, else the second, else the one it
	 * was read with.
	 */
	private String describe(PersistentObjectDesc po, Language firstLanguage, Language secondLanguage) {
		// A missing category or cause gives an empty text.
		if (po == null) {
			return "";
		}
		String description = contactDescriptionProvider.getDescriptionBasedOnFirstOrPlantLanguage(po, firstLanguage, secondLanguage);
		// isEmpty is called on the provider's result, so the provider must return a non-null
		// string.
		if (!description.isEmpty()) {
			return description;
		}
		// Falls back to the description loaded with the object; any other type gives null and so
		// an empty text.
		String readDescription = po instanceof ContactCategory ? ((ContactCategory) po).getDescription()
				: po instanceof ContactCause ? ((ContactCause) po).getDescription() : null;
		return readDescription != null ? readDescription : "";
	}

	private static String format(Timestamp timestamp, Locale locale) {
		// Formats with a short date and short time in the locale's style; a null timestamp gives
		// an empty text.
		return timestamp != null ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(timestamp) : "";
	}
}
