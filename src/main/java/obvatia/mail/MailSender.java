package obvatia.mail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends e-mails with optional file attachments through the SMTP server of the plant's settings
 * (SMTPSERVERNAME, MAILPORT, MAILUSERNAME, MAILUSERPASSWORD, EMAILVIASECURESMTPS). The server is
 * logged in to only when a user name is set; with STARTTLS on the connection is upgraded before
 * the login.
 */
public class MailSender {

	private static final Logger logger = LogManager.getLogger();

	private static final int DEFAULT_SMTP_PORT = 25;

	/**
	 * The same 60 s limit applies to connecting, reading and writing, so one stalled step blocks
	 * sendEmail for about that long.
	 */
	private static final String TIMEOUT_MILLIS = "60000";

	private String smtpServer;

	private int mailPort = DEFAULT_SMTP_PORT;

	private String userName;

	private String password;

	private boolean useSTARTTLS;

	private boolean debug;

	public String getSmtpServer() {
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	public int getMailPort() {
		return mailPort;
	}

	/** A port of 0 or less (setting not filled) means the standard SMTP port 25. */
	public void setMailPort(int mailPort) {
		this.mailPort = mailPort > 0 ? mailPort : DEFAULT_SMTP_PORT;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isUseSTARTTLS() {
		return useSTARTTLS;
	}

	public void setUseSTARTTLS(boolean useSTARTTLS) {
		this.useSTARTTLS = useSTARTTLS;
	}

	/** With debug on, the SMTP dialogue is written to the server console. */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Sends one plain-text e-mail to the to, cc and bcc addresses (cc and bcc may be null or
	 * empty) with the files of the given paths attached (none when null).
	 *
	 * @throws SendEmailException when there is no recipient or sender, an attachment does not exist
	 *             or the message cannot be delivered to the SMTP server
	 */
	public void sendEmail(String[] to, String[] cc, String[] bcc, String from, String subject, String text, String... attachments)
			throws SendEmailException {
		// Checked first so that a missing setting is reported by its name rather than as a
		// JavaMail connection error.
		if (smtpServer == null || smtpServer.trim().isEmpty()) {
			throw new SendEmailException("No SMTP server set (SMTPSERVERNAME)");
		}
		if (from == null || from.trim().isEmpty()) {
			throw new SendEmailException("No sender address");
		}
		try {
			InternetAddress[] toAddresses = toAddresses(to);
			// Blank entries are dropped by toAddresses, so cc and bcc may end up empty, but at
			// least one usable to address is required.
			if (toAddresses.length == 0) {
				throw new SendEmailException("No recipient address");
			}
			// A new Session is made for each message, so changed settings take effect on the next
			// send; the authenticator is null when no user name is set.
			MimeMessage message = new MimeMessage(javax.mail.Session.getInstance(buildProperties(), buildAuthenticator()));
			message.setFrom(new InternetAddress(from.trim()));
			message.setRecipients(Message.RecipientType.TO, toAddresses);
			message.setRecipients(Message.RecipientType.CC, toAddresses(cc));
			message.setRecipients(Message.RecipientType.BCC, toAddresses(bcc));
			// UTF-8 lets non-ASCII subjects and texts through encoded.
			message.setSubject(subject != null ? subject : "", "UTF-8");
			message.setSentDate(new Date());
			// The text is always the first part, even without attachments; attachments follow in
			// the given order.
			MimeMultipart content = new MimeMultipart();
			MimeBodyPart textPart = new MimeBodyPart();
			textPart.setText(text != null ? text : "", "UTF-8");
			content.addBodyPart(textPart);
			if (attachments != null) {
				for (String path : attachments) {
					// One missing attachment stops the whole e-mail before anything is sent.
					content.addBodyPart(attachmentPart(path));
				}
			}
			message.setContent(content);
			if (debug) {
				// The to array is not null here, since it yielded at least one address.
				logger.info("Sending e-mail '{}' from {} to {} through {}:{}", subject, from, String.join(", ", to), smtpServer, mailPort);
			}
			Transport.send(message);
		} catch (MessagingException ex) {
			// This also catches the AddressException of a malformed address.
			throw new SendEmailException("The e-mail '" + subject + "' could not be sent: " + ex.getMessage(), ex);
		}
	}

	private Properties buildProperties() {
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpServer.trim());
		props.put("mail.smtp.port", String.valueOf(mailPort));
		props.put("mail.smtp.connectiontimeout", TIMEOUT_MILLIS);
		props.put("mail.smtp.timeout", TIMEOUT_MILLIS);
		props.put("mail.smtp.writetimeout", TIMEOUT_MILLIS);
		// Login is used only when a user name is set; buildAuthenticator makes the same test, so
		// the two stay in step.
		props.put("mail.smtp.auth", String.valueOf(hasLogin()));
		if (useSTARTTLS) {
			props.put("mail.smtp.starttls.enable", "true");
			// With required on, the send fails when the server does not offer STARTTLS, instead of
			// logging in over plain text.
			props.put("mail.smtp.starttls.required", "true");
		}
		props.put("mail.debug", String.valueOf(debug));
		return props;
	}

	private boolean hasLogin() {
		return userName != null && !userName.trim().isEmpty();
	}

	private Authenticator buildAuthenticator() {
		if (!hasLogin()) {
			return null;
		}
		// A null password logs in with an empty one.
		final PasswordAuthentication login = new PasswordAuthentication(userName.trim(), password != null ? password : "");
		return new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return login;
			}
		};
	}

	/**
	 * A null array or blank entries give no address; a malformed one throws AddressException.
	 */
	private static InternetAddress[] toAddresses(String[] addresses) throws AddressException {
		List<InternetAddress> result = new ArrayList<>();
		if (addresses != null) {
			for (String address : addresses) {
				if (address != null && !address.trim().isEmpty()) {
					result.add(new InternetAddress(address.trim()));
				}
			}
		}
		return result.toArray(new InternetAddress[0]);
	}

	private static MimeBodyPart attachmentPart(String path) throws MessagingException, SendEmailException {
		File file = path != null ? new File(path) : null;
		// A directory counts as a missing attachment.
		if (file == null || !file.isFile()) {
			throw new SendEmailException("The attachment " + path + " does not exist");
		}
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new FileDataSource(file)));
		part.setFileName(file.getName());
		return part;
	}
}
