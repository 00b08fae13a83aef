/*
 * Writes a purchase order's receive-in-stock records, as returned by the data layer, as
 * fixed-width text lines appended to SHUTTLE_PO.EXP in the directory named by the
 * EXPDIRSTOCKHANDLING setting, then flags those records through the same data layer.
 * exportPurchaseOrders resolves the directory, creates the file and opens a writer whose charset
 * comes from getAsciiCharset. It builds each line from padded fields produced by formatString and
 * formatNumber.
 */
package obvatia.bl.billing;

import obvatia.bl.MethodObject;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.ReceiveInStockHistory;
import obvatia.bl.plant.Plant;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.garment.IPDReceiveInStockHistory;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.HelperTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Service;

@Service
public class ExportPOKardexShuttle implements MethodObject {

	private final static String CRLF = "\r\n";
	private final static String SPACE = " ";

	private IPDReceiveInStockHistory pdReceiveInStockHistory;

	/**
	 * Maps the plant's EXPORTCHARSET integer setting to a charset name; if reading the setting
	 * throws, the error is only logged and setting value 0 is mapped instead.
	 */
	private Charset getAsciiCharset() throws ServerArchipelException {
		Plant plant = getCurrentPlant();
		int chset = 0;
		ABSResourceBundle res = ABSResourceBundle.getBundle("ExportPOKardexShuttle_Res",
				ABSStringUtils.getLocale(getCurrentLanguage().getCode()));
		try {
			chset = this.getIntSettingValue(plant, "EXPORTCHARSET");
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex,
					res.getString("msgErrSystemSetting") + " EXPORTCHARSET");
			chset = 0;
		}
		String charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);
		return Charset.forName(charsetName);
	}

	/*
	 * Appends one fixed-width line per receive-in-stock record of the purchase
	 * order to SHUTTLE_PO.EXP and marks the records as exported.
	 * Returns 1 when done, 0 when there was nothing to export and -2 when the
	 * export directory is not usable.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public long exportPurchaseOrders(long purchaseOrderNo) throws ServerArchipelException, IOException {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ExportPOKardexShuttle_Res",
				ABSStringUtils.getLocale(getCurrentLanguage().getCode()));
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		String dirPath = "";
		String fileName = "SHUTTLE_PO.EXP";

		File directory = null;
		File file = null;

		try {
			dirPath = getStringSettingValue("EXPDIRSTOCKHANDLING");
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex,
					res.getString("msgErrSystemSetting") + " EXPDIRSTOCKHANDLING");
			dirPath = null;
			return -2;
		}
		// A missing or whitespace-only directory setting yields -2 before anything is created on
		// disk.
		if (dirPath == null || "".equals(dirPath.trim())) {
			return -2;
		}

		HelperTools.makeFolder(dirPath);
		directory = new File(dirPath);
		file = new File(directory, fileName);

		try {
			// createNewFile only reports an existing file by returning false, so only an
			// IOException here, such as an unwritable directory, leads to -2.
			file.createNewFile();
		} catch (IOException ioe) {
			ExceptionHandlerServer.handleWithLogOnly(ioe, res.getString("msgDirectoryInvalid"));
			return -2;
		}

		// CREATE FILE OUTPUTSTREAM AND WRITER
		fos = new FileOutputStream(file.getAbsolutePath(), file.exists());

		// The stream above is opened in append mode, because the file exists once createNewFile
		// has succeeded, so each call adds lines after any earlier export.
		osw = new OutputStreamWriter(fos, getAsciiCharset());

		try {
			ArrayList<ReceiveInStockHistory> rshList = pdReceiveInStockHistory
					.getCollectionForExportKardexShuttle(purchaseOrderNo);
			// Returning 0 still runs the finally block, which closes the streams and removes the
			// file if it is empty.
			if (rshList == null || rshList.isEmpty()) {
				return 0;
			}

			ReceiveInStockHistory rsh = null;
			PurchaseOrderHeader poh = null;
			Iterator<ReceiveInStockHistory> itRSH = null;

			String line = "";

			itRSH = rshList.iterator();

			while (itRSH.hasNext()) {

				rsh = itRSH.next();
				poh = rsh.getPurchaseOrderHeader();

				// Field widths add up to 172 characters, plus the trailing " 3" and CRLF, giving
				// 176 characters per line.
				line = this.formatString(String.valueOf(poh.getSupplier().getSupplierNumber()), 6, true, '0'); // right 6
				line += this.formatString(SPACE, 3); // left 3
				line += this.formatString(SPACE, 6); // left 6
				line += this.formatString(String.valueOf(rsh.getPurchaseOrderNumber()), 6, true, '0'); // right 6
				line += this.formatString("J", 1); // left 1
				line += this.formatString(rsh.getProduct().getCode(), 6); // left 6
				line += this.formatString(rsh.getProduct().getDescription(getCurrentLanguage()).getDescription(), 30); // left 30
				line += this.formatString(rsh.getSizeDefinition().getCode(), 3); // left 3
				line += this.formatString(rsh.getQualityGrade().getCode(), 1); // left 1
				// leadZero fills with '0', and truncLeft false keeps the leading digits, so batch
				// 1234567 becomes "123456".
				line += this.formatNumber(poh.getExportBatchnumber(), 6, true, false); // right 6
				line += this.formatString(SPACE, 12); // left 12
				line += this.formatString(SPACE, 12); // left 12
				line += this.formatString(poh.getRemark(), 80); // left 80

				line += SPACE + "3";

				line += CRLF;

				osw.write(line);

			}

			// Runs only after every line has been written, so an IOException during writing skips
			// this update.
			pdReceiveInStockHistory.updateForExportKardexShuttle(purchaseOrderNo);

		} catch (IOException ex) {
			ExceptionHandlerServer.handle(ex);
			return 1;
		} finally {
			try {
				osw.close();
				fos.close();
				// Deletes the file when it holds no bytes after closing, such as when no lines
				// were written and there was no earlier content.
				if (file.length() < 1)
					file.delete();
			} catch (IOException ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return 1;
	}

	/**
	 * Cuts to strLen before trimming, then pads the trimmed value back to strLen, so "  ABCDEFG"
	 * at width 6 becomes "  ABCD", then "ABCD" plus two fillers; null gives only fillers.
	 */
	private static String formatString(String str, int strLen, boolean rightAlign, char filler) {
		String hlp = str;

		if (hlp == null) {
			hlp = "";
		}
		if (hlp.length() > strLen) {
			hlp = hlp.substring(0, strLen);
		}
		if (rightAlign) {
			hlp = ABSStringUtils.LeftPad(hlp.trim(), strLen, filler);
		} else {
			hlp = ABSStringUtils.rightPad(hlp.trim(), strLen, filler);
		}
		return hlp;
	}

	/**
	 * Left-aligned, space-filled form used for every text field of an export line.
	 */
	private static String formatString(String str, int strLen) {
		return formatString(str, strLen, false, ' ');
	}

	private static String formatString(String str, int strLen, char filler) {
		return formatString(str, strLen, false, filler);
	}

	private String formatNumber(long nr, int strLen, boolean leadZero, boolean truncLeft) {
		String hlp = String.valueOf(nr);

		// A negative number is blanked, so the field becomes only filler characters.
		if (nr < 0) {
			hlp = "";
		}

		hlp = hlp.trim();
		if (hlp.length() > strLen) {
			if (truncLeft) {
				hlp = hlp.substring(hlp.length() - strLen, hlp.length());
			} else {
				hlp = hlp.substring(0, strLen);
			}
		}
		if (leadZero) {
			hlp = ABSStringUtils.LeftPad(hlp, strLen, '0');
		} else {
			hlp = ABSStringUtils.LeftPad(hlp, strLen, ' ');
		}
		return hlp;
	}

}
