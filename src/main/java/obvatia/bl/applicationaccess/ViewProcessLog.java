/*
 * Builds a plain-text report of one logged process job, writes it to a file in a temporary folder
 * and returns that file, mirroring each report line to a progress listener. The callback overload
 * wraps its callback in a proxy and hands off to the main method. The main method loads the job
 * and either one part or all of its parts. It writes a header of job details, then a section for
 * each part listing its log lines, filtered by priority and the plant's DEBUG_LEVEL setting. All
 * writing goes through flush, and the finally block ends the listener's process before closing the
 * writer and then the stream.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.applicationaccess.IPDAbsLogProcessJob;
import obvatia.dal.applicationaccess.IPDAbsLogProcessJobPart;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.HelperTools;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ViewProcessLog implements MethodObject {

	/**
	 * Every written line ends with this pair, whatever the server platform.
	 */
	private static final String CRLF = "\r\n";

	/**
	 * Goes between each resource label and its value in the report lines.
	 */
	private static final String SPACE = ": ";
	
	private static final String DASH ="-";
	private static final char DASH_CH ='-';

	private IPDAbsLogProcessJob pdAbsLogProcessJob;

	private IPDAbsLogProcessJobPart pdAbsLogProcessJobPart;

	private AppServerCache appServerCache;

	
	/**
	 * Entry point for a raw callback; only wraps it so the report code can work against the proxy
	 * listener.
	 */
	public File viewProcessLog(CallbackObject pl, long abslogprocessjobId,
			long abslogprocessjobpartId) throws ServerArchipelException {

		ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);
		return this.viewProcessLog(proxyPL, abslogprocessjobId,
				abslogprocessjobpartId);
	}

	/**
	 * The File returned is the one built inside the try block, so it stays null if an IOException
	 * is thrown before that point.
	 */
	public File viewProcessLog(ProxyCallbackProgressListener proxyPL, long abslogprocessjobId,
			long abslogprocessjobpartId) throws ServerArchipelException {

		ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessLogForm_Res", ABSStringUtils.getLocale(this.getCurrentLanguage().getCode()));
		// If the EXPORTCHARSET setting can't be read, the error is only logged and code 0 is
		// passed to the charset lookup.
		int chset = 0;
		try {
			chset = this.getIntSettingValue("EXPORTCHARSET");
		}
		catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + ": EXPORTCHARSET");
			chset = 0;
		}
		Charset asciiCharset = Charset.forName(ABSStringUtils.getCharsetForSystemSetting(chset));
				
		AbsLogProcessJob absLogProcessJob = new AbsLogProcessJob(
				abslogprocessjobId);
		ArrayList absLogParts = null;
		try {
			pdAbsLogProcessJob.load(absLogProcessJob);
			// A part id of -1 means every part of the job; any other value loads just that part as
			// a one-element list.
			if (abslogprocessjobpartId != -1) {
				AbsLogProcessJobPart absLogProcessJobPart = new AbsLogProcessJobPart(
						abslogprocessjobpartId);
				pdAbsLogProcessJobPart.load(absLogProcessJobPart);

				absLogParts = new ArrayList();
				absLogParts.add(absLogProcessJobPart);
			} else {
				absLogParts = pdAbsLogProcessJobPart
						.loadAbsLogProcessJobParts(abslogprocessjobId);
			}
		} catch (Exception e) {
			// After a load failure, absLogParts can stay null; the file is then still created, but
			// the whole report body is skipped.
			ExceptionHandlerServer.handle(e);

		}

		// Falls back to the user print-jobs folder when the JVM reports no temp directory or only
		// blanks.
		String tempFolder = System.getProperty("java.io.tmpdir");
		if (tempFolder == null || "".equals(tempFolder.trim())) {
			tempFolder = ABSFolders.getInstance().getUserPrintJobsFolder();
		}

		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		File exportFile = null;
		try {
			HelperTools.makeFolder(tempFolder);

			// This prefix is kept only when the job has neither a dialog nor a plant process, and
			// then without timestamp or extension; a dialog coded D1 gives a name like
			// D1_1700000000000.txt.
			String exportFileName = "ProcessLog_";
			if (absLogProcessJob.getDialog() != null) {
				exportFileName = absLogProcessJob.getDialog().getCode() + "_"
						+ System.currentTimeMillis() + ".txt";
			} else if (absLogProcessJob.getPlantProcess() != null
					&& absLogProcessJob.getPlantProcess().getProcess() != null) {
				exportFileName = absLogProcessJob.getPlantProcess().getProcess()
						.getDescription() + "_" + System.currentTimeMillis()
						+ ".txt";
			}  
			exportFile = new File(new File(tempFolder), exportFileName);
			// The file is always opened without append mode, so a reused name replaces the old
			// content with the new report.
			fos = new FileOutputStream(exportFile.getAbsolutePath(),
					false);
			
			// All report text is encoded with the charset chosen from the system setting above.
			osw = new OutputStreamWriter(fos, asciiCharset);

			if (absLogParts != null) {

				// Log lines carry only the time of day; the header dates use the full date format.
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
				SimpleDateFormat sdf = new SimpleDateFormat(
						"dd-MM-yyyy HH:mm:ss");
				String hlp = "";
				String hlp1 = "";
				String line = res.getString("logProcessJob_ID") + SPACE
						+ abslogprocessjobId;

				flush(proxyPL, osw, line);

				hlp = sdf.format(ABSCalendar.getInstance().getTime());
				line = res.getString("logDateTime") + SPACE + hlp;
				flush(proxyPL, osw, line);

				line = res.getString("logPlant") + SPACE
						+ absLogProcessJob.getPlant().getCode() + SPACE
						+ absLogProcessJob.getPlant().getName();
				flush(proxyPL, osw, line);

				if (absLogProcessJob.getDialog() != null) {
					line = res.getString("logDialog") + SPACE
							+ absLogProcessJob.getDialog().getCode() + SPACE
							+ absLogProcessJob.getDialog().getDescription();
					flush(proxyPL, osw, line);
				}
				if (absLogProcessJob.getPlantProcess() != null
						&& absLogProcessJob.getPlantProcess().getProcess() != null) {
					line = res.getString("logPlantProcess") + SPACE
							+ absLogProcessJob.getPlantProcess().getProcess()
							.getDescription();
					flush(proxyPL, osw, line);
				}
				// A negative user id writes the bare label with no value, and a missing cached
				// name writes an empty value.
				if (absLogProcessJob.getSystemUserID() > -1) {
					String systemUserName = this.appServerCache.getSysUserName(absLogProcessJob.getSystemUserID());
					line = res.getString("logSystemUser") + SPACE + (systemUserName != null ? systemUserName : "");
					flush(proxyPL, osw, line);
				} else {
					line = res.getString("logSystemUser");
					flush(proxyPL, osw, line);
				}
				if (absLogProcessJob.getWorkstation() != null) {
					line = res.getString("logWorkstation") + SPACE
							+ absLogProcessJob.getWorkstation().getCode() + SPACE
							+ absLogProcessJob.getWorkstation().getDescription();
					flush(proxyPL, osw, line);
				}
				if (absLogProcessJob.getMobileDevice() != null) {
					line = res.getString("lblMobileDevice") + SPACE
							+ absLogProcessJob.getMobileDevice().getCode() + SPACE
							+ absLogProcessJob.getMobileDevice().getDescription();
					flush(proxyPL, osw, line);
				}
				String logSource = absLogProcessJob.getLogSource();
				line = res.getString("logSource") + SPACE + (logSource != null ? logSource : "");
				flush(proxyPL, osw, line);

				// The start timestamp is formatted unconditionally; the end time line appears only
				// once the job has one.
				hlp = sdf.format(absLogProcessJob.getStartTimestamp());
				line = res.getString("logStartTime") + SPACE + hlp;
				flush(proxyPL, osw, line);

				if (absLogProcessJob.getEndTimestamp() != null) {
					hlp = sdf.format(absLogProcessJob.getEndTimestamp());
					line = res.getString("logEndTime") + SPACE + hlp;
					flush(proxyPL, osw, line);
				}
				// series of process parts

				Iterator it = absLogParts.iterator();
				List absLoglines = null;
				AbsLogProcessJobPart abslogPart = null;
				while (it.hasNext()) {
					abslogPart = (AbsLogProcessJobPart) it.next();
					absLoglines = abslogPart.getAllAbsLogProcessJobLines();

					line = res.getString("logSubProcessName") + SPACE
							+ abslogPart.getProcessName();
					// The part name and a dash rule go to the listener, but only the name is
					// written to the file, directly rather than through flush.
					proxyPL.setMessage(line);
					proxyPL.setMessage(formatString(DASH, 100, false, DASH_CH));

					osw.write(line + CRLF);
					osw.flush();

					if (absLoglines == null || absLoglines.isEmpty()) {
						line = res.getString("msgNoLogLines");
						flush(proxyPL, osw, line);
					} else {
						// Column header widths are 10, 10 and 100 characters, matching the padding
						// of the data rows below.
						line = ABSStringUtils.rightPadAndTrim(
								res.getString("logPriority"), 10, ' ')
								+ ABSStringUtils.rightPadAndTrim(
										res.getString("logTimestamp"), 10, ' ')
										+ ABSStringUtils.rightPadAndTrim(
												res.getString("logMessage"), 100,
												' ');
						flush(proxyPL, osw, line);

						proxyPL.setMessage(formatString(DASH, 100, false, DASH_CH));

						AbsLogProcessJobLine absLogLine = null;

						// The bar is sized to the part's line count, and the bar is incremented
						// after the loop over that part's lines.
						proxyPL.setNoOfUnitsBar(absLoglines.size());
						Iterator iterator = absLoglines.iterator();
						while (iterator.hasNext()) {
							absLogLine = (AbsLogProcessJobLine) iterator.next();

							hlp1 = sdf1.format(absLogLine.getTimestamp());

							int prio = absLogLine.getPriority();
							int debugLevel =  0;
							try {
								// DEBUG_LEVEL is read per line for the job's plant; a failed read
								// leaves 0, which hides priority 5 lines.
								debugLevel = this.getIntSettingValue(absLogProcessJob.getPlant(), "DEBUG_LEVEL");
							} catch (Exception e) {
								// handle exception
								ExceptionHandlerServer.handleWithLogOnly(e, "DEBUG_LEVEL");
							}
							// debug lines (priority 5 and above) are only written at debug level 6
							if (prio < 5 || debugLevel == 6) {

								// For priority 3 at 14:05:09, the row is the error label padded to
								// 10, then "14:05:09" padded to 10, then the unpadded message;
								// unknown priorities give a blank first column.
								line = ABSStringUtils.rightPadAndTrim(
										String.valueOf(
												getPriority(
														absLogLine.getPriority(), res)),
														10, ' ')
														+ ABSStringUtils.rightPadAndTrim(hlp1,
																10, ' ')
																+ absLogLine.getMessage();
								flush(proxyPL, osw, line);
							}

						}

						proxyPL.incrementBar();
					}
					// flush appends its own CRLF, so each part section ends with an empty line
					// before the next one starts.
					line = CRLF;
					flush(proxyPL, osw, line);
				}

			}

		} catch (IOException ex) {
			ExceptionHandlerServer.handle(ex);

		}
		finally {
			try {
				// The listener is ended before the writer and stream are closed, and any failure
				// here is only logged, so it never reaches the caller.
				proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}

			}
			catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}

		return exportFile;
	}

	
	/**
	 * Each report line is sent to the listener and written with CRLF. It is flushed straight away,
	 * so written lines reach the file even if a later write fails.
	 */
	private void flush(ProxyCallbackProgressListener proxyPL, OutputStreamWriter osw, String line) throws IOException {
		proxyPL.setMessage(line);
		osw.write(line + CRLF);
		osw.flush();
	}

	/**
	 * Maps log priority codes 1 to 5 to localized labels; any other code yields an empty string.
	 */
	private String getPriority(int priority, ABSResourceBundle res) {
		switch (priority) {
		case 1:
			return res.getString("cbPriorityMessage");
		case 2:
			return res.getString("cbPriorityWarning");
		case 3:
			return res.getString("cbPriorityError");
		case 4:
			return res.getString("cbPriorityStackTrace");
		case 5:
			return res.getString("cbPriorityDebug");
		default:
			return "";
		}
	}

	/**
	 * A null value becomes empty, longer values are cut to strLen, and the trimmed text is padded
	 * to strLen with filler through ABSStringUtils, on the left when rightAlign is true.
	 */
	private String formatString(String value, int strLen, boolean rightAlign,
			char filler) {
		String hlp = value;
		if (hlp == null)
			hlp = "";

		if (hlp.length()>strLen) 
			hlp = hlp.substring(0, strLen);
			
		if (rightAlign)
			hlp = ABSStringUtils.LeftPad(hlp.trim(), strLen, filler);
		else
			hlp = ABSStringUtils.rightPad(hlp.trim(), strLen, filler);

		return hlp;
	}


}
