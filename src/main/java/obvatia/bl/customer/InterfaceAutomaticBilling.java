/*
 * Runs the automatic billing process for one plant and writes a text log of it. getSystemSetting
 * reads and checks two reason codes from the plant's system settings. If either is rejected, or
 * both are the same, the run stops with an exception. Otherwise the rental quantity adjustment
 * data layer does the billing and receives the open log writer. Log output goes in order: start
 * banner, column header, rows, then end line. createLogBody and showMessage are public static and
 * take the writer as an argument.
 */
package obvatia.bl.customer;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.Plant;
import obvatia.dal.customer.IPDRentalQuantityAdjustment;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.HelperTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.stereotype.Service;

@Service
public class InterfaceAutomaticBilling implements MethodObject {
    /**
     * Every log line ends with CRLF, so the file has Windows-style line endings on any platform.
     */
    final public static String CRLF = "\r\n";
    final public static String SPACE = "  ";
    final public static String SEPARATOR = "-------------------------------------------------------------------------------------------------------------------";
    private IPDRentalQuantityAdjustment pdRentalQuantityAdjustment;
    private IPDReasonCode pdReasonCode;

    /**
     * Any failure, including the stop conditions below, is written to the log and rethrown as
     * ServerArchipelException with the original message and cause.
     */
    public void runProcess(Plant plant) throws Exception {

        ABSResourceBundle res = ABSResourceBundle.getBundle("InterfaceAutomaticBilling_Res");
        FileWriter logProcessing = null;
        try {

            try {
                // If the file cannot be opened, logProcessing stays null and the run continues.
                // showMessage skips a null writer, so nothing is written to a file.
                logProcessing = new FileEncodingWriter(createLogFile("AutomaticBilling"));
            } catch (FileNotFoundException fe) {
                ExceptionHandlerServer.handleWithLogOnly(fe, "");
            }

            createLogStarter(logProcessing);
            // Reason codes from the system settings; -1 means missing or unusable
            long reasonCodeForAutoBillingID = getSystemSetting(plant, "REASONCODEFORAUTOBILLING", logProcessing);
            long reasonCodeSamplePeriodID = getSystemSetting(plant, "REASONCODESAMPLEPERIOD", logProcessing);

            // getSystemSetting returns -1 when a setting is missing, cannot be resolved or names
            // an unsuitable reason code, and it has already logged the reason.
            if (reasonCodeForAutoBillingID == -1 || reasonCodeSamplePeriodID == -1) {
                throw new Exception(res.getString("msgProcessStop"));
            }

            // The two settings must name different reason codes; for example, both resolving to ID
            // 42 stops the run.
            if (reasonCodeForAutoBillingID == reasonCodeSamplePeriodID) {
                ExceptionHandlerServer.addToLog(res.getString("msgReasonCode") + "  REASONCODEFORAUTOBILLING AND REASONCODESAMPLEPERIOD  " + res.getString("msgIdentical"), 3);
                showMessage(logProcessing, res.getString("msgReasonCode") + "  REASONCODEFORAUTOBILLING AND REASONCODESAMPLEPERIOD  " + res.getString("msgIdentical"));
                throw new Exception(res.getString("msgProcessStop"));
            }

            createLogHeader(logProcessing);
            // The sample-period reason ID is passed before the auto-billing reason ID, together
            // with the same open writer.
            pdRentalQuantityAdjustment.automaticBilling(plant.getID(), reasonCodeSamplePeriodID, reasonCodeForAutoBillingID, logProcessing);
            createLogEnd(logProcessing);

        } catch (Exception ex) {
            showMessage(logProcessing, ex.getMessage());
            closeLog(logProcessing);
            throw new ServerArchipelException(ex.getMessage(), ex);
        } finally {
            try {
                if (logProcessing != null) {
                    logProcessing.close();
                }
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }
    }

    /**
     * Resolves a plant setting to a reason-code ID in three stages. It reads the setting value,
     * looks up REASONCODE_ID by CODE in REASONCODE, then loads the reason and rejects it if it is
     * a sample issue or not a linen reason. Each rejection goes to the server log at level 3 and
     * to the file log, and the method returns -1 instead of throwing.
     */
    public long getSystemSetting(Plant plant, String systemSetting, FileWriter logProcessing) throws ServerArchipelException {

        ABSResourceBundle res = ABSResourceBundle.getBundle("InterfaceAutomaticBilling_Res");
        String reasonCode = null;
        long reasonCodeID = -1;
        try {
            reasonCode = getStringSettingValue(plant, systemSetting);
        } catch (Exception e) {
            ExceptionHandlerServer.addToLog(res.getString("msgReasonCode") + systemSetting + res.getString("msgNotFound") + plant.getCode() + " !", 3);
            ExceptionHandlerServer.handle(e, " ");
            return -1;
        }
        try {
            // A null setting value skips the lookup and leaves the ID at -1. If the loaded reason
            // then passes both checks, -1 is still returned.
            if (reasonCode != null) {
                reasonCodeID = HelperService.getIDByCode("REASONCODE", "CODE", "REASONCODE_ID", reasonCode);
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.addToLog(res.getString("msgReasonCode") + "  " + systemSetting + "  " + res.getString("msgNotFound") + "  " + plant.getCode() + " !", 3);
            showMessage(logProcessing, res.getString(res.getString("msgReasonCode") + "  " + systemSetting + "  " + res.getString("msgNotFound") + "  " + plant.getCode() + " !"));
            return -1;
        }
        // loadInfo fills the reason from its ID so that its sample and linen flags can be checked.
        ReasonCode reason = new ReasonCode(reasonCodeID);
        pdReasonCode.loadInfo(reason);
        if (reason.isSampleIssue()) {
            ExceptionHandlerServer.addToLog(res.getString("msgReasonCode") + "  " + systemSetting + "  " + res.getString("msgDefinedAsSample"), 3);
            showMessage(logProcessing, res.getString(res.getString("msgReasonCode") + "  " + systemSetting + "  " + res.getString("msgDefinedAsSample")));
            return -1;
        }
        if (!reason.isLinenReason()) {
            ExceptionHandlerServer.addToLog(res.getString("msgReasonCode") + "  " + systemSetting + "  " + res.getString("msgLinen"), 3);
            showMessage(logProcessing, res.getString(res.getString("msgReasonCode") + "  " + systemSetting + "  " + res.getString("msgLinen")));
            return -1;
        }
        showMessage(logProcessing, "Reason code for " + systemSetting + " = " + reasonCode + " , id = " + reasonCodeID);
        return reasonCodeID;
    }

    /**
     * Writes a blank line, the process name, and the start time as dd-MM-yyyy HH:mm:ss with the
     * weekday and week number.
     */
    private void createLogStarter(FileWriter logProcessing) {
        Date currentDate = new Date(System.currentTimeMillis());
        showMessage(logProcessing, "");
        showMessage(logProcessing, "Process : Automatic Billing");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String hlp = sdf.format(currentDate);
        showMessage(logProcessing, "Started at :  " + hlp + " " + ABSDateUtils.getDayOfTheWeek(ABSDateUtils.getABSDayOfWeek(currentDate)) + " week " + ABSDateUtils.getWeekNumber(currentDate));
    }

    /**
     * Column widths 18, 15, 15, 30, 10, 10 and 5 match createLogBody, so the titles line up with
     * the row values.
     */
    private void createLogHeader(FileWriter logProcessing) {
        showMessage(logProcessing, SEPARATOR);
        String logLine = ABSStringUtils.rightPad("Customer Number", 18, ' ');
        logLine += ABSStringUtils.rightPad("Department", 15, ' ');
        logLine += ABSStringUtils.rightPad("Cons Point", 15, ' ');
        logLine += ABSStringUtils.rightPad("Sample Product", 30, ' ');
        logLine += ABSStringUtils.rightPad("Size", 10, ' ');
        logLine += ABSStringUtils.rightPad("QTY", 10, ' ');
        logLine += ABSStringUtils.rightPad("Automatic Billing", 5, ' ');
        showMessage(logProcessing, logLine);
        showMessage(logProcessing, SEPARATOR);
    }

    /**
     * Pads each value to the header's column widths, with Y or N taken from isAutoBilling. CRLF is
     * appended here and showMessage adds another, so each row is followed by an empty line.
     */
    public static void createLogBody(FileWriter logProcessing, long customerNumber, long depNumber, long distributionPointNumber, String productCode, String sizeCode, int qty, boolean isAutoBilling) {
        String logLine = "";
        logLine += ABSStringUtils.rightPad(String.valueOf(customerNumber), 18, ' ');
        logLine += ABSStringUtils.rightPad(String.valueOf(depNumber), 15, ' ');
        logLine += ABSStringUtils.rightPad(String.valueOf(distributionPointNumber), 15, ' ');
        logLine += ABSStringUtils.rightPad(productCode, 30, ' ');
        logLine += ABSStringUtils.rightPad(sizeCode, 10, ' ');
        logLine += ABSStringUtils.rightPad(String.valueOf(qty), 10, ' ');
        logLine += ABSStringUtils.rightPad(isAutoBilling ? "Y" : "N", 5, ' ');
        logLine += CRLF;
        showMessage(logProcessing, logLine);
    }

    private void createLogEnd(FileWriter logProcessing) {
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String hlp = sdf.format(currentDate);
        showMessage(logProcessing, "Finished at :  " + hlp);
    }

    /**
     * Names the file after the process and the current time to the minute, in the form
     * AutomaticBilling_yyyyMMdd_HHhmm.txt. Two runs in the same minute therefore get the same
     * name. The folder is the log folder with processes appended directly, and it is passed to
     * HelperTools.makeFolder before the File is built.
     */
    protected File createLogFile(String fileName) {
        Calendar cal = ABSCalendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HH'h'mm");
        String logMask = sdf.format(cal.getTime());
        fileName += "_" + logMask + ".txt";
        String folder = ABSFolders.getInstance().getLogFolder() + "processes";
        HelperTools.makeFolder(folder);
        return new File(folder, fileName);
    }

    /**
     * A null writer is ignored. Write errors are caught and passed to handleWithLogOnly rather
     * than thrown from here.
     */
    public static void showMessage(FileWriter fw, String message) {
        if (fw != null) {
            try {
                addToLog(fw, message);
            } catch (IOException ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }
    }

    /**
     * Flushes after every message, so lines already written are in the file even if the run fails
     * later.
     */
    protected static void addToLog(FileWriter fw, String message) throws IOException {
        fw.write(message + CRLF);
        fw.flush();
    }

    /**
     * Used on the failure path. A null writer is skipped, and close errors are passed to
     * handleWithLogOnly.
     */
    private void closeLog(FileWriter fw) {
        try {
            if (fw != null) {
                fw.close();
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
        }
    }
}
