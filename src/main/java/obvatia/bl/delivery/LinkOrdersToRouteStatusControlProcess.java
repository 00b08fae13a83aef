/*
 * Links work orders to the stops of selected route status controls and reports each step to a
 * progress listener. The public entry point wraps the caller's callback in a logging proxy, then
 * the second startProcess writes a header describing the selection and loads the stops for the
 * given IDs. For each stop it fetches matching orders, gives them the stop's route control, route
 * and stop number, and stores them one at a time. All output goes through showMessage, which sends
 * text to the listener and, when a writer is given, to a log file. The res and session fields are
 * set at construction and used by every step.
 */
package obvatia.bl.delivery;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.Stop;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.HelperTools;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring create a new instance for each lookup, so session and res are read
 * for each run and not once for the whole application.
 */
@Service
@Scope("prototype")
public class LinkOrdersToRouteStatusControlProcess implements MethodObject {
  private static final String LOG_FILE_NAME_PREFIX = "LinkOrdersToRouteStatusControl";
  private static final String CRLF = "\r\n";
  private static final String SPACE = " ";
  private static final String TAB = "\t";

  /**
   * The session field initializer runs before this body, so session is already set when its
   * current language code picks the locale of the resource bundle.
   */
  public LinkOrdersToRouteStatusControlProcess() throws ServerArchipelException {
    this.res =
        ABSResourceBundle.getBundle("LinkOrdersToRouteStatusControlProcess_Res", ABSStringUtils
            .getLocale(this.session.getCurrentLanguage().getCode()));
  }

  private ABSResourceBundle res;
  private Session session = ServerSessionMgr.getCurrentSession();

  /**
   * Both must be set before startProcess runs; they are used without a null check.
   */
  private IPDStop pdStop;
  private IPDWorkOrder pdWorkOrder;

  /**
   * A null pl runs the process without progress reporting. Any exception from the processing goes
   * to ExceptionHandlerServer.handle, and the finally block still calls endProcess on the proxy
   * when one was created.
   */
  public void startProcess(final CallbackObject pl, final ArrayList<Long> routeStatusControlIDs,
      final String dialogCode) throws ServerArchipelException {
    // This stays null, so the processing below sends its messages only to the progress listener.
    FileWriter logProcessing = null;

    ProxyCallbackProgressListenerWithLogger proxyPL = null;
    try {
      if (pl != null) {
        proxyPL =
            new ProxyCallbackProgressListenerWithLogger(pl, dialogCode, LOG_FILE_NAME_PREFIX,
                this.session, true);
        proxyPL.startProcess();
      } else {
        proxyPL = null;
      }
      startProcess(proxyPL, logProcessing, routeStatusControlIDs);
    } catch (final Exception e) {
      ExceptionHandlerServer.handle(e);
      return;
    } finally {
      if (proxyPL != null) {
        proxyPL.endProcess(this.session);
      }
    }
  }

  /**
   * Writes the run header: title, start time, user name, then the selected IDs packed several to a
   * line.
   */
  private void writeSelectionInfo(final ProxyCallbackProgressListener proxyPL,
      final FileWriter logProcessing, final ArrayList<Long> routeStatusControlIDs) {
    showMessage(logProcessing, proxyPL, this.res.getString("msgProcessTitle"));
    showMessage(logProcessing, proxyPL, SPACE);
    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy'_'HH:mm:ss");
    showMessage(logProcessing, proxyPL, this.res.getString("msgStartDateTime") + SPACE
        + sdf.format(new Timestamp(System.currentTimeMillis())));
    showMessage(logProcessing, proxyPL, this.res.getString("msgUser") + SPACE
        + this.session.getSysUserProfile().getName());
    showMessage(logProcessing, proxyPL, SPACE);
    showMessage(logProcessing, proxyPL, this.res.getString("msgSelectedRoutes"));
    if (routeStatusControlIDs != null && !routeStatusControlIDs.isEmpty()) {
      StringBuilder line = new StringBuilder("");
      Iterator<Long> itRoute = null;
      final ArrayList<StringBuilder> lines = new ArrayList<StringBuilder>();
      itRoute = routeStatusControlIDs.iterator();
      while (itRoute.hasNext()) {
        line = new StringBuilder("");
        // Appends "id, " entries until the line reaches 80 characters, so a line can run past 80
        // by one entry; the outer loop then starts a new builder.
        while (line.length() < 80 && itRoute.hasNext()) {
          ABSStringUtils.concatenateStringsToStringBuilder(line,
              new String[] { String.valueOf(itRoute.next().longValue()), ",", SPACE });
        }
        lines.add(line);
      }
      itRoute = null;

      for (int i = 0; i < lines.size(); i++) {
        line = lines.get(i);
        // Trimming removes the trailing space and the last line then loses its comma, so IDs 12
        // and 7 go from "12, 7, " to "12, 7," to "12, 7"; earlier lines keep their comma because
        // the list continues.
        line = new StringBuilder(line.toString().trim());
        if (i == lines.size() - 1) {
          // drop the trailing comma of the last line
          line.setLength(line.length() - 1);
        }
        showMessage(logProcessing, proxyPL, line.toString());
      }
    }
    showMessage(logProcessing, proxyPL, SPACE);
  }

  /**
   * Does the actual linking, and is public so a caller can pass its own proxy and writer; either
   * may be null because every use is checked. The stops list is consumed: each handled stop is
   * removed from it, and each order from its list.
   */
  public void startProcess(final ProxyCallbackProgressListenerWithLogger proxyPL,
      final FileWriter logProcessing, final ArrayList<Long> routeStatusControlIDs) throws Exception {
    /* Write information about parameter selection in log */
    writeSelectionInfo(proxyPL, logProcessing, routeStatusControlIDs);
    ArrayList<Stop> stops = null;
    Stop stop = null;
    Stop stopToProcess = null;
    Iterator<Stop> stopIt = null;

    ArrayList<WorkOrder> orders = null;
    Iterator<WorkOrder> ordersIt = null;
    WorkOrder wo = null;
    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    String order = null;
    // Starting at -1 makes the first stop always print a route header; later headers print
    // whenever the route control ID changes, so stops of one control must arrive together to share
    // one header.
    long prevRscId = -1;

    stops = pdStop.getStopsForLinkOrdersToRouteControl(routeStatusControlIDs);
    if (stops != null && !stops.isEmpty()) {
      if (proxyPL != null) {
        // One bar unit per stop; the loop increments once per handled stop, and once more after
        // the loop ends.
        proxyPL.setNoOfUnitsBar(stops.size());
      }
      stopIt = stops.iterator();
      while (stopIt.hasNext()) {
        stop = stopIt.next();
        if (stop.getRouteControl().getID() != prevRscId) {
          showMessage(logProcessing, proxyPL, SPACE);
          showMessage(
              logProcessing,
              proxyPL,
              this.res.getString("msgDrivingDate")
                  + SPACE
                  + sdf.format(stop.getRouteControl().getDrivingDate())
                  + SPACE
                  + this.res.getString("msgRoute")
                  + SPACE
                  + stop.getRouteControl().getRoute().getRouteNumber()
                  + SPACE
                  + stop.getRouteControl().getRoute().getDescription());
          prevRscId = stop.getRouteControl().getID();
        }
        // status 3: the stop was moved, process the stop it was moved from
        if (stop.getStatus() == 3) {
          stopToProcess = pdStop.getMoveOutStopForLinkOrdersToRouteStatusControl(stop.getID());
          // Without the stop it was moved from there is no route or date to match orders against,
          // so the stop is reported as an error and skipped; it is then neither removed from stops
          // nor counted on the bar.
          if (stopToProcess == null) {
            showMessage(logProcessing, proxyPL, TAB + this.res.getString("msgStop") + SPACE
                + stop.getStopNumber() + SPACE + this.res.getString("msgCustomer") + SPACE
                + stop.getCustomer().getNumber() + SPACE + stop.getCustomer().getName() + CRLF
                + TAB + this.res.getString("msgNoMovedStopFound"), true);
            continue;
          }
          showMessage(logProcessing, proxyPL, TAB + this.res.getString("msgStop") + SPACE
              + stop.getStopNumber() + SPACE + this.res.getString("msgCustomer") + SPACE
              + stop.getCustomer().getNumber() + SPACE + stop.getCustomer().getName() + CRLF + TAB
              + "(" + this.res.getString("movedInFrom") + SPACE
              + this.res.getString("msgDrivingDate") + SPACE
              + sdf.format(stopToProcess.getRouteControl().getDrivingDate()) + SPACE
              + this.res.getString("msgRoute") + SPACE
              + stopToProcess.getRouteControl().getRoute().getRouteNumber() + SPACE
              + this.res.getString("msgStop") + SPACE + stopToProcess.getStopNumber() + ")");
        } else {
          stopToProcess = stop;
          showMessage(logProcessing, proxyPL, TAB + this.res.getString("msgStop") + SPACE
              + stop.getStopNumber() + SPACE + this.res.getString("msgCustomer") + SPACE
              + stop.getCustomer().getNumber() + SPACE + stop.getCustomer().getName());
        }
        // -1 is passed when the stop has no delivery point.
        long delPointID = -1;
        if (stop.getDeliveryPoint() != null) {
          delPointID = stop.getDeliveryPoint().getID();
        }
        // Orders are matched on the selected stop's customer and delivery point but on the route
        // and driving date of stopToProcess, so for a moved stop the old route and date are
        // searched while the orders are linked to the current stop below.
        orders =
            pdWorkOrder.getAllOrdersToLinkToRouteStatusControl(stop.getCustomer().getID(),
                delPointID, stopToProcess.getRouteControl().getRoute().getID(), stopToProcess
                    .getRouteControl().getDrivingDate());
        if (orders != null && !orders.isEmpty()) {
          if (proxyPL != null) {
            proxyPL.setNoOfSubunitsBar(orders.size());
          }
          ordersIt = orders.iterator();
          while (ordersIt.hasNext()) {
            wo = ordersIt.next();
            // Every order is tied to the selected stop, not to stopToProcess, whatever the stop's
            // status.
            wo.setRouteControl(stop.getRouteControl());
            wo.setStop(stop);
            wo.setStopNumber(stop.getStopNumber());
            wo.setRoute(stop.getRouteControl().getRoute());
            wo.setRouteStop(stop.getRouteStop());

            order = "";
            // Origins 6, 10 and 11 get a label from the bundle; any other origin leaves order
            // empty, so its log line starts with just the order number.
            switch (wo.getOrigin()) {
            case 6:
              order = this.res.getString("msgSalesNote");
              break;

            case 10:
              order = this.res.getString("msgMountingOrder");
              break;

            case 11:
              order = this.res.getString("msgDismountingOrder");
              break;

            default:
              break;
            }

            // Each store has its own try, so a failing order is logged and reported as an error
            // and the loop goes on with the next order and stop.
            try {
              pdWorkOrder.store(wo);
              showMessage(
                  logProcessing,
                  proxyPL,
                  TAB + TAB + order + SPACE + wo.getWorkOrderNumber() + SPACE
                      + this.res.getString("msgWasLinkedTo") + SPACE + this.res.getString("msgRoute2")
                      + SPACE + wo.getRoute().getRouteNumber() + this.res.getString("msgStop2")
                      + SPACE + wo.getStopNumber().intValue());
            } catch (final Exception e) {
              ExceptionHandlerServer.handleWithLogOnly(e, "");

              showMessage(
                  logProcessing,
                  proxyPL,
                  TAB + TAB + this.res.getString("msgCouldNotLink") + SPACE + order + SPACE
                      + wo.getWorkOrderNumber() + SPACE + this.res.getString("msgRoute2") + SPACE
                      + wo.getRoute().getRouteNumber() + this.res.getString("msgStop2") + SPACE
                      + wo.getStopNumber().intValue());

              // The exception text is shown only when it holds more than whitespace.
              if (e != null && e.getMessage() != null && !"".equals(e.getMessage().trim())) {
                showMessage(logProcessing, proxyPL, TAB + TAB + e.getMessage(), true);
              }
            }

            // Removing each handled order empties the list returned by the lookup as the run
            // proceeds.
            ordersIt.remove();

            if (proxyPL != null) {
              proxyPL.incrementSubUnitsBar();
            }
          }
        } else {
          showMessage(logProcessing, proxyPL, TAB + TAB + this.res.getString("msgNoOrdersFoundForStop"));
        }
        stopIt.remove();
        if (proxyPL != null) {
          proxyPL.incrementBar();
        }
      }
      if (proxyPL != null) {
        proxyPL.incrementBar();
      }
    } else {
      // With no stops the bar gets one unit and is filled at once, so the listener still reaches
      // its end.
      showMessage(logProcessing, proxyPL, TAB + this.res.getString("msgStopsFound"));
      if (proxyPL != null) {
        proxyPL.setNoOfUnitsBar(1);
        proxyPL.incrementBar();
      }
    }
  }

  /**
   * Methode creeer log bestand waar alle logging van dit proces weggeschreven wordt.
   * 
   * @return De method geeft een object van de klasse File terug die verwijst naar het gecreëerde
   *         log bestand.
   */
  private File createLogFile() {
    // Builds a name from the prefix, an underscore and the time as yyyyMMdd_HHhmm plus ".log",
    // placed in the "processes" subfolder of the log folder, which is created if needed; two runs
    // in the same minute get the same name.
    final Calendar cal = ABSCalendar.getInstance();
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HH'h'mm");
    final String logMask = sdf.format(cal.getTime());

    final String fileName = LOG_FILE_NAME_PREFIX + "_" + logMask + ".log";
    final String folder = ABSFolders.getInstance().getLogFolder() + File.separatorChar + "processes";
    HelperTools.makeFolder(folder);
    return new File(folder, fileName);
  }

  /**
   * Method om een log bestand af te sluiten.
   * 
   * @param fw
   *          De file writer die afgesloten moet worden.
   */
  private void closeLog(final FileWriter fw) {
    // A null writer is ignored and a failure on close is only logged, so this never throws.
    try {
      if (fw != null) {
        fw.close();
      }
    } catch (final Exception ex) {
      ExceptionHandlerServer.handleWithLogOnly(ex, this.res.getString("cannotCloseLogFile"));
    }
  }

  private void showMessage(final FileWriter fw, final ProxyCallbackProgressListener proxyPL,
      final String message) {
    showMessage(fw, proxyPL, message, false);
  }

  /**
   * Errors go to setErrorMessage and other text to setMessage; both targets are optional, and a
   * failed file write is logged, not thrown, so reporting never interrupts the run.
   */
  private void showMessage(final FileWriter fw, final ProxyCallbackProgressListener proxyPL,
      final String message, final boolean isError) {
    if (proxyPL != null) {
      if (isError) {
        proxyPL.setErrorMessage(message);
      } else {
        proxyPL.setMessage(message);
      }
    }
    if (fw != null) {
      try {
        addToLog(fw, message);
      } catch (final IOException ex) {
        ExceptionHandlerServer.handleWithLogOnly(ex, this.res.getString("Cannot_write_to"));
      }
    }
  }

  /**
   * Method om een lijn te schrijven in de meegegeven log file.
   * 
   * @param fw
   *          De file writer van de log file.
   * @param message
   *          De lijn die naar log geschreven moet worden.
   * @throws IOException
   *           Gooit een IOException wanneer er fouten optreden met de file writer die aangemaakt is
   *           om de file weg te schrijven.
   */
  private void addToLog(final FileWriter fw, final String message) throws IOException {
    // Each message ends with CRLF; messages built with CRLF inside them become several lines in
    // the file.
    fw.write(message + CRLF);
  }
}
