package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.Transaction;
import obvatia.dal.TransactionHelper;
import obvatia.dal.applicationaccess.IPDAbsLogProcessJobLine;
import obvatia.dal.applicationaccess.IPDAbsLogProcessJobPart;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSFolders;
import obvatia.util.ABSStringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * The log of one run of a process. By the log destination (system setting PROCESSLOGDESTINATION of
 * the plant) the lines go to a text file (1), to the database as the lines of a part of the
 * process job log (0) or to both (2). The file is named after the process, the process type and the
 * timestamp of the run (e.g. ExportInvoices_Ok_20240101_13h05.log) and lies in the given folder,
 * else in the log folder. Without a process job the lines go to the file whatever the setting.
 */
public class ScheduledProcessLogFile implements IScheduledProcessLogFile {

	private static final String SETTING_LOG_DESTINATION = "PROCESSLOGDESTINATION";

	private static final int DESTINATION_DATABASE = 0;

	private static final int DESTINATION_FILE = 1;

	/**
	 * The log style that puts the time before each line of the file.
	 */
	private static final int STYLE_TIME_PREFIX = 3;

	private static final int PRIORITY_MESSAGE = 1;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss ");

	private final int logStyle;

	private final File file;

	private BufferedWriter writer;

	/**
	 * -1 for none; only IDs > 0 count as a job.
	 */
	private long absLogProcessJobID;

	/**
	 * Stays -1 unless a part was created; lines go to the database only while this is > 0.
	 */
	private long absLogProcessJobPartID = -1;

	/**
	 * The process job was created by this log, which ends it.
	 */
	private boolean ownJob;

	/**
	 * Whether the next text starts a line of the file; the time prefix is written only then.
	 */
	private boolean atLineStart = true;

	public ScheduledProcessLogFile(String processName, String timestamp, long absLogProcessJobID, int settingLogDestination) throws ServerArchipelException {
		this(processName, timestamp, null, 0, absLogProcessJobID, settingLogDestination, null, null);
	}

	public ScheduledProcessLogFile(String processName, String timestamp, long absLogProcessJobID, int settingLogDestination, String folder)
			throws ServerArchipelException {
		this(processName, timestamp, null, 0, absLogProcessJobID, settingLogDestination, folder, null);
	}

	public ScheduledProcessLogFile(String processName, String timestamp, String processType, int logStyle, int settingLogDestination)
			throws ServerArchipelException {
		this(processName, timestamp, processType, logStyle, -1, settingLogDestination, null, null);
	}

	public ScheduledProcessLogFile(String processName, String timestamp, String processType, int logStyle, long absLogProcessJobID,
			int settingLogDestination) throws ServerArchipelException {
		this(processName, timestamp, processType, logStyle, absLogProcessJobID, settingLogDestination, null, null);
	}

	public ScheduledProcessLogFile(String processName, String timestamp, String processType, int logStyle, long absLogProcessJobID,
			int settingLogDestination, String folder) throws ServerArchipelException {
		this(processName, timestamp, processType, logStyle, absLogProcessJobID, settingLogDestination, folder, null);
	}

	/**
	 * @param processType
	 *            added to the process name in the file name (e.g. "_Ok"); may be null
	 * @param logStyle
	 *            3 puts the time before each line of the file
	 * @param absLogProcessJobID
	 *            the process job the lines are written into; -1 for none
	 * @param folder
	 *            the folder of the file; null for the log folder
	 * @param subProcessName
	 *            the name of the part of the process job; null for the process name
	 * @throws ServerArchipelException
	 *             when the file or the part of the process job cannot be created
	 */
	public ScheduledProcessLogFile(String processName, String timestamp, String processType, int logStyle, long absLogProcessJobID,
			int settingLogDestination, String folder, String subProcessName) throws ServerArchipelException {
		this.logStyle = logStyle;
		this.absLogProcessJobID = absLogProcessJobID;
		String name = processName + (processType == null ? "" : processType);
		// A part is made only with a job (ID > 0) and a destination other than file only, so 0 and
		// 2 both make one.
		if (absLogProcessJobID > 0 && settingLogDestination != DESTINATION_FILE) {
			absLogProcessJobPartID = createPart(subProcessName != null ? subProcessName : name);
		}
		// The file is used when there is no part or the destination is not database only. With
		// setting 0 and a job, lines go to the database only. With setting 0 but no part, they
		// fall back to the file.
		if (absLogProcessJobPartID <= 0 || settingLogDestination != DESTINATION_DATABASE) {
			File dir = new File(folder != null ? folder : ABSFolders.getInstance().getLogFolder());
			// mkdirs also creates missing parents. A failure throws rather than leaving the log
			// without a place.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new ServerArchipelException("The log folder " + dir + " cannot be created");
			}
			// A null or empty timestamp drops the underscore. E.g. ExportInvoices + _Ok +
			// 20240101_13h05 gives ExportInvoices_Ok_20240101_13h05.log.
			file = new File(dir, name + (timestamp == null || timestamp.isEmpty() ? "" : "_" + timestamp) + ".log");
		} else {
			// No file: file writes are skipped and getLogFileName returns "".
			file = null;
		}
	}

	/**
	 * The log of a run of a plant process, into the process job of the run; the file is named after
	 * the log file name of the process and suffix, with the time of the run.
	 */
	public ScheduledProcessLogFile(PlantProcess plantProcess, String suffix) throws ServerArchipelException {
		// Log style 0, so there is no time prefix. A plant process without a job passes -1, so its
		// lines go to the file.
		this(plantProcess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantProcess.getLastRun()), suffix, 0,
				plantProcess.getAbsLogProcessJob() != null ? plantProcess.getAbsLogProcessJob().getID() : -1,
				getSettingLogDestination(plantProcess.getPlant()), null, null);
	}

	/**
	 * The log the context describes. When the context asks for it, the log creates its own process
	 * job (for the dialog that called, else the process, and the plant of the context) by the log
	 * destination of the plant, and ends it in end().
	 */
	public ScheduledProcessLogFile(ContextScheduleProcessLog context) throws ServerArchipelException {
		// With useCreateAbsJob, the plant's destination replaces the one the context carries.
		this(context.getProcessName(), context.getTimestamp(), context.getProcessType(), context.getLogStyle(), jobOf(context),
				context.useCreateAbsJob() ? getSettingLogDestination(context.getPlant()) : context.getSettingLogDestination(), context.getFolder(),
				null);
		// Only a job that jobOf actually created (ID > 0) is ended in end().
		ownJob = context.useCreateAbsJob() && absLogProcessJobID > 0;
	}

	private static long jobOf(ContextScheduleProcessLog context) throws ServerArchipelException {
		if (!context.useCreateAbsJob()) {
			return context.getABSLogProcessJobID();
		}
		// File only needs no job, and -1 sends the lines to the file.
		if (getSettingLogDestination(context.getPlant()) == DESTINATION_FILE) {
			return -1;
		}
		String dialog = context.getCalledFromDialog();
		// A null or empty dialog name falls back to the process name.
		ContextAbsLogProcessJobCreation creation = new ContextAbsLogProcessJobCreation(dialog == null || dialog.isEmpty() ? context.getProcessName() : dialog);
		if (context.getPlant() != null) {
			creation.setPlantID(context.getPlant().getID());
		}
		AbsLogProcessJob job = Main.getBean(LogProcessJob.class).createAbsLogProcessJobObject(creation);
		// When no job is returned, -1 keeps the log going to the file.
		return job != null ? job.getID() : -1;
	}

	/**
	 * The log destination of the plant: 0 database, 1 file, 2 both; 1 when the setting cannot be
	 * read.
	 */
	public static int getSettingLogDestination(Plant plant) {
		try {
			return Main.getBean(SystemSettingsAndModulesMgr.class).getIntSettingValue(plant, SETTING_LOG_DESTINATION);
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, SETTING_LOG_DESTINATION);
			return DESTINATION_FILE;
		}
	}

	public long getAbsLogProcessJobPartID() {
		return absLogProcessJobPartID;
	}

	/**
	 * The path of the log file; empty when the log is written to the database only.
	 */
	public String getLogFileName() {
		return file != null ? file.getPath() : "";
	}

	/**
	 * Writes the message with priority 1 (1 message, 2 warning, 3 error, 5 debug) and no line end.
	 */
	public void addMessageLine(String message) throws ServerArchipelException {
		addMessageLine(message, PRIORITY_MESSAGE, false);
	}

	/**
	 * Writes the message with the priority, into the file followed by a line end when newLine is
	 * set.
	 */
	public synchronized void addMessageLine(String message, int priority, boolean newLine) throws ServerArchipelException {
		// A null message is written as empty text.
		String text = message == null ? "" : message;
		writeToFile(newLine ? text + System.lineSeparator() : text);
		// Blank text still reaches the file, where it may end a line, but never the database;
		// database lines are trimmed.
		if (absLogProcessJobPartID > 0 && !text.trim().isEmpty()) {
			writeToDatabase(text.trim(), priority);
		}
	}

	/**
	 * Writes the message with priority 1 as a line of its own.
	 */
	@Override
	public void addMessageLinePlusNewLine(String message) throws ServerArchipelException {
		addMessageLine(message, PRIORITY_MESSAGE, true);
	}

	public void addMessageLinePlusNewLine(String message, int priority) throws ServerArchipelException {
		addMessageLine(message, priority, true);
	}

	/**
	 * Writes the message to the file only, not to the process job.
	 */
	public synchronized void addMessageLineOnlyInASCIIfile(String message) throws ServerArchipelException {
		// Skips the database even when a part exists; with no file (database only) the message is
		// dropped.
		writeToFile(message == null ? "" : message);
	}

	/**
	 * A line of the price update log: the product, its size and finishing method, the old price and
	 * the new price (or why the price was not updated).
	 */
	public void addLinePrice(String productCode, String productDesc, String sizeCode, String finMethCode, double priceOld, double priceNew)
			throws ServerArchipelException {
		addLinePrice(productCode, productDesc, sizeCode, finMethCode, priceOld, formatPrice(priceNew));
	}

	public void addLinePrice(String productCode, String productDesc, String sizeCode, String finMethCode, double priceOld, String priceNew)
			throws ServerArchipelException {
		// Columns are padded to 16, 31, 9 and 9 characters, then the old price padded to 12, two
		// spaces and the new price.
		addMessageLine(pad(productCode, 16) + pad(productDesc, 31) + pad(sizeCode, 9) + pad(finMethCode, 9)
				+ ABSStringUtils.LeftPad(formatPrice(priceOld), 12, ' ') + "  " + priceNew, PRIORITY_MESSAGE, true);
	}

	/**
	 * A line of the price update log of a wearer's article: the wearer, a further column and the
	 * columns of {@link #addLinePrice(String, String, String, String, double, String)}.
	 */
	public void addLinePrice(String wearerNumber, String wearerName, String other, String productCode, String productDesc, String sizeCode,
			String finMethCode, double priceOld, double priceNew) throws ServerArchipelException {
		addLinePrice(wearerNumber, wearerName, other, productCode, productDesc, sizeCode, finMethCode, priceOld, formatPrice(priceNew));
	}

	public void addLinePrice(String wearerNumber, String wearerName, String other, String productCode, String productDesc, String sizeCode,
			String finMethCode, double priceOld, String priceNew) throws ServerArchipelException {
		// Wearer columns of 11, 31 and 11 come before the columns of the shorter price line.
		addMessageLine(pad(wearerNumber, 11) + pad(wearerName, 31) + pad(other, 11) + pad(productCode, 16) + pad(productDesc, 31) + pad(sizeCode, 9)
				+ pad(finMethCode, 9) + ABSStringUtils.LeftPad(formatPrice(priceOld), 12, ' ') + "  " + priceNew, PRIORITY_MESSAGE, true);
	}

	/**
	 * A line of the status quo log: a label of 45 characters, the current and the previous value.
	 */
	public void addLineSQ(String label, String current, String previous) throws ServerArchipelException {
		addMessageLine(pad(label, 45) + pad(current, 20) + (previous == null ? "" : previous), PRIORITY_MESSAGE, true);
	}

	/**
	 * Closes the file, and ends the process job when the log created it.
	 */
	public synchronized void end() throws ServerArchipelException {
		try {
			if (writer != null) {
				// Set to null after closing so a later write reopens the file in append mode
				// instead of using the closed writer.
				writer.close();
				writer = null;
			}
		} catch (IOException ex) {
			throw new ServerArchipelException("The log file " + file + " cannot be closed", ex);
		} finally {
			// In finally, so the job is ended even when closing fails. The flag is cleared first
			// so a second end() does not end it again.
			if (ownJob) {
				ownJob = false;
				Main.getBean(LogProcessJob.class).updateAbsLogProcessJobForEndTimestamp(absLogProcessJobID);
			}
		}
	}

	private void writeToFile(String text) throws ServerArchipelException {
		if (file == null) {
			return;
		}
		try {
			if (writer == null) {
				// Opened on the first write only, so a log that writes nothing leaves no file.
				// APPEND keeps the lines of an earlier log of the same name.
				writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			// The time goes only before the first non-empty text of a line.
			if (atLineStart && logStyle == STYLE_TIME_PREFIX && !text.isEmpty()) {
				writer.write(TIME.format(LocalTime.now()));
			}
			writer.write(text);
			// Flushed on every write so each message is in the file before end().
			writer.flush();
			// Empty text leaves the state as it is. System.lineSeparator() ends with \n on Windows
			// and Unix alike, so newLine always ends the line.
			atLineStart = text.isEmpty() ? atLineStart : text.endsWith("\n");
		} catch (IOException ex) {
			throw new ServerArchipelException("The log file " + file + " cannot be written", ex);
		}
	}

	/**
	 * Creates the part of the process job in a transaction of the database log; returns its ID.
	 */
	private long createPart(String name) throws ServerArchipelException {
		AbsLogProcessJobPart part = new AbsLogProcessJobPart();
		part.setAbsLogProcessJob(new AbsLogProcessJob(absLogProcessJobID));
		part.setProcessName(name);
		inLogTransaction(() -> Main.getBean(IPDAbsLogProcessJobPart.class).createInfo(part));
		// A part ID <= 0 leaves the log writing to the file (see the constructor).
		return part.getID();
	}

	private void writeToDatabase(String message, int priority) throws ServerArchipelException {
		AbsLogProcessJobLine line = new AbsLogProcessJobLine();
		line.setAbsLogProcessJobPartID(absLogProcessJobPartID);
		line.setPriority(priority);
		line.setMessage(message);
		inLogTransaction(() -> Main.getBean(IPDAbsLogProcessJobLine.class).create(line));
	}

	private interface LogWrite {
		void run() throws ServerArchipelException;
	}

	/**
	 * Runs the write in a transaction of its own that is committed at once, so the log stays when
	 * the work it reports on is rolled back.
	 */
	private void inLogTransaction(LogWrite write) throws ServerArchipelException {
		TransactionHelper transactionHelper = Main.getBean(TransactionHelper.class);
		// A logging transaction of the current system user, named after this class.
		Transaction trans = transactionHelper.getTransactionForDBLogging(ServerSessionMgr.getCurrentSysUserID(), getClass().getSimpleName(), "write");
		ServerSessionMgr.startNestedTransaction(trans);
		try {
			write.run();
			// Committed only when the write succeeds. The nested transaction is ended and the
			// logging transaction released either way.
			Transaction.commit();
		} finally {
			ServerSessionMgr.endNestedTransaction();
			transactionHelper.releaseTransactionForDBLogging(trans);
		}
	}

	private static String pad(String text, int length) {
		// Null columns become blanks so the following columns stay aligned.
		return ABSStringUtils.RightPad(text == null ? "" : text, length, ' ');
	}

	private static String formatPrice(double price) {
		// Two to six decimals, with the separator of the default locale: 12.5 gives 12.50,
		// 1.2345678 gives 1.234568.
		return new DecimalFormat("0.00####").format(price);
	}
}
