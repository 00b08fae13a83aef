package obvatia.bl.applicationaccess;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.Transaction;
import obvatia.dal.TransactionHelper;
import obvatia.dal.applicationaccess.IPDAbsLogStackTrace;
import obvatia.dal.applicationaccess.PDAbsLog;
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
		if (line == null || line.trim().isEmpty()) {
			return;
		}
		Transaction trans = transactionHelper.getTransactionForDBLogging(ServerSessionMgr.getCurrentSysUserID(), getClass().getSimpleName(),
				"writeGeneralLogMessage");
		ServerSessionMgr.startNestedTransaction(trans);
		try {
			AbsLog absLog = new AbsLog();
			absLog.setPriority(priority);
			absLog.setMessage(line);
			long absLogID = pdAbsLog.createInfo(absLog);
			if (thr != null && absLogID > 0) {
				AbsLogStackTrace stackTrace = new AbsLogStackTrace();
				stackTrace.setAbsLog(absLog);
				stackTrace.setStackTrace(new StringBuilder(ABSStringUtils.getPrintStackTrace(thr)));
				pdAbsLogStackTrace.createInfo(stackTrace);
			}
			Transaction.commit();
		} finally {
			ServerSessionMgr.endNestedTransaction();
			transactionHelper.releaseTransactionForDBLogging(trans);
		}
	}
}
