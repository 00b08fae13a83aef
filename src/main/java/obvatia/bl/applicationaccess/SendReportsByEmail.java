package obvatia.bl.applicationaccess;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.plant.Plant;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDReportParam;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.util.ABSEmailUtil;
import obvatia.util.SendReportsFromServer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the services that e-mail one kind of report (see ReportType): each document waiting to
 * be sent is exported to PDF by the report server, mailed to its addresses with the plant's e-mail
 * setting for the report type and marked as sent.
 */
public abstract class SendReportsByEmail implements MethodObject {

	protected HelperService helperService;

	private IPDReportParam pdReportParam;

	/**
	 * A document to be e-mailed: its ID (whose e-mail status is set), its number (the report run
	 * parameter the report selects the document by, as DeliveryNote.rpt takes the note number; it
	 * also names the PDF file), the addresses (separated by ';' or ',') and the report language.
	 */
	public static class POEmailEntity implements Serializable {

		private static final long serialVersionUID = 1L;

		private final long ID;

		private final long documentNumber;

		private final String emailAddresses;

		private final String languageCode;

		public POEmailEntity(long ID, long documentNumber, String emailAddresses, String languageCode) {
			this.ID = ID;
			this.documentNumber = documentNumber;
			this.emailAddresses = emailAddresses;
			this.languageCode = languageCode;
		}

		public long getID() {
			return ID;
		}

		public long getDocumentNumber() {
			return documentNumber;
		}

		public String getEmailAddresses() {
			return emailAddresses;
		}

		public String getLanguageCode() {
			return languageCode;
		}
	}

	protected abstract ReportType getReportType();

	/**
	 * The documents of the plant that wait to be sent.
	 */
	protected abstract ArrayList<POEmailEntity> getDataToProcess(long plantId) throws Exception;

	/**
	 * The documents with the given IDs, picked in the client; null when the report type is not
	 * sent on request.
	 */
	protected abstract ArrayList<POEmailEntity> getDataToProcessFromClient(ArrayList persistentObjectId) throws Exception;

	protected abstract void updateEmailStatusToSent(long persistentObjectId) throws ServerArchipelException;

	/**
	 * Sends the documents of the plant that wait to be sent; returns how many were sent.
	 */
	@AbsTransactional(doCommit = true)
	public int sendReports(long plantId) throws Exception {
		// A Plant holding only the ID is enough here; send reads its ID and its settings.
		return send(new Plant(plantId), getDataToProcess(plantId));
	}

	/**
	 * Sends the documents picked in the client, with the e-mail setting of the current plant;
	 * returns how many were sent.
	 */
	@AbsTransactional(doCommit = true)
	public int sendReportsFromClient(ArrayList persistentObjectIds) throws Exception {
		return send(getCurrentPlant(), getDataToProcessFromClient(persistentObjectIds));
	}

	private int send(Plant plant, List<POEmailEntity> data) throws Exception {
		// Null data (type not sent on request) or empty data sends nothing and needs no e-mail
		// setting.
		if (data == null || data.isEmpty()) {
			return 0;
		}
		ReportType type = getReportType();
		ABSEmailUtil emailUtil = getBean(ABSEmailUtil.class);
		EmailSetting setting = emailUtil.getEmailSettingsForPlantAndDocType(plant.getID(), type.getDocumentType());
		// A missing setting ends the whole run, unlike a failing document, which is only logged.
		if (setting == null) {
			throw new ServerArchipelException("No e-mail setting of document type " + type.getDocumentType() + " for plant " + plant.getID());
		}
		MailSender mailSender = new MailSender();
		mailSender.setSmtpServer(getStringSettingValue(plant, "SMTPSERVERNAME"));
		mailSender.setMailPort(getIntSettingValue(plant, "MAILPORT"));
		mailSender.setUserName(getStringSettingValue(plant, "MAILUSERNAME"));
		mailSender.setPassword(getStringSettingValue(plant, "MAILUSERPASSWORD"));
		// The secure-SMTP setting switches on STARTTLS.
		mailSender.setUseSTARTTLS(getBooleanSettingValue(plant, "EMAILVIASECURESMTPS"));
		// PDFs are exported into the system temp folder and deleted after mailing.
		String folder = System.getProperty("java.io.tmpdir");
		getBean(SendReportsFromServer.class).initialize(folder, 0);
		int sent = 0;
		for (POEmailEntity entity : data) {
			String[] to = emailUtil.getEmailAddresses(entity.getEmailAddresses());
			// A document with no addresses is skipped and not marked sent.
			if (to.length == 0) {
				continue;
			}
			// Created outside the try, so a failure here ends the whole run; once created, the run
			// is cleaned up in finally.
			long reportRunID = getBean(ReportParamCreator.class).createReportParams(Collections.singletonList(new ReportParam(entity.getDocumentNumber())));
			// E.g. delivery note 4711 gives deliverynote_4711.pdf.
			String fileName = type.name().toLowerCase() + "_" + entity.getDocumentNumber();
			File file = new File(folder, fileName + ".pdf");
			try {
				ReportEngineNew ren = new ReportEngineNew(type.getReportName());
				ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
				ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(entity.getLanguageCode()));
				ren.setFileNameForExport(fileName);
				ren.setPdfExportPath(folder);
				PrintingEngineManager.getInstance().connectReportServer();
				PrintingEngineManager.getInstance().exportReportOnServerAndReturnPageCount(ren, null, "PDF", null, 2);
				// A non-zero delay of the setting waits that many milliseconds between export and
				// mailing.
				if (setting.getDelay() != 0) {
					Thread.sleep(setting.getDelay());
				}
				mailSender.sendEmail(to, emailUtil.getEmailAddresses(setting.getToCC()), emailUtil.getEmailAddresses(setting.getToBCC()),
						setting.getFromAccount(), setting.getSubject(), setting.getBody(), file.getPath());
				// Marked sent only after the mail went out. A failing document is logged and left
				// unsent, and the loop goes on.
				updateEmailStatusToSent(entity.getID());
				sent++;
			} catch (Exception e) {
				ExceptionHandlerServer.handleWithLogOnly(e, type + " " + entity.getDocumentNumber() + " was not sent");
			} finally {
				// The PDF and the run parameters are removed whether or not the mail was sent.
				file.delete();
				pdReportParam.cleanUpReportParam(reportRunID);
			}
		}
		return sent;
	}
}
