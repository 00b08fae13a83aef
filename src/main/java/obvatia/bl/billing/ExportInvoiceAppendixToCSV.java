/*
 * Builds CSV appendix files for newly created invoices in two phases that share one instance. The
 * prepare methods, chosen in prepareExport by appendix type, fetch appendix rows for one invoice
 * header through pdCSVExport and insert them as CSVExport records. Invoice, client and
 * costs-per-wearer rows are stamped with the export session number and an export type of 0, 1 or
 * 2, and the wash-cost rows are read back later as type 3. exportToCSV then reads the session's
 * unexported rows per type and writes them under a per-customer folder of the configured export
 * directory: one file per bill-to customer, or one per invoice for costs per wearer. Written rows
 * are then deleted or marked exported. Plant-dependent settings, the log and the charset come from
 * initializeExport, which the entry points rerun when the session's current plant differs from the
 * one last loaded and the wash-cost export reruns on every call.
 */
package obvatia.bl.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.ContextAbsLogProcessJobCreation;
import obvatia.bl.applicationaccess.LogProcessJob;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.billing.IPDCSVExport;
import obvatia.dal.customer.IPDCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.HelperTools;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Will be directly called after method which created invoices,
 * in same transaction. The CSVExport records will be removed
 * afterwards.
 *
 */
@Service
@Scope("prototype")
public class ExportInvoiceAppendixToCSV implements MethodObject
{
    /**
     * Messages for the log and for exceptions; it is null until initializeExport has run, so every
     * message lookup below assumes that call happened first.
     */
    protected ABSResourceBundle res;

    /**
     * Default separator. Each instance keeps the separator of its plant in its own field, so this
     * class does not change this value.
     */
    public static String SEPARATOR = ",";
    /**
     * Row terminator appended to each row in all four kinds of export file.
     */
    public final static String CRLF = "\r\n";
    public final static String CR = "\r";
    public final static String LF = "\n";
    public final static String SPACE = " ";
    public final static String PIPE = "|";
    public final static String TAB = "    ";
    public final static String EXTENSION = ".CSV";
    /**
     * An empty quoted field made of two double-quote characters; getEmptyFields repeats it to
     * stand in for absent optional values.
     */
    public final static String EMPTY = "\"\"";
    private final static String QUOTE = "\"";
    /**
     * Within this class it is only used as NO_OF_DECIMALS-1, so getEmptyFields(1) writes a single
     * empty quoted field for each missing value; a different value would change the column layout
     * of every row with a null optional field.
     */
    public final static int NO_OF_DECIMALS = 2;

    /**
     * Root folder from setting CSVEXPORTDIR; each bill-to customer gets a subfolder named by its
     * customer number, and its files are written there.
     */
    private String exportDirectory;
    private String csvFileNamePrefix;
    /**
     * Charset resolved from the EXPORTCHARSET setting through ABSStringUtils; every
     * OutputStreamWriter in this class encodes with it.
     */
    private Charset asciiCharset;
    /**
     * Plant-level fallback separator; a non-null separator stored on the customer (invoice and
     * client exports) or on the row (wearer and wash-cost exports) takes precedence.
     */
    private String separator = SEPARATOR;

    protected String charsetName = "";
    /**
     * Shared by the invoice, client and wearer exports; the finally blocks and the row-by-row
     * wearer export close or reuse whichever streams were opened last.
     */
    private FileOutputStream fos;
    private OutputStreamWriter osw;
    /**
     * Captured when the bean is created; with prototype scope each instance obtained from the
     * container keeps the session current at that moment for its plant, locale and reload checks.
     */
    private Session session = ServerSessionMgr.getCurrentSession();
    /**
     * Built in postConstruct with pattern ddMMyyyy and used only to give the log file its date
     * argument.
     */
    private SimpleDateFormat dateFormat;

    // The object is used for creating log messages.
    // It allows writing logs also in the database
    private ScheduledProcessLogFile logProcessing = null;
    /**
     * Remains -1 unless initializeExport obtained a job record; closeLog stamps the job's end time
     * only when the value is above zero.
     */
    long absLogProcessJobID = -1;
    private IPDCSVExport pdCSVExport;

    private IPDCustomer pdCustomer;

    private String csvClientFileNamePrefix;
    /**
     * Plant whose settings were last loaded; each entry point compares it with the session's
     * current plant to decide whether initializeExport must run again.
     */
    Plant lastPlant;
    /**
     * Name for the next log file; entry points assign it just before calling initializeExport, so
     * a freshly created log carries the name of the export that triggered the reload.
     */
    private String logFileName = "ExportInvoiceAppendixToCSV";
    /**
     * Row-to-row state of the costs-per-wearer export: last customer, last invoice, last session
     * number and whether a write for the current customer failed. The empty strings make the first
     * row count as a change of both customer and invoice.
     */
    private String previousBillToCustomer = "";
    private String previousInvoiceNo = "";
    private long previousExportNo = -1;
    /**
     * While true, the current customer's type 2 rows are kept instead of deleted, so rows that
     * were not fully written stay in the table.
     */
    private boolean costsPerWearerWriteFailed = false;
    /**
     * Module flags set once in postConstruct; they gate appendix types 37 and 48 in prepareExport
     * and the wearer and wash-cost steps of exportToCSV.
     */
    boolean hasWearerInvoiceCategory = false;
    boolean hasPWBBasis = false;

    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
    /**
     * Runs after the container has built the bean, so systemSettingsAndModulesMgr must already be
     * set by then; the two module checks are made once per instance.
     */
    @PostConstruct
    public void postConstruct(){
        hasWearerInvoiceCategory = systemSettingsAndModulesMgr.hasModule(ABSModules.WEARERINVOICECATEGORY);
        hasPWBBasis = systemSettingsAndModulesMgr.hasModule(ABSModules.PWBBASIS);
        dateFormat = new SimpleDateFormat("ddMMyyyy");
    }

    /**
     * Loads everything that depends on the plant: messages, log, charset, separator, export folder
     * and file prefixes. A failed setting read is logged and leaves a fallback: charset index 0,
     * the separator already held, a null directory, or the prefix already held, which is null on a
     * first call. Because it ends by recording lastPlant, later calls from the same plant skip it.
     */
    public void initializeExport()
        throws ServerArchipelException
    {
        res = ABSResourceBundle.getBundle("ExportInvoiceAppendixToCSV_Res");
        Plant plant = session.getCurrentBusinessUnit().getPlant();

        // Any destination value of 0 or above except 1 gets a job record in addition to the log
        // file; when no job object comes back the ID stays as it was.
        int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plant);
        if(settingLogDestination > -1 && settingLogDestination != 1){
            LogProcessJob logProcessJob = Main.getBean(LogProcessJob.class);
            ContextAbsLogProcessJobCreation contextAbsLogprocess = new ContextAbsLogProcessJobCreation("PrintAppendixes");
            AbsLogProcessJob absLogProcessJob = logProcessJob.createAbsLogProcessJobObject(contextAbsLogprocess);
            if(absLogProcessJob != null){
                absLogProcessJobID = absLogProcessJob.getID();
            }
        }
        // A new log object is created on every call, named from logFileName plus today's date in
        // ddMMyyyy form, and tied to the job ID, which may be -1.
        logProcessing = new ScheduledProcessLogFile(logFileName, dateFormat.format(ABSCalendar.getInstance().getTime()), absLogProcessJobID, settingLogDestination);

        // Index 0 is the fallback when the setting cannot be read, both from this initial value
        // and again in the catch.
        int chset = 0;
    try{
        // System setting that defines the char set
        chset = systemSettingsAndModulesMgr.getIntSettingValue(plant, "EXPORTCHARSET");
    } catch (Exception ex) {
        ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " EXPORTCHARSET");
        chset = 0;
    }
    // The integer setting is mapped to a charset name; Charset.forName throws an unchecked
    // exception for an unknown or unsupported name, and nothing here catches it.
    charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);
    asciiCharset = Charset.forName(charsetName);

    try{
        // Only setting value 2 switches to a semicolon. Any other value uses the default separator,
        // and a read error keeps the current separator.
        separator = systemSettingsAndModulesMgr.getIntSettingValue(plant, "CSVGRIDEXPORTSEPARATOR") == 2 ? ";" : SEPARATOR;
    } catch (Exception ex) {
        ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " CSVGRIDEXPORTSEPARATOR");
    }

    // Starts empty and becomes null when the read fails, so a failed read does not keep the folder
    // of an earlier plant.
    exportDirectory = "";
    try {
        exportDirectory = systemSettingsAndModulesMgr.getStringSettingValue(plant, "CSVEXPORTDIR");
    } catch (Exception ex) {
        ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " CSVEXPORTDIR");
        exportDirectory = null;
    }

    try {
        csvFileNamePrefix = systemSettingsAndModulesMgr.getStringSettingValue(plant, "CSVEXPFILENAMEPREFIX");
    } catch (Exception ex) {
        ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " CSVEXPFILENAMEPREFIX");
    }

    try {
        csvClientFileNamePrefix = systemSettingsAndModulesMgr.getStringSettingValue(plant, "CSVCLIENTEXPFILEPREFIX");
        }catch(Exception ex){
            ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " CSVCLIENTEXPFILEPREFIX");
        }
    // Recorded last, so an exception from any earlier step leaves lastPlant unchanged and the next
    // entry point retries the whole load.
    lastPlant = plant;
    }

    /**
     * Routes one invoice header to the prepare method for its appendix type: 30 invoice appendix,
     * 36 client appendix, 37 costs per wearer when the wearer invoice category module is on, 48
     * wash costs per client when the PWB basis module is on. Any other value, or 37 or 48 without
     * its module, inserts nothing; for example type 37 with the module off simply returns.
     */
    public void prepareExport(InvoiceHeader invoiceHeader, long csvExportSessionNo, int decimals, int appendixCsvType)
            throws ServerArchipelException
    {
        if(appendixCsvType == 30){
            prepareInvoiceExportWithinTrans(invoiceHeader,csvExportSessionNo,decimals);
        }else{
            if(appendixCsvType == 36){ //Appendix2csv
                prepareClientCSVExportWithinTrans(invoiceHeader,csvExportSessionNo,decimals);
            }else {
                if (appendixCsvType == 37 && hasWearerInvoiceCategory) { //Appendix3csv
                    prepareCostsPerWearerCSVExportWithinTrans(invoiceHeader,csvExportSessionNo,decimals);
                }else {
                    if (appendixCsvType == 48 && hasPWBBasis) { //Costs per client csv per InvoiceHeader
                        prepareWashCostsPerClientCSVExportWithinTrans(invoiceHeader, csvExportSessionNo,
                                decimals);
                    }
                }
            }
        }
    }
    
    /**
     * Copies the invoice appendix rows that pdCSVExport computes for this header into CSVExport
     * records of type 0 for the session; exportToInvoiceCSV later reads exactly those rows back. A
     * failed insert is logged for that row and the loop goes on.
     */
    public void prepareInvoiceExportWithinTrans(InvoiceHeader invoiceHeader, long csvExportSessionNo, int decimals)
            throws ServerArchipelException
    {
        // Settings are reloaded only when the plant changed; the log name is set first so a fresh
        // log carries this export's name.
        if(lastPlant == null || !lastPlant.equals(session.getCurrentBusinessUnit().getPlant())) {
            logFileName = "ExportInvoiceAppendixToCSV";
            initializeExport();
        }

        // The decimals argument goes to the query; the rows carry their numbers as strings, which
        // formatDecimal later adapts to the chosen separator.
        ArrayList vInvoiceAppendixCSV = pdCSVExport.getInvoiceAppendixCSV(invoiceHeader.getID(),decimals);
        if(vInvoiceAppendixCSV != null && !vInvoiceAppendixCSV.isEmpty())
        {
            Iterator it = vInvoiceAppendixCSV.iterator();

            while (it.hasNext())
            {
                CSVExport csvExport = (CSVExport)it.next();
                // Each row is tied to this session and to type 0 before insertion;
                // exportToInvoiceCSV selects by exactly these two values.
                csvExport.setCsvExportSessionNo(csvExportSessionNo);
                csvExport.setCsvExportType(0);
                createCSVExport(invoiceHeader, csvExport);
            }
        }
    }

    /**
     * Writes every export kind for one session in a fixed order: invoice rows, client rows, then
     * costs per wearer and wash costs if their modules are on. An exception leaving
     * exportToInvoiceCSV, such as the one for a missing export folder, stops the later kinds.
     */
    public void exportToCSV(long csvExportSessionNo) throws ServerArchipelException
    {
        exportToInvoiceCSV(csvExportSessionNo);
        exportToClientCSV(csvExportSessionNo);
        if(hasWearerInvoiceCategory) {
            prepareExportToCostsPerWearerCSV(csvExportSessionNo);
        }
        if(hasPWBBasis) {
            exportWashCostsPerClientCSV(csvExportSessionNo);
        }
    }

    /**
     * Export table to CSV file.
     */
    public void exportToInvoiceCSV(long csvExportSessionNo)
       throws ServerArchipelException
    {

        // Writes the session's unexported type 0 rows to one file per bill-to customer and deletes
        // each customer's rows once its file is closed. An IOException ends the customer loop,
        // goes to ExceptionHandlerServer and leaves the rows of the failed and remaining customers
        // in place; the missing-folder exception is not caught here and propagates after the
        // finally block has closed the streams and the log.
        try
        {
            if(lastPlant == null || !lastPlant.equals(session.getCurrentBusinessUnit().getPlant())) {
                logFileName = "ExportInvoiceAppendixToCSV";
                initializeExport();
            }

            // Test existence of directory
            File dir = new File(exportDirectory);
            if (!dir.exists())
            {
                // Logged at priority 1 before throwing, so the log names the folder that was not
                // found.
                addToLog(logProcessing, res.getString("InvalidCSVEXPORTDIRvalue1") + " "
                                + exportDirectory + " " + res.getString("InvalidCSVEXPORTDIRvalue2"),
                        1);
                throw new ServerArchipelException(res.getString("msgExportFailed"));
            }

            //Get all unexported lines of this export session
            SelectionCriteria sc = new SelectionCriteria();
            // Selects rows of this session whose EXPORTED flag is still N and whose export type is
            // 0, the type set in prepareInvoiceExportWithinTrans.
            sc.addCondition("CSVEXPORTSESSIONNO", 1, csvExportSessionNo, 9);
            sc.addCondition("EXPORTED", 1, "N", 9);
            sc.addCondition("CSVEXPORTTYPE", 1, (byte) 0, 9);
            ArrayList listCSVExport = pdCSVExport.getCollection(sc);
            // With nothing to write the method returns early; the finally block still closes the
            // log.
            if (listCSVExport == null || listCSVExport.isEmpty())
            {
                return;
            }
            // Groups rows by bill-to customer number. Hashtable rejects a null key, so every row
            // must carry a customer number, and its key order is unspecified, so customers are
            // written in no fixed order; within one customer the rows keep the order of the
            // collection.
            Hashtable<String, ArrayList> allInvoicesPerBillToCustomer = new Hashtable<>();
            ArrayList listInvoices = null;

            Iterator it = listCSVExport.iterator();

            while (it.hasNext()) {
                CSVExport csvExport = (CSVExport)it.next();

                // The same list object is put back for an existing key, so the put only has an
                // effect for a new customer.
                if (allInvoicesPerBillToCustomer.containsKey(csvExport.getBillToCustomerNo())){
                    listInvoices = allInvoicesPerBillToCustomer.get(csvExport.getBillToCustomerNo());
                }else{
                    listInvoices = new ArrayList();
                }

                listInvoices.add(csvExport);
                allInvoicesPerBillToCustomer.put(csvExport.getBillToCustomerNo(), listInvoices);
            }

            Enumeration allBillToCustomer = allInvoicesPerBillToCustomer.keys();
            // Each customer gets its own separator, its own file and its own delete after that
            // file is complete.
            while (allBillToCustomer.hasMoreElements()){
                String billToCustomerNo = (String) allBillToCustomer.nextElement();

                //Check if Customer has CSVFileSeparator defined
                String csvFileSeparator = pdCustomer.getCsvFileSeparatorByCustomerNo(Long.parseLong(billToCustomerNo));
                // The separator comes from the customer record looked up by parsing the key as a
                // long, with the plant separator as fallback; a non-numeric key raises
                // NumberFormatException, which the IOException handler below does not catch.
                if(csvFileSeparator == null) csvFileSeparator = separator;

                //Lines of this bill-to customer
                listInvoices = allInvoicesPerBillToCustomer.get(billToCustomerNo);

                //Make new folder
                HelperTools.makeFolder(exportDirectory + File.separatorChar + billToCustomerNo);

                //Open one file per billToCustomer
                final DateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
                // The name is the prefix, an underscore, the current time to the second and .CSV;
                // for prefix INV this gives INV_ followed by yyMMdd_HHmmss digits and .CSV.
                // Different customers written in the same second still get separate files because
                // each has its own folder.
                String filename = csvFileNamePrefix + "_" + format.format(new java.util.Date());
                filename = filename.concat(EXTENSION);
                File file = new File(exportDirectory + File.separatorChar + billToCustomerNo, filename);
                // createNewFile returns false when the name already exists, and the stream opens
                // in append mode whenever file.exists() is true, so a second run within the same
                // second for the same customer appends to the same file.
                file.createNewFile();
                fos = new FileOutputStream(file.getAbsolutePath(), file.exists());
                osw = new OutputStreamWriter(fos, asciiCharset);

                Iterator iter = listInvoices.iterator();
                // taxLine, prevTaxLine and prevTaxLineCode drop repeated tax rows: a line of type
                // code 18 directly after a written type 18 line with the same code is skipped.
                // Example: three type 18 rows with codes A, A, B write A and B; rows A (type 18),
                // A (other type), A (type 18) are all written.
                boolean taxLine = false;
                boolean prevTaxLine = false;
                String prevTaxLineCode = null;
                while (iter.hasNext()) {
                    CSVExport csvExport = (CSVExport)iter.next();
                    taxLine = csvExport.getInvoiceLineTypeCode().equals(String.valueOf(18));
                    if(taxLine && prevTaxLine && csvExport.getCode().equals(prevTaxLineCode)){
                        continue;
                    }

                    // Builds one row of 24 fields; text fields are wrapped in double quotes,
                    // numbers go through formatDecimal, and an absent optional value becomes one
                    // empty quoted field so the columns stay aligned.
                    StringBuffer sbuffHeader = new StringBuffer();
                    sbuffHeader.append(csvExport.getInvoiceNo() + csvFileSeparator);
                    sbuffHeader.append(csvExport.getBillToCustomerNo() + csvFileSeparator);
                    sbuffHeader.append(csvExport.getDelToCustomerNo() + csvFileSeparator);
                    sbuffHeader.append(QUOTE + csvExport.getDelToCustomerName() +  QUOTE + csvFileSeparator);
                    sbuffHeader.append(csvExport.getYear() + csvFileSeparator);
                    sbuffHeader.append(csvExport.getWeek() + csvFileSeparator);
                    if(csvExport.getCostcenterCode() != null){
                        sbuffHeader.append(QUOTE + csvExport.getCostcenterCode() + QUOTE + csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getCostcenterName() != null){
                        sbuffHeader.append(QUOTE + csvExport.getCostcenterName() +  QUOTE + csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(csvExport.getInvoiceLineTypeCode() + csvFileSeparator);
                    sbuffHeader.append(QUOTE + csvExport.getInvoiceLineTypeDesc() +  QUOTE + csvFileSeparator);
                    if(csvExport.getActivityCode() != null){
                        sbuffHeader.append(QUOTE + csvExport.getActivityCode() + QUOTE + csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getActivityDesc() != null){
                        sbuffHeader.append(QUOTE + csvExport.getActivityDesc() + QUOTE + csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(QUOTE + csvExport.getCode() + QUOTE + csvFileSeparator);
                    sbuffHeader.append(QUOTE + csvExport.getDescription() + QUOTE + csvFileSeparator);
                    if(csvExport.getSizeDescription() != null){
                        sbuffHeader.append(QUOTE + csvExport.getSizeDescription() + QUOTE + csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getFinishingmethodDescription() != null){
                        sbuffHeader.append(QUOTE + csvExport.getFinishingmethodDescription() + QUOTE + csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(formatDecimal(csvExport.getQuantity(), csvFileSeparator)+ csvFileSeparator);
                    if(csvExport.getRegistrationunitCode() != null){
                        sbuffHeader.append(QUOTE + csvExport.getRegistrationunitCode() + QUOTE + csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getPrice() != null){
                        sbuffHeader.append(formatDecimal(csvExport.getPrice(), csvFileSeparator) + csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(formatDecimal(csvExport.getAmount(), csvFileSeparator) + csvFileSeparator);
                    if(csvExport.getTaxpercentage() != null){
                        sbuffHeader.append(formatDecimal(csvExport.getTaxpercentage(), csvFileSeparator)+ csvFileSeparator);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(formatDecimal(csvExport.getDiscountpercentage(), csvFileSeparator) + csvFileSeparator);
                    if(csvExport.getCostspecificationCode() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getCostspecificationCode() + QUOTE + csvFileSeparator);
                    }else {
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS - 1) + csvFileSeparator);
                    }
                    // The marker ** is written as an empty field; this last field has no trailing
                    // separator.
                    if(csvExport.getCostspecificationDescription()!= null &&
                            !"**".equals(csvExport.getCostspecificationDescription())){
                        sbuffHeader.append(QUOTE + csvExport.getCostspecificationDescription() + QUOTE);
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1));
                    }

                    sbuffHeader.append(CRLF);
                    // Tax tracking is updated only for rows actually written, so a skipped
                    // duplicate does not change what the next row is compared with.
                    prevTaxLineCode = csvExport.getCode();
                    prevTaxLine = taxLine;
                    // A write failure is reported and rethrown to the outer catch, which abandons
                    // this customer's partly written file without deleting its rows.
                    try{
                        osw.write(sbuffHeader.toString());

                    }catch(IOException iox){
                        ExceptionHandlerServer.handle(iox);
                        throw iox;
                    }
                }

                // The file is closed before deleteExportedCSV removes this customer's type 0 rows
                // of the session, so rows are deleted only after their whole file was written.
                osw.flush();
                osw.close();
                pdCSVExport.deleteExportedCSV(billToCustomerNo,csvExportSessionNo, (byte) 0);
            }

        }
        catch (IOException ex)
        {
            ExceptionHandlerServer.handle(ex);
        }
        finally
        {
            // Closes the streams opened last; closing an already closed Java stream has no effect,
            // so this second close after a normal run changes nothing.
            try
            {
                if (osw != null)
                    osw.close();
                if (fos != null)
                    fos.close();
            }
            catch (Exception ex)
            {
                ExceptionHandlerServer.handle(ex);
            }
            // closeLog runs on every way out of the method, including the early return and the
            // propagated missing-folder exception.
            closeLog();
        }
    }

    /**
     * Appends a message with the given priority to the log; a ServerArchipelException from the log
     * is only recorded by ExceptionHandlerServer, so such a log failure does not interrupt the
     * export.
     */
    private void addToLog(ScheduledProcessLogFile fw, String message, int priority)
    {
        try{
            fw.addMessageLine(message, priority, true);

        } catch (ServerArchipelException ex){
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
        }
    }

    /**
     * Ends the log file and, when a job record exists, stamps its end time. It is called from the
     * finally blocks of the export methods and once per costs-per-wearer row, so it can run
     * several times on the same log object.
     */
    private void closeLog()
    {
    try{
        if(logProcessing != null){
            logProcessing.end();
        }
        if(absLogProcessJobID > 0){
            Main.getBean(LogProcessJob.class).updateAbsLogProcessJobForEndTimestamp(absLogProcessJobID);
        }
    } catch (ServerArchipelException ex){
        ExceptionHandlerServer.handleWithLogOnly(ex, "");
    }
    }

    /**
     * Returns noOfFields empty quoted fields back to back, with no separator between them; 1 gives
     * two quote characters and 0 gives an empty string.
     */
    private String getEmptyFields(int noOfFields)
    {
        StringBuffer sbuf = new StringBuffer(noOfFields);
        for(int i= 0; i < noOfFields; i++){
            sbuf.append(EMPTY);
        }
        return sbuf.toString();
    }

    /**
     * Keeps the decimal mark different from the field separator: with ; every point becomes a
     * comma, with , every comma becomes a point, and any other separator leaves the text
     * unchanged. Example: 12.50 with ; gives 12,50, and 7,5 with , gives 7.5; every occurrence is
     * replaced, not only the first.
     */
    private String formatDecimal(String hlp, String csvFileSeparator)
    {
        if(";".equals(csvFileSeparator) && hlp.indexOf(".") > -1){
            hlp = hlp.replace(".", ",");
        }
        if(",".equals(csvFileSeparator) && hlp.indexOf(",") > -1){
            hlp = hlp.replace(",", ".");
        }
        return hlp;
    }

    //** Client CSV export ///////////////////////////////////////////////
    public void prepareClientCSVExportWithinTrans(InvoiceHeader invoiceHeader, long csvExportSessionNo, int decimals) throws ServerArchipelException
    {
        if(lastPlant == null || !lastPlant.equals(session.getCurrentBusinessUnit().getPlant())) {
            logFileName = "ExportClientAppendixToCSV";
            initializeExport();
        }

        // Same pattern as the invoice appendix, but the rows come from the client delivery notes
        // of the invoice and are stored as type 1 for exportToClientCSV.
        ArrayList clientDeliveryNotesAppendixCSVList =  pdCSVExport.getClientDeliveryNotesAppendixCSV(invoiceHeader, decimals);

        if(clientDeliveryNotesAppendixCSVList != null && !clientDeliveryNotesAppendixCSVList.isEmpty())
        {
        Iterator it = clientDeliveryNotesAppendixCSVList.iterator();
        CSVExport csvExport = null;

        while (it.hasNext())
        {
            csvExport = (CSVExport)it.next();
            csvExport.setCsvExportSessionNo(csvExportSessionNo);
            csvExport.setCsvExportType(1);
            createCSVExport(invoiceHeader, csvExport);
        }
        }
    }

    /////////////////////////////////////////////// Costs per Wearer CSV export ///////////////////////////////////////////////
    public void prepareCostsPerWearerCSVExportWithinTrans(InvoiceHeader invoiceHeader, long csvExportSessionNo, int decimals) throws ServerArchipelException
    {
        if(lastPlant == null || !lastPlant.equals(session.getCurrentBusinessUnit().getPlant())) {
            logFileName = "ExportCostsPerWearerAppendixToCSV";
            initializeExport();
        }

        // Rows are stored as type 2, the type that prepareExportToCostsPerWearerCSV selects;
        // prepareExport calls this only when the wearer invoice category module is on.
        ArrayList costsPerWearerAppendixCSVList =  pdCSVExport.getCostsPerWearerAppendixCSV(invoiceHeader, decimals);

        if(costsPerWearerAppendixCSVList != null && !costsPerWearerAppendixCSVList.isEmpty())
        {
        Iterator it = costsPerWearerAppendixCSVList.iterator();
        CSVExport csvExport = null;

        while (it.hasNext())
        {
            csvExport = (CSVExport)it.next();
            csvExport.setCsvExportSessionNo(csvExportSessionNo);
            csvExport.setCsvExportType(2);
            createCSVExport(invoiceHeader, csvExport);
        }
        }
    }

    /**
     * Client counterpart of exportToInvoiceCSV: the same grouping, folders, tax-line skipping,
     * close-then-delete order and error handling, but for type 1 rows, with the client file
     * prefix, and with 34 fields per row, each followed by a separator.
     */
    public void exportToClientCSV(long csvExportSessionNo)
      throws ServerArchipelException
    {
        try
        {
            if(lastPlant == null || !lastPlant.equals(session.getCurrentBusinessUnit().getPlant())) {
                logFileName = "ExportClientAppendixToCSV";
                initializeExport();
            }

            // Test existence of directory
            File dir = new File(exportDirectory);
            if (!dir.exists())
            {
                addToLog(logProcessing, res.getString("InvalidCSVEXPORTDIRvalue1") + " " + exportDirectory + " " + res.getString("InvalidCSVEXPORTDIRvalue2"), 1);
                throw new ServerArchipelException(res.getString("msgExportFailed"));
            }

            //Get all unexported lines of this export session
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("CSVEXPORTSESSIONNO", 1, csvExportSessionNo, 9);
            sc.addCondition("EXPORTED", 1, "N", 9);
            sc.addCondition("CSVEXPORTTYPE", 1, (byte) 1, 9);
            ArrayList listCSVExport = pdCSVExport.getCollection(sc);
            if (listCSVExport == null || listCSVExport.isEmpty())
            {
                return;
            }
            Hashtable<String, ArrayList> allInvoicesPerBillToCustomer = new Hashtable<String, ArrayList>();
            ArrayList listInvoices = null;

            Iterator it = listCSVExport.iterator();

            while (it.hasNext()) {
                CSVExport csvExport = (CSVExport)it.next();

                if (allInvoicesPerBillToCustomer.containsKey(csvExport.getBillToCustomerNo())){
                    listInvoices = allInvoicesPerBillToCustomer.get(csvExport.getBillToCustomerNo());
                }else{
                    listInvoices = new ArrayList();
                }

                listInvoices.add(csvExport);
                allInvoicesPerBillToCustomer.put(csvExport.getBillToCustomerNo(), listInvoices);
            }

            Enumeration allBillToCustomer = allInvoicesPerBillToCustomer.keys();
            while (allBillToCustomer.hasMoreElements()){
                String billToCustomerNo = (String) allBillToCustomer.nextElement();

                //Check if Customer has CSVFileSeparator defined
                String csvFileSeparator = pdCustomer.getCsvFileSeparatorByCustomerNo(Long.parseLong(billToCustomerNo));
                if(csvFileSeparator == null) csvFileSeparator = separator;

                //Lines of this bill-to customer
                listInvoices = allInvoicesPerBillToCustomer.get(billToCustomerNo);

                //Make new folder
                HelperTools.makeFolder(exportDirectory + File.separatorChar + billToCustomerNo);

                //Open one file per billToCustomer
                final DateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
                // Uses the client prefix, so invoice and client files of the same customer written
                // in the same second get different names as long as the two prefixes differ.
                String filename = csvClientFileNamePrefix + "_" + format.format(new java.util.Date());
                filename = filename.concat(EXTENSION);
                File file = new File(exportDirectory + File.separatorChar + billToCustomerNo, filename);
                file.createNewFile();
                fos = new FileOutputStream(file.getAbsolutePath(), file.exists());
                osw = new OutputStreamWriter(fos, asciiCharset);

                Iterator iter = listInvoices.iterator();
                boolean taxLine = false;
                boolean prevTaxLine = false;
                String prevTaxLineCode = null;
                while (iter.hasNext()) {
                    CSVExport csvExport = (CSVExport)iter.next();
                    taxLine = csvExport.getInvoiceLineTypeCode().equals(String.valueOf(18));
                    if(taxLine && prevTaxLine && csvExport.getCode().equals(prevTaxLineCode)){
                        continue;
                    }
                    // Column order differs from the invoice file: cost specification moves to
                    // positions 9 and 10, the description to 22, and client data follows from
                    // position 25.
                    StringBuffer sbuffHeader = new StringBuffer();
                    sbuffHeader.append(csvExport.getInvoiceNo() +        csvFileSeparator); //1 invoice number
                    sbuffHeader.append(csvExport.getBillToCustomerNo() + csvFileSeparator); //2 bill-to customer number
                    sbuffHeader.append(csvExport.getDelToCustomerNo() +  csvFileSeparator); //3 delivery customer number
                    sbuffHeader.append(QUOTE + csvExport.getDelToCustomerName() + QUOTE + csvFileSeparator); //4 delivery customer name
                    sbuffHeader.append(csvExport.getYear() +             csvFileSeparator); //5 year
                    sbuffHeader.append(csvExport.getWeek() +             csvFileSeparator); //6 week
                    if(csvExport.getCostcenterCode() != null){
                        sbuffHeader.append(QUOTE + csvExport.getCostcenterCode() + QUOTE + csvFileSeparator); //7 cost center code
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getCostcenterName() != null){
                        sbuffHeader.append(QUOTE + csvExport.getCostcenterName() +  QUOTE + csvFileSeparator); //8 cost center name
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getCostspecificationCode() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getCostspecificationCode() + QUOTE + csvFileSeparator); // 9 cost specification code
                    }else {
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS - 1) + csvFileSeparator);
                    }
                    // The marker ** again becomes an empty field, but here the field keeps its
                    // trailing separator.
                    if(csvExport.getCostspecificationDescription()!= null &&
                            !"**".equals(csvExport.getCostspecificationDescription())){
                        sbuffHeader.append(QUOTE + csvExport.getCostspecificationDescription() +  QUOTE + csvFileSeparator); //10 cost specification description
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(csvExport.getInvoiceLineTypeCode() + csvFileSeparator); //11 invoice line type code

                    sbuffHeader.append(QUOTE + csvExport.getInvoiceLineTypeDesc() +  QUOTE + csvFileSeparator); //12 invoice line type description
                    if(csvExport.getActivityCode() != null){
                        sbuffHeader.append(QUOTE + csvExport.getActivityCode() + QUOTE + csvFileSeparator); //13 activity code
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getActivityDesc() != null){
                        sbuffHeader.append(QUOTE + csvExport.getActivityDesc() + QUOTE + csvFileSeparator); //14 activity description
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(QUOTE + csvExport.getCode() + QUOTE + csvFileSeparator); //15 code
                    if(csvExport.getSizeDescription() != null){
                        sbuffHeader.append(QUOTE + csvExport.getSizeDescription() + QUOTE + csvFileSeparator); //16 size description
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getFinishingmethodDescription() != null){
                        sbuffHeader.append(QUOTE + csvExport.getFinishingmethodDescription() + QUOTE + csvFileSeparator); //17 finishing method description
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(formatDecimal(csvExport.getQuantity(), csvFileSeparator) + csvFileSeparator);      //18 quantity
                    if(csvExport.getRegistrationunitCode() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getRegistrationunitCode() + QUOTE + csvFileSeparator);         //19 registration unit
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);

                    }
                    if(csvExport.getPrice() != null){
                        sbuffHeader.append(formatDecimal(csvExport.getPrice(), csvFileSeparator) + csvFileSeparator);      //20 price
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }

                    sbuffHeader.append(formatDecimal(csvExport.getAmount(), csvFileSeparator) + csvFileSeparator);            //21 amount
                    sbuffHeader.append(QUOTE + csvExport.getDescription() + QUOTE + csvFileSeparator);                          //22 description
                    if(csvExport.getTaxpercentage() != null){
                        sbuffHeader.append(formatDecimal(csvExport.getTaxpercentage(), csvFileSeparator) + csvFileSeparator);      //23 tax percentage
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(formatDecimal(csvExport.getDiscountpercentage(), csvFileSeparator) + csvFileSeparator);      //24 discount percentage
                    if(csvExport.getAdminNumber() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getAdminNumber() + QUOTE + csvFileSeparator);                             //25 admin number
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(csvExport.getClientNumber() + csvFileSeparator);                            //26 client number
                    if(csvExport.getClientName() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getClientName() + QUOTE + csvFileSeparator);                            //27 client name
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getClientInvoiceCategoryCode() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getClientInvoiceCategoryCode() + QUOTE + csvFileSeparator);  //28 client invoice category code
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getClientInvoiceCategoryCode() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getClientInvoiceCategoryCode() + QUOTE + csvFileSeparator);  //29 client invoice category code
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getClientRemark() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getClientRemark() + QUOTE + csvFileSeparator);  //30 client remark
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    if(csvExport.getClientSignal() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getClientSignal() + QUOTE + csvFileSeparator);           //31 client signal
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    sbuffHeader.append(csvExport.getClientDeliveryNoteNumber() + csvFileSeparator);                   //32 client delivery note number
                    // Client delivery note number and price in between table are written unquoted,
                    // as their plain string form.
                    sbuffHeader.append(csvExport.getPriceInBetweenTable() + csvFileSeparator);                        //33 price in between table
                    if(csvExport.getPublicServiceNumber() != null) {
                        sbuffHeader.append(QUOTE + csvExport.getPublicServiceNumber() + QUOTE + csvFileSeparator);       //34 public service number
                    }else{
                        sbuffHeader.append(getEmptyFields(ExportInvoiceAppendixToCSV.NO_OF_DECIMALS-1) + csvFileSeparator);
                    }
                    // Unlike the invoice file, each row ends with a separator before CRLF.
                    sbuffHeader.append(CRLF);
                    prevTaxLineCode = csvExport.getCode();
                    prevTaxLine = taxLine;
                    try{
                        osw.write(sbuffHeader.toString());

                    }catch(IOException iox){
                        ExceptionHandlerServer.handle(iox);
                        throw iox;
                    }
                }

                osw.flush();
                osw.close();
                // This customer's type 1 rows are deleted only after its file has been closed.
                pdCSVExport.deleteExportedCSV(billToCustomerNo,csvExportSessionNo, (byte) 1);
            }

        }
        catch (IOException ex)
        {
            ExceptionHandlerServer.handle(ex);
        }
        finally
        {
            try
            {
                if (osw != null)
                    osw.close();
                if (fos != null)
                    fos.close();
            }
            catch (Exception ex)
            {
                ExceptionHandlerServer.handle(ex);
            }
            closeLog();
        }
    }

    /**
     * Export table to CSV file.
     */
    public void prepareExportToCostsPerWearerCSV(long csvExportSessionNo)
            throws ServerArchipelException
    {

        // Runs the costs-per-wearer export: after the folder check it hands the type 2 selection
        // and this instance to pdCSVExport. The per-row work lives in exportToCostsPerWearerCSV,
        // which deletes a customer's rows and closes a file only when the next customer or invoice
        // arrives, so the last customer and file are finished here after the collection call
        // returns.
        try {
            if (lastPlant == null || !lastPlant.equals(session.getCurrentBusinessUnit().getPlant())) {
                logFileName = "ExportCostsPerWearerAppendixToCSV";
                initializeExport();
            }

            // Test existence of directory
            File dir = new File(exportDirectory);
            // Unlike the invoice and client exports, the exception thrown for a missing folder is
            // caught by this method's own catch (Exception) and handed to ExceptionHandlerServer.
            if (!dir.exists()) {
                addToLog(logProcessing, res.getString("InvalidCSVEXPORTDIRvalue1") + " "
                                + exportDirectory + " " + res.getString("InvalidCSVEXPORTDIRvalue2"),
                        1);
                throw new ServerArchipelException(res.getString("msgExportFailed"));
            }

            //Get all unexported lines of this export session
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("CSVEXPORTSESSIONNO", 1, csvExportSessionNo, 9);
            sc.addCondition("EXPORTED", 1, "N", 9);
            sc.addCondition("CSVEXPORTTYPE", 1, (byte) 2, 9);
            pdCSVExport.exportCollectionForCostsPerWearerAppendixCSV(sc, this);
            try
            {
                // The last customer's type 2 rows are deleted only if some row was handled
                // (customer not empty, session number not -1) and no write for that customer
                // failed.
                if (previousBillToCustomer != null && !"".equals(previousBillToCustomer) && previousExportNo != -1
                        && !costsPerWearerWriteFailed) {
                    pdCSVExport.deleteExportedCSV(previousBillToCustomer, previousExportNo, (byte) 2);
                }

                // Closes the file of the last invoice, which the per-row method leaves open.
                if (osw != null)
                    osw.close();
                if (fos != null)
                    fos.close();
            }
            catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }

        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            closeLog();
        }
    }

    /**
     * Clears the per-row state so the next row counts as a new customer and a new invoice. The
     * stream fields are set to null without being closed, so an open file must be closed before
     * this is called, or its handle stays open.
     */
    public void resetValuesForExportToCostsPerWearerCSV()
    {
        fos = null;
        osw = null;
        previousBillToCustomer = "";
        previousInvoiceNo = "";
        previousExportNo = -1;
        costsPerWearerWriteFailed = false;
    }

    /**
     * Writes one costs-per-wearer row into the file of its invoice, named WearerInvoice_ plus the
     * invoice number and .CSV, in the customer's folder. Rows must arrive grouped by customer and
     * invoice, because only a change from the previous row triggers the customer delete or the new
     * file. Example: invoices 100, 100, 101 give two complete files, while 100, 101, 100 recreate
     * file 100 and leave only its last row in it.
     */
    public void exportToCostsPerWearerCSV(CSVExport csvExport)
            throws ServerArchipelException
    {
        if(csvExport == null) return;

        if(lastPlant == null || !lastPlant.equals(session.getCurrentBusinessUnit().getPlant())) {
            logFileName = "ExportCostsPerWearerAppendixToCSV";
            initializeExport();
        }
        try
        {
            // Dates in this file use yyyyMMdd with the session locale.
            final DateFormat format = new SimpleDateFormat("yyyyMMdd",session.getLocale());
            String billToCustomerNo = csvExport.getBillToCustomerNo();
            // Remembered so that prepareExportToCostsPerWearerCSV can delete the last customer's
            // rows for the right session after the final row.
            previousExportNo = csvExport.getCsvExportSessionNo();
            //Check if Customer has CSVFileSeparator defined
            String csvFileSeparator = csvExport.getCsvFileSeparator();
            if(csvFileSeparator == null) csvFileSeparator = separator;

            // On a customer change, the rows of the previous customer are deleted for this
            // session, unless one of them could not be written. On the first row the previous
            // customer is the empty string.
            if (!previousBillToCustomer.equals(csvExport.getBillToCustomerNo())) {
                if (!costsPerWearerWriteFailed)
                    pdCSVExport.deleteExportedCSV(previousBillToCustomer, csvExport.getCsvExportSessionNo(), (byte) 2);
                // The failure flag is reset for the new customer, so an earlier failure only keeps
                // the rows of the customer it happened for.
                costsPerWearerWriteFailed = false;
                //Make new folder
                HelperTools.makeFolder(exportDirectory + File.separatorChar + billToCustomerNo);
                previousBillToCustomer = csvExport.getBillToCustomerNo();
            }

            //Open file
            if (!previousInvoiceNo.equals(csvExport.getInvoiceNo())) {

                //close previous file
                if (osw != null)
                    osw.close();
                if (fos != null)
                    fos.close();

                String filename = "WearerInvoice_" + csvExport.getInvoiceNo();
                filename = filename.concat(EXTENSION);
                File file = new File(exportDirectory + File.separatorChar + billToCustomerNo, filename);
                // An existing file of this invoice is deleted and recreated, so a rerun replaces
                // it; the append flag below is then true but the file starts empty.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                fos = new FileOutputStream(file.getAbsolutePath(), file.exists());
                previousInvoiceNo = csvExport.getInvoiceNo();
            }


            // A new writer is wrapped around the same file stream for each row; the flush below
            // pushes the row into that stream, so the bytes reach the file even though earlier
            // writers are never closed.
            osw = new OutputStreamWriter(fos, asciiCharset);

            // Six fields, each followed by a separator: wearer number, amount, invoice number, end
            // date, start date and wearer name; the end date comes before the start date and the
            // name is not quoted.
            StringBuffer sbuffHeader = new StringBuffer();
            sbuffHeader.append(csvExport.getWearerNumber() + csvFileSeparator); //1
            sbuffHeader.append(formatDecimal(csvExport.getAmount(), csvFileSeparator) + csvFileSeparator); //2
            sbuffHeader.append(csvExport.getInvoiceNo() + csvFileSeparator); //3
            sbuffHeader.append(format.format(csvExport.getEndDate()) + csvFileSeparator); //4
            sbuffHeader.append(format.format(csvExport.getStartDate()) + csvFileSeparator); //5
            sbuffHeader.append(csvExport.getWearerName() + csvFileSeparator); //6

            sbuffHeader.append(CRLF);
            try {
                osw.write(sbuffHeader.toString());

            } catch (IOException iox) {
                // The failure flag keeps this customer's rows from being deleted on the next
                // customer change or at the end; processing goes on with the flush.
                costsPerWearerWriteFailed = true;
                ExceptionHandlerServer.handle(iox);
            }

            osw.flush();
        } catch (IOException ex) {
            // A failure while switching or opening files also marks the customer as failed, and
            // the streams held in the fields are closed.
            costsPerWearerWriteFailed = true;
            ExceptionHandlerServer.handle(ex);
            try {
                if (osw != null)
                    osw.close();
                if (fos != null)
                    fos.close();
            } catch (Exception ex2) {
                ExceptionHandlerServer.handle(ex2);
            }
        }
        finally {
            // closeLog therefore runs once for every row.
            closeLog();
        }
    }

//////////////////////////////////////////////// Costs per Client for PWB ///////////////////////////////////////////////
    public void prepareWashCostsPerClientCSVExportWithinTrans(InvoiceHeader invoiceHeader, long csvExportSessionNo,
                                                              int decimals) throws ServerArchipelException {
        if(lastPlant == null || !lastPlant.equals(session.getCurrentBusinessUnit().getPlant())) {
            logFileName = "ExportDetailsWashCostsPerClientAppendixToCSV";
            initializeExport();
        }

        // The query receives the session number itself; unlike the other prepare methods, this one
        // sets no session number or export type on the rows before inserting them.
        List<CSVExport> costsPerClientAppendixCSVList =  pdCSVExport.getWashCostsPerClientAppendixCSV(invoiceHeader,
                csvExportSessionNo, decimals);

        for (CSVExport csvExport : costsPerClientAppendixCSVList) {
            createCSVExport(invoiceHeader, csvExport);
        }
    }

    /**
     * Inserts one row; a ServerArchipelException is logged with invoice number, line number and
     * cost center instead of being rethrown, so one failing row does not stop the prepare loop and
     * is simply missing from the export. Errors raised while logging go to ExceptionHandlerServer.
     */
    private void createCSVExport(InvoiceHeader invoiceHeader, CSVExport csvExport) throws ServerArchipelException {
        try{
            pdCSVExport.create(csvExport);
        } catch (ServerArchipelException ex){
            try{
                addToLog(logProcessing, res.getString("msgCouldNotInsert1") + " " + invoiceHeader.getInvoiceNumber()
                        + res.getString("msgCouldNotInsert2") + " " + csvExport.getLineNumber() + " "
                        + res.getString("msgCouldNotInsert3") + " " + csvExport.getCostcenterCode() + " "
                        + res.getString("msgCouldNotInsert4"),1);
            }catch(Exception e){
                ExceptionHandlerServer.handle(e);
            }
        }
    }

    /**
     * Reloads the plant settings on every call, unlike the other exports. It reads the session's
     * unexported type 3 rows, groups them by bill-to customer, writes one file per customer and
     * then deletes the session's wash-cost rows in one call. Any exception, including the
     * missing-folder one, is caught below; a failure for one customer skips the remaining
     * customers and the delete.
     */
    public void exportWashCostsPerClientCSV(long csvExportSessionNo) throws ServerArchipelException {
        try{
            logFileName = "ExportDetailsWashCostsPerClientAppendixToCSV";
            initializeExport();

            File dir = new File(exportDirectory);

            if (!dir.exists()) {
                addToLog(logProcessing, res.getString("InvalidCSVEXPORTDIRvalue1") + " "
                        + exportDirectory + " " + res.getString("InvalidCSVEXPORTDIRvalue2"), 1);
                throw new ServerArchipelException(res.getString("msgExportFailed"));
            }

            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("CSVEXPORTSESSIONNO", 1, csvExportSessionNo, 9);
            sc.addCondition("EXPORTED", 1, "N", 9);
            sc.addCondition("CSVEXPORTTYPE", 1, (byte) 3, 9);
            List<CSVExport> csvExports = pdCSVExport.getCollectionForDetailsWashCostsPerClientAppendixCSV(sc, this);
            // groupingBy throws NullPointerException for a row without customer number, gives no
            // fixed customer order, and keeps list order within each group.
            Map<String, List<CSVExport>> groupedCsvExportByCustomerNo = csvExports.stream().collect(
                    Collectors.groupingBy(CSVExport::getBillToCustomerNo));

            for(Map.Entry<String, List<CSVExport>> csvExportsByCustomerNo: groupedCsvExportByCustomerNo.entrySet()) {
                exportToDetailsWashCostsPerClientCSV(csvExportsByCustomerNo.getKey(), csvExportsByCustomerNo.getValue());
            }
            // the data that was stored in the database are no longer necessary after the process of exporting it. So it can be deleted.
            pdCSVExport.deleteCsvExportForWashCostsPerClient(csvExportSessionNo);

        }catch(Exception ex){
            ExceptionHandlerServer.handle(ex);
        }
        finally{
            closeLog();
        }
    }

    /**
     * Writes one customer's wash-cost rows and marks each row exported right after it is written.
     * An IOException is handled and turned into a ServerArchipelException with the export-failed
     * message, which the caller catches; rows written before the failure stay marked. A null list
     * returns without creating a file.
     */
    public void exportToDetailsWashCostsPerClientCSV(String billToCustomerNo, List<CSVExport> csvExportsPerCustomer)
            throws ServerArchipelException {

        if(csvExportsPerCustomer == null) return;

        final DateFormat format = new SimpleDateFormat("yyMMdd_HHmmss", session.getLocale());
        // The customer number appears in the name as well as in the folder; prefix P and customer
        // 1234 give P_1234_ followed by the yyMMdd_HHmmss time and .CSV.
        String filename = csvClientFileNamePrefix + "_" + billToCustomerNo + "_" + format.format(new java.util.Date());
        filename = filename.concat(EXTENSION);
        String newFolder = exportDirectory + File.separatorChar + billToCustomerNo;
        HelperTools.makeFolder(newFolder);
        File file = new File(newFolder, filename);

        // The try-with-resources closes writer and stream when the loop ends or fails, so this
        // export does not touch the shared fos and osw fields.
        try(FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsolutePath(), file.exists());
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, asciiCharset)) {
            createNewFile(filename, file);
            // Delivery dates in this file use dd/MM/yyyy, unlike the yyyyMMdd of the wearer file.
            DateFormat csvFileDateFormat = new SimpleDateFormat("dd/MM/yyyy", session.getLocale());

            // Each row is marked exported right after it is written. Write errors are logged
            // inside writeCsvExportToFile and stop the loop.
            for (CSVExport csvExport : csvExportsPerCustomer) {
                writeCsvExportToFile(csvFileDateFormat, outputStreamWriter, csvExport);
                updateCsvExportAsExported(csvExport);
            }
        }catch(IOException ex){
            ExceptionHandlerServer.handle(ex);
            throw new ServerArchipelException(res.getString("msgExportFailed"));
        }finally{
            closeLog();
        }
    }

    /**
     * Writes one row of six data fields followed by five empty ones, eleven separators in all
     * before CRLF; only the amount goes through formatDecimal, the quantity is written as it is.
     * Each row is flushed at once, so rows written before a failure are already in the file.
     */
    private void writeCsvExportToFile(DateFormat format, OutputStreamWriter outputStreamWriter, CSVExport csvExport) throws IOException {
        try {
            String csvFileSeparator = csvExport.getCsvFileSeparator();
            if(csvFileSeparator == null) csvFileSeparator = separator;

            StringBuilder sbHeader = new StringBuilder();

            sbHeader.append(csvExport.getClientNumber() + csvFileSeparator);
            sbHeader.append(csvExport.getCode() + csvFileSeparator);
            sbHeader.append(format.format(csvExport.getDeliveryDate()) + csvFileSeparator);
            sbHeader.append(formatDecimal(csvExport.getAmount(), csvFileSeparator) + csvFileSeparator);
            sbHeader.append(csvExport.getQuantity() + csvFileSeparator);
            sbHeader.append(csvExport.getDescription() + csvFileSeparator);
            sbHeader.append(csvFileSeparator);
            sbHeader.append(csvFileSeparator);
            sbHeader.append(csvFileSeparator);
            sbHeader.append(csvFileSeparator);
            sbHeader.append(csvFileSeparator);

            sbHeader.append(CRLF);
            outputStreamWriter.write(sbHeader.toString());
            outputStreamWriter.flush();
        } catch (Exception e) {
            // Any failure while building or writing a row is logged and passed on, so the row is
            // not marked exported.
            addToLog(logProcessing, res.getString("msgCouldNotWriteForInvoice") + " " + csvExport.getInvoiceNo() + " "
                    + res.getString("msgCouldNotInsert2") + " " + csvExport.getLineNumber() + " "
                    + res.getString("msgCouldNotWriteForClient") + " " + csvExport.getClientNumber(),1);
            // Wrapping keeps the original cause, and IOException is the type
            // exportToDetailsWashCostsPerClientCSV catches to report the failed export.
            throw new IOException(e);
        }
    }

    /**
     * Marks a written row by its ID; a failure is only logged with row ID, invoice, line and
     * client, and the caller's loop continues with the next row.
     */
    private void updateCsvExportAsExported(CSVExport csvExport) {
        try{
            pdCSVExport.markCsvExportAsExported(csvExport.getID());
        }catch(Exception e){
            addToLog(logProcessing, res.getString("msgCouldNotMarkLine") + " " + csvExport.getID() + " " +
                    res.getString("msgCouldNotMarkLineForInvoice") + " " + csvExport.getInvoiceNo() + " "
                    + res.getString("msgCouldNotInsert2") + " " + csvExport.getLineNumber() + " "
                    + res.getString("msgCouldNotWriteForClient") + " " + csvExport.getClientNumber()+ " "
                    + res.getString("msgCouldNotMarkLineAsExported"),1);
        }
    }

    /**
     * Logs each step at priority 1; a delete or create that returns false is reported in the log
     * rather than thrown, and only exceptions from the file calls themselves reach the caller.
     */
    private void createNewFile(String filename, File file) throws IOException {
        if(!Files.deleteIfExists(Paths.get(filename))){
            addToLog(logProcessing, res.getString("msgCouldNotDeleteFile") + " " + filename, 1);
        }
        if(!file.createNewFile()){
            addToLog(logProcessing, res.getString("msgCouldNotCreateFile") + " " + filename
                    + res.getString("msgInFolder") + " " + file.getParent(), 1);
        }else{
            addToLog(logProcessing, res.getString("msgCreatedFile") + " " + filename
                            + res.getString("msgInFolder") + " " + file.getParent(), 1);
        }
    }
}
