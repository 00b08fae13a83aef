/*
 * Exports login details for new wearers of a uniform web service to a CSV file and creates their
 * welcome emails, reporting progress through a callback listener. Call initialize first: it stores
 * the wearer list shared by startExport and createWearerWelcomeEmail and creates the progress
 * proxy that both use. Only welcomeMethod 2 loads the export directory and charset that
 * startExport needs. startExport fills in a missing email address or password, saves them on the
 * WEARER record and appends one CSV row per wearer. createWearerWelcomeEmail stores a reset token
 * per wearer and builds an email document from the plant's single matching email setting.
 */
package obvatia.bl.garment;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.EmailDocument;
import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.applicationaccess.IPDEmailDocument;
import obvatia.dal.applicationaccess.IPDEmailSetting;
import obvatia.dal.garment.IPDMUAWearerProfile;
import obvatia.dto.garment.DTONewWearerForMUA;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCripto;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.MUARandomAlphaNumericGenerator;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class SendNewMuaWearerDetails implements MethodObject {

	private static final String EMAILADDRESS = "EMAILADDRESS";
	private HelperService helperService;
	/**
	 * Replaced by initialize; both export paths loop over this same list.
	 */
	List<DTONewWearerForMUA> wearers = new ArrayList<>();

	/**
	 * Set only when initialize gets welcomeMethod 2; startExport reads this and exportCharset.
	 */
	private String exportDirectory;
	private Charset exportCharset;

	/**
	 * Loaded without a locale; supplies the progress texts, the CSV header labels and the file
	 * name prefix.
	 */
	ABSResourceBundle res = ABSResourceBundle.getBundle("Wearer_Res");
	private static final String SEPARATOR = ",";
	private static final String EXTENSION = ".CSV";
	private static final String SPACE = " ";

	/**
	 * Taken when the instance is created and passed to endProcess by both export paths.
	 */
	private Session session = ServerSessionMgr.getCurrentSession();

	private ProxyCallbackProgressListener proxyPL;
	private IPDMUAWearerProfile pdMuaWearerProfile;
	private IPDEmailSetting pdEmailSetting;
	private IPDEmailDocument pdEmailDocument;
	/**
	 * Read by getResourceBundle for the error raised when the email settings do not match.
	 */
	protected static final String BUNDLE_NAME = "ServerMessages_Res"; //$NON-NLS-1$

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	public void initialize(List<DTONewWearerForMUA> wearers, CallbackObject co, int welcomeMethod) throws ServerArchipelException {
		this.wearers = wearers;
		proxyPL = new ProxyCallbackProgressListener(co);

		// Any other value leaves exportDirectory and exportCharset unset.
		if (welcomeMethod == 2) {
			int chset = 0;

			exportDirectory = systemSettingsAndModulesMgr.getStringSettingValue("CSVEXPORTDIR");
			chset = systemSettingsAndModulesMgr.getIntSettingValue("EXPORTCHARSET");
			// The numeric system setting is mapped to a charset name before Charset.forName
			// resolves it.
			exportCharset = Charset.forName(ABSStringUtils.getCharsetForSystemSetting(chset));
		}
	}

	public void startExport() throws ServerArchipelException {

		proxyPL.startProcess();
		
		// The bar has one unit per wearer; an empty list still advances it once below.
		proxyPL.setNoOfUnitsBar(wearers.size());
		proxyPL.setMessage(res.getString("msgMuaExportStarted"));

		// With no wearers the process ends here and no file is created.
		if (wearers.isEmpty()) {
			proxyPL.setMessage(res.getString("msgNoWearersWithWelcomeStatusNotSent"));
			proxyPL.incrementBar();
			proxyPL.endProcess(session);
			return;
		}

		// Only the first wearer's customer number names the file, so every row goes to that
		// customer's file. For a prefix such as "Welcome file" and customer 123, the name becomes
		// "Welcomefile123.CSV".
		String fileName = res.getString("wearerServicesWelcomefile") + wearers.get(0).getCustomerNumber();
		fileName = fileName.concat(EXTENSION);
		fileName = fileName.replace(SPACE, "");
		File file = new File(exportDirectory, fileName);
		// Checked before the stream opens, because opening creates the file; this decides whether
		// a header is written.
		boolean fileAlreadyExists = file.exists();

		// An existing file is opened for appending, so earlier rows are kept.
		try (FileOutputStream fos = new FileOutputStream(file.getAbsolutePath(), file.exists());
				OutputStreamWriter osw = new OutputStreamWriter(fos, exportCharset);) {

			StringBuilder buffer = new StringBuilder();
			// The header goes into the same buffer as the first row and is written together with
			// it.
			if (!fileAlreadyExists) {
				createFileHeader(buffer);
			}

			for (DTONewWearerForMUA wearer : wearers) {

				createRowForWearer(osw, buffer, wearer);

				// Marks the wearer as welcomed only after the row is built and the credentials are
				// saved.
				pdMuaWearerProfile.updateColumn("MUAWEARERPROFILE", "WEARER_ID", wearer.getWearerID(), "WELCOMESTATUS", 1, Types.VARCHAR);
				proxyPL.setMessage(res.getString("msgExportedCredentials") + SPACE + wearer.getWearerFullName());
				proxyPL.incrementBar();

				// A fresh buffer keeps the header and earlier rows from being written again.
				buffer = new StringBuilder();
			}

			osw.flush();
		} catch (Exception e) {
			proxyPL.setMessage("Error");
			ExceptionHandler.handleWithLogOnly(e, "");

		} finally {
			proxyPL.endProcess(session);
		}
	}

	/**
	 * Fills in missing credentials on the wearer object, builds its row in the column order of
	 * createFileHeader, saves the credentials and then writes the row.
	 */
	private void createRowForWearer(OutputStreamWriter osw, StringBuilder buffer, DTONewWearerForMUA wearer) throws Exception {
		// If the email is empty, generate a dummy one from the wearer and customer names
		if (wearer.getEmailAddress() == null || "".equals(wearer.getEmailAddress())) {
			String emailBasedOnWearerName = wearer.getWearerFullName().trim().replaceAll("[^a-zA-Z0-9._%+-]", "");
			String domainBasedOnCustomerName = wearer.getCustomerName().trim().toLowerCase().replaceAll("[^a-z0-9.-]", "");
			String dummyGeneratedEmailAddress = getDummyEmail(emailBasedOnWearerName, domainBasedOnCustomerName);
			wearer.setEmailAddress(dummyGeneratedEmailAddress);
		}

		if (wearer.getPassword() == null || "".equals(wearer.getPassword())) {
			// The plain password goes into the CSV, and updateWearerWithDummyCredentials stores it
			// encrypted.
			wearer.setPassword(MUARandomAlphaNumericGenerator.randomDigitsAlphaNumeric(8));
		}

		buffer.append(wearer.getCustomerName());
		buffer.append(SEPARATOR);
		buffer.append(wearer.getDepartmentDescription());
		buffer.append(SEPARATOR);
		buffer.append(wearer.getWearerFullName());
		buffer.append(SEPARATOR);
		buffer.append(wearer.getEmailAddress());
		buffer.append(SEPARATOR);
		buffer.append(wearer.getPassword());
		buffer.append(SEPARATOR);
		// The last column is the service URL taken from system settings.
		buffer.append(systemSettingsAndModulesMgr.getStringSettingValue("MYUNIFORMASSISTANTURL"));
		buffer.append("\n");

		updateWearerWithDummyCredentials(wearer);
		writeInFile(osw, buffer, wearer);
	}

	/**
	 * Any exception from the lookup counts as not present; otherwise the address is present only
	 * when the stored value matches it exactly.
	 */
	private boolean isEmailAlreadyInDB(String generatedEmail) {
		String databaseEmail = "";
		String[] colNames = { EMAILADDRESS };
		Object[] colValues = { generatedEmail };

		try {
			databaseEmail = HelperService.getObjectByCode("WEARER", EMAILADDRESS, 1, colNames, colValues).toString();
		} catch (Exception ndfe) {
			return false;
		}
		return generatedEmail.equals(databaseEmail);
	}

	private String getDummyEmail(String emailBasedOnWearerName, String domainBasedOnCustomerName) {
		String dummyGeneratedEmailAddress = emailBasedOnWearerName + "@" + domainBasedOnCustomerName + ".com";
		int appender = 1;
		while (isEmailAlreadyInDB(dummyGeneratedEmailAddress)) {
			dummyGeneratedEmailAddress = emailBasedOnWearerName + appender + "@" + domainBasedOnCustomerName + ".com";
			appender++;
		}
		return dummyGeneratedEmailAddress;
	}

	/**
	 * Writes six column titles: five from the bundle plus a literal URL.
	 */
	private void createFileHeader(StringBuilder buffer) {

		buffer.append(res.getString("customerNameCSV"));
		buffer.append(SEPARATOR);
		buffer.append(res.getString("departmentNameCSV"));
		buffer.append(SEPARATOR);
		buffer.append(res.getString("wearerNameCSV"));
		buffer.append(SEPARATOR);
		buffer.append(res.getString("wearerEmailCSV"));
		buffer.append(SEPARATOR);
		buffer.append(res.getString("wearerPasswordCSV"));
		buffer.append(SEPARATOR);
		buffer.append("URL");
		buffer.append(SEPARATOR);
		buffer.append("\n");

	}


	/**
	 * Saves the address, the encrypted password, the web flag and the customer's language on the
	 * WEARER row.
	 */
	private void updateWearerWithDummyCredentials(DTONewWearerForMUA wearer) throws Exception {
		HashMap<String, Object> wearerFieldToUpdate = new HashMap<>();
		wearerFieldToUpdate.put(EMAILADDRESS, wearer.getEmailAddress());
		wearerFieldToUpdate.put("PASSWORD", ABSCripto.encryptPassword(wearer.getPassword()));
		wearerFieldToUpdate.put("WEBWEARER", "Y");
		wearerFieldToUpdate.put("LANGUAGE_ID", wearer.getCustomerLanguageID());

		helperService.updateColumns("WEARER", "WEARER_ID", wearer.getWearerID(), wearerFieldToUpdate);
	}

	/**
	 * A write failure is shown as a progress message with the wearer's name and does not stop the
	 * loop.
	 */
	private void writeInFile(OutputStreamWriter osw, StringBuilder buffer, DTONewWearerForMUA wearer) {
		try {
			osw.write(buffer.toString());
		} catch (IOException iox) {
			String msg = res.getString("errorExportWearerLine") + " " + wearer.getWearerFullName();
			this.setMessage(msg);
		}
	}

	public void createWearerWelcomeEmail() throws ServerArchipelException {

		try {
			proxyPL.setMessage(res.getString("msgMuaMailGenerationStarted"));
			String muaURL = systemSettingsAndModulesMgr.getStringSettingValue("MYUNIFORMASSISTANTURL");

			SelectionCriteria sc = new SelectionCriteria();
			// Settings are filtered by the current session's plant and document type 31.
			sc.addCondition("PLANT_ID", 1, ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant().getID(), 9);
			sc.addCondition("documentType", 1, 31L, 9);

			List<EmailSetting> allEmailSettings = pdEmailSetting.getCollection(sc);
			// Zero or several settings raise an error, which the outer catch passes to
			// ExceptionHandlerServer.
			if (allEmailSettings == null || allEmailSettings.size() != 1) {
				throw new ServerArchipelException(
						getResourceBundle().getString("msgNoEmailSettings") + " " + getResourceBundle().getString("msgDocTypeWearerCredentials") + " "
								+ getResourceBundle().getString("msgGenStatementsPlant") + " "
								+ ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant().getCode() + " ." + getResourceBundle().getString("msgProcessSending"));
			}
			EmailSetting emailSetting = allEmailSettings.get(0);
			// Existing tokens are loaded once, before the loop.
			Set<String> uniqueResetTokens = pdMuaWearerProfile.getAllResetTokens();

			for (DTONewWearerForMUA wearer : wearers) {

				// A wearer without an address gets WELCOMESTATUS 0 and no email, and the bar does
				// not advance.
				if (wearer.getEmailAddress() == null || "".equals(wearer.getEmailAddress())) {
					proxyPL.setMessage(res.getString("msgMuaNoWearerEmailAddress") + " " + wearer.getWearerFullName());
					pdMuaWearerProfile.updateColumn("MUAWEARERPROFILE", "WEARER_ID", wearer.getWearerID(), "WELCOMESTATUS", 0, Types.VARCHAR);
					continue;
				}

				String bodyMessage = emailSetting.getBody();
				String uniqueResetToken = "";

				// Draws 24-character tokens until one is not in the loaded set.
				do {
					uniqueResetToken = MUARandomAlphaNumericGenerator.randomDigitsAlphaNumeric(24);
				} while (uniqueResetTokens.contains(uniqueResetToken));

				// #W becomes the name, #L the login address and #P the reset link, which is the
				// service URL followed by "/#/password-reset/" and the token.
				bodyMessage = bodyMessage.replace("#W", wearer.getWearerFullName());
				bodyMessage = bodyMessage.replace("#L", wearer.getEmailAddress());
				bodyMessage = bodyMessage.replace("#P", muaURL + "/#/password-reset/" + uniqueResetToken);

				// The token and welcome status are saved before the email document is created.
				pdMuaWearerProfile.updateColumn("MUAWEARERPROFILE", "WEARER_ID", wearer.getWearerID(), "TOKENRESET", uniqueResetToken, Types.VARCHAR);
				pdMuaWearerProfile.updateColumn("MUAWEARERPROFILE", "WEARER_ID", wearer.getWearerID(), "WELCOMESTATUS", 1, Types.VARCHAR);

				EmailDocument ed = createMUAEmailDocumentForWearer(emailSetting, wearer, bodyMessage);
				pdEmailDocument.create(ed);

				proxyPL.setMessage(res.getString("msgCreatedEmail") + SPACE + wearer.getEmailAddress() + ", " + wearer.getWearerFullName());
				proxyPL.incrementBar();
			}

		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Ends the process even when an exception was handled.
			proxyPL.endProcess(session);
		}
	}

	/**
	 * Sender, CC, BCC and subject come from the setting; the recipient is the wearer, linked to
	 * the wearer's customer and the session's plant, with ready-to-send status.
	 */
	private EmailDocument createMUAEmailDocumentForWearer(EmailSetting emailSetting, DTONewWearerForMUA wearer, String bodyMessage) {
		EmailDocument ed = new EmailDocument();
		ed.setPlant(ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant());
		ed.setFromAddress(emailSetting.getFromAccount());
		ed.setToAddress(wearer.getEmailAddress());
		ed.setCcAddress(emailSetting.getToCC());
		ed.setBccAddress(emailSetting.getToBCC());
		ed.setEmailSetting(emailSetting);
		ed.setStatus(EmailDocument.STATUS_READYTOSEND);
		ed.setSubject(emailSetting.getSubject());
		ed.setBody(bodyMessage);
		ed.setSource("My Uniform Assistant");
		ed.setCustomerLink(new CustomerLink(wearer.getCustomerID()));
		return ed;
	}

	/**
	 * Skips the message when initialize has not yet created the proxy.
	 */
	private void setMessage(String msg) {
		if (proxyPL != null)
			proxyPL.setMessage(msg);
	}

	/**
	 * Uses the session locale, or the JVM default when there is no current session.
	 */
	private ABSResourceBundle getResourceBundle() {
		return ABSResourceBundle.getBundle(BUNDLE_NAME, ServerSessionMgr.getCurrentSession() == null ? 
				Locale.getDefault() : ServerSessionMgr.getCurrentSession().getLocale());
	}

}
