/*
 * Reassigns contacts from one system user to another, filtered by customer, contact category,
 * status and priority. It reports every step to a progress listener and a timestamped log file.
 * reassignContactsWithCommit runs a definitive pass in its own committing transaction. Calling
 * reassignContacts directly with canCommit false gives a test run. reassignContacts first writes a
 * header describing the run and its filters through ABSServerUtils.showMessage. It then passes all
 * filters, the listener and the open log writer to pdContact.updateContactsForReassign. The log
 * writer is closed in all cases.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Customer;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDContact;
import obvatia.dal.applicationaccess.IPDContactCategory;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.customer.IPDCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSServerUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.HelperTools;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.stereotype.Service;

@Service
public class ReassignContacts implements MethodObject
{
	/**
	 * Sent as a message of its own to leave a blank gap between header blocks.
	 */
	private final static String NEWLINE = "\r\n";
	private IPDSysUserProfile pdSystemUser;
	private IPDCustomer pdCustomer;
	private IPDContactCategory pdContactCategory;
	private IPDContact pdContact;
	
	/**
	 * Always passes canCommit true, inside a new transaction that commits.
	 */
	@AbsTransactional(doCommit=true, propagation=AbsPropagation.REQUIRES_NEW)
	public void reassignContactsWithCommit(ProxyCallbackProgressListener proxyPL, long fromSystemUserID, long toSystemUserID, long customerID, long contactCategoryID, boolean isStatusNew, boolean isStatusFollowUp, boolean isStatusInProgress, boolean isPriorityHigh, boolean isPriorityMedium, boolean isPriorityLow) throws Exception
	{
		reassignContacts(proxyPL, fromSystemUserID, toSystemUserID, customerID, contactCategoryID, isStatusNew, isStatusFollowUp, isStatusInProgress, isPriorityHigh, isPriorityMedium, isPriorityLow, true);
	}

	/**
	 * canCommit selects the test-run or definitive-run label and is passed on to the data layer.
	 * Other exceptions propagate to the caller.
	 */
	public void reassignContacts(ProxyCallbackProgressListener proxyPL, long fromSystemUserID, long toSystemUserID, long customerID, long contactCategoryID, boolean isStatusNew, boolean isStatusFollowUp, boolean isStatusInProgress, boolean isPriorityHigh, boolean isPriorityMedium, boolean isPriorityLow, boolean canCommit) throws Exception
	{
		ABSResourceBundle res = ABSResourceBundle.getBundle("ReassignContacts_Res", getCurrentLocale());
		FileWriter logProcessing = null;
		// Passed with every message as the text to report if writing to the log fails.
		String loggingError = res.getString("Cannot_write_into_log");
		try
		{
			// The name carries a second-resolution timestamp. Whether the file already exists is
			// passed to the writer, which matters only when two runs share the same second.
			File logF = createLogFile("ReassignContacts");
			logProcessing = new FileEncodingWriter(logF, logF.exists());

			ABSServerUtils.showMessage(res.getString("titleReassignContacts"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgDateTime") + ": " + new Timestamp(System.currentTimeMillis()), proxyPL, logProcessing, loggingError);
			
			ABSServerUtils.showMessage(res.getString("msgSystemuser") + ": " + getCurrentSystemUser().getName(), proxyPL, logProcessing, loggingError);
			
			String updateMode = canCommit ? res.getString("msgDefinitive_Run") : res.getString("msgTest_Run");
			ABSServerUtils.showMessage(updateMode, proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(NEWLINE, proxyPL, logProcessing, loggingError);
			
			SysUserProfile fromSystemUser = new SysUserProfile(fromSystemUserID);
			pdSystemUser.loadInfo(fromSystemUser);
			ABSServerUtils.showMessage(res.getString("msgFromSystemUser") + ": " + fromSystemUser.getName(), proxyPL, logProcessing, loggingError);
			
			SysUserProfile toSystemUser = new SysUserProfile(toSystemUserID);
			pdSystemUser.loadInfo(toSystemUser);
			ABSServerUtils.showMessage(res.getString("msgToSystemUser") + ": " + toSystemUser.getName(), proxyPL, logProcessing, loggingError);
			
			Customer customer = null;
			String fromCustomer = "-";
			// An ID of zero or less means "no customer filter" and is shown as "-". The same rule
			// applies to the contact category below.
			if(customerID > 0L)
			{
				customer = new Customer(customerID);
				pdCustomer.loadInfo(customer);
				fromCustomer = customer.getNumber() + " " + customer.getName();
			}
			ABSServerUtils.showMessage(res.getString("msgOnlyFromCustomer") + ": " + fromCustomer, proxyPL, logProcessing, loggingError);
			
			ContactCategory contactCategory = null;
			String forContactCategory = "-";
			if(contactCategoryID > 0L)
			{
				contactCategory = new ContactCategory(contactCategoryID);
				pdContactCategory.loadInfo(contactCategory);
				forContactCategory = contactCategory.getCode() + " " + contactCategory.getDescription(getCurrentLanguage());
			}
			ABSServerUtils.showMessage(res.getString("msgOnlyFromContactCategory") + ": " + forContactCategory, proxyPL, logProcessing, loggingError);
			
			// Builds a comma-separated list of the chosen statuses. A comma is added only if an
			// earlier flag was set; e.g. follow-up and in-progress alone give "FollowUp,
			// InProgress" as localized labels. With no flags set the list is empty.
			String status = "";
			if(isStatusNew)
			{
				status += res.getString("cbStatusNew");
			}

			if(isStatusFollowUp)
			{
				status += (isStatusNew ? ", " : "") + res.getString("cbStatusFollowUp");
			}
			if(isStatusInProgress)
			{
				status += ((isStatusNew || isStatusFollowUp) ? ", " : "") + res.getString("cbStatusInProgress");
			}
			ABSServerUtils.showMessage(res.getString("lblStatus") + ": " + status, proxyPL, logProcessing, loggingError);
			
			// Joins the chosen priorities the same way; e.g. only high and low give "High, Low".
			String priority = "";
			if(isPriorityHigh)
			{
				priority += res.getString("cbPriorityHigh");
			}

			if(isPriorityMedium)
			{
				priority += (isPriorityHigh ? ", " : "") + res.getString("cbPriorityMedium");
			}
			if(isPriorityLow)
			{
				priority += ((isPriorityHigh || isPriorityMedium) ? ", " : "") + res.getString("cbPriorityLow");
			}
			ABSServerUtils.showMessage(res.getString("lblPriority") + ": " + priority, proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(NEWLINE, proxyPL, logProcessing, loggingError);
	
			// Performs the reassignment itself. It receives the writer so it can keep appending to
			// the same log.
			this.pdContact.updateContactsForReassign(fromSystemUserID, toSystemUserID, customerID, contactCategoryID, isStatusNew, isStatusFollowUp, isStatusInProgress, isPriorityHigh, isPriorityMedium, isPriorityLow, canCommit, proxyPL, logProcessing);
			proxyPL = null;
		}
		catch (ServerArchipelException ex)
		{
			// Only ServerArchipelException is handled here; if the handler returns, the method
			// finishes normally after the finally block.
			ExceptionHandlerServer.handle(ex);
		}
		finally
		{
			// Closing runs even after a failure; a close error is only logged and never replaces
			// an earlier outcome.
			try
			{
				if (logProcessing != null) logProcessing.close();
			}
			catch (Exception ex)
			{
				ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Error_closing_log"));
			}
		}
	}

	/**
	 * Builds "<name>_yyyyMMddHHmmss.log" inside a "processes" subfolder of the log folder,
	 * creating that folder first if needed.
	 */
	private File createLogFile(String fileName)
	{
		Calendar cal = ABSCalendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String logMask = sdf.format(cal.getTime());
		fileName = fileName + "_" + logMask + ".log";
		String folder = ABSFolders.getInstance().getLogFolder() + File.separatorChar + "processes";
		HelperTools.makeFolder(folder);
		return new File(folder, fileName);
	}
}
