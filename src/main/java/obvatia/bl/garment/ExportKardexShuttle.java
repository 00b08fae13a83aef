/*
 * Writes the lines of one purchase order to a fixed-width text file named SHUTTLE_PO.EXP, in the
 * directory given by the EXPDIRSTOCKHANDLING plant setting, and records each step in a timestamped
 * process log. postConstruct must run first, because it loads the message bundle and picks the
 * output charset from the EXPORTCHARSET setting. exportPurchaseOrder resolves the log, the
 * directory and the file, opens the file for appending and hands the writer to exportToFile, which
 * builds one record per order line. The static showMessage and addToLog helpers write to the log
 * and do nothing when no log writer exists.
 */
package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.garment.IPDPurchaseOrderLine;
import obvatia.dal.product.IPDSupplier;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFileUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.HelperTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Service to generate the KARDEX SHUTTLE file for Purchase Orders
 * </p>
 */
@Service
@Scope(value = "prototype")
public class ExportKardexShuttle implements MethodObject {
	/**
	 * Taken once at construction. Its current business unit's plant is the key for both setting
	 * lookups, and its current language selects the product descriptions.
	 */
	private Session session = ServerSessionMgr.getCurrentSession();

	private ABSResourceBundle res;

	private Charset asciiCharset;

	private static final String CRLF = "\r\n";

	private IPDSupplier pdSupplier;
	private IPDPurchaseOrderLine pdPurchaseOrderLine;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

	/**
	 * PostInject process
	 */
	@PostConstruct
	public void postConstruct() {
		res = ABSResourceBundle.getBundle("ExportKardexShuttle_Res");

		// If the setting cannot be read, the failure is only logged and chset falls back to 0, so
		// a charset is still chosen.
		int chset = 0;
		try {
			chset=systemSettingsAndModulesMgr.getIntSettingValue(this.session.getCurrentBusinessUnit().getPlant(),
					"EXPORTCHARSET");
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " EXPORTCHARSET");
			chset = 0;
		}

		String charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);
		asciiCharset = Charset.forName(charsetName);

	}

	/**
	 * @param po
	 *            PurchaseOrderHeader to export
	 * @throws ServerArchipelException
	 *             exception on purchase order processing
	 */
	public void exportPurchaseOrder(PurchaseOrderHeader po) throws ServerArchipelException {
		FileWriter logProcessing = null;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		String printFileName = "SHUTTLE_PO.EXP";
		File directory = null;
		File file = null;
		try {
			try {
				try {
					// If the log file cannot be opened, logProcessing stays null and later
					// showMessage calls write nothing.
					logProcessing = new FileEncodingWriter(this.createLogFile("ExportKardexShuttlePurchaseOrder"));
				} catch (FileNotFoundException fe) {
					ExceptionHandlerServer.handle(fe);
				}

				String dirPath = "";
				try {
					dirPath = systemSettingsAndModulesMgr.getStringSettingValue(
							this.session.getCurrentBusinessUnit().getPlant(),
							"EXPDIRSTOCKHANDLING");
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex,
							res.getString("msgErrSystemSetting") + " EXPDIRSTOCKHANDLING");
					dirPath = null;
				}
				// A blank setting is reported in the log but does not stop the run; a null one,
				// left by a failed lookup, skips this message.
				if (dirPath != null && "".equals(dirPath.trim())) {
					showMessage(logProcessing, res.getString("msgNoExpDirectory"));
				}

				// Directory to export should exists
				try {
					ABSFileUtils.checkFolderExists(dirPath);
				} catch (FileNotFoundException e) {
					showMessage(logProcessing, res.getString("msgNoExpDirectory"));
					ExceptionHandlerServer.handle(e);
				}
				if (dirPath != null) {
					// Appends a separator when it is missing, e.g. /data/exp becomes /data/exp/
					// where the separator is /.
					String lastChar = dirPath.substring(dirPath.length() - 1, dirPath.length());
					if (!lastChar.equals(File.separator))
						dirPath += File.separator;

					directory = new File(dirPath);
					file = new File(directory, printFileName);
				}

				try {
					if (!file.exists())
						file.createNewFile();
				} catch (Exception ex) {
					showMessage(logProcessing,
							res.getString("msgCannotCreate") + " " + printFileName + " " + ex.getMessage());
					ExceptionHandlerServer.handle(ex);
				}

				// The second argument opens the file in append mode, so a later export adds its
				// lines after any content already in the file.
				fos = new FileOutputStream(file.getAbsolutePath(), true);
				osw = new OutputStreamWriter(fos, asciiCharset);

				this.exportToFile(osw, logProcessing, po, file.getAbsolutePath());

			} catch (RuntimeException e) {
				throw e;
			} catch (Exception ex) {
				ExceptionHandlerServer.handle(ex);
			}
		} finally {
			// The writer is closed before the stream so its buffered characters reach the file;
			// only after that does file.length() give the right size for the check below.
			try {
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (file != null) {
					// A file that is still zero bytes long, for example because the order had no
					// lines or reading them failed, is removed so no empty export file is left.
					if (file.length() < 1)
						file.delete();
				}
				closeLog(logProcessing);
			} catch (Exception ex) {
				ExceptionHandlerServer.handle(ex);
			}
		}
	}

	private void exportToFile(OutputStreamWriter osw, FileWriter log, PurchaseOrderHeader po, String dirPath) {

		String line = "";
		showMessage(log, res.getString("logStartExport"));
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String dateTime = sdf.format(ABSCalendar.getInstance().getTime());
		showMessage(log, res.getString("logExportDateTime") + dateTime);
		showMessage(log, res.getString("logdirPath") + dirPath);
		showMessage(log, res.getString("logExportPo") + " " + po.getPurchaseOrderNumber());
		try {
			this.pdSupplier.loadInfo(po.getSupplier());

			ArrayList lines = this.pdPurchaseOrderLine.getPurchaseOrderLinesForExportKardexShuttle(po.getID());

			// A null result logs noPOL with the order number and writes nothing, so an otherwise
			// empty file is deleted in the finally block of exportPurchaseOrder.
			if (lines != null) {
				Iterator it = lines.iterator();
				int counter = 0;
				while (it.hasNext()) {
					line = "";
					PurchaseOrderLine pol = (PurchaseOrderLine) it.next();
					// Supplier number
					line += ABSStringUtils.rightPadAndTrim(String.valueOf(po.getSupplier().getSupplierNumber()), 6, ' ');
					// Order type
					line += ABSStringUtils.rightPadAndTrim(" ", 3, ' ');
					line += ABSStringUtils.rightPadAndTrim(" ", 6, ' ');
					// Order Number, last 6 digits
					String poNumber = String.valueOf(po.getPurchaseOrderNumber());
					// Keeps only the last six characters, e.g. 12345678 becomes 345678; shorter
					// numbers pass through unchanged.
					poNumber = poNumber.length() > 6 ? poNumber.substring(poNumber.length() - 6, poNumber.length())
							: poNumber;
					line += ABSStringUtils.rightPadAndTrim(poNumber, 6, ' ');
					// Buying Mode= J
					line += ABSStringUtils.LeftPadAndTrim("J", 1, ' ');
					// style=Product code
					line += ABSStringUtils.LeftPadAndTrim(pol.getProduct().getCode(), 6, ' ');
					// style_descr
					line += ABSStringUtils.LeftPadAndTrim(pol.getProduct().getDescription(session.getCurrentLanguage()).getDescription(), 30, ' ');
					// size_code=SizeDefinition Code
					line += ABSStringUtils.LeftPadAndTrim(pol.getSizeDefinition().getCode(), 3, ' ');
					// Order type= N
					line += ABSStringUtils.LeftPadAndTrim("N", 1, ' ');
					// Order quantity
					line += ABSStringUtils.rightPadAndTrim(String.valueOf(pol.getQuantityOrdered()), 6, ' ');
					// filler
					line += ABSStringUtils.rightPadAndTrim(" ", 12, ' ');
					// filler
					line += ABSStringUtils.rightPadAndTrim(" ", 12, ' ');
					// Previous_order_number
					line += ABSStringUtils.LeftPadAndTrim(po.getRemark(), 80, ' ');
					// Language code
					line += ABSStringUtils.rightPadAndTrim(" 3", 2, ' ');

					// The width arguments of the fields above add up to 174 characters. Each
					// record ends with CRLF and is flushed at once, so records already written
					// stay in the file if a later line fails.
					osw.write(line + CRLF);
					osw.flush();
					showMessage(log, res.getString("logExportPol") + " " + pol.getProduct().getCode());
					counter += 1;
				}
				showMessage(log, res.getString("Exported") + " " + counter);
				showMessage(log, "");
			} else
				showMessage(log, res.getString("noPOL") + " " + po.getPurchaseOrderNumber());

		} catch (ServerArchipelException ser) {
			// Read and write failures are only logged, so exportPurchaseOrder still closes the
			// file and decides on deletion in its finally block.
			ExceptionHandlerServer.handleWithLogOnly(ser, "Error in reading purchase order lines");

		} catch (IOException ie) {
			ExceptionHandlerServer.handleWithLogOnly(ie, "Error in writing to  SHUTTLE file");

		}

	}

	/**
	 * Create the Log file
	 *
	 * @param fileName
	 *            file name
	 * @return the file
	 */
	protected File createLogFile(String fileName) {

		// Builds the name as fileName_yyyyMMdd_HHhmm.txt inside the processes subfolder of the log
		// folder, creating that folder first; two runs in the same minute get the same name.
		Calendar cal=ABSCalendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HH'h'mm");
		String logMask = sdf.format(cal.getTime());
		fileName += "_" + logMask + ".txt";
		String folder = ABSFolders.getInstance().getLogFolder() + "processes";
		HelperTools.makeFolder(folder);
		return new File(folder, fileName);
	}

	/**
	 * @param fw
	 *            FileWriter
	 * @param message
	 *            Message to write into the log file
	 */
	protected static void showMessage(FileWriter fw, String message) {
		// A null writer, as left when the log could not be created, makes this a no-op. Write
		// errors are only logged, so the export keeps going.
		if (fw != null) {
			try {
				addToLog(fw, message);
			} catch (IOException ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "Can not wirte");
			}
		}
	}

	/**
	 * @param fw
	 *            FileWriter
	 * @param message
	 *            String
	 * @throws IOException
	 *             Exception
	 */
	protected static void addToLog(FileWriter fw, String message) throws IOException {
		fw.write(message + CRLF);
	}

	/**
	 * @param fw
	 *            file writer
	 */
	private void closeLog(FileWriter fw) {
		try {
			if (fw != null)
				fw.close();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("importProcessName"));
		}

	}

}
