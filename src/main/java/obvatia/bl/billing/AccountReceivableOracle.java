package obvatia.bl.billing;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.CustomerLink;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDFinanceCharge;
import obvatia.dal.billing.IPDInvoiceHeader;
import obvatia.dal.customer.IPDCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.springframework.stereotype.Service;

@Service
public class AccountReceivableOracle implements MethodObject {

	// Get an implementation coming from the DAL
	private IPDFinanceCharge pdFinanceCharge;
	private IPDCustomer pdCustomer;
	private IPDInvoiceHeader pdInvoiceHeader;
	private static final String PROCESSED_DIR = "Processed";

	/*
	 * function importOracleAccountReceivableLateCharge
	 * Import late charges for customers from a text file sent from Oracle.
	 * The file location comes from a system setting. After the import the file is moved
	 * to the "Processed" directory next to it. A charge that already exists for the same
	 * customer and cut-off date is updated instead of created.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void importOracleAccountReceivableLateCharge(PlantProcess plantProcess) throws ServerArchipelException {

		ScheduledProcessLogFile logOk = null;
		ScheduledProcessLogFile logFailed = null;
		String importFileName = null;
		File importFile = null;

		// Messages use the current user's language with the server's default country.
		ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res",
				new Locale(getCurrentLanguage().getCode().toLowerCase(), Locale.getDefault().getCountry()));

		try {

			logOk = new ScheduledProcessLogFile(plantProcess, "_Ok");
			logFailed = new ScheduledProcessLogFile(plantProcess, "_Failed");

			logOk.addMessageLine("");

			// Get file import setting value
			
			try {
				importFileName = getStringSettingValue(plantProcess.getPlant(), "IMPORTLATECHARGEFILE");
			} catch (Exception ex) {
				logFailed.addMessageLine(res.getString("msgError_getting_system") + " IMPORTLATECHARGEFILE");
				ExceptionHandlerServer.handle(ex, " ");
				return;
			}
			importFile = new File(importFileName);

			// Perform the actual import in its own transaction
			runThroughProxy(this).importLateChargeFile(logOk, logFailed, importFileName, importFile, plantProcess);

			// Move the imported file to the "Processed" directory
			int sepIdx = importFileName.lastIndexOf(File.separatorChar);
			String processDirName = importFileName.substring(0,sepIdx) + File.separatorChar + PROCESSED_DIR;
			File processedDir = new File(processDirName);

			// Check directory exists and if necessary create
			if (!processedDir.exists() || !processedDir.isDirectory()) {
				// The result of mkdir is not checked; a failure shows up as a failed rename below.
				processedDir.mkdir();
			}

			String errorMsg = "";
			try {
				File renamedFile = null;
				String renameFileName = processDirName + File.separatorChar + importFileName.substring(sepIdx+1,importFileName.length());
				renamedFile = new File(renameFileName);
				// The message is built before the move so the catch below can log which file
				// failed.
				errorMsg = res.getString("msgUnableToMove") + " " + importFileName.substring(sepIdx+1,importFileName.length()) +
						" " + res.getString("msgToDir") + " " + PROCESSED_DIR;
				// A file of the same name from an earlier run is deleted first so the rename can
				// take its place.
				if (renamedFile.exists()) {
					deleteFile(logFailed, renamedFile, res);
				}
				if (!importFile.renameTo(renamedFile)) {
					logFailed.addMessageLine(res.getString("Failed_to_rename_file"));
				}
			} catch (Exception e) {
				logFailed.addMessageLine(errorMsg);
			}

		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex, " ");
		} finally {
			try {
				if (logFailed != null) {
					logFailed.end();
				}
				if (logOk != null) {
					logOk.end();
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handle(ex, " ");
			}
		}
	}

	// Delete a previously processed file of the same name, making room for the new one
	private void deleteFile(ScheduledProcessLogFile logFailed, File renamedFile, ABSResourceBundle res)
			throws ServerArchipelException {
		try {
			Files.delete(renamedFile.toPath());
		} catch (IOException ex) {
			logFailed.addMessageLine(res.getString("msgCannotDelete"));
		}
	}

	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void importLateChargeFile(ScheduledProcessLogFile logOk, ScheduledProcessLogFile logFailed,
			String importFileName, File importFile, PlantProcess plantProcess) throws Exception {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res", 
				new Locale(getCurrentLanguage().getCode().toLowerCase(), Locale.getDefault().getCountry()));

		// If the path specified did not resolve to a valid file, log the error and throw
		if (!importFile.isFile()) {
			logFailed.addMessageLine(importFileName + " " + res.getString("msgNot_valid_file_path") + ".");
			throw new Exception(importFileName + " " + res.getString("msgNot_valid_file_path") + ".");
		}

		// Get charset from system using a default in case it's not there
		int chset = 0;
		try {
			chset = getIntSettingValue(plantProcess.getPlant(), "EXPORTCHARSET");
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgError_getting_system") + " EXPORTCHARSET");
			chset = 0;
		}

		// Get the string code for the charset to use in conversion
		String charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);

		// The stream is closed by the try-with-resources through the reader that wraps it.
		FileInputStream fis = new FileInputStream(importFile);
		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");

		// Import the file
		String importLine = null;
		try (BufferedReader buf = new BufferedReader(
				new InputStreamReader(fis, Charset.forName(charsetName)))) {

			// One FinanceCharge and one CustomerLink are reused for every line, so each line must
			// overwrite every field that varies. After an update the ID set from the existing row
			// stays on fc for the following lines.
			FinanceCharge fc = new FinanceCharge(-1);
			CustomerLink customer = new CustomerLink(-1);
			fc.setCustomerLink(customer);
	        // Every imported charge is stored at 100 percent with the maximum ABS date as its
	        // processed date.
	        fc.setPercentage(100.0);
	        fc.setDateProcessed(ABSDateUtils.getABSMaxDate());

			while ((importLine = buf.readLine()) != null) {

				// Fixed-width record: columns 6-12 hold the customer number, 38-48 the amount and
				// 49-56 the cut-off date as MMDDYYYY. A line shorter than 49 characters or a
				// non-numeric amount throws here, which is not caught per line and ends the whole
				// import.
				String customerNumber = importLine.substring(6, 13).trim();
				double amount = Double.parseDouble(importLine.substring(38, 49).trim());

				java.sql.Date cutOffDate = null;
				// A date that cannot be parsed does not skip the line; the charge is stored with
				// today's date instead.
				cutOffDate = calculateDates(logFailed, importLine, res);

				long customerID = -1;
				try {
					customerID = HelperService.getIDByCode("CUSTOMER",
							"CUSTOMERNUMBER", "CUSTOMER_ID", customerNumber);
				} catch (Exception ex) {
					logFailed.addMessageLine(res.getString("msgFail_to_find_customer_number") + " " + customerNumber);
					continue;
				}

				// Errors are logged per line so the remaining lines are still imported
				customer.setID(customerID);
				fc.setCutOffDate(cutOffDate);
				fc.setAmountDue(amount);
				boolean isOk = false;
				try {
					pdFinanceCharge.create(fc,false);
					isOk = true;
				} catch (UniqueConstrainedException uce) {
					// A charge already exists for this customer and cut-off date: update it instead
					try {
						long id = HelperService.getIDByCode("FINANCECHARGE",
								"FINANCECHARGE_ID", "CUSTOMER_LINK_ID",
								String.valueOf(customerID),
								"CUTOFFDATE", cutOffDate);
						// The existing row is looked up by customer link and cut-off date, the
						// same pair that raised the unique constraint on create.
						fc.setID(id);
						pdFinanceCharge.store(fc);
						isOk = true;
					} catch (Exception upde) {
						logFailed.addMessageLine(
								res.getString("msgFail_update_special_charge")
										+ " " + customerNumber + " "
										+ res.getString("msgCutoff_date") + " " + cutOffDate);
						isOk = false;
					}
				} catch (Exception ex) {
					logFailed.addMessageLine(res.getString("msgFail_create_special_charge") + " " + customerNumber
							+ " " + res.getString("msgCutoff_date") + " " + cutOffDate);
					isOk = false;
				}
				if (isOk) {
					logOk.addMessageLine(res.getString("msgCustomerNumber") + " " + customerNumber
							+ ", " + res.getString("msgamount") + " " + NumberFormat.getInstance().format(amount)
							+ ", " + res.getString("msgDate") + " " + df.format(cutOffDate));
				}

			} // end while for each import line in file
		} catch (ServerArchipelException ex) {
			logFailed.addMessageLine(res.getString("msgFail_to_import_late_charges"));
			ExceptionHandlerServer.handle(ex, " ");
		}
	}

	// Parse the cut-off date of an import line, falling back to the current date
	private java.sql.Date calculateDates(ScheduledProcessLogFile logFailed, String importLine, ABSResourceBundle res)
			throws ServerArchipelException {

		int year = 0;
		int month = 0;
		int day = 0;
		java.sql.Date cutOffDate;

		try {
			// Month, day and year are read from fixed positions, e.g. "03152024" gives month 3,
			// day 15, year 2024. The month goes through fromABSToJavaMonth before the date is
			// built.
			month = Integer.parseInt(importLine.substring(49, 51).trim());
			day = Integer.parseInt(importLine.substring(51, 53).trim());
			year = Integer.parseInt(importLine.substring(53, 57).trim());
			cutOffDate = ABSDateUtils.getDateFromYearMonthDay(year, ABSDateUtils.fromABSToJavaMonth(month), day);
		} catch (Exception ex) {
			// Values that parsed before the failure are logged, the rest show as 0.
			logFailed.addMessageLine(res.getString("msgFail_to_get_date") + " " + year + "/" + month + "/" + day);
			cutOffDate = new Date(System.currentTimeMillis());
		}
		return cutOffDate;
	}

	/**
	 * * function exportOracleAccountReceivableCustomerInfo Export customer
	 * information for Oracle
	 *
	 * @throws ServerArchipelException
	 */

	public void exportOracleAccountReceivableCustomerInfo(PlantProcess plantProcess)
			throws ServerArchipelException {

		// The export is done by the data layer
		pdCustomer.exportOracleAccountReceivableCustomerInfo(plantProcess);
		return;

	}

	/**
	 * * function exportOracleAccountReceivableInvoiceInfo Export invoice
	 * information for Oracle
	 *
	 * @throws ServerArchipelException
	 */

	public void exportOracleAccountReceivableInvoiceInfo(PlantProcess plantProcess)
			throws ServerArchipelException {

		// The export is done by the data layer
		pdInvoiceHeader.exportOracleAccountReceivableInvoiceInfo(plantProcess, NumberFormat.getInstance());

		return;

	}

}
