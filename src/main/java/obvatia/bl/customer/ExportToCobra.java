package obvatia.bl.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.contract.ContractsPerCustomer;
import obvatia.bl.plant.Plant;
import obvatia.dal.contract.IPDContractsPerCustomer;
import obvatia.dal.customer.IPDContactPerson;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDLanguage;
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
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.springframework.stereotype.Service;

@Service
public class ExportToCobra implements MethodObject {

	/**
	 * The file always uses CRLF line ends, whatever platform the server runs on.
	 */
	private static final String CRLF = "\r\n";
	private static final String SPACE = " ";
	private static final String TAB = "\t";
	/**
	 * The field separator is a semicolon, even though the constant is named COMMA.
	 */
	private static final String COMMA = ";";
	private static final String PROCESSING_FILE_NAME = "ExportCustomersToCobra";
	//char, not String !
	private static final char QUOTE = '\"';
	
	private IPDCustomer pdCustomer;
	private IPDLanguage pdLanguage;
	private IPDContactPerson pdContactPerson;
	private IPDContractsPerCustomer pdContractsPerCustomer;
	/**
	 * Creates and saves a text file (extension CSV)
	 * - no header line with Field-names
	 * - fields are separated by a semicolon, one line per customer
	 * - each field (each data) to be quoted ; exception -> no values
	 * - for each customer: his first contact person
	 * - filename will begin with COBRA_ and will also contain the date (yyyymmdd)
	 * - system setting EXPDIRCOBRA (mandatory) indicates the name of the directory where the file will be saved
	 * - give 2 cluster codes, minimum and maximum for which the export must be done: system setting EXPCOBRAMINCLUSTER and EXPCOBRAMAXCLUSTER
	 * - If no customers are found -> user gets relevant message, no file is/will be created/saved
	 * @param plant
	 */
	public void createExportFile (Plant plant)  throws ServerArchipelException {
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		
		String errorMessage = "";
		FileWriter logProcessing = null;
		ABSResourceBundle res = null;

		try {	
			res = ABSResourceBundle.getBundle ("ExportToCobra_Res", ABSStringUtils.getLocale(plant.getLanguage().getCode())); 	//$NON-NLS-1$
			
			errorMessage = res.getString ("Cannot_write_to"); 	//$NON-NLS-1$
			
			// If EXPORTCHARSET cannot be read, the error is only logged. The export then goes on
			// with setting value 0 and whatever charset that maps to.
			int chset = 0;
			try {
				chset = getIntSettingValue (plant, "EXPORTCHARSET"); //$NON-NLS-1$
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly (ex, res.getString ("msgErrSystemSetting") + " EXPORTCHARSET"); 	//$NON-NLS-1$
				chset = 0;
			}
			String charsetName = ABSStringUtils.getCharsetForSystemSetting (chset);
			Charset asciiCharset = Charset.forName (charsetName);
			
			// The log file is opened before any setting is checked. Every early return below still
			// leaves a log that explains why the run stopped.
			logProcessing = new FileEncodingWriter (this.createLogFile (PROCESSING_FILE_NAME));
			SimpleDateFormat sdft;
			sdft = new SimpleDateFormat ("yyyy.MM.dd HH:mm:ss"); 	//$NON-NLS-1$
			
			showMessage (logProcessing, res.getString ("msgProcessStarted") + SPACE + sdft.format (new Date (System.currentTimeMillis ())), errorMessage); 	//$NON-NLS-1$
			showMessage (logProcessing, SPACE, errorMessage);
			
			//
			//read the path from+code for the cluster, the system settings
			//if null or not entered -> exit
			String dirPath = ""; 	//$NON-NLS-1$
			try {
				dirPath = getStringSettingValue (plant, "EXPDIRCOBRA"); 	//$NON-NLS-1$
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly (ex, res.getString ("msgErrSystemSetting") + " EXPDIRCOBRA"); 	//$NON-NLS-1$ //$NON-NLS-2$
				dirPath = null;
			}
			// A missing or blank directory stops the run here, before any data is read or any file
			// is created.
			if (dirPath == null || "".equals (dirPath.trim ())) { 	//$NON-NLS-1$
				showMessage (logProcessing, res.getString ("msgNoDirectory"), errorMessage); 	//$NON-NLS-1$
				return;
			}
			//if folder does not exist yet, make it now !
			HelperTools.makeFolder (dirPath);
			
			
			String minClusterCode = ""; 	//$NON-NLS-1$
			String maxClusterCode = ""; 	//$NON-NLS-1$
			try {
				minClusterCode = getStringSettingValue (plant, "EXPCOBRAMINCLUSTER"); 	//$NON-NLS-1$
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly (ex, res.getString ("msgErrSystemSetting") + " EXPCOBRAMINCLUSTER"); 	//$NON-NLS-1$ //$NON-NLS-2$
				minClusterCode = null;
			
			}
			try {
				maxClusterCode = getStringSettingValue (plant, "EXPCOBRAMAXCLUSTER"); 	//$NON-NLS-1$
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly (ex, res.getString ("msgErrSystemSetting") + " EXPCOBRAMAXCLUSTER"); 	//$NON-NLS-1$ //$NON-NLS-2$
				maxClusterCode = null;
			}
			// Both cluster bounds must be present. An empty string passes this check and is handed
			// to the customer query unchanged.
			if (minClusterCode == null || maxClusterCode == null) {
				showMessage (logProcessing, res.getString ("msgNoClusterDefinitionFound") + "EXPCOBRAMINCLUSTER EXPCOBRAMAXCLUSTER", errorMessage); 	//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			showMessage (logProcessing, res.getString ("minCluster") + SPACE + minClusterCode, errorMessage); 	//$NON-NLS-1$
			showMessage (logProcessing, res.getString ("maxCluster") + SPACE + maxClusterCode, errorMessage); 	//$NON-NLS-1$

			//
			//generate the filename
			String printFileName = "COBRA_"; 	//$NON-NLS-1$
			SimpleDateFormat sdf;
			sdf = new SimpleDateFormat ("yyyyMMdd"); 	//$NON-NLS-1$
			Date currentDate = Date.valueOf (LocalDate.now ());
			// The name takes the form COBRA_yyyyMMdd.CSV, so every run on the same day writes to
			// the same file name.
			printFileName = printFileName + sdf.format (currentDate) + ".CSV"; 	//$NON-NLS-1$
			pdLanguage.loadInfo (plant.getLanguage());

			//
			//get the customer data + language translations for cluster
			ArrayList customers = new ArrayList();
			customers = pdCustomer.getCustomerForCobraExport (minClusterCode, maxClusterCode, plant.getLanguage());
			// With no customers, the method returns before the export file is created. Only the
			// log records the run.
			if (customers == null || customers.isEmpty()) {
				showMessage (logProcessing, res.getString("msgNoCustomersFound"), errorMessage); 	//$NON-NLS-1$
				return;
			}

			File directory = new File(dirPath);
			File file = new File(directory, printFileName);
			file.createNewFile();
			// Append is false, so a second run on the same day overwrites that day's file.
			fos = new FileOutputStream (file.getAbsolutePath (), false);
			//
			osw = new OutputStreamWriter (fos, asciiCharset);
			
			showMessage (logProcessing, res.getString ("msgFileName") + SPACE + file.getPath(), errorMessage); 	//$NON-NLS-1$
			showMessage (logProcessing, SPACE, errorMessage);

			//
			//one line per customer, CRLF after each
			Customer cust = null;
			ContactPerson cp = null;
			ContractsPerCustomer cc = null;
			String sbuff = ""; 	//$NON-NLS-1$

			Iterator it = customers.iterator ();
			while (it.hasNext ()) {
				cust = (Customer) it.next ();
				// The log shows the customer number right-aligned in 12 characters. For example,
				// 4711 becomes eight spaces followed by "4711". A longer number keeps its first 12
				// digits, and a negative number prints as 12 blanks.
				showMessage (logProcessing, TAB + res.getString ("msgExpCust") + SPACE + formatNumber (cust.getNumber (), 12, false, false) + SPACE + cust.getName (), errorMessage); 	//$NON-NLS-1$

				//figure out the contact
				cp = pdContactPerson.getFirstContactPersonForCustomer (cust.getID ());

				//figure out contract (youngest active one)
				cc = pdContractsPerCustomer.getYoungestAndActiveContract (cust.getID ());
				sbuff = getCustomer (cust, cp, cc, plant.getLanguage());
				osw.write (sbuff);

				//next customer
				it.remove ();
			}
			//make sure everything is written to the file
			if (osw != null) {
				// The writers are closed here so all data is flushed before the end message is
				// logged. The finally block closes them a second time.
				osw.close ();
			}
			if (fos != null) {
				fos.close ();
			}
			showMessage (logProcessing, SPACE, errorMessage);
			showMessage (logProcessing, res.getString ("msgProcessEnded") + SPACE + sdft.format (new Date (System.currentTimeMillis ())), errorMessage); 	//$NON-NLS-1$
			
		} catch (IOException ex) {
			// Only IOException is caught here. Any other exception from the data layer goes to the
			// caller, after the finally block has closed the files.
			ExceptionHandlerServer.handle (ex);
		} finally {
			try {
				if (osw != null) {
					osw.close ();
				}
				if (fos != null) {
					fos.close ();
				}
				if (logProcessing != null) {
					logProcessing.close ();
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly (ex, ""); 	
			}
		}
	}
	
	/**
	 * Builds one CSV line with 19 fields in a fixed order. The order is: debtor number, name,
	 * street, zip, city; customer number, name; visit street, zip, city; contact; phone; fax;
	 * contract sign date, active date, inactive date, next anniversary date; market segment;
	 * customer inactive date. Only the last field has no separator after it, and the line ends
	 * with CRLF.
	 */
	private String getCustomer (Customer cust, ContactPerson cp, ContractsPerCustomer cc, Language lang) {
		String sbuff = ""; 	//$NON-NLS-1$
		sbuff = sbuff + formatNumber (cust.getDebtor ().getNumber ()) + COMMA;
		sbuff = sbuff + formatString (cust.getDebtor().getName()) + COMMA;
		sbuff = sbuff + formatString (cust.getDebtor().getInvoiceAddress().getStreet()) + COMMA;
		sbuff = sbuff + formatString (cust.getDebtor().getInvoiceAddress().getZipCode()) + COMMA;
		sbuff = sbuff + formatString (cust.getDebtor().getInvoiceAddress().getCity()) + COMMA;
		sbuff = sbuff + formatNumber (cust.getNumber ()) + COMMA;
		sbuff = sbuff + formatString (cust.getName ()) + COMMA;
		//visit address, zipcode+city
		sbuff = sbuff + formatString (cust.getVisitAddress().getStreet()) + COMMA;
		sbuff = sbuff + formatString (cust.getVisitAddress().getZipCode()) + COMMA;
		sbuff = sbuff + formatString (cust.getVisitAddress().getCity()) + COMMA;
		//contact
		sbuff = sbuff + (cp == null ? "" : formatString (cp.getName ())) + COMMA;
		//phone/fax
		sbuff = sbuff + formatString (cust.getPhoneNo ()) + COMMA;
		sbuff = sbuff + formatString (cust.getFaxNo ()) + COMMA;
		//contract dates
		if (cc == null) {
			// An empty contract object lets the lines below run unchanged. Its dates come out as
			// empty quoted fields.
			cc = new ContractsPerCustomer ();
			//leave this empty -> in the end, write empty date to file
		}
		sbuff = sbuff + formatDate (cc.getSignDate ()) + COMMA;
		sbuff = sbuff + formatDate (cc.getDateActive ()) + COMMA;
		// A contract inactive date equal to the system maximum date means "no end date". It is
		// written as empty. This changes the contract object itself.
		if (ABSDateUtils.compareSQLDates (cc.getDateInactive (), ABSDateUtils.getABSMaxDate ()) == 0) {
			cc.setDateInactive(null);
		}
		sbuff = sbuff + formatDate (cc.getDateInactive ()) + COMMA;
		sbuff = sbuff + formatDate (cc.getNextAnniversaryDate ()) + COMMA;
		//market segment
		String hlp = cust.getMarketSegment ().getCode ().trim ();
		if (cust.getMarketSegment ().getDescription (lang) != null && 
				cust.getMarketSegment ().getDescription (lang).getDescription () != null) {
			hlp = hlp + SPACE;
			hlp = hlp + cust.getMarketSegment ().getDescription (lang).getDescription ().trim ();
		}
		
		sbuff = sbuff + formatString (hlp) + COMMA;
		// As with the contract, a customer inactive date equal to the maximum date is blanked on
		// the customer object before it is written.
		if (ABSDateUtils.compareSQLDates (cust.getDateInactive (), ABSDateUtils.getABSMaxDate()) == 0) {
			cust.setDateInactive(null);
		}
		sbuff = sbuff + formatDate (cust.getDateInactive());
		//end of line
		sbuff = sbuff + CRLF;
		
		return sbuff;
	}
	
	private String formatString (String str) {
		if (str == null) {
			return "\"\"";
		}
		// The value is trimmed inside its quotes, so " abc " is written as "abc".
		return QUOTE + str.trim ().replace ("\"", "\"\"") + QUOTE;
	}
	
	/**
	 * The format is built anew on each call with the default locale. Fraction digits and grouping
	 * are off, so 1234567 is written as "1234567".
	 */
	private String formatNumber (long nr) {
		NumberFormat nf0 = NumberFormat.getInstance ();
		nf0.setMinimumFractionDigits (0);
		nf0.setMaximumFractionDigits (0);
		nf0.setParseIntegerOnly (true);
		nf0.setGroupingUsed (false);
		return "\"" + nf0.format (nr).trim () + "\"";
	}
	
	private String formatNumber (long nr, int strLen, boolean leadZero, boolean truncLeft) {
		String hlp = String.valueOf (nr);
		if (nr < 0) {
			hlp = ""; 	//$NON-NLS-1$
		}
		hlp = hlp.trim ();
		//remove leading/trailing chars
		if (hlp.length () > strLen) {
			if (truncLeft) {
				hlp = hlp.substring (hlp.length () - strLen, hlp.length ());
			} else {
				hlp = hlp.substring (0, strLen);
			}
		}
		if (leadZero) {
			hlp = ABSStringUtils.LeftPad (hlp, strLen, '0');
		} else {
			hlp = ABSStringUtils.LeftPad (hlp, strLen, SPACE.charAt(0));
		}
		return hlp;	
	}
	
	//quoted date (dd.MM.yyyy), empty quotes for no date
	private String formatDate (Date date) {
		SimpleDateFormat dateFormat;
		// Dates are written as day.month.year, for example "05.03.2021".
		dateFormat = new SimpleDateFormat ("dd.MM.yyyy"); 	////$NON-NLS-1$
		if (date == null) {
			return "\"\"";
		}
		return "\"" + dateFormat.format (date) + "\"";
	}
	
	//null-safe for the writer
	protected void showMessage (FileWriter fw, String message, String errorMessage) {
		if (fw != null) {
			try {
				addToLog (fw, message);
			} catch (IOException ex) {
				ExceptionHandlerServer.handleWithLogOnly (ex, errorMessage);
			}
		}
	}

	protected void addToLog (FileWriter fw, String message) throws IOException {
		fw.write (message + CRLF);
		// Flushing after every line keeps the log complete up to the point where a run stops.
		fw.flush();
	}
	
	protected File createLogFile (String fileName) {
		Calendar cal = ABSCalendar.getInstance ();
		SimpleDateFormat sdf;
		// Log names have the form ExportCustomersToCobra_yyyyMMdd_HHhmm.txt. Two runs within the
		// same minute get the same name.
		sdf = new SimpleDateFormat ("yyyyMMdd'_'HH'h'mm"); 	//$NON-NLS-1$
		String logMask = sdf.format (cal.getTime ());

		fileName = fileName + "_" + logMask + ".txt"; //$NON-NLS-1$ //$NON-NLS-2$
		String folder = null;
		if (ABSFolders.getInstance().getLogFolder().length () > 0) {
			folder = ABSFolders.getInstance().getLogFolder();
		}else{
			// Without a configured log folder, a relative folder is used, resolved against the
			// server's working directory.
			folder = "EXPORTTOCOBRA"; 	//$NON-NLS-1$	
		}
		HelperTools.makeFolder(folder);
		return new File(folder, fileName);
	}
}
