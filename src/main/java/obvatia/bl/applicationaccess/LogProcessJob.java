package obvatia.bl.applicationaccess;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.Transaction;
import obvatia.dal.TransactionHelper;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.IPDAbsLogProcessJob;
import obvatia.dal.applicationaccess.IPDAbsLogStackTrace;
import obvatia.dal.applicationaccess.IPDDialogs;
import obvatia.dal.applicationaccess.PDAbsLog;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSStringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes the logs of the server to the database. The messages are written in a transaction of
 * their own, on a connection set apart for logging whose statements are committed at once, so a
 * message stays written when the work it reports on is rolled back.
 */
@Service
public class LogProcessJob implements IABSInjectable {

	private PDAbsLog pdAbsLog;

	private IPDAbsLogStackTrace pdAbsLogStackTrace;

	private IPDAbsLogProcessJob pdAbsLogProcessJob;

	private IPDDialogs pdDialogs;

	@Autowired
	private TransactionHelper transactionHelper;

	/**
	 * Writes a general log message (ABSLOG) and, with a throwable, its stack trace
	 * (ABSLOGSTACKTRACE), for the user of the current session. A blank line writes nothing. A
	 * failure to write stops the writing of messages to the database and is logged to the file.
	 *
	 * @param priority
	 *            1 to 2 for information, 3 for an error, 4 for an error with a stack trace, 5 for
	 *            debugging
	 */
	public void writeGeneralLogMessage(int priority, String line, Throwable thr) throws ServerArchipelException {
		// Nothing is written for a null, empty or whitespace-only line, so no logging connection
		// is taken for it.
		if (line == null || line.trim().isEmpty()) {
			return;
		}
		// Takes the logging connection, marked with the current system user and this class and
		// method.
		Transaction trans = transactionHelper.getTransactionForDBLogging(ServerSessionMgr.getCurrentSysUserID(), getClass().getSimpleName(),
				"writeGeneralLogMessage");
		// Runs the statements below on the logging connection, not in the transaction of the work
		// being logged; the finally must end it.
		ServerSessionMgr.startNestedTransaction(trans);
		try {
			AbsLog absLog = new AbsLog();
			absLog.setPriority(priority);
			absLog.setMessage(line);
			long absLogID = pdAbsLog.createInfo(absLog);
			// The stack trace is written only when the log row was created, an ID above 0, since
			// it refers to that row through absLog.
			if (thr != null && absLogID > 0) {
				AbsLogStackTrace stackTrace = new AbsLogStackTrace();
				stackTrace.setAbsLog(absLog);
				stackTrace.setStackTrace(new StringBuilder(ABSStringUtils.getPrintStackTrace(thr)));
				pdAbsLogStackTrace.createInfo(stackTrace);
			}
			// Commits the log row and its stack trace together, apart from the transaction of the
			// work.
			Transaction.commit();
		} finally {
			// Ended before the connection is released, in this order, also when writing fails, so
			// the session does not stay on the logging transaction.
			ServerSessionMgr.endNestedTransaction();
			transactionHelper.releaseTransactionForDBLogging(trans);
		}
	}

	/**
	 * Creates the log header (ABSLOGPROCESSJOB) of a job that starts now: for the dialog of the
	 * given code and the plant and plant process of the context, or else the plant and workstation
	 * of the session. It is written on the logging connection, so it stays when the job rolls
	 * back. Returns null when it could not be written.
	 */
	public AbsLogProcessJob createAbsLogProcessJobObject(ContextAbsLogProcessJobCreation context) {
		// Failures are only logged and answered with null, so a job runs on without a log header;
		// callers must allow for null.
		try {
			return createAbsLogProcessJob(context);
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "createAbsLogProcessJobObject");
			return null;
		}
	}

	private AbsLogProcessJob createAbsLogProcessJob(ContextAbsLogProcessJobCreation context) throws ServerArchipelException {
		// Without a current session plant and workstation can only come from the context.
		Session session = ServerSessionMgr.isCurrentSessionEmpty() ? null : ServerSessionMgr.getCurrentSession();
		AbsLogProcessJob job = new AbsLogProcessJob();
		if (context.getDialogCode() != null) {
			job.setDialog(pdDialogs.getDialogForCode(context.getDialogCode()));
		}
		// A plant ID in the context wins over the plant of the session; only IDs above 0 count.
		if (context.getPlantID() > 0) {
			// Only the ID is set on this plant; it is enough to refer to it.
			job.setPlant(new Plant(context.getPlantID()));
		} else if (session != null) {
			job.setPlant(session.getCurrentPlant());
		}
		if (context.getPlantProcessID() > 0) {
			job.setPlantProcess(new PlantProcess(context.getPlantProcessID()));
		}
		if (session != null) {
			job.setWorkstation(session.getWorkstation());
		}
		// The dialog code is also the log source, null when the context has none.
		job.setLogSource(context.getDialogCode());
		Transaction trans = transactionHelper.getTransactionForDBLogging(ServerSessionMgr.getCurrentSysUserID(), getClass().getSimpleName(),
				"createAbsLogProcessJobObject");
		ServerSessionMgr.startNestedTransaction(trans);
		try {
			long id = pdAbsLogProcessJob.createInfo(job);
			Transaction.commit();
			// The job is returned only when its row was created, an ID above 0; otherwise null, as
			// on failure.
			return id > 0 ? job : null;
		} finally {
			ServerSessionMgr.endNestedTransaction();
			transactionHelper.releaseTransactionForDBLogging(trans);
		}
	}

	/**
	 * Notes the end of the job whose log header has the given ID, on the logging connection.
	 */
	public void updateAbsLogProcessJobForEndTimestamp(long absLogProcessJobID) throws ServerArchipelException {
		Transaction trans = transactionHelper.getTransactionForDBLogging(ServerSessionMgr.getCurrentSysUserID(), getClass().getSimpleName(),
				"updateAbsLogProcessJobForEndTimestamp");
		ServerSessionMgr.startNestedTransaction(trans);
		try {
			// Written on the logging connection, so the end time stays even when the job itself
			// rolls back.
			pdAbsLogProcessJob.updateAbsLogProcessJobForEndTimestamp(absLogProcessJobID);
			Transaction.commit();
		} finally {
			ServerSessionMgr.endNestedTransaction();
			transactionHelper.releaseTransactionForDBLogging(trans);
		}
	}
}
