/*
 * Instead of sending mail directly, it stores an EmailDocument in ready-to-send status, addressed
 * to the web user who created the contact and sent from the current system user's employee
 * address. It runs the same checks as the laundry-employee sender through
 * ContactNotificationEmailValidator, but with a different fixed document type and the session's
 * current business unit. It fills placeholders with the web-user variant of the replacer and
 * persists the document through pdEmailDocument.
 */
package obvatia.bl.contact;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.EmailDocument;
import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.plant.Employee;
import obvatia.dal.applicationaccess.IPDEmailDocument;
import obvatia.dal.plant.IPDEmployee;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSEmailUtil;

import org.springframework.stereotype.Service;

/**
 * Creates notification emails to be sent to web users once a laundry employee responds to their contact.
 */
@Service
public class ContactNotificationEmailToWebUserCreator implements MethodObject {

	private IPDEmployee pdEmployee;
	private IPDEmailDocument pdEmailDocument;
	
	private ContactNotificationEmailValidator emailValidator;
	private ContactNotificationMailParametersReplacer emailComposer;

	
	public void createABSNotificationMailToWebUser(Contact contact) throws ServerArchipelException {
		emailValidator.validateEmailSystemSettings();
		EmailSetting emailSetting = emailValidator.getEmailSettingForCurrentBUAndDocumentType(37, getCurrentBusinessUnit());
		// The From side is the employee linked to the logged-in system user, not the contact's
		// follow-up user.
		Employee currentEmployee = pdEmployee.getEmployeeForSystemUser(getCurrentSystemUser().getID());
		emailValidator.validateEmployeeEmail(currentEmployee, getCurrentSystemUser().getName());

		emailSetting.setBody(emailComposer.replaceForMailTextToWebUser(emailSetting.getBody(), contact));
		emailSetting.setSubject(emailComposer.replaceForMailTextToWebUser(emailSetting.getSubject(), contact));

		// Only the first address in the employee's email field is used as the From address.
		EmailDocument emailDocument = buildEmailDocument(emailSetting, contact,
				getFirstEmailAddressFrom(currentEmployee.getEmail()));

		pdEmailDocument.create(emailDocument);
	}

	private EmailDocument buildEmailDocument(EmailSetting emailSetting, Contact contact, String currentEmployeeEmail) {
		EmailDocument emailDocument = new EmailDocument();

		emailDocument.setPlant(getCurrentPlant());
		// The To address is the creating web user's email; CC and BCC are copied unchanged from
		// the email setting.
		emailDocument.setToAddress(contact.getCreatedByWebUser().getEmailAddress());
		emailDocument.setCcAddress(emailSetting.getToCC());
		emailDocument.setBccAddress(emailSetting.getToBCC());
		emailDocument.setFromAddress(currentEmployeeEmail);
		emailDocument.setEmailSetting(emailSetting);
		emailDocument.setStatus(EmailDocument.STATUS_READYTOSEND);
		emailDocument.setSubject(emailSetting.getSubject());
		emailDocument.setBody(emailSetting.getBody());
		// The source is stored as the fixed text "Modify Contact" together with the contact's
		// customer link.
		emailDocument.setSource("Modify Contact");
		emailDocument.setCustomerLink(contact.getCustomerLink());

		return emailDocument;
	}

	/**
	 * Example: if getEmailAddresses yields the array [first, second], "first" is returned.
	 */
	public String getFirstEmailAddressFrom(String emailAddresses) {
		ABSEmailUtil emailUtil = getBean(ABSEmailUtil.class);
		String[] emailAddressesArray = emailUtil.getEmailAddresses(emailAddresses);

		return emailAddressesArray[0];
	}

}
