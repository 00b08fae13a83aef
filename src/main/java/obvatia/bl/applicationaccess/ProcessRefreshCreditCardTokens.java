/*
 * Refreshes stored card tokens by selecting customer credit cards on TOKENEXPIRYDATE compared with
 * today's date. For each card it runs a FreedomPay test transaction in its own committed
 * REQUIRES_NEW transaction, storing the returned card on success. Every outcome goes to a
 * ScheduledProcessLogFile created first and ended in finally; an exception escaping the loop sets
 * the process status to 3 and skips the remaining cards.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.ProcessCreditCardTransactionFreedomPay;
import obvatia.bl.customer.CustomerCreditCard;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerCreditCard;
import obvatia.dto.ws.freedompay.BillToCustomerDTO;
import obvatia.dto.ws.freedompay.ResponseDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessRefreshCreditCardTokens implements MethodObject {
  private IPDCustomerCreditCard pdCustomerCreditCard;
  private IPDCustomer pdCustomer;
  /**
   * NEW_LINE and SLASH flatten a multi-line processor message onto a single log line.
   */
  private static final String NEW_LINE = "\n";
  private static final String SLASH = " / ";

  public void execute(PlantProcess plantProcess) throws ServerArchipelException {
    ABSResourceBundle res = ABSResourceBundle.getBundle("CreditCardPayment_Res");
    // May stay null if log creation fails; the logging helpers then skip writing.
    ScheduledProcessLogFile logProcessing = null;

    try {
      logProcessing = createScheduledProcessLogFile(plantProcess);

      // Because each card commits separately, cards refreshed before an exception keep their
      // stored result.
      for (CustomerCreditCard cccIterated : getCustomerCreditCardList(logProcessing)) {
        runThroughProxy(this).refreshOneToken(cccIterated, logProcessing, res);
      }
    } catch (Exception e) {
      addErrorLine(res.getString("msgError") + " " + e.getMessage(), logProcessing);
      plantProcess.setStatus(3);
      ExceptionHandlerServer.handle(e, res.getString("msgError"));
    } finally {
      if (logProcessing != null) {
        logProcessing.end();
      }
    }
  }

  /**
   * A null response, an empty status message and a non-empty status message each log a different
   * line; only the empty-message case stores anything. ServerArchipelException is caught and
   * logged so one card does not stop the loop, while other exceptions reach execute.
   */
  @AbsTransactional(propagation = AbsPropagation.REQUIRES_NEW, doCommit = true)
  public void refreshOneToken(CustomerCreditCard cccIterated, ScheduledProcessLogFile logProcessing, ABSResourceBundle res) throws ServerArchipelException {
    ResponseDTO responseDTO = null;
    String responseMessage = null;
    Date oldTokenExpiryDate = null;
    String customerStr = null;
    try {
      // Captured before the test transaction because the success message compares it with the
      // expiry read from the same card afterwards.
      oldTokenExpiryDate = cccIterated.getTokenExpiryDate();
      BillToCustomerDTO billToCustomerDTO = new BillToCustomerDTO(pdCustomer.loadCustInfoForFreedomPay(cccIterated.getID()));
      customerStr = String.format("%d / %s", billToCustomerDTO.getCustomerNumber(), billToCustomerDTO.getCustomerName());
      responseDTO = Main.getBean(ProcessCreditCardTransactionFreedomPay.class).processTestCard(billToCustomerDTO, cccIterated);
      if (responseDTO != null) {
        if (ABSStringUtils.isEmpty(responseDTO.getProcStatusMessage())) {
          // Stores the card object returned in the response, not cccIterated.
          pdCustomerCreditCard.store(responseDTO.getCustomerCreditCard());
          responseMessage = MessageFormat.format(res.getString("msgRefeshTokenSuccess"), customerStr, oldTokenExpiryDate, cccIterated.getTokenExpiryDate());
          addMessageLine(responseMessage, logProcessing);

        } else {
          responseMessage = MessageFormat.format(res.getString("msgRefeshTokenFailed"), customerStr, oldTokenExpiryDate, responseDTO.getProcStatusMessage().replace(NEW_LINE, SLASH));
          addErrorLine(responseMessage, logProcessing);
        }
      } else {
        responseMessage = MessageFormat.format(res.getString("msgRefeshTokenTransErrorCheck2"), customerStr, oldTokenExpiryDate);
        addErrorLine(responseMessage, logProcessing);
      }
    } catch (ServerArchipelException e) {
      addErrorLine(res.getString("msgRefeshTokenTransErrorCheck") + " " + e.getMessage(), logProcessing);
    }
  }

  /**
   * @return List<CustomerCreditCard>
   */

  private List<CustomerCreditCard> getCustomerCreditCardList(ScheduledProcessLogFile logProcessing) {
    // Starts empty, so a query failure returns an empty list and execute processes no cards.
    List<CustomerCreditCard> cccList = new ArrayList<>();

    try {
      // Select credit cards by token expiry date compared with today
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("TOKENEXPIRYDATE", 5, java.sql.Date.valueOf(LocalDate.now()), 9);
      cccList = pdCustomerCreditCard.getCollection(sc);
    } catch (ServerArchipelException e) {
      addErrorLine(e.getMessage(), logProcessing);
      ExceptionHandler.handle(e);
    }
    return cccList;
  }

  // region Logging

  /**
   * Create a logfile that is used to log how the token refresh has gone.
   *
   * @param plantprocess
   *          PlantProcess
   * @return ScheduledProcessLogFile
   */
  public ScheduledProcessLogFile createScheduledProcessLogFile(PlantProcess plantprocess) {
    ScheduledProcessLogFile logProcessing = null;
    int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantprocess.getPlant());
    long absLogProcessJobID = -1L;

    // The job id is only passed when the destination setting is non-negative and not 1; for
    // example, destination 1 keeps -1 even when a job exists.
    if ((settingLogDestination > -1) && (settingLogDestination != 1)) {

      AbsLogProcessJob absLogProcessJob = plantprocess.getAbsLogProcessJob();
      if (absLogProcessJob != null) {
        absLogProcessJobID = absLogProcessJob.getID();
      }
    }
    try {
      // If the constructor throws, the error is handled and null is returned.
      logProcessing = new ScheduledProcessLogFile(plantprocess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantprocess.getLastRun()), null, 0, absLogProcessJobID, settingLogDestination);
      logProcessing.addMessageLinePlusNewLine("");
    } catch (ServerArchipelException e) {
      ExceptionHandler.handle(e);
    }
    return logProcessing;

  }

  /**
   * Logs at priority 1; a null log is skipped and write errors are handled without being rethrown.
   */
  private void addMessageLine(String message, ScheduledProcessLogFile logProcessing) {

    try {
      if (logProcessing != null) {
        logProcessing.addMessageLinePlusNewLine(message, 1);
      }

    } catch (ServerArchipelException e) {
      ExceptionHandler.handle(e);
    }
  }

  /**
   * Same as addMessageLine but at priority 3, the level used for every failure line in this class.
   */
  private void addErrorLine(String message, ScheduledProcessLogFile logProcessing) {

    try {
      if (logProcessing != null) {
        logProcessing.addMessageLinePlusNewLine(message, 3);
      }

    } catch (ServerArchipelException e) {
      ExceptionHandler.handle(e);
    }

  }

  /**
   * Sends the message to the file and to the progress listener, and either may be null.
   */
  public void addToLog(ScheduledProcessLogFile fw, ProxyCallbackProgressListener proxyPL, String message, int priority) {
    if (fw != null) {
      try {
        fw.addMessageLinePlusNewLine(message, priority);
      } catch (ServerArchipelException ex) {
        ExceptionHandlerServer.handleWithLogOnly(ex, "");
      }
    }

    if (proxyPL != null) {
      proxyPL.setMessage(message);
    }
  }
  // endregion
}
