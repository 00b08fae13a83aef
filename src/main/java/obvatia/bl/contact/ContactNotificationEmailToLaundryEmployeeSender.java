/*
 * Sends a contact notification email over SMTP right away to the employee linked to the contact's
 * follow-up user. The steps run in a fixed order: system mail settings are validated, the email
 * setting for a fixed document type and the contact's business unit is loaded, the follow-up
 * user's employee and email are checked, and subject and body placeholders are filled from the
 * contact. Only then is a MailSender built from system settings and used. A SendEmailException is
 * handed to ExceptionHandlerServer instead of propagating, while validation failures propagate as
 * ServerArchipelException.
 */
package obvatia.bl.contact;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.plant.Employee;
import obvatia.dal.plant.IPDEmployee;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.mail.SendEmailException;
import obvatia.util.ABSEmailUtil;

import org.springframework.stereotype.Service;

@Service
public class ContactNotificationEmailToLaundryEmployeeSender implements MethodObject {
	
	private IPDEmployee pdEmployee;
	
	private ContactNotificationEmailValidator emailValidator;
	
	private ContactNotificationMailParametersReplacer emailParametersReplacer;

	public void sendWebNotificationMailToLaundryEmployee(Contact contact) throws ServerArchipelException {
		// Settings are validated before anything else so a misconfigured server fails with a clear
		// message before any employee lookup.
		emailValidator.validateEmailSystemSettings();
		EmailSetting emailSetting = emailValidator.getEmailSettingForCurrentBUAndDocumentType(
				38, contact.getBusinessUnit());
		
		// try to get the employee linked to the follow-up user
		Employee followUpEmployee = pdEmployee.getEmployeeForSystemUser(contact.getFollowUpByUser().getID());
		// Throws if no employee is linked or the employee's email is null, so the address used at
		// the send step is not null.
		emailValidator.validateEmployeeEmail(followUpEmployee, contact.getFollowUpByUser().getName());

		// Placeholders are replaced in the setting object itself, which is then read back for
		// subject and body when sending.
		emailSetting.setBody(emailParametersReplacer.replaceForMailTextToLaundryEmployee(emailSetting.getBody(), contact));
		emailSetting.setSubject(emailParametersReplacer.replaceForMailTextToLaundryEmployee(emailSetting.getSubject(), contact));

		prepareAddressesAndSendMail(followUpEmployee.getEmail(), emailSetting);
	}

	private void prepareAddressesAndSendMail(String employeeEmailAddresses, EmailSetting emailSetting) throws ServerArchipelException {
		MailSender mailSender = buildMailSender();
		ABSEmailUtil emailUtil = Main.getBean(ABSEmailUtil.class);
		// Recipient, CC and BCC strings are each turned into an address array; CC and BCC come
		// from the email setting, not from the employee.
		String[] toAccounts = emailUtil.getEmailAddresses(employeeEmailAddresses);
		String[] ccAccounts = emailUtil.getEmailAddresses(emailSetting.getToCC());
		String[] bccAccounts = emailUtil.getEmailAddresses(emailSetting.getToBCC());
		try {
			mailSender.sendEmail(toAccounts, ccAccounts, bccAccounts,
					emailSetting.getFromAccount(), emailSetting.getSubject(), emailSetting.getBody());
		} catch (SendEmailException e) {
			// Only SendEmailException is caught here; a ServerArchipelException from building the
			// sender still propagates to the caller.
			ExceptionHandlerServer.handle(e);
		}
	}

	private MailSender buildMailSender() throws ServerArchipelException {
		MailSender mailSender = new MailSender();
		
		// These are the same four system settings checked by validateEmailSystemSettings, read
		// again here to build the sender.
		mailSender.setMailPort(getIntSettingValue("MAILPORT"));
		mailSender.setUserName(getStringSettingValue("MAILUSERNAME"));
		mailSender.setPassword(getStringSettingValue("MAILUSERPASSWORD"));
		mailSender.setSmtpServer(getStringSettingValue("SMTPSERVERNAME"));
		mailSender.setUseSTARTTLS(getBooleanSettingValue("EMAILVIASECURESMTPS"));
		
		// DEBUG_LEVEL is read for the current plant, unlike the other settings; any nonzero value
		// turns debug on, e.g. 2 enables it and 0 disables it.
		int debugSetting = getIntSettingValue(getCurrentPlant(), "DEBUG_LEVEL");
		// debug parameter can be used to output information to the server console
		// (for debug purposes)
		mailSender.setDebug(debugSetting != 0);
		
		return mailSender;
	}

}
