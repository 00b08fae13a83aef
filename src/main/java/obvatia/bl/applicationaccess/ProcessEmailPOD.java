/*
 * Emails proof-of-delivery PDF documents for a plant's packing notes, started either by a
 * scheduled plant process or by a user request for chosen packing note ids. Both entry points look
 * up the plant's email setting and pass it to sendEmails. sendEmails reads the mail server system
 * settings, configures one MailSender, loads the packing note records and calls
 * emailOnePackingNote for each record. emailOnePackingNote writes a temporary PDF through
 * createTempFile, from stored bytes or a download from the document path, then mails it, records
 * an email status and deletes the file. Progress and a fixed-width report table go to an optional
 * progress listener, and reporting is skipped wherever that listener is null.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.SettleWebCatalogRoutesProcessing;
import obvatia.bl.delivery.PackingNotePod;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackManager;
import obvatia.callback.CallbackObject;
import obvatia.callback.server.CallbackThreadServer;
import obvatia.dal.delivery.IPDPackingNotePod;
import obvatia.dto.delivery.DTOPackingNotePOD;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.mail.MailSender;
import obvatia.util.ABSEmailUtil;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.stereotype.Service;

/**
 * Process for the e-mail of the PNPOD Delivery information
 */
@Service
public class ProcessEmailPOD implements MethodObject {
	/**
	 * Used as the log name for the progress listener and, with this instance's hash code appended,
	 * as the id of the scheduled run's callback object.
	 */
	private static final String LOG_NAME = "EmailPODDocuments";

	private static final String SPACE = " ";
	private static final String CR = "\r";
	private static final String LF = "\n";

	/**
	 * Widths of the packing note, customer and email address columns, shared by the header row and
	 * each per-note row so they line up; the status column is appended unpadded.
	 */
	private static final int COLS[] = { 14, 35, 35 };
	/**
	 * A line of dashes built by padding a single dash to width 120, written above and below the
	 * per-note rows.
	 */
	private static final String ROW_SEPARATOR = ABSStringUtils.LeftPad("-", 120, '-');

	/** temp directory used to generate temporary files */
	private final String tempFolder = System.getProperty("java.io.tmpdir");

	/**
	 * Data access for packing note POD records: it loads the records to send, their details and
	 * info, and writes each note's email status.
	 */
	private IPDPackingNotePod pdPackingNotePod;
	private CallbackManager callbackManager;

	/**
	 * A CallbackThreadServer with a dummy progress listener is started first, so the logging proxy
	 * has a callback object to report through. No packing note ids are passed, and the non-null
	 * plantProcess is what lets emailOnePackingNote choose the archived status.
	 */
	public void runScheduledProcess(PlantProcess plantProcess) throws Exception {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessEmailPOD_Res");
		CallbackObject callbackObj = new CallbackObject(LOG_NAME + this.hashCode());
		CallbackThreadServer cbtp = new CallbackThreadServer(new SettleWebCatalogRoutesProcessing.MyDummyProgressListener(), callbackObj,
				false, callbackManager);
		cbtp.start();

		ProxyCallbackProgressListenerWithLogger proxyPL = null;
		try {
			proxyPL = new ProxyCallbackProgressListenerWithLogger(callbackObj, plantProcess.getAbsLogProcessJob(), LOG_NAME, true);

			proxyPL.startProcess();

			proxyPL.setMessage(res.getString("titleProcess"));
			proxyPL.setMessage(res.getString("msgProcessStartedForPlant") + SPACE + plantProcess.getPlant().getCode());

			long plantId = plantProcess.getPlant().getID();

			ABSEmailUtil absEmailUtil = Main.getBean(ABSEmailUtil.class);

			//retrieve the email info
			EmailSetting emailSetting = absEmailUtil.getEmailSettingsForPlantAndDocType(plantId, 12);

			// A missing setting is raised as a ProcessException, so the catch below shows its
			// localized text without the generic error prefix.
			if (emailSetting == null) {
				throw new ProcessException(res.getString("msgNoEmailSettings"));
			}

			sendEmails(emailSetting, plantId, null, plantProcess, res, proxyPL);

		} catch (Exception e) {
			// ProcessException messages are already user text; any other exception gets the
			// generic error prefix. The exception is rethrown either way, and the finally block
			// still ends the logged process.
			if (proxyPL != null) {
				if (e instanceof ProcessException) {
					proxyPL.setErrorMessage(e.getMessage());
				} else {
					proxyPL.setErrorMessage(res.getString("msgErrorWhileProcessing") + SPACE + e.getMessage());
				}
			}

			throw e;
		} finally {
			if (proxyPL != null) {
				proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
			}
			proxyPL = null;
		}
	}

	/**
	 * callbackObj may be null, in which case no listener exists and all progress output is
	 * skipped. The plant comes from getCurrentPlant(), and plantProcess is passed as null, so a
	 * successful send here always records status 1. Failures are passed to
	 * ExceptionHandlerServer.handle instead of being rethrown directly.
	 */
	public void runOnUserRequest(CallbackObject callbackObj, long[] packingNoteIds, String dialogCode) throws ServerArchipelException {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessEmailPOD_Res");

		ProxyCallbackProgressListenerWithLogger proxyPL = null;
		try {
			if (callbackObj != null) {
				proxyPL = new ProxyCallbackProgressListenerWithLogger(callbackObj, dialogCode, LOG_NAME, ServerSessionMgr.getCurrentSession(), true);
			}

			if (proxyPL != null)
				proxyPL.startProcess();

			if (proxyPL != null)
				proxyPL.setMessage(res.getString("titleProcess"));

			long plantId = getCurrentPlant().getID();

			ABSEmailUtil absEmailUtil = Main.getBean(ABSEmailUtil.class);

			//retrieve the email info
			EmailSetting emailSetting = absEmailUtil.getEmailSettingsForPlantAndDocType(plantId, 12);

			if (emailSetting == null) {
				throw new ProcessException(res.getString("msgNoEmailSettings"));
			}

			sendEmails(emailSetting, plantId, packingNoteIds, null, res, proxyPL);

		} catch (Exception e) {
			if (e instanceof ProcessException) {
				if (proxyPL != null) {
					proxyPL.setErrorMessage(e.getMessage());
				}
			} else {
				if (proxyPL != null) {
					proxyPL.setErrorMessage(res.getString("msgErrorWhileProcessing") + SPACE + e.getMessage());
				}
			}
			ExceptionHandlerServer.handle(e);
		} finally {
			if (proxyPL != null) {
				proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
			}
			proxyPL = null;
		}
	}

	/**
	 * Mail server settings are checked before any data is loaded, so a missing setting stops the
	 * run without touching a packing note's status.
	 */
	private void sendEmails(EmailSetting emailSetting, long plantId, long[] packingNoteIds, PlantProcess plantProcess, ABSResourceBundle res,
			ProxyCallbackProgressListenerWithLogger proxyPL) throws ServerArchipelException, ProcessException {

		Plant plant = plantProcess == null ? getCurrentPlant() : plantProcess.getPlant();

		//Get the settings for debug mode of this email process
		int debugLevel = 0;
		// If DEBUG_LEVEL cannot be read, the error is only logged and the level stays 0. Debug
		// output needs a level above 5, so a level of 6 enables it and 5 does not.
		try {
			debugLevel = getIntSettingValue(plant, "DEBUG_LEVEL");
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "DEBUG_LEVEL");
		}
		boolean debug = debugLevel > 5;

		//Get the settings for the Mail server (all settings must be defined to allow processing)
		String smtpServerName = null;
		// The server name, port, user name and password are checked in that order. A read failure
		// is only logged, and the value left null (or 0 for the port) then raises a
		// ProcessException naming the setting and the plant code, so the first missing setting
		// ends the run.
		try {
			smtpServerName = getStringSettingValue(plant, "SMTPSERVERNAME");
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "SMTPSERVERNAME");
		}

		if (smtpServerName == null) {
			throw new ProcessException( //
					res.getString("System_Setting") //
							+ SPACE + "SMTPSERVERNAME" //
							+ SPACE + res.getString("for_plant") //
							+ SPACE + plant.getCode() //
							+ SPACE + res.getString("not_defined") //
			);
		}

		int mailPort = 0;
		try {
			mailPort = getIntSettingValue(plant, "MAILPORT");
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "MAILPORT");
		}

		if (mailPort == 0) {
			throw new ProcessException( //
					res.getString("System_Setting") //
							+ SPACE + "MAILPORT" //
							+ SPACE + res.getString("for_plant") //
							+ SPACE + plant.getCode() //
							+ SPACE + res.getString("not_defined") //
			);
		}

		String mailUserName = null;
		try {
			mailUserName = getStringSettingValue(plant, "MAILUSERNAME");
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "MAILUSERNAME");
		}

		if (mailUserName == null) {
			throw new ProcessException( //
					res.getString("System_Setting") //
							+ SPACE + "MAILUSERNAME" //
							+ SPACE + res.getString("for_plant") //
							+ SPACE + plant.getCode() //
							+ SPACE + res.getString("not_defined") //
			);
		}

		String mailUserPass = null;
		try {
			mailUserPass = getStringSettingValue(plant, "MAILUSERPASSWORD");
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "MAILUSERPASSWORD");
		}

		if (mailUserPass == null) {
			throw new ProcessException( //
					res.getString("System_Setting") //
							+ SPACE + "MAILUSERPASSWORD" //
							+ SPACE + res.getString("for_plant") //
							+ SPACE + plant.getCode() //
							+ SPACE + res.getString("not_defined") //
			);
		}

		// This read is not wrapped in try/catch, so a failure here leaves the method as its own
		// exception rather than a ProcessException.
		boolean emailViaSecureSMTPs = getBooleanSettingValue(plant, "EMAILVIASECURESMTPS");

		//Initialize the mail component
		MailSender mailSender = new MailSender();
		mailSender.setDebug(debug);
		mailSender.setSmtpServer(smtpServerName);
		mailSender.setMailPort(mailPort);
		mailSender.setUserName(mailUserName);
		mailSender.setPassword(mailUserPass);
		//E-Mail via secure SMTPs (STARTTLS)
		mailSender.setUseSTARTTLS(emailViaSecureSMTPs);

		// write that the debug mode is on
		if (debug && proxyPL != null) {
			proxyPL.setWarningMessage("DEBUG mode enabled (DEBUG_LEVEL = " + debugLevel + ")");
		}

		//load data
		ArrayList<DTOPackingNotePOD> data = pdPackingNotePod.retrieveCollectionProofOfDeliveryProcess(plantId, packingNoteIds);

		// With nothing to send, the method returns before the header is written, so no table and
		// no footer appear.
		if (data == null || data.isEmpty()) {
			//no data found
			if (proxyPL != null) {
				proxyPL.setMessage(res.getString("msgNoPackingNotesFound"));
			}

			return;
		}

		writeHeaders(res, proxyPL);
		int totalOk = 0;
		int total = data.size();
		//loop over every data record
		DTOPackingNotePOD dto = null;
		if (proxyPL != null) {
			proxyPL.setNoOfUnitsBar(data.size());
		}
		// Each record is removed from the list once handled, so the list is empty when the loop
		// ends. One note's failure does not stop the loop, because emailOnePackingNote catches its
		// own exceptions.
		for (Iterator<DTOPackingNotePOD> iterator = data.iterator(); iterator.hasNext();) {
			dto = iterator.next();

			boolean ok = emailOnePackingNote(mailSender, emailSetting, dto, debug, plantProcess, res, proxyPL);
			if (ok)
				totalOk++;

			if (proxyPL != null) {
				proxyPL.incrementBar();
			}
			iterator.remove();
		}
		// Archived notes also return false from emailOnePackingNote, so they are counted with the
		// errors. For example, 10 notes with 7 sent, 2 archived and 1 failed give a footer of 7
		// sent and 3 errors.
		writeFooters(totalOk, total - totalOk, res, proxyPL);

	}

	/**
	 * The packing note header is left-padded to 14 characters and the customer and email headers
	 * are right-padded to 35, matching the padding calls used for each per-note row.
	 */
	private void writeHeaders(ABSResourceBundle res, ProxyCallbackProgressListenerWithLogger proxyPL) {
		if (proxyPL == null)
			return;
		String line = "";

		line = ABSStringUtils.LeftPad(res.getString("colPackingNote"), COLS[0], ' ', true) //
				+ SPACE //
				+ ABSStringUtils.RightPad(res.getString("colCustomer"), COLS[1], ' ', true) //
				+ SPACE //
				+ ABSStringUtils.RightPad(res.getString("colEmailAddress"), COLS[2], ' ', true) //
				+ SPACE //
				+ res.getString("colStatus");
		proxyPL.setMessage(line);
		proxyPL.setMessage(ROW_SEPARATOR);
	}

	/**
	 * Both labels are padded to the longer label's length, so the counts line up. For example,
	 * labels of 10 and 12 characters are both padded to 12, and each count is then right-aligned
	 * in 9 characters.
	 */
	private void writeFooters(int totalOk, int totalError, ABSResourceBundle res, ProxyCallbackProgressListenerWithLogger proxyPL) {
		if (proxyPL == null)
			return;
		proxyPL.setMessage(ROW_SEPARATOR);

		String line = "";

		String totalStr1 = res.getString("msgTotalSend");
		String totalStr2 = res.getString("msgTotalErrors");
		int maxLen = Math.max(totalStr1.length(), totalStr2.length());

		line = ABSStringUtils.RightPad(totalStr1, maxLen, ' ', true) //
				+ SPACE //
				+ ABSStringUtils.LeftPad("" + totalOk, 9, ' ');
		proxyPL.setMessage(line);

		line = ABSStringUtils.RightPad(totalStr2, maxLen, ' ', true) //
				+ SPACE //
				+ ABSStringUtils.LeftPad("" + totalError, 9, ' ');
		proxyPL.setMessage(line);
	}

	/**
	 * A note passes three checks in order: POD info exists, at least one recipient address parses,
	 * and a temporary file can be built. Any exception sets status 3 and puts an error text in the
	 * report row. The method returns true only when the mail was sent and the note was not
	 * archived.
	 */
	private boolean emailOnePackingNote( //
			MailSender mailSender, //
			EmailSetting emailSetting, //
			DTOPackingNotePOD dto, //
			boolean debug, //
			PlantProcess plantProcess, //
			ABSResourceBundle res, //
			ProxyCallbackProgressListenerWithLogger proxyPL) throws ServerArchipelException {
		String errorMessage = null;
		boolean archived = false;
		// Read before the try so that the report row can show the raw addresses even when a check
		// fails.
		String emails = dto.getEmailAddresses();

		File f = null;
		String fileName = null;

		try {

			if (debug && proxyPL != null) {
				proxyPL.setDebugMessage("\tprocess packing note with id: " + dto.getID());
			}

			//1. Check pod availability
			if (!dto.isPodInfoExists()) {
				throw new ProcessException(res.getString("msgNoPODInformation"));
			}

			//2. Check email addresses
			ABSEmailUtil absEmailUtil = Main.getBean(ABSEmailUtil.class);
			String[] to = absEmailUtil.getEmailAddresses(dto.getEmailAddresses());

			if (to == null || to.length == 0) {
				throw new ProcessException(res.getString("msgNoEmail"));
			}

			//create temporary file with BinaryContentData
			f = createTempFile(dto.getID(), dto.getNoteNumber(), debug, proxyPL);
			if (f == null) {
				//no binary content data nor url found
				throw new ProcessException(res.getString("msgNoData"));
			}
			// The attachment is passed to the mail sender as a path string rebuilt from the file's
			// parent folder and name.
			fileName = f.getParent() + File.separator + f.getName();

			if (debug && proxyPL != null) {
				proxyPL.setDebugMessage("\tsending e-mail using attachement: " + fileName);
			}

			String[] cc = absEmailUtil.getEmailAddresses(emailSetting.getToCC());
			String[] bcc = absEmailUtil.getEmailAddresses(emailSetting.getToBCC());

			// A non-zero delay from the email setting is slept before every send, which spaces out
			// consecutive mails; the value is passed to Thread.sleep as milliseconds.
			if (emailSetting.getDelay() != 0) {
				Thread.sleep(emailSetting.getDelay());
			}

			mailSender.sendEmail(to, cc, bcc, emailSetting.getFromAccount(), //
					emailSetting.getSubject(), emailSetting.getBody(), fileName);

			//3. Update email status: archived for scheduled runs without contact person, otherwise sent
			archived = !dto.isContanctPersonExists() && plantProcess != null;
			if (archived) {
				if (debug && proxyPL != null) {
					proxyPL.setDebugMessage("\tupdate emailstatus of packing note id " + dto.getID() + " to 2");
				}
				pdPackingNotePod.updateEmailStatus(dto.getID(), 2);// Archived
			} else {
				if (debug && proxyPL != null) {
					proxyPL.setDebugMessage("\tupdate emailstatus of packing note id " + dto.getID() + " to 1");
				}
				pdPackingNotePod.updateEmailStatus(dto.getID(), 1);// Send
			}

			//send ok
			errorMessage = null;
		} catch (Exception e) {
			// ProcessExceptions are expected outcomes and are not logged; other exceptions are
			// logged first. Line breaks are removed from the message so the report row stays on
			// one line.
			if (!(e instanceof ProcessException)) {
				ExceptionHandlerServer.handleWithLogOnly(e, "");
			}

			//errorstatus: Error
			errorMessage = res.getString("msgStatusError") //
					+ SPACE //
					+ removeCRLF(e.getMessage());
			pdPackingNotePod.updateEmailStatus(dto.getID(), 3);//Error
		} finally {
			// Runs whether or not sending succeeded, so the temporary PDF is removed in both
			// cases. A failed delete is only reported in debug mode.
			if (f != null && f.exists()) {
				//remove the temporary file
				boolean fileDeleted = f.delete();
				if (debug && proxyPL != null) {
					proxyPL.setDebugMessage("\ttemporary file was " + (fileDeleted ? "" : "not ") + "deleted");
				}
			}
		}

		String line = "";

		line = ABSStringUtils.LeftPad("" + dto.getNoteNumber(), COLS[0], ' ', true) //
				+ SPACE //
				+ ABSStringUtils.RightPad(dto.getCustomerNumber() + SPACE + dto.getCustomerName(), COLS[1], ' ', true) //
				+ SPACE //
				+ ABSStringUtils.RightPad(emails == null ? "" : emails, COLS[2], ' ', true);

		// The row ends with exactly one status. An error text takes precedence, then archived,
		// then sent.
		boolean mailSent = true;
		if (errorMessage != null) {
			line += SPACE + errorMessage;
			mailSent = false;
		} else if (archived) {
			line += SPACE + res.getString("msgStatusArchived");
			mailSent = false;
		} else {
			line += SPACE + res.getString("msgStatusSend");
		}

		if (proxyPL != null) {
			proxyPL.setMessage(line);
		}
		return mailSent;
	}

	/**
	 * A null message passes through unchanged; otherwise every carriage return and line feed is
	 * removed.
	 */
	private String removeCRLF(String in) {
		if (in == null)
			return in;
		return in.replace(CR, "").replace(LF, "");
	}

	/**
	 * Creates the temporary PDF file for a packing note POD:
	 * 1. from the binary data of the PNPOD
	 * 2. if empty, by reading from the URL in PNPOD.DocumentPath
	 * 
	 * @return the temporary file, or null if neither binary data nor a document path exists
	 */
	private File createTempFile(long packingNotePodId, long noteNumber, boolean debug, ProxyCallbackProgressListenerWithLogger proxyPL)
			throws ServerArchipelException, IOException {
		File temp = null;

		if (debug && proxyPL != null) {
			proxyPL.setDebugMessage("\t\tload PNPOD.BinaryContentData from DB...");
		}

		// loadDetails fills the binary content. loadInfo, which provides the document path, is
		// called only when that content is missing.
		PackingNotePod pn = new PackingNotePod(packingNotePodId);
		pdPackingNotePod.loadDetails(pn);

		String tempFileName = noteNumber + ".pdf";

		//check if there is an existing file
		File f = new File(tempFolder, tempFileName);

		// Tries noteNumber.pdf, then noteNumber_0.pdf, noteNumber_1.pdf and so on until a name is
		// free, because the loop's update step rebuilds f after tempFileName changes. For example,
		// if 4711.pdf and 4711_0.pdf exist, 4711_1.pdf is used.
		for (int counter = 0; f.exists() && counter < Integer.MAX_VALUE; counter++, f = new File(tempFolder, tempFileName)) {
			if (debug && proxyPL != null) {
				proxyPL.setDebugMessage("\t\tfile " + tempFileName + " already exists!");
			}
			tempFileName = noteNumber + "_" + counter + ".pdf";
		}

		if (debug && proxyPL != null) {
			proxyPL.setDebugMessage("\t\tuse temporary file " + tempFolder + File.separator + tempFileName);
		}

		byte data[] = pn.getBinaryContentData();
		// An empty byte array is treated the same as no data and falls back to the document path.
		if (data != null && data.length != 0) {

			FileOutputStream outStream = null;
			try {
				if (debug && proxyPL != null) {
					proxyPL.setDebugMessage("\t\tWriting PNPOD.BinaryContentData to temporary file...");
				}

				temp = new File(tempFolder + File.separator + tempFileName);
				outStream = new FileOutputStream(temp);
				outStream.write(data);
				outStream.flush();

			} finally {
				try {
					if (outStream != null) {
						outStream.close();
					}
				} catch (IOException e) {
					ExceptionHandlerServer.handleWithLogOnly(e, "");
				}
			}
		} else {
			if (debug && proxyPL != null) {
				proxyPL.setDebugMessage("\t\tload PNPOD info from DB...");
			}

			//Only retrieve the document documentpath if needed
			pdPackingNotePod.loadInfo(pn);

			//If BinaryData isn't loaded, find alternatives!
			if (debug && proxyPL != null) {
				proxyPL.setDebugMessage("\t\tPNPOD.BinaryContentData not filled. Try to use PNPOD.DocumentPath: " + pn.getDocumentPath());
			}

			// A null or blank path makes the method return null, which emailOnePackingNote reports
			// with the no-data message.
			if (pn.getDocumentPath() == null || "".equalsIgnoreCase(pn.getDocumentPath().trim())) {
				return null;
			}

			if (debug && proxyPL != null) {
				proxyPL.setDebugMessage("\t\tReading from mentioned URL and writing data to temporary file...");
			}
			temp = retrieveDataFromUrl(tempFolder, tempFileName, pn.getDocumentPath());
		}

		return temp;
	}

	/**
	 * Creates the target file, then opens the URL connection and copies its stream in 1024-byte
	 * chunks until read returns -1. The input stream is closed before the output streams, and each
	 * close failure is only logged.
	 */
	private File retrieveDataFromUrl(String folder, String fileName, String urlStr) throws IOException {

		OutputStream outStream = null;
		FileOutputStream fis = null;
		URLConnection urlConn = null;
		final int size = 1024;
		InputStream inStream = null;

		File file = null;
		try {
			file = new File(folder + File.separator + fileName);

			URL url = new URL(urlStr);

			//File will be downloaded
			fis = new FileOutputStream(file);
			// Buffered writer over fis; closing it first flushes the buffer to the file before fis
			// itself is closed below.
			outStream = new BufferedOutputStream(fis);
			urlConn = url.openConnection();
			inStream = urlConn.getInputStream();

			byte[] buf = new byte[size];
			int byteRead;

			while ((byteRead = inStream.read(buf)) != -1) {
				outStream.write(buf, 0, byteRead);
			}
			outStream.flush();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				ExceptionHandlerServer.handleWithLogOnly(e, "");
			}

			try {
				if (outStream != null) {
					outStream.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				ExceptionHandlerServer.handleWithLogOnly(e, "");
			}
		}

		return file;
	}

	/**
	 * Marks expected failures whose message is already user-facing text. Such a message is shown
	 * without the generic prefix, and emailOnePackingNote does not log it.
	 */
	private static class ProcessException extends Exception {

		public ProcessException(String msg) {
			super(msg);
		}

	}
}
