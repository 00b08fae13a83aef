/*
 * Deletes old entries from the abs log and the abs process job log as a scheduled process.
 * CLEANUPLOGDAYS and CLEANUPPROCESSLOGDAYS give each log's retention in days, and each cutoff is
 * today minus that many days. For each log whose setting is positive, deletion is repeated, each
 * call in its own committed transaction, until a call reports nothing deleted. The run writes a
 * header only to the ASCII file, then the cutoff date and deleted count for each log, then a
 * trailer. Errors are noted in the log and rethrown, and the log is ended in a finally block.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDAbsLog;
import obvatia.dal.applicationaccess.IPDAbsLogProcessJob;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.springframework.stereotype.Service;

@Service
class ProcessCleanUpLogs implements MethodObject
{
  /**
   * Formats the cutoff dates written into the log messages.
   */
  private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");

  private final static String CRLF = "\r\n";

  private final static String SPACE = " ";
  private final static String DOT = ".";
  private final static String COLON = ":";

  private IPDAbsLog pdAbsLog;

  private IPDAbsLogProcessJob pdAbsLogProcessJob;

  private AppServerCache appServerCache;

  ProcessCleanUpLogs()
  {
  }

  public void run(PlantProcess plantProcess) throws Exception
  {
    ScheduledProcessLogFile log = null;
    long absLogProcessJobID = -1;
    ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessCleanUpLogs_Res");

    //read and check settings
    int settingCleanUpLogDays = readSystemSetting("CLEANUPLOGDAYS", log, plantProcess.getPlant(), res.getString("msgErrSetting"));
    // log is still null while the settings are read, so a failed read throws out of run with
    // nothing written to a process log.
    int settingCleanUpProcessLogDays = readSystemSetting("CLEANUPPROCESSLOGDAYS", log, plantProcess.getPlant(), res.getString("msgErrSetting"));
    int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantProcess.getPlant());

    try
    {
      AbsLogProcessJob absLogProcessJob = plantProcess.getAbsLogProcessJob();
      if (absLogProcessJob != null)
        absLogProcessJobID = absLogProcessJob.getID();

      log = new ScheduledProcessLogFile(plantProcess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantProcess.getLastRun()),
              absLogProcessJobID, settingLogDestination);

      log.addMessageLine("");

      // Example: with CLEANUPLOGDAYS 30, getDatePlusDays(currentDate, -30) gives a date 30 days
      // before today.
      Date currentDate = new Date(System.currentTimeMillis());
      Date cleanUpDateForAbsLog = ABSDateUtils.getDatePlusDays(currentDate, -settingCleanUpLogDays);
      Date cleanUpDateForAbsProcessLog = ABSDateUtils.getDatePlusDays(currentDate, -settingCleanUpProcessLogDays);

      logHeaderOnlyToACIIfile(log, res, plantProcess);

      //delete abs log
      if (settingCleanUpLogDays > 0)
      {
        // This section runs only when the setting is positive; with 0 or a negative value, the
        // cutoff is computed but nothing is deleted.
        log.addMessageLinePlusNewLine(res.getString("msgAbsLog"));

        int noOfLogLinesDeleted = deleteAbsLog(cleanUpDateForAbsLog, plantProcess);
        log.addMessageLinePlusNewLine(res.getString("msgCleanUp") +
                ": " + sdf.format(cleanUpDateForAbsLog) +
                " " + res.getString("msgNoOfLogLinesDeleted") +
                ": " + noOfLogLinesDeleted);
      }

      // This separator is written whether or not either section ran.
      log.addMessageLine(CRLF);

      //delete abs process job log
      if (settingCleanUpProcessLogDays > 0)
      {
        log.addMessageLinePlusNewLine(res.getString("msgAbsProcessLog"));
        int noOfProcessJobsDeleted = deleteAbsProcessLog(cleanUpDateForAbsProcessLog, plantProcess);

        log.addMessageLinePlusNewLine(res.getString("msgCleanUp") +
                ": " + sdf.format(cleanUpDateForAbsProcessLog) +
                " " + res.getString("msgNoOfProcessLogsDeleted") +
                ": " + noOfProcessJobsDeleted);
      }

      logTrailer(log);
    }
    catch (Exception ex)
    {
      // Unlike the per-item handling elsewhere, the error is rethrown after being noted, so the
      // caller sees the run fail.
      if (log != null)
        log.addMessageLine(res.getString("msgError"));
      throw ex;
    }
    finally
    {
      try
      {
        // The log is ended on both success and failure; an error while ending it is only logged.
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

  //========================================================================================================
  private int deleteAbsLog(Date cleanUpDateForAbsLog, PlantProcess plantProcess) throws ServerArchipelException
  {
    // Starting at Integer.MAX_VALUE makes the loop run at least once; it stops at the first call
    // that returns 0, e.g. calls returning 500, 500, 120 and 0 give a total of 1120.
    int absLogLines = Integer.MAX_VALUE;
    int totalLinesDeleted = 0;
    while (absLogLines > 0)
    {
      absLogLines = runThroughProxy(this).innerDeleteAbsLog(cleanUpDateForAbsLog, plantProcess);
      totalLinesDeleted += absLogLines;
    }
    return totalLinesDeleted;
  }

  /**
   * Reached through runThroughProxy, so each batch is committed in its own REQUIRES_NEW
   * transaction, and earlier batches remain deleted if a later one fails.
   */
  @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
  public int innerDeleteAbsLog(Date cleanUpDateForAbsLog, PlantProcess plantProcess) throws ServerArchipelException
  {
    return pdAbsLog.deleteAbsLog(cleanUpDateForAbsLog, plantProcess);
  }

  //========================================================================================================
  private int deleteAbsProcessLog(Date cleanUpDateForAbsProcessLog, PlantProcess plantProcess) throws ServerArchipelException
  {
    // Same loop as deleteAbsLog, applied to the process job log with its own cutoff.
    int absLogLines = Integer.MAX_VALUE;
    int totalLinesDeleted = 0;
    while (absLogLines > 0)
    {
      absLogLines = runThroughProxy(this).innerDeleteAbsProcessLog(cleanUpDateForAbsProcessLog, plantProcess);
      totalLinesDeleted += absLogLines;
    }
    return totalLinesDeleted;
  }

  @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
  public int innerDeleteAbsProcessLog(Date cleanUpDateForAbsProcessLog, PlantProcess plantProcess) throws ServerArchipelException
  {
    // Each call is committed in its own new transaction, as with innerDeleteAbsLog.
    return pdAbsLogProcessJob.deleteAbsProcessLog(cleanUpDateForAbsProcessLog, plantProcess);
  }

  //========================================================================================================
  public void logHeaderOnlyToACIIfile(ScheduledProcessLogFile log, ABSResourceBundle res, PlantProcess plantProcess) throws Exception
  {
    // The header goes only to the ASCII file: process, plant code and the system user's name from
    // appServerCache, each line ending in CRLF and followed by a blank line.
    log.addMessageLineOnlyInASCIIfile(res.getString("msgProcess") + CRLF);
    log.addMessageLineOnlyInASCIIfile(res.getString("msgPlant") + COLON + SPACE + plantProcess.getPlant().getCode() + CRLF);
    log.addMessageLineOnlyInASCIIfile(res.getString("msgSystemUser") + COLON + SPACE +
            appServerCache.getSysUserName(plantProcess.getSystemUserID()) + CRLF);
    log.addMessageLineOnlyInASCIIfile(CRLF);
  }

  public void logTrailer(ScheduledProcessLogFile log)
          throws Exception
  {
    // The trailer is a single empty message line.
    log.addMessageLine("");
  }


  //========================================================================================================
  public int readSystemSetting(String sysSettingName, ScheduledProcessLogFile log, Plant plant, String msgErrSetting) throws Exception
  {
    // Returns the plant's integer setting; on failure it appends "message NAME." to the log when
    // one is given, then rethrows, so the 0 default is never returned for a failed read.
    int systemSetting = 0;

    try
    {
      systemSetting = getIntSettingValue(plant, sysSettingName);
    }
    catch (Exception ex)
    {
      if (log != null)
        log.addMessageLine(msgErrSetting + SPACE + sysSettingName + DOT);
      throw ex;
    }
    return systemSetting;
  }
}
