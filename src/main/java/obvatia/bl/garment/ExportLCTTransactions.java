/*
 * Writes the wearer transactions of one packing note to a fixed-width file, then passes the last
 * returned row to the wearer and inventory update. Before export runs, callers set the packing
 * note ID and, optionally, a progress listener; postConstruct has already read the EXPORTCHARSET
 * and EXPORTDIRLCTTRANS plant settings into the charset and exportPath. pdWearer returns the rows
 * as nested lists. The first row supplies the file name suffix and the delivery date, every row
 * but the last becomes a detail record, and the last row goes to
 * updateDeleteWearerAndInventoriesLCTTransaction.
 */
package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.garment.IPDWearer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Exports Wearer Transactions
 */

@Service
@Scope(value = "prototype")
public class ExportLCTTransactions implements MethodObject {

	/** IDPackingNote to export */
	private long packingNoteIDToExport;

	private IPDWearer pdWearer;
	
	/** new line */
	public static final String CRLF = "\r\n";

	/**
	 * Formats only day and month; the header appends 0000, giving eight characters.
	 */
	private final SimpleDateFormat fmt = new SimpleDateFormat("ddMM");

	private Charset asciiCharset;
	private String charsetName;
	private String exportPath;

	/** Available callback interfaces */
	private ProxyCallbackProgressListener proxyPL;

	private Session session = ServerSessionMgr.getCurrentSession(); 
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	/** PostConstruct */
	@PostConstruct
	public void postConstruct() {
		// If the lookup fails, chset stays 0 and a charset is still chosen.
		int chset = 0;
		try {
			chset = systemSettingsAndModulesMgr.getIntSettingValue(
					session.getCurrentBusinessUnit().getPlant(),
					"EXPORTCHARSET");
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex,
					"Error getting system setting EXPORTCHARSET");
		}
		charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);
		asciiCharset = Charset.forName(charsetName);
		

		
		
		try {
			// On failure only a log entry is written and exportPath keeps its previous value.
			exportPath = systemSettingsAndModulesMgr.getStringSettingValue(
					session.getCurrentBusinessUnit().getPlant(),
					"EXPORTDIRLCTTRANS");
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex,
					"Error getting system setting EXPORTDIRLCTTRANS");
		}

		
	

	}

	/** Performs the export */
	@SuppressWarnings({ "unchecked", "unused" })
	public void export() throws ServerArchipelException {
		ArrayList list = null;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			list = this.pdWearer.getCollectionExportLCTTransaction(packingNoteIDToExport);

			File directory = null;
			// A null or empty result writes no file and skips the update step.
			if (list != null && !list.isEmpty()) {
				directory = new File(exportPath);
				if (!directory.exists() || !directory.canWrite()) {
					// With a listener the error goes to the listener, otherwise to the server log.
					// In both cases the method returns before any file is opened or any row is
					// updated.
					if (this.proxyPL != null) {
						this.proxyPL.setErrorMessage("Directory " + exportPath
								+ " does not exist or user does not have write permission!");
						return;
					}
					ExceptionHandlerServer.addToLog("Directory " + exportPath
							+ " does not exist or user does not have write permission!");
					return;

				}

				if (!list.isEmpty()) {
					// generate filename
					String exportFilename = "TRANSSC" + ((ArrayList) list.get(0)).get(0) + ".ASC";
					File exportFile = new File(directory, exportFilename);
					// The existence check serves as the append flag: an existing file with the
					// same name is extended, otherwise a new one is created.
					fos = new FileOutputStream(exportFile.getAbsolutePath(), exportFile.exists());
					osw = new OutputStreamWriter(fos, asciiCharset);

					// head record
					osw.write(ABSStringUtils.getFixLengthString("KLM", 12));
					osw.write(ABSStringUtils.getFixLengthString(null, 24));
					osw.write("\r\n");
					Date deliveryDate = (Date) ((ArrayList) list.get(0)).get(1);
					String head_time = fmt.format(deliveryDate) + "0000";
					osw.write(head_time);
					// The count leaves out the last row, which is not written as a detail record;
					// e.g. 4 rows give a count of 3 and detail records from rows 0 to 2.
					osw.write(ABSStringUtils.getFixLengthString(String.valueOf(list.size() - 1), 4));
					osw.write(ABSStringUtils.getFixLengthString(null, 24));
					osw.write("\r\n");

					int i;
					// detail; the last element is passed on for the update
					for (i = 0; i < list.size() - 1; i++) {
						ArrayList line = (ArrayList) list.get(i);
						// Each detail record is columns 2, 3 and 4 of the row at fixed widths 15,
						// 15 and 6, followed by CRLF.
						osw.write(ABSStringUtils.getFixLengthString((String) line.get(2), 15));
						osw.write(ABSStringUtils.getFixLengthString((String) line.get(3), 15));
						osw.write(ABSStringUtils.getFixLengthString((String) line.get(4), 6));
						osw.write("\r\n");
					}
					osw.flush();
					osw.close();
					// After the loop i equals list.size() - 1, so this passes the last row. It
					// runs only after the file has been written and closed without an IOException.
					pdWearer.updateDeleteWearerAndInventoriesLCTTransaction((ArrayList) list.get(i));
				}
			}
		} catch (IOException ioex) {
			ExceptionHandlerServer.handle(ioex);
		} finally {
			try {
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handle(ex);
			}
		}
	}

	/**
	 * IDPackingNote to export
	 * @param packingNoteIDToExport IDPackingNote to export
	 */	
	public void setPackingNoteIDToExport(long packingNoteIDToExport) {
		this.packingNoteIDToExport = packingNoteIDToExport;
	}

	/**
	 * @return IDPackingNote to export
	 */
	public long getPackingNoteIDToExport() {
		return this.packingNoteIDToExport;
	}
	

	/**
	 * Set the callback interface to enable progress reporting
	 * 
	 * @param proxyPL
	 *            interface
	 */
	public void setProxyPL(ProxyCallbackProgressListener proxyPL) {
		this.proxyPL = proxyPL;
	}

	/**
	 * Get the callback interface to enable progress reporting
	 * 
	 * @return proxyPL interface
	 */
	public ProxyCallbackProgressListener getProxyPL() {
		return this.proxyPL;
	}


}
