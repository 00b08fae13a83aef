/*
 * Applies a list of payment transactions, or of open credits, to invoices through an
 * IPDGenericInvoiceHeader, one transaction at a time. Each public run first creates an
 * AbsLogProcessJob when the plant's log destination setting allows it. It then opens a
 * ScheduledProcessLogFile under the invoice log folder and passes that file's job part ID, the
 * remark and the session user's ID into every per-transaction call. processPaymentTransaction also
 * reports a header and one tab-separated line per transaction to the caller's progress listener,
 * building each line with getMessageText and setBlank. Both runs end the log file in finally, even
 * after an error.
 */
package obvatia.bl.billing;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.ContextAbsLogProcessJobCreation;
import obvatia.bl.applicationaccess.LogProcessJob;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.billing.IPDGenericInvoiceHeader;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class PaymentTransactionProcedures {

	private Session session;
	/**
	 * Overwritten in the constructor from the session plant's setting. A job record is created
	 * only when the value is 0 or 2 and above, and the value is also passed into every log file
	 * this class opens.
	 */
	private int settingLogDestination = -1;
	protected ABSResourceBundle res;
	private final static String TAB = "\t";
	private final static String BLANK = " ";
	
	public PaymentTransactionProcedures(Session session) {
		this.session = session;
		settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(session.getCurrentBusinessUnit().getPlant());
		res = ABSResourceBundle.getBundle("PaymentTransactions_Res");
	}
	
	public void processPaymentTransaction(CallbackObject pl, ArrayList paymentTransactions, String remark, IPDGenericInvoiceHeader pdInvoiceHeader) throws ServerArchipelException  {

		long absLogProcessJobPartID = -1;
		long absLogProcessJobID = -1;
		ScheduledProcessLogFile logProcessing = null;
		// Wraps the caller's callback. startProcess, the messages, the bar and endProcess all go
		// through this proxy, and endProcess runs in finally so the caller's progress display is
		// closed even when a transaction fails.
		ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);
		Timestamp startTimestamp = new Timestamp(System.currentTimeMillis());
		
		try {
			proxyPL.startProcess();
			
			/* Create AbsLogProcessJob */
			if (settingLogDestination > -1 && settingLogDestination != 1){
				// Reached only when the setting is 0 or at least 2. For -1 or 1 the job ID stays
				// -1, and the log file below is opened with -1.
				LogProcessJob logProcessJob = Main.getBean(LogProcessJob.class);
				ContextAbsLogProcessJobCreation contextAbsLogprocess = new ContextAbsLogProcessJobCreation("PaymentTransactions");
				AbsLogProcessJob absLogProcessJob = logProcessJob.createAbsLogProcessJobObject(contextAbsLogprocess); 
	
				if (absLogProcessJob != null) {
					absLogProcessJobID = absLogProcessJob.getID();
				}		
			}
			
			/* Manual Process : Prepare Log File */
			logProcessing = createLogFileForInvoice(res.getString("msgManualProcess"), absLogProcessJobID);
			// This part ID links every transaction processed below to this run's log file.
			absLogProcessJobPartID = logProcessing.getAbsLogProcessJobPartID();
	
			proxyPL.setMessage(res.getString("msgManualProcess"));
			proxyPL.setMessage(res.getString("msgProcessDate")+" "+DateFormat.getDateTimeInstance().format(startTimestamp));
			proxyPL.setMessage(res.getString("msgProcessedBy")+" "+(session.getSysUserProfile() != null ? session.getSysUserProfile().getFullName() : "")); 
			proxyPL.setMessage(res.getString("colCustomer")+TAB+res.getString("lblPaymentDate")+TAB+res.getString("colReference")+TAB+res.getString("colAmount")+TAB+res.getString("msgResult"));
			proxyPL.setMessage(ABSStringUtils.rightPad("", 75, '-'));
			// A session without a user profile is recorded as user -1 rather than aborting. The
			// header lines above leave the user name blank in that case.
			long systemUser_id = session.getSysUserProfile() != null ?
									session.getSysUserProfile().getID() :
										-1;
			// The bar has one unit per transaction and advances only after that transaction has
			// been processed.
			proxyPL.setNoOfUnitsBar(paymentTransactions.size());
			Iterator itPaymentTransactions = paymentTransactions.iterator();
			while (itPaymentTransactions.hasNext()) {
				PaymentTransaction pt = (PaymentTransaction) itPaymentTransactions.next();
	
				String message = "";
				if (pt.getCustomerLink() != null) {
					// Customer number and name are joined with no separator between them. Without
					// a customer link the line starts at the payment date, so the remaining
					// columns move one tab to the left.
					message = message+pt.getCustomerLink().getCustomerNumber()+pt.getCustomerLink().getName()+TAB;
				}
				// The result text comes from the transaction's message number as it stands before
				// processing. setBlank(2) adds two spaces after the date.
				message = message+pt.getPaymentDate()+setBlank(2)+TAB+pt.getReference()+TAB+pt.getAmount()+TAB+getMessageText(pt.getMessageNumber());
				proxyPL.setMessage(message);
	
				// The invoice header does the posting itself; this loop supplies only the log
				// part, the remark and the user ID.
				pdInvoiceHeader.processPaymentTransaction(pt, absLogProcessJobPartID, remark, systemUser_id);	
				proxyPL.incrementBar();
			}
		} catch (Exception e) {
			// An exception from any transaction leaves the loop, so the transactions after it in
			// the list are not attempted.
			ExceptionHandlerServer.handle(e);
		} finally {
			if (logProcessing != null) {
				logProcessing.end();
			}		
			proxyPL.endProcess(session);
		}

	}
	
	/**
	 * Uses the same job and log file setup as processPaymentTransaction, but reports no progress
	 * and writes no report lines. Each transaction goes to processOpenCredit on the invoice
	 * header.
	 */
	public void processOpenCredit(ArrayList paymentTransactions, String remark, IPDGenericInvoiceHeader pdInvoiceHeader) throws ServerArchipelException  {
		
		long absLogProcessJobID = -1;
		ScheduledProcessLogFile logProcessing = null;
		long absLogProcessJobPartID = -1;
		
		try {
			/* Create AbsLogProcessJob */
			if (settingLogDestination > -1 && settingLogDestination != 1){
				LogProcessJob logProcessJob = Main.getBean(LogProcessJob.class);
				ContextAbsLogProcessJobCreation contextAbsLogprocess = new ContextAbsLogProcessJobCreation("PaymentTransactions");
				AbsLogProcessJob absLogProcessJob = logProcessJob.createAbsLogProcessJobObject(contextAbsLogprocess); 
	
				if (absLogProcessJob != null) {
					absLogProcessJobID = absLogProcessJob.getID();
				}		
			}
			
			/* Manual Process : Prepare Log File */
			logProcessing = createLogFileForInvoice(res.getString("msgManualProcess"), absLogProcessJobID);
			absLogProcessJobPartID = logProcessing.getAbsLogProcessJobPartID();
			long systemUser_id = session.getSysUserProfile() != null ?
									session.getSysUserProfile().getID() :
										-1;
			Iterator itPaymentTransactions = paymentTransactions.iterator();
			while (itPaymentTransactions.hasNext()) {
				PaymentTransaction pt = (PaymentTransaction) itPaymentTransactions.next();
	
				pdInvoiceHeader.processOpenCredit(pt, absLogProcessJobPartID, remark, systemUser_id);	
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			if (logProcessing != null) {
				logProcessing.end();
			}		
		}
	}
	
	/**
	 * Writes under the INVOICE subfolder. Both overloads are synchronized on this instance, so two
	 * runs on the same object open their log files one after the other.
	 */
	protected synchronized ScheduledProcessLogFile createLogFileForInvoice(String fileName, long absLogProcessJobID) {
		return createLogFileForInvoice("INVOICE", fileName, absLogProcessJobID);
	}
	
	protected synchronized ScheduledProcessLogFile createLogFileForInvoice(String directory, String fileName, long absLogProcessJobID) {
			
		String folder = null;
		
		// The directory is appended directly to the configured log folder, with no separator
		// added; for example, a log folder of logs/ gives logs/INVOICE. When no log folder is set,
		// the directory argument is not used.
		if (ABSFolders.getInstance().getLogFolder().length() > 0) {
			folder = ABSFolders.getInstance().getLogFolder() + directory;
		} else { // if no log folder is set the files are created in current directory in an "INVOICE" folder
			folder = "INVOICE";
		}																				
	
		final String subFileName = fileName;
	
		try {
			// The file name also serves as the sub file name. A ServerArchipelException here is
			// logged only, and null is returned.
			return new ScheduledProcessLogFile(fileName, null, null, 0, absLogProcessJobID, settingLogDestination, folder, subFileName);
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
			return null;
		}
	}
	
	/**
	 * Maps message numbers 0 to 4 to texts from the PaymentTransactions_Res bundle. Any other
	 * number, such as 7 or -1, gives an empty string.
	 */
	public String getMessageText(final int messageNumber) {

		switch (messageNumber) {
			case 0:
				return res.getString("rbMessageNumberOk");
			case 1:
				return res.getString("rbMessageNumberNotFound");
			case 2:
				return res.getString("rbMessageNumberCust");
			case 3:
				return res.getString("rbMessageNumberDetails");
			case 4:
				return res.getString("rbMessageNumberSum");
		}

		return "";
	}

	/**
	 * Returns a string of that many spaces: 2 gives two spaces, and zero or a negative count gives
	 * an empty string.
	 */
	public String setBlank(int no) {
		StringBuffer txt = new StringBuffer("");

		for (int i = 1; i <= no; i++) {
			txt.append(" ");
		}

		return txt.toString();
	}

	
}
