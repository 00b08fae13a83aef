/*
 * Runs a renewal pass over standard delivery lines and reports it both to a progress listener and
 * to a per-run log file. The pass is limited by customer, product, cluster and date ranges, and
 * optionally by an invoice frequency. processRenewal first reads the ALLOWDUPLICATECPL setting and
 * stops after one message unless it is true. Otherwise it logs the run parameters and a column
 * header, hands the selection and the open log writer to pdStandardDeliveryLine.processRenewal,
 * and logs the row count it returns. createLogFile names the log file from the current time, and
 * the finally block closes its writer on every path, including the early return.
 */
package obvatia.bl.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.dal.billing.IPDInvoiceFrequency;
import obvatia.dal.customer.IPDStandardDeliveryLine;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSServerUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.HelperTools;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.stereotype.Service;

@Service
public class CPLRenewal implements MethodObject {
    private static final String SPACE = " ";

    /**
     * Data access object that does the actual renewal; this class only prepares the log around
     * that call.
     */
    private IPDStandardDeliveryLine pdStandardDeliveryLine;

    /**
     * Used only to load an invoice frequency so that its number can be printed in the log header.
     */
    private IPDInvoiceFrequency pdInvoiceFrequency;

    /**
     * testRun goes to the data layer unchanged and otherwise only adds a line to the log. A freq
     * of -1 skips the frequency header line but is still passed on unchanged. An IOException from
     * the log file goes to ExceptionHandlerServer.handle instead of being declared.
     */
    public void processRenewal(ProxyCallbackProgressListener proxyPL, long lFromDate, long lToDate,
            long custMin, long custMax, String prodMin, String prodMax, long freq, String minCluster, String maxCluster, boolean testRun) throws ServerArchipelException {

        String loggingError = ABSResourceBundle.getBundle("ServerMessages_Res")
                .getString("Cannot_write_into_log");
        ABSResourceBundle res = ABSResourceBundle.getBundle("CPLRenewal_Res",
                ABSStringUtils.getLocale(getCurrentLanguage().getCode()));
        // Read before the log file is opened. If reading the setting fails, isAllowDuplCPL returns
        // false, and the run stops below.
        boolean allowDuplCPL = isAllowDuplCPL();

        NumberFormat nf0 = getNumberFormat0();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

        FileWriter logProcessing = null;
        try {
            // The second argument is true only when a file of that name already exists. With a
            // name that has seconds resolution, that happens only when two runs start within the
            // same second.
            File logF = createLogFile("CPLRenewal");
            logProcessing = new FileEncodingWriter(logF, logF.exists());

            /*
             * start logging
             */
            proxyPL.setMessage(res.getString("logStartProcess"));
            // The renewal goes ahead only when duplicates are allowed. The return still passes
            // through finally, so the log holds just this message.
            if (!allowDuplCPL) {
                proxyPL.setMessage(res.getString("lblAllowDuplicateCPL"));
                ABSServerUtils.showMessage(res.getString("lblAllowDuplicateCPL"), proxyPL, logProcessing,
                        loggingError);
                return; // stap uit het hele del met die dupl CPL
            }

            ABSServerUtils.showMessage(res.getString("logStdDelRenewal"), proxyPL, logProcessing, loggingError);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // Start time of the run, taken from ABSCalendar and written with seconds.
            String hlp = sdf.format(ABSCalendar.getInstance().getTime());
            ABSServerUtils.showMessage(res.getString("logDate") + hlp, proxyPL, logProcessing, loggingError);
            proxyPL.setMessage(res.getString("logDate") + hlp);
            ABSServerUtils.showMessage(res.getString("logSystemUser") + getCurrentSystemUser().getName(),
                    proxyPL, logProcessing, loggingError);

            Date fromDate = ABSDateUtils.fromLongToDate(lFromDate);
            Date toDate = ABSDateUtils.fromLongToDate(lToDate);

            ABSServerUtils.showMessage("", proxyPL, logProcessing, loggingError);
            if (freq != -1) {
                // loadInfo is given this object, and the number printed below is read back from
                // the same object, not from freq itself.
                InvoiceFrequency invFreq = new InvoiceFrequency(freq);
                pdInvoiceFrequency.loadInfo(invFreq);
                ABSServerUtils.showMessage(res.getString("lblInvFrequency") + ": " + nf0.format(invFreq.getInvoiceFrequencyNumber()),
                        proxyPL, logProcessing, loggingError);
            }

            ABSServerUtils.showMessage(res.getString("lblFromCluster_Text") + ": " + minCluster + " " + res.getString("lblTo") + " "
                    + maxCluster, proxyPL, logProcessing, loggingError);

            // dd-MMM-yyyy uses the month abbreviations of the default locale, not the user's
            // language that was used to load res.
            ABSServerUtils.showMessage(res.getString("lblFromDate") + ": " + dateFormat.format(fromDate) + " "+ res.getString("lblTo") +" "+ dateFormat.format(toDate),
                    proxyPL, logProcessing, loggingError);

            ABSServerUtils.showMessage(res.getString("lblFromCust") + ": " + nf0.format(custMin) + " " + res.getString("lblTo")+" "+nf0.format(custMax), proxyPL,
                    logProcessing, loggingError);

            ABSServerUtils.showMessage(res.getString("lblFromProduct") + ": " + prodMin + " "+res.getString("lblTo")+" "+prodMax, proxyPL,
                    logProcessing, loggingError);

            if (testRun) {
                ABSServerUtils.showMessage(res.getString("logtestRun"), proxyPL, logProcessing, loggingError);

            }

            ABSServerUtils.showMessage("", proxyPL, logProcessing, loggingError);
            // Column widths are 15, 7, 15, 15, 15, 12, 12 and 12, which is 103 characters in all.
            // The second row fills the same columns with further label words, for example lblPoint
            // under lblDistrPoint and lblActive under the first lblDate.
            ABSServerUtils.showMessage(ABSStringUtils.rightPad(res.getString("lblCust"), 15, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblDistrPoint"), 7, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblProduct"), 15, ' ') + ABSStringUtils.rightPad(res.getString("lblSize"), 15, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblFinMethod"), 15, ' ') + ABSStringUtils.rightPad(res.getString("lblDate"), 12, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblNew"), 12, ' ') + ABSStringUtils.rightPad(res.getString("lblStatus"), 12, ' '), proxyPL, logProcessing, loggingError);

            ABSServerUtils.showMessage(ABSStringUtils.rightPad("", 15, ' ') + ABSStringUtils.rightPad(res.getString("lblPoint"), 7, ' ')
                    + ABSStringUtils.rightPad("", 15, ' ') + ABSStringUtils.rightPad("", 15, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblMethod"), 15, ' ') + ABSStringUtils.rightPad(res.getString("lblActive"), 12, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblDate"), 12, ' ') + ABSStringUtils.rightPad("", 12, ' '), proxyPL, logProcessing, loggingError);
            // A rule of 120 characters, wider than the 103 characters of the header columns.
            ABSServerUtils.showMessage(ABSStringUtils.LeftPad("-", 120, '-'), proxyPL, logProcessing, loggingError);

            // The same two header rows and the rule are also pushed straight to the progress
            // listener.
            proxyPL.setMessage(ABSStringUtils.rightPad(res.getString("lblCust"), 15, ' ') + ABSStringUtils.rightPad(res.getString("lblDistrPoint"), 7, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblProduct"), 15, ' ') + ABSStringUtils.rightPad(res.getString("lblSize"), 15, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblFinMethod"), 15, ' ') + ABSStringUtils.rightPad(res.getString("lblDate"), 12, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblNew"), 12, ' ') + ABSStringUtils.rightPad(res.getString("lblStatus"), 12, ' '));

            proxyPL.setMessage(ABSStringUtils.rightPad("", 15, ' ') + ABSStringUtils.rightPad(res.getString("lblPoint"), 7, ' ')
                    + ABSStringUtils.rightPad("", 15, ' ') + ABSStringUtils.rightPad("", 15, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblMethod"), 15, ' ') + ABSStringUtils.rightPad(res.getString("lblActive"), 12, ' ')
                    + ABSStringUtils.rightPad(res.getString("lblDate"), 12, ' ') + ABSStringUtils.rightPad("", 12, ' '));
            proxyPL.setMessage(ABSStringUtils.LeftPad("-", 120, '-'));

            // Receives the open log writer, the progress listener and the localized lblStatusOk
            // and lblStatusExists texts. Its return value is the count reported below.
            long record = pdStandardDeliveryLine.processRenewal(custMin, custMax, fromDate, toDate, prodMin,
                    prodMax, minCluster, maxCluster, freq, testRun, logProcessing, res.getString("lblStatusOk"),
                    res.getString("lblStatusExists"), proxyPL);

            // logging
            if (record == 0) {
                // A count of zero prints only the no-lines message, without the closing rule or a
                // count.
                ABSServerUtils.showMessage(res.getString("lblNoProductLine"), proxyPL, logProcessing, loggingError);

            } else {
                ABSServerUtils.showMessage(ABSStringUtils.LeftPad("-", 120, '-'), proxyPL, logProcessing, loggingError);
                ABSServerUtils.showMessage(res.getString("lblNrRowsCopied") + " " + record, proxyPL, logProcessing,
                        loggingError);
            }

        } catch (IOException ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            // Errors on close are only logged, so they cannot replace the outcome of the try
            // block.
            try {
                if (logProcessing != null) {
                    logProcessing.close();
                }
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, ""); //$NON-NLS-1$
            }
        }
    }

    /**
     * Any exception while reading the setting is logged and gives false, the same result as the
     * setting being off.
     */
    private boolean isAllowDuplCPL() {
        try {
            return getBooleanSettingValue("ALLOWDUPLICATECPL");
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "Error getting ALLOWDUPLICATECPL System setting");
        }
        return false;
    }

    /**
     * Formats whole numbers in the default locale with no fraction digits and no grouping. For
     * example, customer 12345 prints as 12345, not 12,345.
     */
    private NumberFormat getNumberFormat0() {
        NumberFormat nf0 = NumberFormat.getInstance();
        nf0.setMinimumFractionDigits(0);
        nf0.setMaximumFractionDigits(0);
        nf0.setParseIntegerOnly(true);
        nf0.setGroupingUsed(false);
        return nf0;
    }

    /**
     * Builds only the path: fileName with the time of the call, inside a processes subfolder of
     * the log folder. makeFolder runs first, so the folder exists before the writer in
     * processRenewal opens the file.
     */
    protected File createLogFile(String fileName) {
        Calendar cal = ABSCalendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String logMask = sdf.format(cal.getTime());
        fileName += "_" + logMask + ".log";
        String folder = ABSFolders.getInstance().getLogFolder() + File.separatorChar + "processes";
        // make process folder
        HelperTools.makeFolder(folder);
        // mask: fileName + "_" + yyyymmddhhmmss + ".log"
        return new File(folder, fileName);
    }
}
