package obvatia.bl.applicationaccess;

import obvatia.bl.GenericService;
import obvatia.bl.MethodObject;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.applicationaccess.IPDContactTeleservices;
import obvatia.dal.applicationaccess.IPDPlantProcess;
import obvatia.dal.applicationaccess.IPDPrintQueue;
import obvatia.dal.applicationaccess.IPDTeleservicesExport;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.mail.SendEmailException;
import obvatia.util.ABSEmailUtil;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * Services of the application access: runs a scheduled plant process in the transaction given to
 * it, queues label prints, and sends the e-mails of the plants and of the teleservices export.
 */
@Service
public class ApplicationAccessService extends GenericService implements MethodObject {

	/** Status of a plant process that is running. */
	private static final int PROCESS_RUNNING = 1;

	/** Status of a plant process that ended well. */
	private static final int PROCESS_OK = 2;

	/** Status of a plant process that failed. */
	private static final int PROCESS_FAILED = 3;

	private static final Pattern EMAIL_ADDRESS = Pattern.compile("^[^@\\s;,]+@[^@\\s;,]+\\.[^@\\s;,]+$");

	/**
	 * The text in the e-mails of the teleservices export that the answers refer to, followed by
	 * the ID of the export record.
	 */
	private static final String EMAIL_ID = "EMAILID ";

	private LogProcessJob logProcessJob;

	private ProcessDatabaseScript processDatabaseScript;

	private IPDPlantProcess pdPlantProcess;

	private IPDPrintQueue pdPrintQueue;

	private IPDTeleservicesExport pdTeleservicesExport;

	private IPDContactTeleservices pdContactTeleservices;

	/**
	 * Runs the plant process in the current transaction: creates its process log, notes the
	 * reference and comment of a run started by hand, runs the pre, scheduled and post database
	 * scripts of the process, and stores its status (ok, or failed when a script fails or it has
	 * nothing to run) and the time it ran. Rescheduling is left to the scheduler.
	 *
	 * @return the ID of the process log, -1 when none could be created
	 */
	public long runProcessWithinTrans(PlantProcess plantProcess, boolean rescheduleProcess, String reference, String comment) throws Exception {
		ContextAbsLogProcessJobCreation context = new ContextAbsLogProcessJobCreation(null);
		if (plantProcess.getPlant() != null) {
			context.setPlantID(plantProcess.getPlant().getID());
		}
		context.setPlantProcessID(plantProcess.getID());
		AbsLogProcessJob job = logProcessJob.createAbsLogProcessJobObject(context);
		long jobID = job != null ? job.getID() : -1;
		plantProcess.setAbsLogProcessJob(job);
		plantProcess.setLastRun(new Timestamp(System.currentTimeMillis()));
		plantProcess.setStatus(PROCESS_RUNNING);
		if (reference != null || comment != null) {
			logProcessJob.writeGeneralLogMessage(1, "Plant process " + plantProcess.smallInfo() + " run " + (reference != null ? reference : "")
					+ (comment != null ? ": " + comment : ""), null);
		}
		try {
			boolean ran = false;
			for (int scriptType = 1; scriptType <= 3; scriptType++) {
				if (scriptOf(plantProcess, scriptType) != null) {
					processDatabaseScript.run(null, plantProcess, scriptType);
					ran = true;
				}
			}
			if (!ran) {
				logProcessJob.writeGeneralLogMessage(3, "Plant process " + plantProcess.smallInfo() + " has nothing to run", null);
				plantProcess.setStatus(PROCESS_FAILED);
			} else if (plantProcess.getStatus() == PROCESS_RUNNING) {
				plantProcess.setStatus(PROCESS_OK);
			}
		} catch (Exception ex) {
			plantProcess.setStatus(PROCESS_FAILED);
			throw ex;
		} finally {
			if (plantProcess.getID() > 0) {
				pdPlantProcess.store(plantProcess);
			}
			if (jobID > 0) {
				logProcessJob.updateAbsLogProcessJobForEndTimestamp(jobID);
			}
		}
		return jobID;
	}

	private static Object scriptOf(PlantProcess plantProcess, int scriptType) {
		switch (scriptType) {
		case 1:
			return plantProcess.getPreScript();
		case 2:
			return plantProcess.getScheduledScript();
		default:
			return plantProcess.getPostScript();
		}
	}

	/**
	 * Queues the print of labels of the layout for the unique item on the label printer, for the
	 * given workstation (that of the session when null) and the business unit of the session.
	 *
	 * @param labelType 1 code label, 2 name label
	 */
	public PrintQueue createPrinterQueueRecord(UniqueItemNonPool uniqueItem, int labelType, long labelPrinterID, long labelLayoutID, int numberOfLabels,
			Date printDate, long garmentSequenceNumber, Workstation workstation, boolean customerOwned, boolean processed) throws ServerArchipelException {
		PrintQueue printQueue = new PrintQueue();
		printQueue.setBusinessUnit(getCurrentBusinessUnit());
		printQueue.setWorkstation(workstation != null ? workstation : getCurrentWorkstation());
		printQueue.setLabelPrinter(new LabelPrinter(labelPrinterID));
		printQueue.setLabelLayout(new LabelLayout(labelLayoutID));
		printQueue.setUniqueItemID(uniqueItem.getID());
		printQueue.setCustomer(uniqueItem.getCustomer());
		printQueue.setCustomerOwned(customerOwned);
		printQueue.setNumberOfLabels(numberOfLabels);
		printQueue.setPrintDate(printDate);
		printQueue.setGarmentSequenceNumber(garmentSequenceNumber);
		printQueue.setProcessed(processed);
		pdPrintQueue.create(printQueue);
		return printQueue;
	}

	// ---- e-mail

	/**
	 * The mail sender with the SMTP settings of the plant of the session.
	 */
	public MailSender buildMailSender() throws ServerArchipelException {
		return buildMailSender(getCurrentPlant());
	}

	private MailSender buildMailSender(Plant plant) throws ServerArchipelException {
		MailSender mailSender = new MailSender();
		mailSender.setSmtpServer(getStringSettingValue(plant, "SMTPSERVERNAME"));
		mailSender.setMailPort(getIntSettingValue(plant, "MAILPORT"));
		mailSender.setUserName(getStringSettingValue(plant, "MAILUSERNAME"));
		mailSender.setPassword(getStringSettingValue(plant, "MAILUSERPASSWORD"));
		mailSender.setUseSTARTTLS(getBooleanSettingValue(plant, "EMAILVIASECURESMTPS"));
		mailSender.setDebug(getIntSettingValue(plant, "DEBUG_LEVEL") != 0);
		return mailSender;
	}

	/**
	 * Sends the files to the recipients of the e-mail setting of the plant for the document type.
	 */
	public void sendEmail(Plant plant, List<String> listFilesToSend, int docType) throws ServerArchipelException {
		EmailSetting setting = getEmailSettingsForPlantAndDocType(plant.getID(), docType);
		if (setting == null) {
			throw new ServerArchipelException("No e-mail setting of plant " + plant.getCode() + " for document type " + docType);
		}
		ABSEmailUtil emailUtil = getBean(ABSEmailUtil.class);
		try {
			buildMailSender(plant).sendEmail(emailUtil.getEmailAddresses(setting.getToAccount()), emailUtil.getEmailAddresses(setting.getToCC()),
					emailUtil.getEmailAddresses(setting.getToBCC()), setting.getFromAccount(), setting.getSubject(), setting.getBody(),
					listFilesToSend.toArray(new String[0]));
		} catch (SendEmailException ex) {
			throw new ServerArchipelException(ex.getMessage(), ex);
		}
	}

	public EmailSetting getEmailSettingsForPlantAndDocType(long plantID, int docType) throws ServerArchipelException {
		return getBean(ABSEmailUtil.class).getEmailSettingsForPlantAndDocType(plantID, docType);
	}

	/**
	 * Checks that the address of the teleservices (ORACLETSEMAILADDRESS) and the sender address of
	 * the customer service (CUSTOMERSERVICEEMAIL) are e-mail addresses.
	 */
	public void validateEmailsForTelesevicesExport() throws ServerArchipelException {
		for (String setting : new String[] { "ORACLETSEMAILADDRESS", "CUSTOMERSERVICEEMAIL" }) {
			String address = getStringSettingValue(setting);
			if (address == null || !EMAIL_ADDRESS.matcher(address.trim()).matches()) {
				throw new ServerArchipelException("The setting " + setting + " holds no valid e-mail address: " + address);
			}
		}
	}

	/**
	 * Sends the follow-up note of the export record to the teleservices, with the service request
	 * and the ID of the record by which the answer is matched to it.
	 */
	public void sendEmailForTelesevicesExport(MailSender mailSender, TeleservicesExport tsExport, String toEmailAddress, String fromEmailAddress)
			throws ServerArchipelException, SendEmailException {
		ContactTeleservices teleservices = new ContactTeleservices(tsExport.getContact().getID());
		pdContactTeleservices.loadInfo(teleservices);
		String subject = (teleservices.getSubjectEmail() != null ? teleservices.getSubjectEmail() : "")
				+ (teleservices.getSrNumber() != null ? " SR " + teleservices.getSrNumber() : "");
		ContactFollowUpNote note = tsExport.getContactFollowUpNote();
		String body = EMAIL_ID + tsExport.getID() + "\r\n" + (note != null && note.getNote() != null ? note.getNote() : "");
		mailSender.sendEmail(new String[] { toEmailAddress.trim() }, null, null, fromEmailAddress.trim(), subject.trim(), body);
	}

	/**
	 * Sets the status of the export record (1 sent) and the time it was processed.
	 */
	public void updateTeleservicesRecord(TeleservicesExport tsExport, int status) throws ServerArchipelException {
		pdTeleservicesExport.updateStatusAndProcessedTimestamp(tsExport.getID(), status);
	}
}
