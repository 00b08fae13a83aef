/*
 * Guards the contact notification mail paths. It checks that the four core mail system settings
 * are set and not left at their factory defaults, fetches the email setting for a business unit
 * and document type, and checks that an employee with an email exists. Each failure throws
 * ServerArchipelException with a message from the SendContactNotification_Res bundle, localized by
 * the current session's locale, or by the JVM default when there is no session. Both notification
 * classes call validateEmailSystemSettings first, then the setting lookup, then
 * validateEmployeeEmail.
 */
package obvatia.bl.contact;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSEmailUtil;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;

import org.springframework.stereotype.Service;

@Service
public class ContactNotificationEmailValidator implements MethodObject, IABSInjectable {
	
	public static final String BUNDLE_NAME = "SendContactNotification_Res";
	/**
	 * Factory-default values that count as not configured: a setting equal to one of these is
	 * rejected just like an empty one.
	 */
	public static final String MAILUSERNAME_FACTORY_DEFAULT_VALUE = "user";
	public static final String MAILUSERPASSWORD_FACTORY_DEFAULT_VALUE = "-";
	public static final String SMTPSERVERNAME_FACTORY_DEFAULT_VALUE = "mail.com";
	
	public EmailSetting getEmailSettingForCurrentBUAndDocumentType(int documentType, BusinessUnit currentBusinessUnit) throws ServerArchipelException {
		EmailSetting emailSetting = getBean(ABSEmailUtil.class).getEmailSettingForBUAndDocType(currentBusinessUnit,
				documentType);
		// A null result means no setting exists for that business unit and document type, so
		// callers always get a non-null setting or an exception.
		if (emailSetting == null) {
			throw new ServerArchipelException(getResourceBundle().getString("msgNoEmailSettings"));
		}
		return emailSetting;
	}

	public void validateEmailSystemSettings() throws ServerArchipelException {
		int mailPort = getIntSettingValue("MAILPORT");
		String mailUserName = getStringSettingValue("MAILUSERNAME");
		String mailUserPass = getStringSettingValue("MAILUSERPASSWORD");
		String smtpServerName = getStringSettingValue("SMTPSERVERNAME");
		ABSResourceBundle res = getResourceBundle();
		// Checks stop at the first failure, in the order port, user name, password, server; e.g. a
		// port of 0 reports MAILPORT even if the server name is also unset.
		if (mailPort == 0) {
			// The localized reason and the setting key are passed as the two arguments to the
			// shared not-defined message pattern.
			String exceptionMsg = MessageFormat.format(res.getString("msgSystemSettingEmailNotDefined"), res.getString("msgNoMailPort"), "MAILPORT");
			throw new ServerArchipelException(exceptionMsg);
		} else if (mailUserName.isEmpty() || mailUserName.equals(MAILUSERNAME_FACTORY_DEFAULT_VALUE)) {
			String exceptionMsg = MessageFormat.format(res.getString("msgSystemSettingEmailNotDefined"), res.getString("msgNoMailUserName"), "MAILUSERNAME");
			throw new ServerArchipelException(exceptionMsg);
		} else if (mailUserPass.isEmpty() || mailUserPass.equals(MAILUSERPASSWORD_FACTORY_DEFAULT_VALUE)) {
			String exceptionMsg = MessageFormat.format(res.getString("msgSystemSettingEmailNotDefined"), res.getString("msgNoMailPassword"), "MAILUSERPASSWORD");
			throw new ServerArchipelException(exceptionMsg);
		} else if (smtpServerName.isEmpty() || smtpServerName.equals(SMTPSERVERNAME_FACTORY_DEFAULT_VALUE)) {
			String exceptionMsg = MessageFormat.format(res.getString("msgSystemSettingEmailNotDefined"), res.getString("msgNoSmtpServerName"), "SMTPSERVERNAME");
			throw new ServerArchipelException(exceptionMsg);
		}
	}

	public void validateEmployeeEmail(Employee currentEmployee, String systemUserName) throws ServerArchipelException {
		ABSResourceBundle res = getResourceBundle();
		// A missing employee and an employee with a null email get different messages; an empty
		// email string passes this check.
		if (currentEmployee == null) {
			String errorMessage = MessageFormat.format(res.getString("msgNoEmployeeForSystemUser"), systemUserName,
					res.getString("msgNoContactNotificationEmailCanBeSent"));
			throw new ServerArchipelException(errorMessage);
		} else if (currentEmployee.getEmail() == null) {
			String errorMessage = MessageFormat.format(res.getString("msgNoEmailForEmployee"), systemUserName,
					currentEmployee.getName(), res.getString("msgNoContactNotificationEmailCanBeSent"));
			throw new ServerArchipelException(errorMessage);
		}
	}

	private ABSResourceBundle getResourceBundle() {
		// The locale comes from the current server session when one exists, otherwise from the JVM
		// default, so messages also work outside a user session.
		return ABSResourceBundle.getBundle(BUNDLE_NAME, ServerSessionMgr.getCurrentSession() == null ? Locale.getDefault()
				: ServerSessionMgr.getCurrentSession().getLocale());
	}
}
