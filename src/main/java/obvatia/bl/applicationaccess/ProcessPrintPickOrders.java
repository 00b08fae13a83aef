/*
 * Prints pick orders for one plant's scheduled process. It asks the work order DAO for work orders
 * using a cutoff five minutes before now, and stores one report-parameter row per work order under
 * a single report run id. It then prints one PickOrder report and, in separate REQUIRES_NEW
 * transactions, writes one shared timestamp to each work order and deletes the stored parameter
 * rows. A ScheduledProcessLogFile is opened first, receives header, per-order and error lines, and
 * is ended in the outer finally whatever happens.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.ServerMgr;
import obvatia.bl.plant.Plant;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDReportParam;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.plant.IPDPlant;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessPrintPickOrders implements MethodObject {
  private IPDWorkOrder pdWorkOrder;
  private IPDReportParam pdReportParam;
  private IPDLanguage pdLanguage;
  private IPDPlant pdPlant;
  private ServerMgr serverMgr;

  /**
   * Run the process with the given settings for the Plant. This method sends a
   * report with the pickorder of the found workorders to the printer.
   *
   * @param plantProcess
   *          PlantProcess with the plant + process
   * @throws ServerArchipelException
   *           thrown when an exception occurs that cannot be handled
   */
  public void run(PlantProcess plantProcess) throws ServerArchipelException {
    ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res");

    // Declared outside the try so the catch and finally can reach it; it stays null if the
    // constructor throws, which is why both check for null.
    ScheduledProcessLogFile log = null;
    try {
      // Stays -1 when the process has no AbsLogProcessJob attached.
      long absLogProcessJobID = -1L;
      AbsLogProcessJob absLogProcessJob = plantProcess.getAbsLogProcessJob();
      if (absLogProcessJob != null) {
        absLogProcessJobID = absLogProcessJob.getID();
      }

      log = new ScheduledProcessLogFile(plantProcess.getProcess().getLogFileName(),
          ABSStringUtils.getTimestampToString(plantProcess.getLastRun()), "", 0, absLogProcessJobID,
          ScheduledProcessLogFile.getSettingLogDestination(plantProcess.getPlant()), null);
      log.addMessageLinePlusNewLine("");
      Calendar cal = ABSCalendar.getInstance();
      // time padding of 5 minutes
      cal.add(Calendar.MINUTE, -5);
      // Zeroing milliseconds makes the cutoff whole-second: a run at 10:07:30.456 gives
      // 10:02:30.000, which is both the DAO filter value and the time shown in the log header.
      cal.set(Calendar.MILLISECOND, 0);
      Timestamp maxCreationTimestamp = new Timestamp(cal.getTimeInMillis());
      logHeader(log, res, maxCreationTimestamp);

      // list with workorder ids, print method
      ArrayList<DTONumber> data = pdWorkOrder.getWorkOrdersForPrintPickOrdersProcess(plantProcess.getPlant().getID(), maxCreationTimestamp);
      // Nothing to print: the early return still passes through the outer finally, so the log is
      // ended.
      if ((data == null) || data.isEmpty()) {
        log.addMessageLinePlusNewLine(res.getString("msgProcessPrintPickOrders_NothingFound"));
        return;
      }

      // must set de defaut value on server
      String reportServerHost = serverMgr.getReportServerHost();
      int reportServerRMIPort = serverMgr.getReportServerRMIPort();
      int reportServerHttpPort = serverMgr.getReportServerHttpPort();

      // The host and ports go onto the shared PrintingEngineManager instance that printReport
      // later prints through.
      PrintingEngineManager.getInstance().setReportServerName(reportServerHost);
      PrintingEngineManager.getInstance().setReportServerRMIport(reportServerRMIPort);
      PrintingEngineManager.getInstance().setReportServerPort(reportServerHttpPort);

      // Loaded before printing because printReport reads the plant's language code.
      pdPlant.loadInfo(plantProcess.getPlant());
      pdLanguage.loadInfo(plantProcess.getPlant().getLanguage());

      ReportParam rp = null;

      // In order to send all reportOrders into one report
      List<ReportParam> rpList = new ArrayList<>(data.size());
      // One timestamp serves the whole batch: its date and time of day go into every ReportParam,
      // and the same value is written to every work order in updateWorkOrder.
      Timestamp timestamp = new Timestamp(System.currentTimeMillis());
      Date date = new Date(timestamp.getTime());
      long time = ABSDateUtils.fromTimeToLong(new Time(timestamp.getTime()));
      List<Long> workOrderIds = new ArrayList<>();

      for (DTONumber dto : data) {
        rp = new ReportParam(dto.getID());
        rp.setDateValue1(date);
        rp.setNumber2Value(time);
        rpList.add(rp);
        workOrderIds.add(dto.getID());
        // The success line is written while collecting, before printing, so it appears even if
        // printing later fails.
        log.addMessageLinePlusNewLine(res.getString("msgProcessPrintPickOrders_printingOk") + " " + dto.getNumber());
      }

      // Stays -1 if createReportParams throws, and clearReportParamData ignores non-positive ids.
      long reportRunId = -1;
      try {
        // to improve performance, we create the id once and reuse it for all jobs
        reportRunId = Main.getBean(ReportParamCreator.class).createReportParams(rpList);
        printReport(plantProcess.getPlant(), reportRunId, workOrderIds);
        // Reached only when printing did not throw, so a failed print leaves
        // EXTERNALPRINTTIMESTAMP untouched on every work order.
        runThroughProxy(this).updateWorkOrder(rpList, timestamp);
      } catch (Exception ex) {
        // Failures here are handled locally and never reach the outer catch, so no "ErrorPrinting"
        // line is logged for them.
        ExceptionHandlerServer.handle(ex);
      } finally {
        // Runs whether printing succeeded or not, so stored parameter rows are removed either way.
        runThroughProxy(this).clearReportParamData(reportRunId);
      }
    } catch (Exception ex) {
      if (log != null) {
        log.addMessageLinePlusNewLine(res.getString("msgProcessPrintPickOrders_ErrorPrinting") + ": " + ex.getMessage(), 3);
      }
      ExceptionHandlerServer.handle(ex);
    } finally {
      // Wrapped separately so an error while ending the log is only logged and does not leave run.
      try {
        if (log != null) {
          log.end();
        }
      } catch (Exception ex) {
        ExceptionHandlerServer.handleWithLogOnly(ex, "");
      }
    }
  }

  /**
   * Runs in its own committed transaction and stamps EXTERNALPRINTTIMESTAMP on WORKORDER with the
   * batch timestamp, keyed by each param's number value.
   */
  @AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
  public void updateWorkOrder(List<ReportParam> rpList, Timestamp timestamp) throws ServerArchipelException {
    for (ReportParam reportParam : rpList) {
      pdWorkOrder.updateColumn("WORKORDER", "EXTERNALPRINTTIMESTAMP", reportParam.getNumberValue(), timestamp);
    }
  }

  /**
   * Own committed transaction; a non-positive id means no parameter rows were created, so nothing
   * is deleted.
   */
  @AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
  public void clearReportParamData(long reportRunId) throws ServerArchipelException {
    if (reportRunId > 0) {
      pdReportParam.cleanUpReportParam(reportRunId);
    }
  }

  /**
   * helper method to put the header in the log
   *
   * @param log
   * @param res
   * @param maxCreationTimestamp
   * @throws ServerArchipelException
   */
  private void logHeader(ScheduledProcessLogFile log, ABSResourceBundle res, Timestamp maxCreationTimestamp) throws ServerArchipelException {
    log.addMessageLinePlusNewLine(res.getString("msgProcessPrintPickOrders"));
    // The "started on" time printed is the five-minute cutoff rather than the real start,
    // formatted in the system default zone.
    log.addMessageLinePlusNewLine(res.getString("msgProcess_started_on") + ": " + DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm:ss").format(maxCreationTimestamp.toInstant().atZone(ZoneId.systemDefault())));
    log.addMessageLinePlusNewLine("");
  }

  /**
   * helper method to print the pick order report
   *
   * @param plant
   * @param reportParamId
   * @param workOrderIds
   * @throws Exception
   */
  private void printReport(Plant plant, long reportParamId, List<Long> workOrderIds) throws Exception {
    // Builds one PickOrder.rpt job with the plant's language code and the run id under which the
    // parameter rows were stored.
    String languageCode = plant.getLanguage().getCode();
    ReportEngineNew ren = new ReportEngineNew("PickOrder.rpt");
    ren.setParameter("{?PARAM_LANGUAGECODE}", languageCode);
    ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportParamId));
    for (int i = 0; i < workOrderIds.size(); i++) {
      ren.setParameter("{?PARAM_WO_ID}", String.valueOf(workOrderIds.get(i)));
    }
    PrintingEngineManager.getInstance().print(ren);
  }

}
