/*
 * Imports a fixed-width transaction file for one customer, creating or updating a wearer record
 * for each transaction line and writing a summary table to a scheduled-process log. run finds the
 * file through a plant setting and renames it from .ASC to .ABS. It passes the file to
 * processWearersFromImportFile, then moves it into a DONE subfolder under a timestamped name
 * ending in .ASC on success or .ERR on failure. The file's first line names the customer, the
 * second starts with day and month of delivery, and each later line holds transaction, bag and
 * product columns. Each line is stored through createOrStoreWearerForLtcTrans, whose annotation
 * asks for a new, committed transaction per call. The charset and log are set up in run before any
 * line is read.
 */
package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.garment.IPDWearer;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring hand out a new instance per lookup, so per-run fields such as
 * asciiCharset and the SimpleDateFormat objects are not shared between runs.
 */
@Service
@Scope("prototype")
public class ProcessImportLctTransactions implements MethodObject {
	
	private static final String SPACE = " ";
	private static final String TAB = "\t";
	public static final String CRLF = "\r\n";
	/**
	 * The import file is the setting path plus TRANSVL plus an extension: .ASC as received, .ABS
	 * while being processed, and .ASC or .ERR once moved into the DONE folder.
	 */
	public static final String FILE_IMPORT_NAME = "TRANSVL";
	public static final String FILE_IMPORT_EXT_ORIG = ".ASC";
	public static final String FILE_IMPORT_EXT_ERR = ".ERR";
	public static final String FILE_IMPORT_EXT_ABS = ".ABS";
	public static final String FILE_IMPORT_PROCESSED = "DONE";
	public static final String IMPORT_DIR = "UPLOAD";
	public static final String EXPORT_DIR = "DOWNLOAD";
	public static final String PROCESSED_DIR = "Processed";
	/**
	 * Null until run sets it from the EXPORTCHARSET setting; the reader in
	 * processWearersFromImportFile decodes the file with it.
	 */
	private Charset asciiCharset;
	private IPDCustomer pdCustomer;
	private IPDWearer pdWearer;
	ABSResourceBundle res;
	protected SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	protected SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	String dirPath = null;
	private Session session;
	
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * CONSTRUCTOR
	 */
	public ProcessImportLctTransactions() throws ServerArchipelException {
		// Requires a current server session: the bundle's language comes from the session, its
		// country from the JVM default locale.
		this.session = ServerSessionMgr.getCurrentSession();
		String languageCode = this.session.getCurrentLanguage().getCode();
		// Get Country Code
		Locale defaultLocale = Locale.getDefault();
		String country = defaultLocale.getCountry();
		languageCode = languageCode.toLowerCase();
		res = ABSResourceBundle.getBundle("ServerMessages_Res", new Locale(languageCode, country));
		this.dirPath = ABSFolders.getInstance().getLogFolder() + File.separatorChar
				+ "ImportLctTransactions";
	}

	/**
	 * Parses ddMMyyyy and returns null instead of throwing for a null or blank input, a string too
	 * short, non-digits, or any part out of range. Example: "1512" plus year Y gives day 15 of
	 * December of year Y, while "3102" fails because day 31 exceeds February's maximum.
	 */
	private Date getDateFromString(String dateString) {
		if (dateString != null && !"".equals(dateString.trim())) {
			try {
				Calendar cal = ABSCalendar.getInstance();
				String dummyStr = null;
				Integer dummyInteger = null;
				
				// Year
				dummyStr = dateString.substring(4, 8);
				dummyInteger = Integer.valueOf(dummyStr);
				int year = dummyInteger.intValue();
				
				if (year < 1900 || year > 9999)
					return null;
	
				cal.set(Calendar.YEAR, year);
	
				// Month
				dummyStr = dateString.substring(2, 4);
				dummyInteger = Integer.valueOf(dummyStr);
				int month = dummyInteger.intValue();
				
				if (month < 1 || month > 12)
					return null;
	
				// Calendar.MONTH takes a Java month index, so the 1 to 12 value from the file is
				// converted first.
				cal.set(Calendar.MONTH, ABSDateUtils.fromABSToJavaMonth(dummyInteger.intValue()));
				
				// Day of month
				int maxDayOfMonth = ABSDateUtils.getMaxDayOfMonth(year, ABSDateUtils.fromABSToJavaMonth(month));
				dummyStr = dateString.substring(0, 2);
				dummyInteger = Integer.valueOf(dummyStr);
				
				if (dummyInteger.intValue() < 1 || dummyInteger.intValue() > maxDayOfMonth)
					return null;
				cal.set(Calendar.DAY_OF_MONTH, dummyInteger.intValue());
				
				return new java.sql.Date(cal.getTime().getTime());
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public void run(PlantProcess plantprocess) throws ServerArchipelException {
		String errorMsg = "";
		AbsLogProcessJob absLogProcessJob = plantprocess.getAbsLogProcessJob();
		long absLogProcessJobID = -1;
		// Stays 1 when there is no log job; with a job it becomes 2 when the job also writes to a
		// file, else 0.
		int systemSettingLogDestination = 1;
		ScheduledProcessLogFile log = null;
		try {
			int chset = 0;

			//get value of EXPORTCHARSET setting
			try {
				chset = systemSettingsAndModulesMgr.getIntSettingValue(plantprocess.getPlant(), "EXPORTCHARSET");
			} catch(Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "Error getting system setting EXPORTCHARSET");
				// A failed lookup is logged only, and charset setting 0 is used instead.
				chset = 0; // default
			}

			final String charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);
			asciiCharset = Charset.forName(charsetName);


			if (absLogProcessJob != null) {
				absLogProcessJobID = absLogProcessJob.getID();
				systemSettingLogDestination = absLogProcessJob.isWriteAlsoInFile() ? 2 : 0;
			}
			// Open log
			log = new ScheduledProcessLogFile("ImportLCTTransaction", ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())), 
					absLogProcessJobID, systemSettingLogDestination, dirPath);

			log.addMessageLinePlusNewLine(res.getString("msgImportLCT"));
			log.addMessageLinePlusNewLine(res.getString("msgSPDateTime") + ":" + TAB + fmt.format(ABSCalendar.getInstance().getTime()));
			log.addMessageLinePlusNewLine("");

			// Load import dir path settings
			String path = systemSettingsAndModulesMgr.getStringSettingValue(plantprocess.getPlant(), "IMPORTDIRLCTTRANS");
			// The setting is concatenated directly with the file name, so it must end with a path
			// separator.
			File file = new File(path + FILE_IMPORT_NAME + FILE_IMPORT_EXT_ORIG);
			if (!file.exists()) {
				// No files to import
				log.addMessageLinePlusNewLine(res.getString("msgWrongDirFile") + " " + path + FILE_IMPORT_NAME + FILE_IMPORT_EXT_ORIG + ". " + res.getString("msgNoFilesReceived"));
				// A missing file is treated as nothing to do; the finally block still ends the
				// log.
				return;
			}

			File renamedFile = new File(path + FILE_IMPORT_NAME + FILE_IMPORT_EXT_ABS);
			errorMsg = res.getString("msgUnableToRename") + " " + path + FILE_IMPORT_NAME;
			// Rename imported file
			if (renamedFile.exists())
				renamedFile.delete(); // Avoid process can't rename
			boolean renamed = file.renameTo(renamedFile);
			if (!renamed) {
				// Impossible to continue - Log and Return
				log.addMessageLinePlusNewLine(errorMsg, 3);
				return;
			}

			boolean processedOK;
			processedOK = processWearersFromImportFile(log, (path + FILE_IMPORT_NAME + FILE_IMPORT_EXT_ABS));

			// Move file into the processed directory
			File processedDir = new File(path + FILE_IMPORT_PROCESSED);
			if (!processedDir.exists() || !processedDir.isDirectory())
				processedDir.mkdir();
			// Example name: TRANSVL_ followed by the current timestamp string, then .ASC when
			// processing succeeded or .ERR when it failed.
			File renamedFileAndDir = new File(path + FILE_IMPORT_PROCESSED + File.separatorChar + FILE_IMPORT_NAME + "_" + ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis()))
					+ (processedOK ? FILE_IMPORT_EXT_ORIG : FILE_IMPORT_EXT_ERR));
			// errorMsg is reassigned before each risky step so the catch below logs the message of
			// the step that failed.
			errorMsg = res.getString("msgUnableToRenameDir") + renamedFileAndDir.getCanonicalPath();
			renamed = renamedFile.renameTo(renamedFileAndDir);

			if (!renamed) {
				// Log the failed move
				log.addMessageLinePlusNewLine(errorMsg, 3);
			}

		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
			log.addMessageLinePlusNewLine(errorMsg, 3);
		} finally {
			if (log != null) {
				log.end();
			}
		}
	}

	/**
	 * Column widths 20, 20, 8, 5 and 25 match those used for each row in addProductLinesToLog.
	 */
	private void addHeaderToLog(ScheduledProcessLogFile log) throws ServerArchipelException {
		log.addMessageLinePlusNewLine(
				ABSStringUtils.rightPad(res.getString("msgTransactionCode"), 20, ' ') + 
				ABSStringUtils.rightPad(res.getString("msgBagId"), 20, ' ') + 
				ABSStringUtils.rightPad(res.getString("msgProduct"), 8, ' ') + 
				ABSStringUtils.rightPad(res.getString("msgQty3"), 5, ' ') + 
				ABSStringUtils.rightPad(res.getString("msgRemark"), 25, ' '), 1);
	}

	/**
	 * Splits each 36-character key back into transaction (0-15), bag (15-30) and product (30-36).
	 * HashMap iteration order is unspecified, so rows do not follow file order.
	 */
	private void addProductLinesToLog(ScheduledProcessLogFile log, HashMap hashCount) throws ServerArchipelException {
		Iterator iterator = hashCount.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			DTONumber dtoNumber = (DTONumber) hashCount.get(key);
			log.addMessageLinePlusNewLine(
					ABSStringUtils.rightPad(key.substring(0, 15), 20, ' ') +
					ABSStringUtils.rightPad(key.substring(15, 30), 20, ' ') +
					ABSStringUtils.rightPad(key.substring(30, 36), 8, ' ') +
					ABSStringUtils.rightPad("" + dtoNumber.getNumber(), 5, ' ') +
					ABSStringUtils.rightPad(dtoNumber.getName(), 25, ' '), 1
					);
		}
	}

	private boolean processWearersFromImportFile(ScheduledProcessLogFile log, String path) 
			throws ServerArchipelException {
		BufferedReader bufferedReader = null;
		String errorMsg = "";
		int crtLine = 0;
		java.util.Date today = new java.sql.Date(System.currentTimeMillis());
		Wearer wearer = new Wearer(-1);
		String customerName = null;
		Customer cust = null;
		java.sql.Date deliveryDate = null;
		String ddmm = null;
		int year = 0;
		String transactionNumber = null;
		String bagID=null;
		String productCode=null;
		HashMap<String, DTONumber> hashCount = new HashMap<String, DTONumber>();
		this.addHeaderToLog(log);
		log.addMessageLinePlusNewLine(ABSStringUtils.rightPad("", 78, '-'));
		int totalRows = 0, totalRowsSkipped = 0;
		boolean retCreateOrStore = false;
		boolean processedOK = true;
		String key = null;
		try  {
			File file = new File(path);
			FileInputStream readingfile = new FileInputStream(file);
			bufferedReader = new BufferedReader(new InputStreamReader(readingfile, asciiCharset));

			String importLine = null;
			// Reading stops at end of file or at the first blank line; anything after a blank line
			// is ignored.
			while ((importLine = bufferedReader.readLine()) != null && !importLine.isBlank()) {
				try {
					crtLine++;
					if (crtLine == 1) {
						// First line contains customer name
						customerName = importLine.trim();
						// The customer is looked up once and reused for every transaction line.
						cust = pdCustomer.getCustomerForLCTTransaction(customerName, res);
						continue;
					} else if (crtLine == 2) {
						// Second line contains delivery date
						ddmm = importLine.substring(0, 4);
						// if current month is "January" and file contains transactions for
						// "December"
						// year for transactions is last year
						if ("12".equals(ddmm.substring(2)) && ABSDateUtils.getMonthNumber(today) == 1) {
							// December and current month: January -> last year
							year = ABSDateUtils.getYearNumber(today) - 1;
						} else {
							year = ABSDateUtils.getYearNumber(today);
						}
						// Example: ddmm "1512" read while the current month is January gives year
						// Y-1, where Y is the current year, so the date string becomes "1512" plus
						// that earlier year.
						deliveryDate = getDateFromString(ddmm + year);
						continue;
					} else { // crtLine >= 3
						// Lines shorter than 36 characters throw from substring and end the whole
						// loop through the outer catch, not just that line.
						transactionNumber = importLine.substring(0, 15).trim();
						bagID = importLine.substring(15, 30).trim();
						productCode = importLine.substring(30, 36).trim();
					
						wearer.setCustomer(cust);

						// fixed-width key, split again by column when the log is written
						key = ABSStringUtils.rightPad(transactionNumber, 15, ' ') + ABSStringUtils.rightPad(bagID, 15, ' ')
								+ ABSStringUtils.rightPad(productCode, 6, ' ');
						// Called through runThroughProxy on this object rather than directly, so
						// each line reaches the annotated method separately.
						retCreateOrStore = runThroughProxy(this).createOrStoreWearerForLtcTrans(wearer, deliveryDate, transactionNumber, bagID, productCode);
					}
				} catch (ServerArchipelException ex) {
					errorMsg = res.getString("msgError1") + ": " + ex.getMessage() 
						+ " (" + res.getString("msgTransactionCode") + " " + transactionNumber 
						+ ", " + res.getString("msgBagId") + " " + bagID 
						+ ", " + res.getString("msgProduct") + " " + productCode + ")" + "\n";
					// A ServerArchipelException fails only this line: the loop goes on, but the
					// file is later moved with the .ERR extension.
					ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
					processedOK = false;
					retCreateOrStore = false;
				}

				// Header lines are neither counted in the totals nor added to the summary table.
				if (crtLine <= 2)
					continue;
				if (hashCount.containsKey(key)) {
					DTONumber dtoNumber = hashCount.get(key);
					// A repeated transaction, bag and product combination only raises the count;
					// the remark from its first occurrence is kept.
					hashCount.put(key, new DTONumber(-1, dtoNumber.getNumber() + 1, dtoNumber.getName()));
				} else {
					// the hash key is the transaction/bag/product combination and the hash value
					// counts the lines with that combination already encountered
					hashCount.put(key, new DTONumber(-1, Long.valueOf(1), retCreateOrStore == false ? "\n" + errorMsg : null));
				}
				// Every failed line counts as skipped, including repeats of a key already in the
				// table.
				if (retCreateOrStore == false) 	totalRowsSkipped++;
				totalRows++;
			}
		} catch (FileNotFoundException e) {
			// No file to Import
			errorMsg = res.getString("msgImportFile") + " " + path + " " + res.getString("msgnot_found_1") + "\n";
			log.addMessageLinePlusNewLine(errorMsg, 3);
			processedOK = false;
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
			processedOK = false;
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException ioe) {
				// Impossible to close Buffer !
				ExceptionHandlerServer.handle(ioe);
			}
		}
		// The summary is written even after a failure and covers the lines read up to that point.
		addProductLinesToLog(log, hashCount);
		log.addMessageLinePlusNewLine(ABSStringUtils.rightPad("", 78, '-'));
		log.addMessageLinePlusNewLine(ABSStringUtils.rightPad(res.getString("msgTotalRows") + ":", 25, ' ') + totalRows);
		log.addMessageLinePlusNewLine(ABSStringUtils.rightPad(res.getString("msgTotalRowsSkipped") + ":", 25, ' ') + totalRowsSkipped);
		return processedOK;
	}

	/**
	 * Requests a new transaction that commits on return, separate from any transaction the caller
	 * holds.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public boolean createOrStoreWearerForLtcTrans(Wearer wearer, 
			Date deliveryDate, String transactionNumber, String bagID, String productCode) 
			throws ServerArchipelException {
		
		// Long.parseLong throws NumberFormatException for a blank or non-numeric bag ID, which is
		// not a ServerArchipelException.
		return pdWearer.createOrStoreWearerForLtcTransaction(wearer.getCustomer().getID(), 
				Long.parseLong(bagID), productCode, transactionNumber, deliveryDate);
	}
}
