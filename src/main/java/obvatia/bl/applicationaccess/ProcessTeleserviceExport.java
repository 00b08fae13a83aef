/*
 * Emails a plant's pending teleservices export rows. The email configuration is validated first,
 * then rows are fetched, and each row is sent from the customer-service address to the configured
 * address. A row counts as done only once its send, log line and record update with 1 all succeed.
 * Per-row failures are logged and the loop continues; if fewer rows succeed than were fetched, the
 * process status becomes 6.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.applicationaccess.IPDTeleservicesExport;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.mail.SendEmailException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Service;

@Service
public class ProcessTeleserviceExport implements MethodObject, IScheduledProcessProcessor {
  private static final String SP = " ";

  private IPDTeleservicesExport pdTeleservicesExport;

  protected ApplicationAccessService applicationAccessService;

  private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

  @Override
  public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
    // Only a null process is rejected; no settings are checked.
    if (plantProcess == null) {
      return false;
    }
    return true;
  }

  @Override
  public void execute(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
    // The bundle locale follows the current session's language.
    ABSResourceBundle resP = ABSResourceBundle.getBundle("ProcessTeleservicesExport_Res", ABSStringUtils.getLocale(ServerSessionMgr.getCurrentSession().getCurrentLanguage().getCode()));
    log.addMessageLinePlusNewLine(resP.getString("msgTeleservicesExportStart") + SP + plantProcess.getPlant().getCode());
    applicationAccessService.validateEmailsForTelesevicesExport(); // we make sure the emails are good
    ArrayList<TeleservicesExport> teleservicesExportRows = pdTeleservicesExport.getRecordsForProcessing(plantProcess.getPlant().getID());

    processTeleservicesExport(teleservicesExportRows, log, plantProcess);
  }

  private void processTeleservicesExport(ArrayList<TeleservicesExport> rows, ScheduledProcessLogFile log, PlantProcess plantProcess) throws ServerArchipelException {
    ABSResourceBundle resP = ABSResourceBundle.getBundle("ProcessTeleservicesExport_Res", ABSStringUtils.getLocale(ServerSessionMgr.getCurrentSession().getCurrentLanguage().getCode()));
    try {
      AtomicInteger counter = new AtomicInteger();
      // A null list returns without logging a count. An empty list falls through and logs 0 sent
      // with no status change.
      if (rows == null) {
        counter.intValue();
        return;
      }
      int totalRows = rows.size();
      String toEmailAddress = systemSettingsAndModulesMgr.getStringSettingValue("ORACLETSEMAILADDRESS");
      String fromEmailAddress = systemSettingsAndModulesMgr.getStringSettingValue("CUSTOMERSERVICEEMAIL");

      MailSender mailSender = applicationAccessService.buildMailSender();
      if (mailSender == null) {
        throw new ServerArchipelException(resP.getString("msgNullEmailSender"));
      }
      // Mail debugging is on whenever DEBUG_LEVEL is non-zero.
      mailSender.setDebug(systemSettingsAndModulesMgr.getIntSettingValue("DEBUG_LEVEL") != 0);

      // The counter is an AtomicInteger because a lambda cannot modify a local int.
      rows.forEach(tsExport -> {
        try {
          applicationAccessService.sendEmailForTelesevicesExport(mailSender, tsExport, toEmailAddress, fromEmailAddress);
          log.addMessageLinePlusNewLine(MessageFormat.format(resP.getString("msgEmailSend"), String.valueOf(tsExport.getID()), String.valueOf(tsExport.getContact().getID())));
          applicationAccessService.updateTeleservicesRecord(tsExport, 1);
          // Incremented last, so a row whose email went out but whose update failed is not
          // counted.
          counter.addAndGet(1);
        } catch (SendEmailException ex) {
          try {
            log.addMessageLinePlusNewLine(MessageFormat.format(resP.getString("msgEmailNotSend"), tsExport.getID(), tsExport.getContact().getID()) + ex.getMessage(), 3);
          } catch (ServerArchipelException e) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
          }
        } catch (Exception ex) {
          ExceptionHandlerServer.handleWithLogOnly(ex, "");
          try {
            log.addMessageLinePlusNewLine(MessageFormat.format(resP.getString("msgTSExportRowNotUpdated"), tsExport.getID(), tsExport.getContact().getID()) + ex.getMessage(), 3);
          } catch (ServerArchipelException e) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
          }
        }
      });

      // For example, 5 rows with 4 succeeding gives 5 != 4, so status 6.
      if (totalRows != counter.get() && plantProcess != null) {
        plantProcess.setStatus(6);
      }
      log.addMessageLinePlusNewLine(MessageFormat.format(resP.getString("msgNumberEmailSend"), counter.get()));
    } catch (Exception ex) {
      log.addMessageLinePlusNewLine(resP.getString("msgStopped") + SP + ex.getMessage(), 3);
    }
  }
}
