/*
 * Turns contact data into display text: it picks a description in a first language with a fallback
 * to the plant language, and maps numeric contact status and priority codes to localized labels
 * from the SendContactNotification_Res bundle. A null object or an unknown code yields an empty
 * string rather than an exception.
 */
package obvatia.bl.contact;

import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Language;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSResourceBundle;

import java.util.Locale;

import org.springframework.stereotype.Service;

@Service
public class ContactDescriptionProvider implements IABSInjectable {

	public static final String BUNDLE_NAME = "SendContactNotification_Res";

	/**
	 * @param po                   an object with descriptions
	 * @param firstLanguage        the first language
	 * @param plantLanguage        the plant language
	 * @return the description of the given object in the first language, or in the plant language if that is empty
	 */
	public String getDescriptionBasedOnFirstOrPlantLanguage(PersistentObjectDesc po, Language firstLanguage,
			Language plantLanguage) {
		if (po == null) {
			return "";
		}
		// A null description object for a language counts as no text, so the result is "" and the
		// fallback below still runs.
		String desc = po.getDescription(firstLanguage) != null ? po.getDescription(firstLanguage).getDescription() : "";
		// Empty first-language text also triggers the plant-language lookup, not only a missing
		// one; if both are absent the result stays "".
		if (desc.isEmpty()) {
			desc = po.getDescription(plantLanguage) != null ? po.getDescription(plantLanguage).getDescription() : "";
		}
		return desc;
	}

	public String getStatusDescriptionFromResource(int status, Locale locale) {
		// The bundle is looked up on every call with the caller's locale, so the same code gives a
		// different label per locale.
		ABSResourceBundle res = ABSResourceBundle.getBundle(BUNDLE_NAME, locale);

		// Example: status 4 returns the text under key contactStatusCompleted, while 0 or 7 reach
		// the default and return "".
		switch (status) {
		case 1:
			return res.getString("contactStatusNew");
		case 2:
			return res.getString("contactStatusFollowUp");
		case 3:
			return res.getString("contactStatusInProgress");
		case 4:
			return res.getString("contactStatusCompleted");
		case 5:
			return res.getString("contactStatusReviewed");
		case 6:
			return res.getString("contactStatusClosed");
		default:
			return "";
		}
	}

	public String getPriorityDescriptionFromResource(int priority, Locale locale) {
		ABSResourceBundle res = ABSResourceBundle.getBundle(BUNDLE_NAME, locale);

		switch (priority) {
		case 1:
			return res.getString("contactPriorityLow");
		case 2:
			return res.getString("contactPriorityMedium");
		case 3:
			return res.getString("contactPriorityHigh");
		default:
			return "";
		}
	}
}
