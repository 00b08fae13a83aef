package obvatia.bl.applicationaccess;

import obvatia.bl.GenericService;
import obvatia.bl.MethodObject;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.scan.IScheduledProcessRunner;
import obvatia.bl.scan.ScheduledProcessRunnerWithLog;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDContactTeleservices;
import obvatia.dal.applicationaccess.IPDPlantProcess;
import obvatia.dal.applicationaccess.IPDPrintQueue;
import obvatia.dal.applicationaccess.IPDProcess;
import obvatia.dal.applicationaccess.IPDTeleservicesExport;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.mail.SendEmailException;
import obvatia.util.ABSEmailUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

	/**
	 * The entries of a process class that the process need not name, in the order they are looked
	 * for: run(PlantProcess), doProcess(PlantProcess), execute(PlantProcess[, ScheduledProcessLogFile]), ...
	 */
	private static final String[] COMMON_ENTRIES = { "run", "doProcess", "execute", "runScheduledProcess", "runExportProcess" };

	private static final Pattern EMAIL_ADDRESS = Pattern.compile("^[^@\\s;,]+@[^@\\s;,]+\\.[^@\\s;,]+$");

	/**
	 * The text in the e-mails of the teleservices export that the answers refer to, followed by
	 * the ID of the export record.
	 */
	private static final String EMAIL_ID = "EMAILID ";

	private LogProcessJob logProcessJob;

	private ProcessDatabaseScript processDatabaseScript;

	private IPDProcess pdProcess;

	private IPDPlantProcess pdPlantProcess;

	private IPDPrintQueue pdPrintQueue;

	private IPDTeleservicesExport pdTeleservicesExport;

	private IPDContactTeleservices pdContactTeleservices;

	/**
	 * Runs the plant process in the current transaction: creates its process log, notes the
	 * reference and comment of a run started by hand, runs the pre and scheduled database scripts
	 * of the process, the process class its process names and its post script, and stores its
	 * status and the time it ran. It has failed when it has nothing to run, when the settings of
	 * its processor are not valid, or when a script or its class fails: then the work of the run is
	 * rolled back and the error written to the general log. Rescheduling is left to the scheduler.
	 *
	 * @return the ID of the process log, -1 when none could be created
	 */
	public long runProcessWithinTrans(PlantProcess plantProcess, boolean rescheduleProcess, String reference, String comment) throws Exception {
		ContextAbsLogProcessJobCreation context = new ContextAbsLogProcessJobCreation(null);
		// The plant ID is set only when the process has a plant. Otherwise the context keeps what
		// it was created with.
		if (plantProcess.getPlant() != null) {
			context.setPlantID(plantProcess.getPlant().getID());
		}
		context.setPlantProcessID(plantProcess.getID());
		AbsLogProcessJob job = logProcessJob.createAbsLogProcessJobObject(context);
		// A job that could not be created gives -1, and the finally block then skips writing its
		// end time.
		long jobID = job != null ? job.getID() : -1;
		plantProcess.setAbsLogProcessJob(job);
		plantProcess.setLastRun(new Timestamp(System.currentTimeMillis()));
		plantProcess.setStatus(PROCESS_RUNNING);
		// The call goes through the proxy so that the own committed transaction of storeRunning
		// applies. A call on this would store the running status inside the transaction of the
		// run.
		runThroughProxy(this).storeRunning(plantProcess);
		// Only a run with a reference or a comment, as a run started by hand has, is noted in the
		// general log.
		if (reference != null || comment != null) {
			logProcessJob.writeGeneralLogMessage(1, "Plant process " + plantProcess.smallInfo() + " run " + (reference != null ? reference : "")
					+ (comment != null ? ": " + comment : ""), null);
		}
		try {
			// Steps run in the order pre script, scheduled script, class, post script. They are
			// joined with |= rather than ||, so every step runs even after an earlier one has run.
			boolean ran = runScript(plantProcess, 1);
			ran |= runScript(plantProcess, 2);
			ran |= runProcessClass(plantProcess);
			ran |= runScript(plantProcess, 3);
			// A run with no script and no class counts as failed, not as done.
			if (!ran) {
				logProcessJob.writeGeneralLogMessage(3, "Plant process " + plantProcess.smallInfo() + " has nothing to run", null);
				plantProcess.setStatus(PROCESS_FAILED);
			} else if (plantProcess.getStatus() == PROCESS_RUNNING) {
				plantProcess.setStatus(PROCESS_OK);
			}
		} catch (Exception ex) {
			logProcessJob.writeGeneralLogMessage(4, "Plant process " + plantProcess.smallInfo() + " failed: " + ex, ex);
			plantProcess.setStatus(PROCESS_FAILED);
			// This undoes the work of the run, but not the running status, which storeRunning
			// committed on its own.
			Transaction.rollback();
		} finally {
			// The status and the last run are stored after a failure too, but only for a plant
			// process that has a row (ID above 0).
			if (plantProcess.getID() > 0) {
				pdPlantProcess.store(plantProcess);
			}
			if (jobID > 0) {
				logProcessJob.updateAbsLogProcessJobForEndTimestamp(jobID);
			}
		}
		return jobID;
	}

	/**
	 * Stores the plant process as running, committed in a transaction of its own, so that it reads
	 * running while the transaction of its run lasts.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void storeRunning(PlantProcess plantProcess) throws ServerArchipelException {
		pdPlantProcess.storePlantProcessInfo(plantProcess, plantProcess.getSystemUserID());
	}

	private boolean runScript(PlantProcess plantProcess, int scriptType) throws Exception {
		// Script type 1 is the pre script, 2 the scheduled script, and any other value the post
		// script.
		Object script = scriptType == 1 ? plantProcess.getPreScript() : scriptType == 2 ? plantProcess.getScheduledScript() : plantProcess.getPostScript();
		if (script == null) {
			return false;
		}
		processDatabaseScript.run(null, plantProcess, scriptType);
		return true;
	}

	/**
	 * Runs the class that the PROCESS row of the plant process names, when it names one: an
	 * IScheduledProcessProcessor through the IScheduledProcessRunner, any other class by the entry
	 * method the row names, else by the first of the common entries it has itself (not the defaults
	 * of MethodObject). An entry takes the plant process and, where it has a second parameter, the
	 * log of the run.
	 *
	 * @return false when the process names no class
	 */
	private boolean runProcessClass(PlantProcess plantProcess) throws Exception {
		Process process = plantProcess.getProcess();
		// A plant process without a stored process (ID 0 or below) has no class to run.
		if (process == null || process.getID() <= 0) {
			return false;
		}
		// Loads the PROCESS row to read the class and method it names.
		pdProcess.loadInfo(process);
		if (process.getProcessClass() == null || process.getProcessClass().trim().isEmpty()) {
			return false;
		}
		// A class name that cannot be found throws here and fails the run.
		Class<?> type = Class.forName(process.getProcessClass().trim());
		Object bean = getBean(type);
		String methodName = process.getProcessMethod() != null && !process.getProcessMethod().trim().isEmpty() ? process.getProcessMethod().trim() : null;
		// A method named in the row wins over the processor interface: such a class is then called
		// by that method.
		if (methodName == null && bean instanceof IScheduledProcessProcessor) {
			getBean(IScheduledProcessRunner.class).runProcess(plantProcess, (IScheduledProcessProcessor) bean);
			return true;
		}
		// A named method is the only entry searched for. Otherwise the common entries are tried in
		// their order.
		Method entry = entryOf(type, methodName != null ? new String[] { methodName } : COMMON_ENTRIES);
		try {
			if (entry.getParameterCount() == 1) {
				entry.invoke(bean, plantProcess);
			} else {
				ScheduledProcessRunnerWithLog runner = getBean(ScheduledProcessRunnerWithLog.class);
				ScheduledProcessLogFile log = runner.getLog(plantProcess);
				try {
					entry.invoke(bean, plantProcess, log);
				} finally {
					// The log of the run is ended even when the entry throws.
					runner.endLog(log);
				}
			}
		} catch (InvocationTargetException ex) {
			// The cause is unwrapped so that the general log shows the error of the process class.
			// A cause that is no Exception stays wrapped.
			throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
		}
		return true;
	}

	private static Method entryOf(Class<?> type, String[] names) throws ServerArchipelException {
		for (String name : names) {
			// getMethods holds the public methods only, inherited ones included.
			for (Method method : type.getMethods()) {
				Class<?>[] parameters = method.getParameterTypes();
				// The parameter types must be exactly PlantProcess and ScheduledProcessLogFile,
				// not subtypes. The defaults of MethodObject are skipped only among the common
				// entries, so a named method may still be one of them.
				if (method.getName().equals(name) && parameters.length >= 1 && parameters.length <= 2 && parameters[0] == PlantProcess.class
						&& (parameters.length == 1 || parameters[1] == ScheduledProcessLogFile.class)
						&& (names != COMMON_ENTRIES || method.getDeclaringClass() != MethodObject.class)) {
					return method;
				}
			}
		}
		throw new ServerArchipelException("The process class " + type.getName() + " has no entry " + String.join(", ", names)
				+ " taking the plant process");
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
		// A null workstation falls back to that of the session.
		printQueue.setWorkstation(workstation != null ? workstation : getCurrentWorkstation());
		// The printer and the layout are referred to by their ID only, not loaded.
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
		// Any debug level other than 0 turns on the debugging of the mail sender.
		mailSender.setDebug(getIntSettingValue(plant, "DEBUG_LEVEL") != 0);
		return mailSender;
	}

	/**
	 * Sends the files to the recipients of the e-mail setting of the plant for the document type.
	 */
	public void sendEmail(Plant plant, List<String> listFilesToSend, int docType) throws ServerArchipelException {
		EmailSetting setting = getEmailSettingsForPlantAndDocType(plant.getID(), docType);
		// Without a setting there are no recipients, so this fails rather than send nothing.
		if (setting == null) {
			throw new ServerArchipelException("No e-mail setting of plant " + plant.getCode() + " for document type " + docType);
		}
		ABSEmailUtil emailUtil = getBean(ABSEmailUtil.class);
		try {
			buildMailSender(plant).sendEmail(emailUtil.getEmailAddresses(setting.getToAccount()), emailUtil.getEmailAddresses(setting.getToCC()),
					emailUtil.getEmailAddresses(setting.getToBCC()), setting.getFromAccount(), setting.getSubject(), setting.getBody(),
					listFilesToSend.toArray(new String[0]));
		} catch (SendEmailException ex) {
			// The send error is wrapped so that callers handle one kind of exception.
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
			// The setting is trimmed before it is matched, and a missing setting fails like a
			// malformed one. Only a single address passes.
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
		// A subject "Pickup" with SR number "123" gives "Pickup SR 123". With no subject, the trim
		// below turns " SR 123" into "SR 123".
		String subject = (teleservices.getSubjectEmail() != null ? teleservices.getSubjectEmail() : "")
				+ (teleservices.getSrNumber() != null ? " SR " + teleservices.getSrNumber() : "");
		ContactFollowUpNote note = tsExport.getContactFollowUpNote();
		// For export record 42 the body starts with "EMAILID 42" and a CRLF, followed by the note,
		// or by nothing when there is no note.
		String body = EMAIL_ID + tsExport.getID() + "\r\n" + (note != null && note.getNote() != null ? note.getNote() : "");
		// Both addresses must not be null, since they are trimmed.
		mailSender.sendEmail(new String[] { toEmailAddress.trim() }, null, null, fromEmailAddress.trim(), subject.trim(), body);
	}

	/**
	 * Sets the status of the export record (1 sent) and the time it was processed.
	 */
	public void updateTeleservicesRecord(TeleservicesExport tsExport, int status) throws ServerArchipelException {
		// The processed time is set by the update itself, not taken from the record.
		pdTeleservicesExport.updateStatusAndProcessedTimestamp(tsExport.getID(), status);
	}
}
