/*
 * Sends a test e-mail for a plant through the plant's SMTP settings and reports each step to the
 * caller through a progress listener. It first requires an invoice e-mail setting for the plant,
 * then fills the mail sender from plant settings. When asked for an attachment, it builds or
 * reuses a PDF of the requested size in the plant's PDF export folder. Errors are turned into
 * listener error messages rather than rethrown, and the listener's process is always ended.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.GenericService;
import obvatia.bl.Main;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.pdf.PdfUtils;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSEmailUtil;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.springframework.stereotype.Service;

@Service
public class TestEmailService extends GenericService {

	private final ABSResourceBundle res = ABSResourceBundle.getBundle("SystemSetting_Res");
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	public void sendTestMail(final CallbackObject pl, final Plant plant, final String toEmail, final int attachmentSize) throws ServerArchipelException {
		ProxyCallbackProgressListenerWithLogger proxyPL = new ProxyCallbackProgressListenerWithLogger(pl, null, "TestEmail", ServerSessionMgr.getCurrentSession(), true);
		try {
			proxyPL.startProcess();
			MailSender mailSender = new MailSender();
			ABSEmailUtil emailUtils = Main.getBean(ABSEmailUtil.class);
			EmailSetting emailSetting = checkEmailSettingsForPlant(plant, emailUtils);
			
			fillMailSender(proxyPL, plant, mailSender);
			
			String[] to = {toEmail};
			String[] attachments = null;
			String subject = res.getString("titleTestingEmailSettings");
			String body = "";

			// With an attachment, the bar gets size+2 units, of which file generation or reuse
			// advances size+1; for example size 3 gives 5 units and 4 increments. Without one, the
			// bar has a single unit.
			proxyPL.setNoOfUnitsBar(attachmentSize>0 ? attachmentSize+2 : 1);
			if(attachmentSize > 0){
				subject += " " + MessageFormat.format(res.getString("msgWithAttachment"), attachmentSize);
				body = MessageFormat.format(res.getString("emailBodyAttachment"), attachmentSize);

				String pdfExportPath = systemSettingsAndModulesMgr.getStringSettingValue(plant, "PDFEXPORTPATH");

				File folder = new File(pdfExportPath);
				// Returning here still runs the finally block, so the listener shows the path
				// error and the process is ended without sending anything.
				if(!folder.exists() || !folder.isDirectory()){
					proxyPL.setErrorMessage(MessageFormat.format(res.getString("errPDFExportPath"), pdfExportPath));
					return;
				}

				attachments = generateAttachment(proxyPL, attachmentSize, pdfExportPath);
			}

			proxyPL.setMessage(MessageFormat.format(res.getString("msgSendingTestEmail"), to[0]) + (attachmentSize >0 ? " " + MessageFormat.format(res.getString("msgWithAttachment"), attachmentSize) : ""));
			mailSender.sendEmail(to , null, null, emailSetting.getFromAccount(), subject, body, attachments);


			proxyPL.setMessage(res.getString("Test_E_mail"));
		} catch (Exception ex) {
			proxyPL.setErrorMessage(ex.getMessage());
		} finally {
			proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
		}
	}

	private String[] generateAttachment(final ProxyCallbackProgressListenerWithLogger proxyPL, final int size, final String pdfExportPath) throws ServerArchipelException, IOException {
		// The file name depends only on the size, so a size of 3 always maps to
		// "3MB_RandomFile.pdf" in the export folder.
		File randomBigFile = new File(pdfExportPath, size+"MB_RandomFile.pdf");
		
		if(!randomBigFile.exists()){
			proxyPL.setMessage(MessageFormat.format(res.getString("msgCreateEmptyFile"), pdfExportPath));
			// A new file starts as an empty PDF. Its blank page is removed, then one page of about
			// 1 MB of random data is added per requested megabyte.
			PdfUtils.generateEmptyPDF(pdfExportPath, randomBigFile);
			proxyPL.incrementBar();
			proxyPL.setMessage(MessageFormat.format(res.getString("msgFillPDF"), size));
			
			PdfUtils.removeEmptyPage(randomBigFile);
			
			for(int page = 1; page <=size; page++){
				proxyPL.setMessage(MessageFormat.format(res.getString("msgGeneratingPage"), page, size));
				PdfUtils.add1MBPageWithRandomData(randomBigFile);
				proxyPL.incrementBar();
			}
			proxyPL.setMessage(MessageFormat.format(res.getString("msgGenerationSuccess"), randomBigFile.getAbsolutePath()));
		}else{
			// When an existing file of that size is found, it is reused as is and never rebuilt or
			// checked.
			for(int page = 0; page <=size; page++) {//start at 0 to advance the bar as far as when generating the file
				proxyPL.incrementBar();
			}
			proxyPL.setMessage(MessageFormat.format(res.getString("msgReuseFile"), randomBigFile.getAbsolutePath()));
		}


		String[] attachments = {randomBigFile.getAbsolutePath()};

		return attachments;
	}

	private void fillMailSender(final ProxyCallbackProgressListenerWithLogger proxyPL, final Plant plant, final MailSender mailSender) throws ServerArchipelException {
		proxyPL.setMessage(res.getString("Plant_") + " id = " + plant.getID() + " code = " + plant.getCode());
		// The debug level is read without the plant, unlike the other mail settings. Any nonzero
		// value turns on sender debugging.
		mailSender.setDebug(systemSettingsAndModulesMgr.getIntSettingValue("DEBUG_LEVEL") != 0);
		mailSender.setSmtpServer(systemSettingsAndModulesMgr.getStringSettingValue(plant, "SMTPSERVERNAME"));
		proxyPL.setMessage("SMTPSERVERNAME = " + mailSender.getSmtpServer());
		mailSender.setMailPort(systemSettingsAndModulesMgr.getIntSettingValue(plant, "MAILPORT"));
		proxyPL.setMessage("MAILPORT = " + mailSender.getMailPort());
		mailSender.setUserName(systemSettingsAndModulesMgr.getStringSettingValue(plant, "MAILUSERNAME"));
		proxyPL.setMessage("MAILUSERNAME = " + mailSender.getUserName());
		// The password is set on the sender but, unlike the other fields, it is not echoed to the
		// progress messages.
		mailSender.setPassword(systemSettingsAndModulesMgr.getStringSettingValue(plant, "MAILUSERPASSWORD"));
		mailSender.setUseSTARTTLS(systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "EMAILVIASECURESMTPS"));
		proxyPL.setMessage("EMAILVIASECURESMTPS = " + mailSender.isUseSTARTTLS());
	}

	private EmailSetting checkEmailSettingsForPlant(final Plant plant, final ABSEmailUtil emailUtils) throws ServerArchipelException {
		// read the invoice emails settings
		EmailSetting emailSetting = emailUtils.getInvoiceEmailSettingForTest(plant.getID());

		// The message text comes from the base service's resource bundle and names the plant by
		// its code.
		if (emailSetting == null)
			throw new ServerArchipelException(MessageFormat.format(getResourceBundle().getString("msgNoInvoiceEmailSettingDefined"), plant.getCode()));
		return emailSetting;
	}
}
