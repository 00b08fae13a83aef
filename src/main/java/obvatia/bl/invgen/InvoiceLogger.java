/*
 * Sends the progress and log messages of an invoice generation run to up to three sinks: a log4j
 * logger, a progress listener wrapped around a caller-supplied callback object, and a
 * scheduled-process log file. The constructor binds the instance to the current server session,
 * its language resource bundle and the plant's log-destination setting. initialize must run before
 * messages reach anything but log4j, since it creates the listener, an optional job record and the
 * file. Most write methods skip a sink that is null, and lines reach the file only through
 * addToLog. closeLoger ends both the listener and the file when the run finishes.
 */
package obvatia.bl.invgen;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.ContextAbsLogProcessJobCreation;
import obvatia.bl.applicationaccess.LogProcessJob;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each bean lookup its own instance, so each run keeps its own listener,
 * file and debug level. The constructor needs a current server session with a language and a
 * business unit, because it reads them at once.
 */
@Service
@Scope("prototype")
public class InvoiceLogger {
    
    /**
     * Null unless initialize got a callback object. Without it, the progress-bar methods below do
     * nothing, and getNoOfUnitsBar and writeProxyPLWithPriority must not be called.
     */
    private ProxyCallbackProgressListener proxyPL;
    /**
     * Null unless the destination setting is 1 or 2 and the file could be created. While it is
     * null, addToLog writes only to log4j.
     */
    private ScheduledProcessLogFile logProcessing;
    protected Logger logger;
    
    public static final String TAB = "\t";
    
    public static final String SPACE = " ";
    
    public static final String COMMA = ", ";
   
    public static final String NEWLINE = "\r\n";
    
    public static final String POINTS = ":";
    
    protected static final String LOG_SEPARATOR=";";
    
        
    /**
     * The pattern gives an eight-digit date, an underscore, a two-digit hour, the letter h and a
     * two-digit minute, so a name is unique only to the minute.
     */
    protected final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HH'h'mm");
    /**
     * Static, so all instances share it: it holds the last mask handed out, which lets
     * createLogFileForInvoice keep two files from getting the same name.
     */
    protected static String lastLogMask="";
    
    protected Session session;
    
    /**
     * Stays -1 until initialize copies a passed id or createAbsLogProcessJob creates a job.
     */
    private long absLogProcessJobID;

    protected ABSResourceBundle res;

    //system parameters
    int settingLogDestination;
    
    public InvoiceLogger() {
        this.logProcessing = null;
        this.logger = LogManager.getLogger();
        this.absLogProcessJobID = -1;
        this.session = ServerSessionMgr.getCurrentSession();
        this.res = ABSResourceBundle.getBundle("InvoiceGenerator_Res", ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));
        // Decides what initialize creates: 1 gives a file only, 2 gives a file and a job, 0 or
        // values above 2 give a job only, and negative values give neither. A job also needs a
        // callback object.
        this.settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(session.getCurrentBusinessUnit().getPlant());
    }
    
    
    void initialize(CallbackObject pl, String logFileName, String dialogCode, int debugLevel, long absLogProcessJobID) {
        if (pl != null) {
            this.proxyPL = new ProxyCallbackProgressListener(pl);
            this.proxyPL.startProcess();
            // This assigns the parameter, not the field. createAbsLogProcessJob sets the field
            // itself when a job is made; otherwise it returns the field's current value, which is
            // -1 on a fresh instance.
            absLogProcessJobID = this.createAbsLogProcessJob(dialogCode,settingLogDestination);
        }else{
            this.absLogProcessJobID = absLogProcessJobID;
        }
        // showDebugMessage compares each message level against this value.
        this.DEBUG_LEVEL=debugLevel;
        this.logProcessing=createLogFile(absLogProcessJobID, logFileName,settingLogDestination);        
    }    
    
    /**
     * creates an AbsLogProcessJob
     * @param dialogCode
     * @param settingLogDestination
     * @return absLogProcessJobID
     */
    protected long createAbsLogProcessJob( String dialogCode, int settingLogDestination){
        // Skips job creation for negative settings and for 1, the file-only destination.
        if(settingLogDestination>-1 && settingLogDestination!=1){
            //creates an LogProcessJob bean       
            LogProcessJob logProcessJob=Main.getBean(LogProcessJob.class);               
            ContextAbsLogProcessJobCreation contextAbsLogprocess=new ContextAbsLogProcessJobCreation(dialogCode);
            AbsLogProcessJob absLogProcessJob=logProcessJob.createAbsLogProcessJobObject(contextAbsLogprocess);
            // If no job object comes back, the field keeps its earlier value, and that value is
            // returned.
            if(absLogProcessJob!=null){
               absLogProcessJobID=absLogProcessJob.getID();                
            }                    
        }
        return absLogProcessJobID;
    } 
    
       /**
     * creates a log file
     */
    protected ScheduledProcessLogFile createLogFile(long absLogProcessJobID,String logFileName,int settingLogDestination) {
        ScheduledProcessLogFile logFile = null;        
        // Any other setting leaves the file null, so output then reaches only log4j and the
        // listener.
        if (settingLogDestination==1 
                || settingLogDestination==2) {        
            logFile = this.createLogFileForInvoice("INVOICE",logFileName,absLogProcessJobID,settingLogDestination);            
        } 
        return logFile;
    }
    
    
    public ProxyCallbackProgressListener getProxyPL() {
        return proxyPL;
    }

    public ScheduledProcessLogFile getLogProcessing() {

        return logProcessing;
    }
    
    /**
     * creates a log file for invoice generation
     * @param directory
     * @param fileName
     * @param absLogProcessJobID
     * @param settingLogDestination
     * @return the log file, or null if it could not be created
     */
    protected synchronized ScheduledProcessLogFile createLogFileForInvoice(String directory,String fileName,long absLogProcessJobID,int settingLogDestination) {
        // create a unique log-file name
        Calendar cal = ABSCalendar.getInstance();
        String logMask = this.sdf.format(cal.getTime());
        
        // If this minute was already used, by this or any other instance, the loop steps forward
        // one minute at a time until the name is new. For example, two files started at 14:30 get
        // masks ending 14h30 and 14h31.
        while (logMask.equals(lastLogMask)) {
          cal.add(Calendar.MINUTE, 1);
          logMask = this.sdf.format(cal.getTime());
        } 
        lastLogMask = logMask;

        String folder = null;
        // With no configured log folder, the file goes to a folder named INVOICE, whatever
        // directory was passed.
        if (ABSFolders.getInstance().getLogFolder().length() > 0) {
          folder = ABSFolders.getInstance().getLogFolder() + directory;
        }
        else {
          folder = "INVOICE";
        }
        try {
          return new ScheduledProcessLogFile(fileName, logMask, null,
                                              0, absLogProcessJobID, settingLogDestination,folder,
                                              fileName);
        }
        catch (ServerArchipelException ex) {
          // A creation failure is only logged. The caller gets a null file, and writing continues
          // to log4j and the listener.
          ExceptionHandlerServer.handleWithLogOnly(ex, "");
          return null;
        }
      }    
    
    
      /**
       * The highest level showDebugMessage lets through. It is 0 until initialize sets it, so
       * until then only messages of level 0 or lower pass.
       */
      protected int DEBUG_LEVEL = 0;
    
     public void showDebugMessage(int level, String msg) {
        // Example: with DEBUG_LEVEL 2, a level 3 message is dropped, and a level 2 message is
        // shown behind two tab characters.
        if (level>DEBUG_LEVEL) return;
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<level;i++) {
           ABSStringUtils.concatenateStringsToStringBuilder(sb, new String[]{InvoiceLogger.TAB});
        }
       
        if (proxyPL!=null){
          proxyPL.setMessage(sb.toString()+msg);
        }
        if(logProcessing!=null){
            // Debug lines go to the file with priority 5.
            this.addToLog(logProcessing,sb.toString()+msg,5);
        } 
    }
    
    /**
     * writes a message line to proxyPl and to log file
     * @param message 
     */
    public void writeMessage(String message) {
        // Messages written here carry priority 1.
        this.writeMessage(message, true);
    }

    public void writeMessage(String message, boolean writeProxyPL) {
        if (writeProxyPL && this.proxyPL != null) {
            this.proxyPL.setMessage(message);
        }
        if (logProcessing != null) {
            addToLog(logProcessing, message,1);
        }
    }
    
    /**
     * writes in proxyPl and log
     * @param message 
     */
    public void writeProcessLOG(int priority, String message) {
        this.writeProcessLOG(priority, message, true, true);
    }

    /**
     * The two flags let a caller send a message to only one of the sinks.
     */
    public void writeProcessLOG(int priority, String message, boolean writeProxyPL, boolean writeToLog) {

        if (writeProxyPL && this.proxyPL != null) {
            this.writeProxyPLWithPriority(priority, message);
        }
        if (writeToLog &&  logProcessing != null) {
            addToLog(logProcessing, message,priority);
        }
    }
    
    /**
     * Maps priority 2 to a warning, 3 to an error and any other value to a plain message. proxyPL
     * is used without a null check, so call this only when a listener exists.
     */
    public void writeProxyPLWithPriority(int priority, String message) {
        switch (priority) {
            case 2:
                this.proxyPL.setWarningMessage(message);
                break;
            case 3:
                this.proxyPL.setErrorMessage(message);
                break;
            default:
                this.proxyPL.setMessage(message);
                break;
        }
    }
    
    /**
     * writes a message line in log with specified priority
     * @param logProcessing
     * @param message
     * @param priority 
     */
    public void addToLog(ScheduledProcessLogFile logProcessing, String message, int priority) {
        // log4j receives every message, even when no file exists.
        logger.info(message);
        if(logProcessing!=null){
            try {
                // A ServerArchipelException from the file is caught and dropped, so that line then
                // survives only as the log4j copy.
                logProcessing.addMessageLinePlusNewLine(message, priority);
            } catch (ServerArchipelException ex){
            }
        }
    }
    
    
    /**
     * Progress bar can be increased
     */
    public void incrementProgressBar() {
        if (proxyPL != null) {
            proxyPL.incrementBar();
        }
    }

    public void incrementProgressSubBar() {
        if (proxyPL != null) {
            proxyPL.incrementSubUnitsBar();
        }
    }

    public void addObjectToProxyPL(long no) {
        if (proxyPL != null) {
            proxyPL.addProcessedObject(no);
        }
    }

    public void setNoOfSubunitsBar(int size) {
        if (proxyPL != null) {
            proxyPL.setNoOfSubunitsBar(size);
        }
    }
    
    public void setNoOfUnitsBar(int size) {
        if (proxyPL != null) {
            proxyPL.setNoOfUnitsBar(size);
        }
    }
    
    public int getNoOfUnitsBar(){
        // No null check here, so this needs a listener created by initialize.
        return proxyPL.getNoOfUnitsBar();
    }
    
    public void setCurrentNoOfUnitsBar(int size) {
        if (proxyPL != null) {
            proxyPL.setCurrentNoOfUnitsBar(size);
        }
    }
    
    public void closeLoger() {
        if (proxyPL != null) {
          // The listener is ended with the session first, then the file. An exception from ending
          // the file is logged, not thrown.
          proxyPL.endProcess(session);
        }              
        try {
          if (logProcessing != null) {
              logProcessing.end();
          }
        }
        catch (Exception ex) {
          ExceptionHandlerServer.handleWithLogOnly(ex, "Generate Invoices");
        }
      }
    
    public void setErrorMessage(String msg) {
        this.setErrorMessage(true, msg);
    }

    public void setErrorMessage(boolean addtolog, String message) {
        if (proxyPL != null) {
            proxyPL.setErrorMessage(message);
        }
        // With addtolog false, the error reaches only the listener. Logged errors use priority 3.
        if(addtolog){
            if (logProcessing != null) {                
                addToLog(logProcessing, message,3);
            }
        }
    }
    
    
    /**
     * writes logs-lines for invoice lines without prices
     *
     * @param invoiceHeader
     * @param invoiceLine
     */
    public void writeLogMissingPrices(InvoiceHeader invoiceHeader, InvoiceLine invoiceLine) {

        String remark = "";
        // A remark already on the line wins. Otherwise a product line gets a remark built from its
        // size, its finishing method and, for line type id 1, a nonzero quantity column, with each
        // part led by a space.
        if (invoiceLine.getRemark() != null) {
            remark = invoiceLine.getRemark();
        } else if(invoiceLine instanceof InvoiceLineProduct){
            InvoiceLineProduct ilp=(InvoiceLineProduct)invoiceLine;
            
            if (ilp.getSizeDefinition() != null) {
                remark += " " + res.getString("msgSize") + ilp.getSizeDefinition().getCode();
            }
            if (ilp.getFinishingMethod() != null) {
                remark += " " + res.getString("msgFinMeth") + ilp.getFinishingMethod().getCode();
            }
            if(invoiceLine.getInvoiceLineType().getID()==1L && ilp.getInvoiceQtyColumn()!=0){
                remark += " " + res.getString("msgChanges") + ilp.getInvoiceQtyColumn();
            }
        }
        
        String type = invoiceLine.getInvoiceLineType().getFactoryDescription();

        // The field order matches the header written by initLogMissingPrices.
        String logLine = invoiceHeader.getCustomer().getNumber() + LOG_SEPARATOR
                + type + LOG_SEPARATOR
                + invoiceLine.getLineNumber() + LOG_SEPARATOR
                + invoiceLine.getCode() + LOG_SEPARATOR
                + invoiceLine.getDescription() + LOG_SEPARATOR
                + invoiceLine.getBilledQty() + LOG_SEPARATOR
                + remark;
                // Priority 3. A null file still leaves the line in log4j.
                addToLog(logProcessing, logLine,3);
                
        if(invoiceHeader.getDocumentType()==4 || 
                invoiceHeader.getDocumentType()==5){
            //for these document types lines without price are kept with price 0
             invoiceLine.setPrice(0.0);
        }
    }
    
    public long getAbsLogProcessJobID() {
        return absLogProcessJobID;
    }
    
    
     /*Logs for invoice generation*/
     protected void initLogMissingPrices() {
         this.addToLog(logProcessing,
                res.getString("Customer_")+InvoiceLogger.LOG_SEPARATOR
                + res.getString("invoicelinetype_") + InvoiceLogger.LOG_SEPARATOR
                + res.getString("invoiceline_") + InvoiceLogger.LOG_SEPARATOR
                + res.getString("code") + InvoiceLogger.LOG_SEPARATOR
                + res.getString("description") + InvoiceLogger.LOG_SEPARATOR
                + res.getString("quantity") + InvoiceLogger.LOG_SEPARATOR
                + res.getString("remark_"),
                3);     
    }

    protected void initLogNotProcessedNotes() {        
        this.addToLog(logProcessing,
                res.getString("_Type_of_Note_")+InvoiceLogger.LOG_SEPARATOR
                + res.getString("Note_") +InvoiceLogger.LOG_SEPARATOR
                + res.getString("Customer_") +InvoiceLogger.LOG_SEPARATOR
                + res.getString("date") +InvoiceLogger.LOG_SEPARATOR
                + res.getString("status"), 3);
    }    

    protected void initLogNotClosedBatches() {             
            // Column widths of 16, 6, 5, 10, 12, 30 and 10 characters add up to 89, and the rule
            // line below is padded to 90.
            this.addToLog(logProcessing, 
                    ABSStringUtils.rightPad(res.getString("BusinessUnit"), 16, ' ')   
                    + ABSStringUtils.rightPad(res.getString("Year"), 6, ' ') 
                    + ABSStringUtils.rightPad(res.getString("Week"), 5, ' ')
                    + ABSStringUtils.rightPad(res.getString("Batch"), 10, ' ')
                    + ABSStringUtils.rightPad(res.getString("Day"), 12, ' ')
                    + ABSStringUtils.rightPad(res.getString("Customer"), 30, ' ')
                    + ABSStringUtils.rightPad(res.getString("NumberOfNotes"), 10, ' '), 3);
 
        // Written with the current debug level as its priority.
        this.addToLog(logProcessing, ABSStringUtils.rightPad("-", 90, '-'), DEBUG_LEVEL);        
    }     

    protected void initLogNotInvoicedActivities() {              
       this.addToLog(logProcessing,
                res.getString("Customer_") +InvoiceLogger.LOG_SEPARATOR
                + res.getString("msgActivityCode") +InvoiceLogger.LOG_SEPARATOR
                + res.getString("msgInvoicedTill"), 3);
        
    }     

    protected void initLogNotInvoicedCustomers() { 
        // The empty line keeps this block apart from earlier output.
        this.addToLog(logProcessing, "\r\n", 1);
     
       this.addToLog(logProcessing,
                res.getString("logCustomer") +InvoiceLogger.LOG_SEPARATOR
                + res.getString("logName") +InvoiceLogger.LOG_SEPARATOR
                + res.getString("logLastInvoiceDate") +InvoiceLogger.LOG_SEPARATOR
                + res.getString("logReason"), 3);
         
    }     

    public void setLogProcessing(ScheduledProcessLogFile logProcessing) {
        // Replaces the file without ending the one held before, so closeLoger later ends only the
        // new one.
        this.logProcessing = logProcessing;
    }

    
}
