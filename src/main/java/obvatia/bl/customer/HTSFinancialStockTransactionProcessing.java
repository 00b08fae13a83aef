package obvatia.bl.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.IPDPlantProcess;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFileUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.springframework.stereotype.Service;

@Service
public class HTSFinancialStockTransactionProcessing implements MethodObject {

	//values of the file operation setting:
	public static final int APPEND = 0;
	public static final int CREATE_ONLY = 1;
	public static final String CRLF = "\r\n"; //$NON-NLS-1$
	public static final String SPACE = " "; //$NON-NLS-1$
	public static final String DOT = "."; //$NON-NLS-1$
	public static final String TAB = "\t"; //$NON-NLS-1$
	public static final String COLON = ":"; //$NON-NLS-1$
	public static final String SEPARATOR = "-------------------------------------------------------------------------------------------------------------------";
	private IPDPlantProcess pdPlantProcess;

	/**
	 * Appends the content of temp_<name> to the export file, then deletes the temp file. The
	 * delete sits in finally, so it also runs when the copy fails.
	 */
	private void moveFromTempToExport(String expFileName, String expDir) throws IOException {
		File srcFile = new File(expDir, "temp_" + expFileName);
		File dstFile = new File(expDir, expFileName);
		InputStream source = null;
		OutputStream dest = null;
		try {
			source = new FileInputStream(srcFile);
			// Append mode keeps the lines already in the export file when the setting allows
			// appending.
			dest = new FileOutputStream(dstFile, true);
			byte[] buf = new byte[4096];
			int len;
			while ((len = source.read(buf)) > 0) {
				dest.write(buf, 0, len);
			}
		} finally {
			source.close();
			dest.close();
			Files.delete(srcFile.toPath());
		}
	}

    public void runExportProcess(PlantProcess plantProcess) throws Exception {
    	ABSResourceBundle res = ABSResourceBundle.getBundle ("HTSFinancialStockTransactionProcessing_Res"); //$NON-NLS-1$
		FileOutputStream fos = null;
		BufferedWriter tempFile = null;
		File tempFileObj = null;
		ScheduledProcessLogFile log = null;
		ArrayList<Long> lineIDs = new ArrayList<>();
		long okCount = 0;
		long errCount = 0; 
		try {
			log = new ScheduledProcessLogFile (plantProcess, ""); //$NON-NLS-1$
			//read the output file name
			String expFileName = readExpFileName (log, plantProcess.getPlant(), res);
			logHeader (log, res);
			String expDir = readExpDir (log, plantProcess.getPlant(), res);

			//check if export directory exists: 
			checkExportDirectory (log, expDir, res);

			//read the operation (CREATE_ONLY/APPEND:) and prepare export file
			prepareExportFile (log, plantProcess.getPlant(), expFileName, expDir, res);
			//create the Temporary file to write the data read from DB
			tempFileObj = prepareTempFile(expFileName, expDir);
			// The temp file is opened in append mode. Content left behind by an earlier run would
			// stay in front of the new lines.
			fos = new FileOutputStream(tempFileObj.getAbsolutePath(), true);

            int chset = readChset(plantProcess, log, res);
            String charsetName = ABSStringUtils.getCharsetForSystemSetting( chset );
			Charset asciiCharset = Charset.forName (charsetName);
			tempFile = new BufferedWriter( new OutputStreamWriter(fos, asciiCharset) );
			lineIDs = pdPlantProcess.exportHTSFinancial(log, tempFile, plantProcess.getPlant().getID());
			//the last position of the array holds the err count
			okCount = !lineIDs.isEmpty() ? lineIDs.size() - 1: 0; 
			// This also removes the error count from the list, so the timestamp update below
			// receives only line IDs.
			errCount = getNoOfErrLines (lineIDs);
			//update timestamp for the exported HTS transactions
			pdPlantProcess.updateTimestampForHTSFinancial (lineIDs);
			//close the temporary output stream & buffer
			if( tempFile != null ){
				// The temp writer must be closed before copying, so its buffered lines reach the
				// file.
				tempFile.close();				
			}
			//at the end copy the file to Export location
			moveFromTempToExport(expFileName, expDir);

			//show the number of lines written in the log
			logNoOfLines(log, okCount, errCount, res);
		} catch (Exception ex) {
			// Every failure is logged as a stopped export and rethrown with only the original
			// message.
			log.addMessageLine (res.getString ("msgError1") + //$NON-NLS-1$
					SPACE + res.getString ("msgExportStopped") ); //$NON-NLS-1$
	        throw new ServerArchipelException (ex.getMessage ());
		} finally {
			try {
				if (log != null) {
					log.end ();
				}
				if( tempFile != null ){
					tempFile.close();				
				}
				if( fos != null ){
					fos.close();				
				}
				// After a successful move, the temp file is already gone. Any failure to delete it
				// is only logged.
				if (tempFileObj != null) {
					Files.delete(tempFileObj.toPath());
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly (ex, ""); //$NON-NLS-1$
			}
		}
    }

	private int readChset(PlantProcess plantProcess, ScheduledProcessLogFile log, ABSResourceBundle res)
			throws Exception {
		int chset = 0;
		try{
		    chset = getIntSettingValue (plantProcess.getPlant(), "EXPORTCHARSET");
			//32 = setting not found
			if (chset == 32) {
				throw new ServerArchipelException ("");
			}
		}catch(Exception ex){
		    log.addMessageLine (messExportStppedForSystemSetting 
						(res.getString("msgSettingCharset"), "EXPORTCHARSET")); //$NON-NLS-1$
			throw ex;
		}
		return chset;
	}
	
    public void runCollectProcess(PlantProcess plantProcess) throws Exception {
			int response = pdPlantProcess.runCollectProcess(plantProcess);
			// Any non-zero result from the collect process counts as a failure.
			if(response != 0 ){
				throw new Exception ("ERROR");
			}
	}
    
    /**
	 * Prepares a temporary file in the export directory for writing the exported data.
	 * 
	 * @param expDir
	 * @param expFileName
	 * @throws Exception if could not create the file in the export directory
	 * @return the temporary file
	 */
	public File prepareTempFile(String expFileName, String expDir) throws Exception {
		File file = new File(expDir, "temp_" + expFileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}
	
	
	public void prepareExportFile(ScheduledProcessLogFile log, Plant plant, String expFileName, String expDir, ABSResourceBundle res) 
				throws Exception{
		File file = new File(expDir, expFileName);
		if (file.exists()) {
			int settingFileOperationAllowed = getSSFileOperationAllowed(log, plant, res);
			//0 = append; 1=create only
			if (settingFileOperationAllowed == CREATE_ONLY) {
				log.addMessageLine (messExportStppedForSystemSetting 
							(res.getString("msgCreateOnly"), "EXPFILEOPERATIONFIBUHTS"));
				throw new Exception(res.getString("msgCreateOnly"));
			}
		}else{
			file.createNewFile();
		}
		
	}
	
	/**
	 * The list must not be empty. The last element is the error count, and it is removed from the
	 * list.
	 */
	public long getNoOfErrLines (ArrayList lineIDs) {
		long count = (Long) lineIDs.get (lineIDs.size () - 1);
		lineIDs.remove (lineIDs.size () - 1);
		return count;
	}
	
	/**
	 * this module will log into main logger pointed by scheduledProcessLogFile the no of lines that were processed
	 * @param linesOk
	 * @param linesErr
	 */
	public void logNoOfLines(ScheduledProcessLogFile log, long linesOk, long linesErr, ABSResourceBundle res) throws Exception{
		//show the number of lines written in the log
		if (linesOk + linesErr == 0) {
			log.addMessageLine (res.getString("msgNoTrans") + SPACE + res.getString("msgExportStopped"));
		}else{
			log.addMessageLine (res.getString("msgTotalLines") + TAB + TAB + TAB + (linesOk + linesErr));
			log.addMessageLine (res.getString("msgOkLines") + TAB + linesOk);
			log.addMessageLine (res.getString("msgErrLines") + TAB + TAB + linesErr);
		}
	}
	
	/**
	 * log the date time and user information into the main logger pointed by scheduledProcessLogFile
	 * @param log
	 * @throws Exception
	 */
	public void logHeader(ScheduledProcessLogFile log, ABSResourceBundle res) throws Exception {
		Date currentDate = new Date(ABSCalendar.getInstance().getTime().getTime());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
		log.addMessageLine (res.getString("msgExport"));
		log.addMessageLine ("");
		log.addMessageLine (res.getString("msgDateTime") + COLON + TAB +  sdf.format(currentDate)); 
		Session session = ServerSessionMgr.getCurrentSession ();
		if (session != null && session.getSysUserProfile() != null) {
			log.addMessageLine (res.getString("msgUser") + COLON + TAB +  TAB +  session.getSysUserProfile().getName());
		}
		log.addMessageLine ("");
	}
	
	/**
	 * check that the export directory exists
	 * @param log
	 * @param expDir
	 * @throws Exception
	 */
	public void checkExportDirectory(ScheduledProcessLogFile log, String expDir, ABSResourceBundle res) throws Exception{
		try {
			ABSFileUtils.checkFolderExists (expDir);
		} catch (FileNotFoundException fnfe) {
			log.addMessageLine (res.getString("msgNoExpDir")); 
			throw fnfe;
        }
	}
	

	
	/**
	 * read EXPDIRFIBUHTS -> directory to save the export file
	 * @param log
	 * @return
	 * @throws Exception
	 */
	private String readExpDir(ScheduledProcessLogFile log, Plant plant, ABSResourceBundle res) throws Exception {
        String expDir = ""; 
		try {
		    expDir = getStringSettingValue (plant, "EXPDIRFIBUHTS"); //$NON-NLS-1$
			
			// Only null counts as missing. An empty directory name is returned as it is.
			if (expDir == null) {
				throw new ServerArchipelException ("");
			}
		} catch (Exception ex) {
			log.addMessageLine (messExportStppedForSystemSetting 
					(res.getString("msgSettingDirectory"), "EXPDIRFIBUHTS")); //$NON-NLS-1$
			
			throw ex;
		}
		return expDir;
	}
	
    private String readExpFileName(ScheduledProcessLogFile log, Plant plant, ABSResourceBundle res) throws Exception {
        String expFileName = null;
        try {
            expFileName = getStringSettingValue(plant, "EXPFILENAMEFIBUHTS");
            // Only null stops the run. An empty name is passed on to the file handling.
            if (expFileName == null) {
                throw new ServerArchipelException("");
            }
        } catch (Exception ex) {
            log.addMessageLine (messExportStppedForSystemSetting 
                    (res.getString("msgSettingFileName"), "EXPFILENAMEFIBUHTS"));
            throw ex;
        }
        return expFileName;
    }
	
	/**
	 * bring the setting for determining if file is to be created or appended to.
	 * @return
	 * @throws Exception
	 */
	private int getSSFileOperationAllowed(ScheduledProcessLogFile log, Plant plant, ABSResourceBundle res) throws Exception {
        int settingFileOperationAllowed = 0;
        try {
            settingFileOperationAllowed = getIntSettingValue(plant, "EXPFILEOPERATIONFIBUHTS");
            //32 = setting not found
            if (settingFileOperationAllowed == 32) {
                throw new ServerArchipelException("");
            }
        } catch (Exception ex) {
            log.addMessageLine (messExportStppedForSystemSetting 
                    (res.getString("msgSettingCharset"), "EXPFILEOPERATIONFIBUHTS"));
            throw ex;
        }
        return settingFileOperationAllowed;
	}
	
	/**
	 * The message text is joined directly to the setting name, followed by a dot, for example
	 * "<text>EXPDIRFIBUHTS."
	 */
	private String messExportStppedForSystemSetting (String message, String sysSetting) {
		return message + sysSetting + DOT;
	}
}
