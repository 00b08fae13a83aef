/*
 * Builds a semicolon-free fixed-width text file of invoice booking lines for one master account
 * and date range, and writes a human-readable run log next to it. The public export method
 * resolves the charset, opens the log and export files from plant settings, and delegates to
 * exportToAvenance, which logs the selection, fetches the invoices and writes three records per
 * invoice built by getAvenanceInvoice. The formatString overloads and getBillToNameAsNumber
 * produce the fixed-width fields. Messages go both to the progress listener and to the log through
 * showMessage and showErrorMessage.
 */
package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFolders;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.springframework.stereotype.Service;

/**
 * Exports the invoices of a master account to a file for the Avenance system.
 */

@Service
public class ExportInvoicesToAvenance implements MethodObject {

    protected  static final char DECIMAL_SEPARATOR = '.';
    protected  static final char SPACE = ' ';
    protected  static final char REPLACE_SEPARATOR = ',';
    protected  static final char SEPARATOR = ';';
    private static final String UNDERSCORE = "_";
    private static final String LOG_NAME = "ExportInvoicesToAvenance";
    private static final String CRLF = "\r\n";
    
    public static final int COL1 = 12;
    public static final int COL2 = 10;
    public static final int COL3 = 12;
    public static final int COL4 = 30;
    public static final int COL5 = 14;
    
    protected IPDCustomer pdCustomer;
    protected IPDInvoiceHeader pdInvoiceHeader;
    protected IPDBusinessUnit pdBusinessUnit;
    protected IPDPlant pdPlant;
    
    /**
     * The date formats are instance fields and SimpleDateFormat is not thread-safe, so concurrent
     * use relies on the public entry point being synchronized.
     */
    protected final SimpleDateFormat dateFormat1 = new SimpleDateFormat ("ddMMyy");
    protected final SimpleDateFormat dateFormat2 = new SimpleDateFormat ("ddMMyyyy");
    protected final SimpleDateFormat dateFormat3 = new SimpleDateFormat ("dd-MM-yyyy");
    /**
     * Gives the log file a minute-level timestamp suffix, so two runs for the same master account
     * within one minute share one log file.
     */
    protected final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("'_'yyyyMMdd'_'HH'h'mm");
    
    protected final SimpleDateFormat dateTimeFormat1 = new SimpleDateFormat ("dd.MM.yyyy HH':'mm':'ss");
    
    public ExportInvoicesToAvenance() {
    }
    
    /**
     * Callers never see failures from the run itself: they are caught, logged and shown through
     * the listener and the log. The method is synchronized because the formatters and the helper
     * state are shared per bean instance.
     */
    public synchronized void exportInvoicesToAvenance(
    	ProxyCallbackProgressListener pl, long masterAccountID,
        Date fromDate, Date toDate) throws ServerArchipelException {
    	
    	// The bundle locale combines the current language code in lower case with the country of
    	// the JVM default locale.
    	ABSResourceBundle res = ABSResourceBundle.getBundle("ExportToAvenance_Res",
                new Locale(getCurrentLanguage().getCode().toLowerCase(), Locale.getDefault().getCountry()));
    	
    	// If reading the setting fails, the value stays 0 and the charset for setting 0 is used,
    	// so the run continues instead of aborting.
    	int charsetSetting = 0;
        try {
        	charsetSetting = getIntSettingValue("EXPORTCHARSET");
        } catch (Exception ex) {
        	 ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSysSetting") + " EXPORTCHARSET");
        }
        String charsetName = ABSStringUtils.getCharsetForSystemSetting(charsetSetting);
    	
        FileOutputStream exportFileStream = null;
    	OutputStreamWriter exportWriter = null;
        FileOutputStream logFileStream = null;
    	OutputStreamWriter logWriter = null;
        try {
            Customer masterAccount = new Customer(masterAccountID);
            pdCustomer.load(masterAccount);
            
            Date cDate = new Date(ABSCalendar.getInstance().getTime().getTime());
            
            File logDir = new File(ABSFolders.getInstance().getLogFolder());
        	if (!logDir.exists())
    		logDir.mkdirs();
        	
        	// _yyyyMMdd_HH'h'mm
        	
            File logFile = new File(ABSFolders.getInstance().getLogFolder(),
            		LOG_NAME + UNDERSCORE + masterAccount.getSearchName() + UNDERSCORE
            		+ dateTimeFormat.format(cDate) + ".log");
        	// An existing log file is appended to, not replaced, which matters when runs repeat
        	// within the same minute.
        	logFileStream = new FileOutputStream(logFile.getAbsolutePath(), logFile.exists());
            logWriter = new OutputStreamWriter(logFileStream, charsetName);
            
            BusinessUnit businessUnit = new BusinessUnit(getCurrentBusinessUnit().getID());
            pdBusinessUnit.loadInfo(businessUnit);
            pdPlant.loadInfo(businessUnit.getPlant());

            // file name
            String exportDirName = getStringSettingValue(businessUnit.getPlant(),
					"EXPDIRAVENANCE");
            // A missing setting stops the run before any export file is created. The log file
            // already exists at this point and is still closed in the finally block.
            if (exportDirName == null) {
            	pl.setErrorMessage(
        			res.getString("msgErrSysSetting") + " EXPDIRAVENANCE");
            	return;
            }
            
            String exportFileName = getStringSettingValue(businessUnit.getPlant(),
					"EXPFILENAMEAVENANCE");
            if (exportFileName == null) {
            	pl.setErrorMessage(
        			res.getString("msgErrSysSetting") + " EXPFILENAMEAVENANCE");
            	return;
            }
            // The file name carries only the day, so a second run on the same day overwrites the
            // earlier export file.
            exportFileName += UNDERSCORE + dateFormat2.format(cDate) + ".txt";
        
            File exportDir = new File(exportDirName);
        	if (!exportDir.exists())
    		exportDir.mkdirs();
        
        	File file = new File(exportDirName, exportFileName);
        	// The export file is always truncated, unlike the log file.
        	exportFileStream = new FileOutputStream(file.getAbsolutePath(), false);
            exportWriter = new OutputStreamWriter(exportFileStream, charsetName);
            
            // export debtor invoices
            exportToAvenance(pl, exportWriter, logWriter, masterAccount, fromDate, toDate, res);
        
        } catch (Exception ex) {
            // The exception message goes to the user and the log, and logWriter may still be null
            // if the failure came before it was opened, which showErrorMessage tolerates.
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
            try {
            	showErrorMessage(pl, logWriter,
            		res.getString("msgError") + " " + ex.getMessage());
            } catch (IOException ioe) {
            	ExceptionHandlerServer.handle(ioe);
            }
        } finally {
        	// Each writer is closed before its own stream so that buffered characters are encoded
        	// and flushed first. A failure here is only reported, not rethrown.
        	try {
	        	if (exportWriter != null)
	        		exportWriter.close();
	        	if (exportFileStream != null)
	        		exportFileStream.close();     
	        	if (logWriter != null)
	        		logWriter.close();
	        	if (logFileStream != null)
	        		logFileStream.close();
        	} catch (Exception ex) {
        		try {
        			ExceptionHandlerServer.handle(ex, "", "", false, true);
        		} catch (Exception e) {}
        	}
        }
    }
    
    /**
     * Writes the run header to the listener and log, then one block per invoice to the export
     * file. With no invoices, it reports an error and leaves the export file empty.
     */
    private void exportToAvenance(ProxyCallbackProgressListener pl, OutputStreamWriter exportFile,
		 OutputStreamWriter logFile, Customer masterAccount, Date fromDate,
		 Date toDate, ABSResourceBundle res) throws ServerArchipelException, IOException {
    	Date cDate = new Date(System.currentTimeMillis());
    	
    	showMessage(pl, logFile, res.getString("titleExportInvoicesToAvenance"));
    	showMessage(pl, logFile, res.getString("user") + " "
    		+ getCurrentSystemUser().getName());
    	showMessage(pl, logFile, res.getString("date-time") + " "
        	+ dateTimeFormat1.format(cDate));
    	showMessage(pl, logFile, " ");
    	
    	showMessage(pl, logFile, res.getString("selection"));
    	showMessage(pl, logFile, res.getString("masterAccount") + ": "
    		+ masterAccount.getNumber() + " " + masterAccount.getName());
    	
    	showMessage(pl, logFile, res.getString("fromInvDate") + " "
    		+ dateFormat3.format(fromDate) + " " + res.getString("to")
    		+ " " + dateFormat3.format(toDate));
    	showMessage(pl, logFile, " ");

    	// first get debtor invoices for master account
	    ArrayList<InvoiceHeader> invoices = pdInvoiceHeader.getInvoicesForAvenanceExport(
    		masterAccount.getID(), fromDate, toDate);
	    if ((invoices == null) || invoices.isEmpty()) {
	    	showErrorMessage(pl, logFile,
	    		res.getString("No_invoice_found_to"));
	        return;
	    } else {
	    	// The progress bar is sized to the invoice count and advanced once per written
	    	// invoice.
	    	pl.setNoOfUnitsBar(invoices.size());
            String sbuf = "";
            
            // Formats whole numbers without grouping, e.g. 12346.000000001 becomes "12346".
            // Invoice numbers and cent amounts both go through it, so a locale grouping separator
            // never enters the fixed-width fields.
            NumberFormat nf0 = NumberFormat.getInstance();
            nf0.setMinimumFractionDigits(0);
        	nf0.setMaximumFractionDigits(0);
        	nf0.setParseIntegerOnly(true);
        	nf0.setGroupingUsed(false);
        	
            Iterator<InvoiceHeader> itInvoices = invoices.iterator();
            while (itInvoices.hasNext()) {
            	
                InvoiceHeader ih = itInvoices.next();
                showMessage(pl, logFile, res.getString("Invoice") + " "
                	+ nf0.format(ih.getInvoiceNumber()) + " "
                	+ res.getString("exportedOk"));
                
                sbuf = getAvenanceInvoice(ih, nf0);
                exportFile.write(sbuf);
                // Flushing per invoice pushes each block to the file before the next one is built.
                exportFile.flush();
                pl.incrementBar();
            }
            
            showMessage(pl, logFile, " ");
            showMessage(pl, logFile, res.getString("totalInvoices") + " "
            	+ nf0.format(invoices.size()));
            showMessage(pl, logFile, " ");
	    }
    }
    
    /**
     * Each of the three records is 75 characters before CRLF: a 9-character constant prefix, 6
     * date digits, a 20-character right-aligned invoice number, a 20-character left-aligned plant
     * name, 5 bill-to digits, "E", a C/D flag and 13 zero-padded cent digits. For an invoice of
     * 100.00 excluding VAT with 121.00 to pay, the amounts are 0000000010000 D, 0000000002100 D
     * and 0000000012100 C.
     */
    private String getAvenanceInvoice(InvoiceHeader ih, NumberFormat nf0) {
    	String sbuf = "";
    	String billStr = "";
    	double amtExclVat = 0.0;
    	double vatAmt = 0.0;
    	double payAmt = 0.0;
    	
    	/*	Three lines per invoice (amount excl. VAT, VAT amount, amount to pay), each with:
    	account number, invoice date (ddMMyy), invoice number (20, right aligned),
    	plant name (20), "0" + bill-to number from the debtor name (4),
    	booking type E, C(redit) or D(ebit), amount x100 padded with leading zeros to 13 positions.
    	*/
    	
    	// Lijn 1
    	sbuf = "000004611";
    	
    	sbuf += dateFormat1.format(ih.getInvoiceDate());
    	sbuf += formatString(nf0.format(ih.getInvoiceNumber()), 20, true);
    	sbuf += formatString(ih.getInvoiceBusinessUnit().getPlant().getName(), 20);
    	
    	billStr = getBillToNameAsNumber(ih.getDebtor().getName());
    	// Adding the int 0 to a String concatenates, producing a leading "0" before the four
    	// bill-to digits.
    	sbuf += 0 + formatString(billStr, 4);
    	
    	sbuf += "E";

    	if (ih.getTotalAmountExclVAT() < 0.0)
    		sbuf += "C";
    	else
    		sbuf += "D";
    	// Rounding to cents before scaling keeps values like 123.456 at 12346 cents. The sign is
    	// carried only by the C/D flag, so the amount is made positive below.
    	amtExclVat = ABSNumberUtils.round(ih.getTotalAmountExclVAT(), 2) * 100.0;
    	
    	if (amtExclVat < 0.0)
    		amtExclVat = -1.0 * amtExclVat;
    	sbuf += formatString(nf0.format(amtExclVat), 13, true, '0');
    	
    	sbuf += CRLF;
    	
    	// Lijn 2
    	sbuf +="000001900";
    	sbuf += dateFormat1.format(ih.getInvoiceDate());
    	sbuf += formatString(nf0.format(ih.getInvoiceNumber()), 20, true);
    	sbuf += formatString(ih.getInvoiceBusinessUnit().getPlant().getName(), 20);
    	sbuf += 0 + formatString(billStr, 4);
    	
    	sbuf += "E";

    	// The VAT amount is not read from the invoice but derived as the rounded pay amount minus
    	// the rounded amount excluding VAT.
    	if ((ABSNumberUtils.round(ih.getPayThisAmount(), 2)
    		- ABSNumberUtils.round(ih.getTotalAmountExclVAT(), 2)) < 0.0)
    		sbuf += "C";
    	else
    		sbuf += "D";
    	vatAmt = (ABSNumberUtils.round(ih.getPayThisAmount(), 2)
    		- ABSNumberUtils.round(ih.getTotalAmountExclVAT(), 2)) * 100.0;

    	if (vatAmt < 0.0)
    		vatAmt = -1.0 * vatAmt;
    	sbuf += formatString(nf0.format(vatAmt), 13, true, '0');

    	sbuf += CRLF;
    	    	
    	// Lijn 3
    	sbuf += "656012463";
    	sbuf += dateFormat1.format(ih.getInvoiceDate());
    	sbuf += formatString(nf0.format(ih.getInvoiceNumber()), 20, true);
    	sbuf += formatString(ih.getInvoiceBusinessUnit().getPlant().getName(), 20);
    	sbuf += 0 + formatString(billStr, 4);
    	
    	sbuf += "E";

    	// The flag logic is the reverse of the first two records: a positive pay amount is booked
    	// as C, so for a normal invoice the two D records balance this C record.
    	if (ABSNumberUtils.round(ih.getPayThisAmount(), 2) < 0.0)
    		sbuf += "D";
    	else
    		sbuf += "C";
    	payAmt = ABSNumberUtils.round(ih.getPayThisAmount(), 2) * 100.0;
    	
    	if (payAmt < 0.0)
    		payAmt = -1.0 * payAmt;
    	sbuf += formatString(nf0.format(payAmt), 13, true, '0');
    	
    	sbuf += CRLF;
    	
    	return sbuf;
    }
    
    /**
     * Derives a four-digit code from the debtor name. For example, "K0123 Shop" trims to itself,
     * drops "K", keeps "0123", parses to 123 and returns "0123".
     */
    private String getBillToNameAsNumber(String name) {
    	String str = "";
    	String hlp = trimString(name);
    	// A name of at most one character after trimming yields "0000".
    	if ((hlp != null) && (hlp.length() > 1)) {
    		str = hlp.substring(1, hlp.length());
    		// A remainder of four or more characters is cut to four. A shorter remainder
    		// becomes empty and ends up as 0000.
    		if ((str != null) && (str.length() >= 4)) {
    			str = str.substring(0, 4);
    		} else {
    			str = "";
    		}
    		
    		// A non-numeric slice such as "ABCD", or an empty one, fails to parse and becomes 0,
    		// which is padded to "0000".
    		long l = 0L;
    		try {
    			l = Long.parseLong(str); 
    		} catch (NumberFormatException ex) {
    			l = 0L;
    		}
    		str =String.valueOf(l);
	        return formatString(str, 4, true, '0');
	        
    	} else {
    		return formatString("0", 4, true, '0');
    	}
    }
    
    private String trimString(String str) {
    	if (str == null) {
    		return "";
    	} else {
    		return str.trim();
    	}
    }
    
    private String formatString(String str, int strLen, boolean rightAlign) {
        return formatString(str, strLen, rightAlign, SPACE);
    }
    
    /**
     * Cuts the text to strLen first, then trims and pads back to strLen, so the result always has
     * the fixed width. A null value gives a field made entirely of filler.
     */
    private String formatString(String str, int strLen, boolean rightAlign, char filler) {
        String hlp = str;

        if (hlp == null) {
            hlp = "";
        }
        // Over-long values keep their leading characters, so a 21-digit invoice number loses its
        // last digit.
        if (hlp.length() > strLen) {
            hlp = hlp.substring(0, strLen);
        }
        
        // Right alignment pads on the left, which numeric fields use with '0' or space. Text
        // fields such as the plant name are padded on the right with spaces.
        if (rightAlign) {
            hlp = ABSStringUtils.LeftPad(hlp.trim(), strLen, filler);
        } else {
            hlp = ABSStringUtils.rightPad(hlp.trim(), strLen, filler);
        }

        return hlp;
    }
    
    private String formatString(String str, int strLen) {
        return formatString(str, strLen, false, SPACE);    
    }
    
    /**
     * Either target may be null. The listener gets the text as an error, and the log gets the same
     * line terminated with CRLF.
     */
    private void showErrorMessage(ProxyCallbackProgressListener proxyPL,
    		OutputStreamWriter log, String message) throws IOException {
    	if (proxyPL != null)
    		proxyPL.setErrorMessage(message);
    	
    	if (log != null)
    		log.write(message + CRLF);
    }
    
    /**
     * It mirrors showErrorMessage but sets a normal listener message. Each call adds one
     * CRLF-terminated line to the log.
     */
    private void showMessage(ProxyCallbackProgressListener proxyPL,
    		OutputStreamWriter log, String message) throws IOException {
    	if (proxyPL != null)
    		proxyPL.setMessage(message);
    	
    	if (log != null)
    		log.write(message + CRLF);
    }
}
