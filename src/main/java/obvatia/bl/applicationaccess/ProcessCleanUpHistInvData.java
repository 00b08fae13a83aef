/*
 * Removes historical cost center invoice data invoice by invoice and records the outcome in a
 * scheduled-process log. run clears a temporary invoice-header table, creates the log, and fetches
 * the invoice headers to process. It passes each header ID to removeAndUpdate through
 * runThroughProxy, counts the successes and logs the totals. A finally block clears the temporary
 * table again and ends the log.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDCostCenterHistInvData;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Service;

@Service
public class ProcessCleanUpHistInvData implements MethodObject
{
  private IPDInvoiceHeader pdInvoiceHeader;

  private IPDCostCenterHistInvData pdCostCenterHistInvData;

  public ProcessCleanUpHistInvData()
  {
  }

  public void run(PlantProcess plantProcess) throws Exception
  {
    // Stays -1 when the plant process has no log job attached.
    long absLogProcessJobID = -1;
    ScheduledProcessLogFile log = null;
    ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessCleanUpHistInvData_Res");

    try
    {
      // The temporary table is cleared before the run, so rows left by an earlier run are not
      // processed again.
      pdInvoiceHeader.deleteTempTableInvoiceHeadersForCleanUpHistInvData();
    }
    catch (Exception e)
    {
      // Only SQLExceptions, or exceptions whose message contains "Database", are tolerated here;
      // any other exception is rethrown and ends the run before a log exists.
      if (!e.getMessage().contains("Database") && !(e instanceof SQLException))
        throw e;
    }

    try
    {
      AbsLogProcessJob absLogProcessJob = plantProcess.getAbsLogProcessJob();
      if (absLogProcessJob != null)
        absLogProcessJobID = absLogProcessJob.getID();
      log = new ScheduledProcessLogFile(plantProcess.getProcess().getLogFileName(),
              ABSStringUtils.getTimestampToString(plantProcess.getLastRun()), "", 0, absLogProcessJobID,
              ScheduledProcessLogFile.getSettingLogDestination(plantProcess.getPlant()), null);
      log.addMessageLinePlusNewLine(res.getString("msgCleanUpHistInvDataStarted"));
      ArrayList invoices = pdInvoiceHeader.getInvoiceHeadersForCleanUpHistInvData(log);
      int noOfCleanedUpInvoices = 0;

      if (invoices != null && !invoices.isEmpty())
      {
        for (Iterator it = invoices.iterator(); it.hasNext();)
        {
          InvoiceHeader ih = (InvoiceHeader) it.next();
          try
          {
            // Goes through runThroughProxy(this) so the @AbsTransactional settings on
            // removeAndUpdate can take effect; each invoice is then committed on its own, and a
            // failure affects only that invoice.
            runThroughProxy(this).removeAndUpdate(ih.getID());
            noOfCleanedUpInvoices++;
          }
          catch (Exception ex)
          {
            // A failed invoice is logged at level 3 with its invoice number and skipped, so the
            // counter counts successes only.
            log.addMessageLinePlusNewLine(res.getString("msgDeleteError1") + " " + ih.getInvoiceNumber() + " " + res.getString("msgDeleteError2"), 3);
          }
        }
      }
      // A null list is reported as 0; for example, 10 invoices with 2 failures log 10 here and 8
      // on the next line.
      log.addMessageLinePlusNewLine(res.getString("msgInitially1") + " " + (invoices != null ? invoices.size() : 0) + " " + res.getString("msgInitially2"));
      log.addMessageLinePlusNewLine(res.getString("msgCleanedUp1") + " " + noOfCleanedUpInvoices + " " + res.getString("msgCleanedUp2"));
      log.addMessageLinePlusNewLine(res.getString("msgEnded"));
    }
    catch (Exception ex)
    {
      // Failures while setting up or writing the log are only logged, so run returns normally
      // instead of throwing.
      ExceptionHandlerServer.handleWithLogOnly(ex, "");
    }
    finally
    {
      try
      {
        // Clearing the table again here runs on both success and failure; an error at this point,
        // or from ending the log, is only logged.
        pdInvoiceHeader.deleteTempTableInvoiceHeadersForCleanUpHistInvData();
        if (log != null)
          log.end();
        log = null;
      }
      catch (Exception ex)
      {
        ExceptionHandlerServer.handleWithLogOnly(ex, "");
      }
    }
  }

  /**
   * Removes the invoice's cost center history data and sets its status to 2 in one new transaction
   * that is committed as a whole.
   */
  @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
  public void removeAndUpdate(long ihID) throws ServerArchipelException
  {
    pdCostCenterHistInvData.remove(ihID);
    pdInvoiceHeader.updateCostCenterHistInvDataStatus(ihID, 2L);
  }
}
