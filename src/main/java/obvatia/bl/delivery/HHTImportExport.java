/*
 * Moves stock-count data between the server and HHT files under the data path that serverMgr
 * supplies. importCountsFromHHt reads a fixed-column count file once from top to bottom. Each BG
 * header line sets the current customer, department, counting day, delivery date and distribution
 * points, and the product lines after it turn their counts into new delivery variations. The
 * database writes of the import go through runThroughProxy(this) to the public methods carrying
 * @AbsTransactional, and all of these write to the shared log field, so the import must create
 * that log before any of them run. The two export methods write zero-padded, tab- or line-based
 * files into an EXP folder and report problems through a progress listener instead of throwing.
 */
package obvatia.bl.delivery;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.delivery.IPDDeliveryVariations;
import obvatia.dal.delivery.IPDInternetOrder;
import obvatia.dal.delivery.IPDStockCountSchedule;
import obvatia.dal.delivery.IPDStockCountScheduleDist;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyServerUI;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.HelperTools;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class HHTImportExport implements MethodObject
{
    /**
     * Instance helper used only by the two exports to load the customer and all Day records; the
     * import instead calls the static HelperService.getIDByCode to turn legacy codes from the file
     * into database IDs.
     */
    private HelperService helperService;
    private static final String SPACE = " ";
    /**
     * Static, so every instance sees the same value; at the end of an import the overall result
     * message goes here when it is set, and to the server log when it is null.
     */
    private static ProxyServerUI serverUI;
    /**
     * Captured when the instance is built, from the session current on the building thread; both
     * exports pass it to endProcess when they finish the progress listener.
     */
    private Session session = ServerSessionMgr.getCurrentSession();

    /**
     * Data-access objects for the tables touched below: the import reads customers, departments,
     * counting schedules, distribution points and norm product lists and writes departments,
     * delivery variations and internet orders, while the exports only read schedules and product
     * lists.
     */
    private IPDDepartment pdDepartment;
    private IPDCustomer pdCustomer;
    private IPDDistributionPoint pdDistributionPoint;
    private IPDDeliveryVariations pdDeliveryVariations;
    private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;
    private IPDStockCountSchedule pdStockCountSchedule;
    private IPDStockCountScheduleDist pdStockCountScheduleDist;
    private IPDInternetOrder pdInternetOrder;

    /**
     * Supplies the base data path; the import reads data/hscan.odb beneath it and both exports
     * write into the EXP folder beneath it.
     */
    private ServerMgr serverMgr;

    private ScheduledProcessLogFile log = null;

    /**
     * Localised texts looked up by key for every run-log line, server-log entry, error and
     * progress message in this class.
     */
    ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res");

    /**
     * Imports HHT counts for one scheduled plant process: it checks that data/hscan.odb exists,
     * renames it to hscan.old and reads the renamed file. A line with BG in columns 11-12 starts a
     * department: customer and department are found from their legacy codes, occupancy may be
     * updated, a counting day and delivery date are chosen, and existing matching delivery
     * variations are marked processed. Every later line is a product count, and the norm total
     * minus the count becomes a new delivery variation. A null plantprocess does nothing, not even
     * logging.
     */
    public void importCountsFromHHt(PlantProcess plantprocess) throws Exception
    {
        // Today as java.sql.Date; it is the default delivery date, the date of every internet
        // order created, and the source of currentDayNo below.
        Date currentDate = new Date(ABSCalendar.getInstance().getTime().getTime());
        // Stays -1 when the plant process has no job attached, and is passed to the new log as its
        // job ID.
        long absLogProcessJobID = -1;

        if (plantprocess != null)
        {
            AbsLogProcessJob absLogProcessJob = plantprocess.getAbsLogProcessJob();
            if (absLogProcessJob != null)
            {
                absLogProcessJobID = absLogProcessJob.getID();
            }
            // Log destination setting read for the plant of this process and handed to the run log
            // created next.
            int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantprocess.getPlant());

            // A fresh run log for every call, named after the process's log file and stamped with
            // the plant process's last run time; the transactional helpers below write to this
            // same object.
            log = new ScheduledProcessLogFile(plantprocess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantprocess.getLastRun()), absLogProcessJobID, settingLogDestination);

            // Builds the stem <data path>/data/hscan. so that the same prefix gives both the input
            // name hscan.odb and the renamed hscan.old.
            String btrievePath = serverMgr.getBtrieveDataPath();
            btrievePath += File.separatorChar + "data" + File.separatorChar + "hscan.";
            String pathPlusExt = btrievePath + "odb";

            // Number of delivery variations written for the current department; it is reset at
            // every BG header and logged when the next header arrives or, for the last department,
            // in the final finally block.
            int noLines = 0;

            // Cleared by any failed lookup, missing norm or failed department step; it only
            // chooses the summary message at the end and never stops the read loop.
            boolean importOK = true;

            File hscanFile = new File(pathPlusExt);
            FileReader hscanFileReader = null;
            BufferedReader hscanBufReader = null;
            try
            {
                // test file
                if (!hscanFile.exists())
                {
                    // A missing input file goes to the server log and, through the catch below, to
                    // the run log before being rethrown, so the method ends before the rename and
                    // before the later finally that writes the summary and ends the log.
                    String msg = res.getString("msgProcessError_FileDoesNotExist") + ": " + pathPlusExt;
                    ExceptionHandlerServer.addToLog(res.getString("Error") + " " + msg);
                    throw new ServerArchipelException(msg);
                }

                // The file is opened and its first line read only to prove it can be read; the
                // content is not used here, and an empty file passes this check too.
                hscanFileReader = new FileReader(hscanFile);
                hscanBufReader = new BufferedReader(hscanFileReader);

                String firstLine = null;
                if ((firstLine = hscanBufReader.readLine()) != null)
                {
                    // File exists: do nothing. File is renamed later
                }
            }
            catch (Exception ex)
            {
                // The error is written to the run log and then rethrown unchanged, so the caller
                // still receives the original exception.
                String msg = res.getString("Error") + " " + ex.getMessage();
                log.addMessageLine(msg);
                throw ex;
            }
            finally
            {
                // Close errors are handled here so that they do not replace an exception already
                // leaving the try block.
                try
                {
                    if (hscanBufReader != null)
                    {
                        hscanBufReader.close();
                    }
                    if (hscanFileReader != null)
                    {
                        hscanFileReader.close();
                    }
                }
                catch (IOException ex)
                {
                    ExceptionHandlerServer.handle(ex);
                }
            }

            // rename
            try
            {
                // Any hscan.old from an earlier run is deleted first because File.renameTo may
                // fail when the target already exists; a failed delete or rename throws a plain
                // Exception, which leaves the method before a single line is imported.
                File fold = new File(btrievePath + "old");

                if (fold.exists() && !fold.delete())
                {
                    throw new Exception(res.getString("msgCannotDelete"));
                }
                if (!hscanFile.renameTo(new File(btrievePath + "old")))
                {
                    throw new Exception(res.getString("Failed_to_rename_file"));
                }
            }
            catch (IOException ex)
            {
                log.addMessageLine(ex.getMessage());
                throw ex;
            }

            // From here on the import reads the renamed copy, so an hscan.odb created while this
            // run is in progress is not read by it.
            hscanFile = new File(btrievePath + "old");

            FileReader oldReader = null;
            BufferedReader oldBufReader = null;
            try
            {
                oldReader = new FileReader(hscanFile);
                oldBufReader = new BufferedReader(oldReader);
                String line = null;

                // header
                String logHeader = "HHT Import log for " + currentDate + "\r\n";
                String importLine = "Import file = " + pathPlusExt + "\r\n";
                String logTime = "\r\n" + ABSCalendar.getInstance().getTime().toString() + "\r\n";
                log.addMessageLine(logHeader);
                log.addMessageLine(importLine);
                log.addMessageLine(logTime);

                // State carried from a BG header to the product lines that follow it: the current
                // customer code, the customer and department IDs, and the last product ID looked
                // up.
                String field = null;
                String oldCustomer = null;
                long custId = 0;
                long deptID = 0;
                long productID = 0;

                // These objects are created once and reused for every line, each lookup
                // overwriting their ID or fields, so values from an earlier department or product
                // remain in them until replaced.
                Department department = new Department();
                Customer customer = new Customer();
                DistributionPoint distributionPoint = new DistributionPoint();

                // Filled from the first distribution point that has a norm record for the current
                // product; the new delivery variation is attached to that point with its size
                // definition and finishing method.
                DistributionPoint firstDistributionPoint = new DistributionPoint();
                // Reused for every product line: it is reassigned to the last record returned by
                // storeDeliveryVariationsForImportCounts, and setDeliveryVariationInfo overwrites
                // every field it sets before each create.
                DeliveryVariations deliveryVariations = new DeliveryVariations();
                ProductListPerDistributionPoint plpdp = new ProductListPerDistributionPoint();
                SizeDefinition firstSizeDefinition = new SizeDefinition();
                FinishingMethod firstFinishingMethod = new FinishingMethod();
                Product product = new Product();

                // Recomputed at each department header; it becomes null when the department has no
                // counting days at all.
                Date deliveryDate = currentDate;
                // Today's day number; counting days are compared with it through their
                // getDayNumber values.
                int currentDayNo = ABSDateUtils.getABSDayOfWeek(currentDate);

                int countDayNo = 0;
                Day day = null;
                ArrayList countDays;
                ArrayList allDP = null;

                // lineOK belongs to the current department header and gates all of its product
                // lines; productOK belongs to a single product line and is set afresh for each.
                boolean lineOK = true, productOK = true;

                try
                {
                    // Each line is cut at fixed columns. Example header 000123 045 BG 085 has
                    // customer 000123 in columns 0-5, department 045 in 7-9, BG in 11-12 and
                    // occupancy 085 in 14-16. A count line holds a six-digit product code in
                    // columns 11-16 and the counted amount in 18-21.
                    while ((line = oldBufReader.readLine()) != null)
                    {
                        String msg = null;
                        // Columns 11-12 hold BG on a header and the first two product-code digits
                        // on a count line; a line shorter than 13 characters throws
                        // StringIndexOutOfBoundsException, which none of the catches below takes,
                        // so the run ends after the final finally block has logged and closed.
                        field = line.substring(11, 13);
                        // BG header: Status, CustomerNumber, DepartmentNumber, OccupancyPercentage
                        if ("BG".equals(field))
                        {
                            // A new header clears the failure state of the previous department, so
                            // one bad department does not block the ones after it.
                            lineOK = true;
                            // put total value for previous Department
                            if (oldCustomer != null)
                            {
                                // Closes the previous department's block in the log with its line
                                // count; before the first header oldCustomer is still null and
                                // nothing is written.
                                msg = "\t\t" + res.getString("Imported") + " " + noLines + " " + res.getString("lines_") + "\r\n";
                                log.addMessageLine(msg);
                            }
                            noLines = 0;
                            // read out customer number
                            field = line.substring(0, 6);
                            // Leading zeros are stripped before the lookup, e.g. 000123 becomes
                            // 123.
                            field = HelperTools.trimLeadingChar(field, '0');

                            // Test for new customer
                            if (oldCustomer == null || !(field.equals(oldCustomer)))
                            {
                                // Customer lookup and load run only when the code differs from the
                                // previous header's, so consecutive headers for one customer reuse
                                // custId and the already loaded customer.
                                msg = res.getString("Customer_") + " " + field + " ";
                                log.addMessageLine(msg);
                                oldCustomer = field;
                                try
                                {
                                    // Maps the legacy customer number to CUSTOMER_ID; any
                                    // exception from the lookup is treated as not found and blocks
                                    // this header's department.
                                    custId = HelperService.getIDByCode("CUSTOMER", "LEGACYCUSTOMERNUMBER", "CUSTOMER_ID", field);
                                }
                                catch (Exception e)
                                {
                                    msg = "\r\n\t\t" + res.getString("Customer_not_found_") + "\r\n";
                                    log.addMessageLine(msg);
                                    ExceptionHandlerServer.handle(e, res.getString("Import_HHT"), res.getString("Customer_not_found_"), false, true);
                                    lineOK = false;
                                    importOK = false;
                                }

// Load customer
                                if (lineOK)
                                {
                                    // Loading supplies the name shown in the log and the
                                    // isImportOccupancyHHT flag read for every department of this
                                    // customer.
                                    customer.setID(custId);
                                    try
                                    {
                                        pdCustomer.loadInfo(customer);
                                        msg = customer.getName() + "\r\n";
                                        log.addMessageLine(msg);
                                    }
                                    catch (Exception e)
                                    {
                                        msg = "\t\t" + res.getString("Customer_not_loaded_") + "\r\n";
                                        log.addMessageLine(msg);
                                        ExceptionHandlerServer.handle(e, res.getString("Import_HHT"), res.getString("Customer_not_loaded_"), false, true);
                                        lineOK = false;
                                        importOK = false;
                                    }
                                }
                            }

// Get and process department
                            if (lineOK)
                            {
                                // Department code from columns 7-9, stripped of leading zeros like
                                // the customer code, e.g. 045 becomes 45.
                                field = line.substring(7, 10);
                                field = HelperTools.trimLeadingChar(field, '0');

                                msg = "\t" + res.getString("Department_") + " " + field + " ";
                                log.addMessageLine(msg);

                                try
                                {
                                    // The department is looked up by its legacy code together with
                                    // the current custId. Short.parseShort below needs all three
                                    // occupancy columns to be digits, such as 085; anything else
                                    // throws NumberFormatException, which this catch does not take
                                    // and which ends the run.
                                    deptID = HelperService.getIDByCode("DEPARTMENT", "DEPARTMENT_ID", "LEGACYDEPARTMENTCODE", field, "CUSTOMER_ID", custId);

                                    // Occupancy is imported only for customers flagged for it;
                                    // otherwise the department is found but not loaded, and its
                                    // occupancy columns are ignored.
                                    if (customer.isImportOccupancyHHT())
                                    {
                                        department.setID(deptID);
                                        pdDepartment.load(department);
                                        short oldOccupancy = department.getOccupancy();

                                        field = line.substring(14, 17);
                                        // Example: stored occupancy 80 and columns 085 differ, so
                                        // the department gets 85 and is stored; with 080 the log
                                        // shows only the description and 80%.
                                        if (oldOccupancy != Short.parseShort(field))
                                        {
                                            msg = department.getDescription() + "\r\n";
                                            log.addMessageLine(msg);
                                            department.setOccupancy(Short.parseShort(field));
                                            // The store reports its own failure inside
                                            // storeDepartmentForImport, so a failed store is
                                            // logged there but does not clear lineOK or importOK.
                                            runThroughProxy(this).storeDepartmentForImport(field, department, oldOccupancy);
                                        }
                                        else
                                        {
                                            msg = department.getDescription() + " " + Short.parseShort(field) + "%\r\n";
                                            log.addMessageLine(msg);
                                        }
                                    }
                                }
                                catch (ServerArchipelException e)
                                {
                                    msg = "\r\n\t\t" + res.getString("Department_not_found_") + "\r\n";
                                    log.addMessageLine(msg);
                                    ExceptionHandlerServer.handle(e, res.getString("Import_HHT"), res.getString("Department_not_found_1"), false, true);
                                    lineOK = false;
                                    importOK = false;
                                }
                                if (lineOK)
                                {
                                    try
                                    {
// Get current counting day for department
                                        countDays = pdStockCountScheduleDist.getCountingDaysForDepartment(deptID);
                                        // Sorted by Day's natural ordering; the scan below stops
                                        // at the first day whose number is above today's, so its
                                        // result depends on that ordering following getDayNumber.
                                        Collections.sort(countDays);
                                        Iterator itday = countDays.iterator();
                                        countDayNo = 0;
                                        day = null;
                                        // Keeps the last counting day at or before today. Example:
                                        // counting days 2 and 5 with today 4 give day 2; today 5
                                        // gives day 5; today 1 finds none.
                                        while (itday.hasNext())
                                        {
                                            Day nextDay = (Day) itday.next();
                                            if (nextDay.getDayNumber() > currentDayNo)
                                            {
                                                break;
                                            }
                                            else
                                            {
                                                day = nextDay;
                                                countDayNo = day.getDayNumber();
                                            }
                                        }
                                        // When every counting day lies after today, the latest one
                                        // in the list is taken. Example: days 2 and 5 with today 1
                                        // give 5. day then stays null, which is not read below
                                        // because countDayNo cannot equal today's number in this
                                        // case.
                                        if (countDayNo == 0 && !countDays.isEmpty())
                                        {
                                            countDayNo = ((Day) countDays.get(countDays.size() - 1)).getDayNumber();
                                        }
                                        // With no counting days countDayNo stays 0 and
                                        // deliveryDate becomes null, and the countDayNo test
                                        // further down skips every product line of this
                                        // department.
                                        if (countDayNo > 0)
                                        {
                                            // Reset to today for each department, since the
                                            // previous department may have moved it to tomorrow or
                                            // set it to null.
                                            deliveryDate = currentDate;
                                            // When counted on today's counting day and the
                                            // department is not packed today, the delivery moves
                                            // to tomorrow. `day` here is the last counting day at
                                            // or before today, which is today's counting day when
                                            // the day numbers match.
                                            if ((countDayNo == currentDayNo) && (!pdStockCountScheduleDist.isDepartmentPackedOnDay(deptID, day.getID())))
                                            {
                                                deliveryDate = HelperTools.getDatePlusDays(currentDate, 1);
                                            }
                                        }
                                        else
                                        {
                                            deliveryDate = null;
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        // Any failure in choosing the counting day blocks this
                                        // department's product lines through lineOK; the log line
                                        // shows the department code still held in field.
                                        ExceptionHandlerServer.handle(e, res.getString("Import_HHT"), res.getString("Error_determining"), false, true);
                                        msg = "\t\t" + res.getString("Import_HHT") + " " + field + " " + res.getString("Error_determining") + "\r\n";
                                        log.addMessageLine(msg);
                                        lineOK = false;
                                        importOK = false;
                                    }

// Get all DistributionPoint records of department
                                    if (lineOK)
                                    {
                                        try
                                        {
                                            // All distribution points of the department; the list
                                            // is kept for the product lines, which sum norms over
                                            // it and take the first point that has a norm record.
                                            allDP = pdDistributionPoint.loadAll(deptID, true);

                                            // One criteria object serves every point: the first
                                            // condition starts with the ID of whatever
                                            // distributionPoint is held now and is overwritten per
                                            // point by setValue(0, ...), while the other
                                            // conditions restrict origin to the values 1, 3, 6 and
                                            // 7.
                                            SelectionCriteria sc = new SelectionCriteria();
                                            sc.addCondition("distributionpoint_id", 1, distributionPoint.getID(), 9);
                                            sc.addCondition("origin", 2, 1, 9);
                                            sc.addCondition("origin", 2, 3, 9);
                                            sc.addCondition("origin", 2, 6, 9);
                                            sc.addCondition("origin", 2, 7, 9);
                                            Iterator it = allDP.iterator();

                        // delete current DeliveryVariation records
                                            boolean firstDelete = false;
                                            while (it.hasNext())
                                            {
                                                distributionPoint = (DistributionPoint) it.next();

                                                sc.setValue(0, distributionPoint.getID());
                                                ArrayList<DeliveryVariations> delVar = pdDeliveryVariations.getCollection(sc);

                                                Iterator<DeliveryVariations> itd = delVar.iterator();
                                                while (itd.hasNext())
                                                {
                                                    // Each call takes the next record from the iterator
                                                    // itself, so the loop advances exactly one element
                                                    // per call; the record is marked processed and
                                                    // stored, not removed.
                                                    deliveryVariations = runThroughProxy(this).storeDeliveryVariationsForImportCounts(itd);
                                                    if (!firstDelete)
                                                    {
                                                        msg = "\t\t" + res.getString("Deleted_old_delivery") + "\r\n";
                                                        log.addMessageLine(msg);
                                                        firstDelete = true;
                                                    }
                                                }
                                                // One internet order is created for every
                                                // distribution point of the department, whether or
                                                // not any variations were found for that point.
                                                runThroughProxy(this).createInternetOrderForImportCounts(currentDate, distributionPoint);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            // A failure here stops handling of the remaining
                                            // points and blocks this department's product lines.
                                            ExceptionHandlerServer.handle(e, res.getString("Import_HHT"), res.getString("Error_getting"), false, true);
                                            msg = "\t\t" + res.getString("Import_HHT") + " " + field + " " + res.getString("Error_getting") + "\r\n";
                                            log.addMessageLine(msg);
                                            lineOK = false;
                                            importOK = false;
                                        }
                                    }
                                }
                            }
                            // Header lines never fall through to the product handling below.
                            continue;
                        }
                        // A count line is handled only when its header succeeded and a counting
                        // day was found; lines before the first header are skipped because
                        // countDayNo starts at 0.
                        if (lineOK && countDayNo > 0)
                        {
                            productOK = true;

                            // Product code from columns 11-16 without leading zeros, e.g. 001234
                            // becomes 1234; the parse only checks that the code is numeric and its
                            // value is not kept.
                            field = line.substring(11, 17);
                            field = HelperTools.trimLeadingChar(field, '0');
                            try
                            {
                                Integer.parseInt(field);
                            }
                            catch (Exception ex)
                            {
                                msg = "\t\t" + res.getString("tproxyPL_Message14") + " " + field + " " + res.getString("not_found_") + "\r\n";
                                log.addMessageLine(msg);
                                ExceptionHandlerServer.handle(ex, res.getString("Import_HHT"), res.getString("tproxyPL_Message14") + field + res.getString("not_found_"), false, true);
                                productOK = false;
                                importOK = false;
                            }
// Get Product
                            if (productOK)
                            {
                                try
                                {
                                    // The code is matched first against the legacy product code
                                    // and, on any failure, against the ordinary product code; the
                                    // line is dropped only when both lookups fail.
                                    productID = HelperService.getIDByCode("PRODUCT", "LEGACYPRODUCTCODE", "PRODUCT_ID", field);
                                    product.setID(productID);
                                }
                                catch (Exception e)
                                {
                                    // Product with legacy product code not found, try with product code
                                    try
                                    {
                                        productID = HelperService.getIDByCode("PRODUCT", "CODE", "PRODUCT_ID", field);
                                        product.setID(productID);
                                    }
                                    catch (Exception ex)
                                    {
                                        msg = "\t\t" + res.getString("tproxyPL_Message14") + " " + field + " " + res.getString("not_found_") + "\r\n";
                                        log.addMessageLine(msg);
                                        ExceptionHandlerServer.handle(ex, res.getString("Import_HHT"), res.getString("tproxyPL_Message14") + " " + field + " " + res.getString("not_found_"), false, true);
                                        productOK = false;
                                        importOK = false;
                                    }
                                }
                            }

                            if (productOK)
                            {
// Get total amount for product to be delivered over all DistributionPoints
                                Iterator itdp = allDP.iterator();
        // read out amount
                                int productAmount = 0;
                                boolean first = true;
                                while (itdp.hasNext())
                                {
                                    distributionPoint = (DistributionPoint) itdp.next();

                                    // plpdp is the query object here; once a norm lookup succeeds
                                    // it is the returned record, and its product and distribution
                                    // point are overwritten for each later point.
                                    plpdp.setProduct(product);
                                    plpdp.setDistributionPoint(distributionPoint);
                                    try
                                    {
                                        productAmount += pdProductListPerDistributionPoint.getTotalAmountForDay(plpdp, countDayNo);
                                    }
                                    catch (Exception ex)
                                    {
                                        ExceptionHandlerServer.handle(ex, res.getString("Import_HHT"), res.getString("Error_getting_norm"), false, true);
                                    }
                                    // Until a point with a norm record for this product is found
                                    // each point is tried in turn; the first hit supplies the
                                    // point, size definition and finishing method for the new
                                    // variation.
                                    if (first)
                                    {
                                        try
                                        {
                                            plpdp = (ProductListPerDistributionPoint) pdProductListPerDistributionPoint.getNormStockForDipAndProduct(distributionPoint.getID(), productID);
                                            if (plpdp != null)
                                            {
                                                first = false;
                                                firstDistributionPoint = plpdp.getDistributionPoint();
                                                firstSizeDefinition = plpdp.getSizeDefinition();
                                                firstFinishingMethod = plpdp.getFinishingMethod();
                                            }
                                            else
                                            {
                                                // A null result puts back a fresh query object, so
                                                // the next point does not call its setters on null.
                                                plpdp = new ProductListPerDistributionPoint();
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                            ExceptionHandlerServer.handle(ex, res.getString("Import_HHT"), res.getString("Error_getting_norm1"), false, true);
                                        }
                                    }
                                }
                                // No distribution point of the department has a norm for this
                                // product, so no variation can be placed and the line counts as a
                                // failure.
                                if (first)
                                {
                                    msg = "\t\t" + res.getString("There_is_no_norm") + " " + field + ".\r\n";
                                    log.addMessageLine(msg);
                                    productOK = false;
                                    importOK = false;
                                }

                                if (productOK && (deliveryDate != null))
                                {
                                    try
                                    {
                                        // Counted amount from columns 18-21 with spaces trimmed.
                                        // Example: norms of 30 and 20 give 50, and a count of 12
                                        // leaves 38 to deliver. A count equal to the norm gives 0
                                        // and nothing is written; a count above the norm gives a
                                        // negative amount, which is written.
                                        int subtractAmount = Integer.parseInt(line.substring(18, 22).trim());
                                        productAmount -= subtractAmount;
                                        if (productAmount != 0)
                                        {
                                            setDeliveryVariationInfo(firstDistributionPoint, deliveryVariations, firstSizeDefinition, firstFinishingMethod, product, deliveryDate, productAmount);
                                            // The department's running line count is passed in and
                                            // returned, one higher when the create or its fallback
                                            // update succeeds.
                                            noLines = runThroughProxy(this).createDeliveryVariationForImport(noLines, deliveryVariations, product);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        // A bad amount column, such as non-digits, ends up here
                                        // and skips only this product line; importOK is left as it
                                        // was.
                                        ExceptionHandlerServer.handle(e);
                                    }
                                }
                            }
                        }
                    }
                }
                catch (IOException ex)
                {
                    // A read error ends the loop; what was imported before it stays, and the
                    // finally block still writes the summary.
                    ExceptionHandlerServer.handle(ex);
                }
            }
            catch (ServerArchipelException ex)
            {
                ExceptionHandlerServer.handle(ex);
            }
            finally
            {
                // Logs the last department's line count, which the loop itself only writes when a
                // following header arrives.
                String msg = "\t\t" + res.getString("Imported") + " " + noLines + " " + res.getString("lines_") + "\r\n";
                log.addMessageLine(msg);

                try
                {
                    if (oldBufReader != null)
                    {
                        oldBufReader.close();
                    }
                    if (oldReader != null)
                    {
                        oldReader.close();
                    }
                }
                catch (IOException ex)
                {
                    ExceptionHandlerServer.handle(ex);
                }
                // The overall result goes to serverUI when it is set and to the server log
                // otherwise; a single failed line anywhere in the file selects the failure
                // message.
                if (!importOK)
                {
                    if (serverUI != null)
                    {
                        serverUI.addMessage(res.getString("Import_HHT_counts_NOT"));
                    }
                    else
                    {
                        ExceptionHandlerServer.addToLog(res.getString("Import_HHT_Import_HHT"));
                    }
                }
                else
                {
                    if (serverUI != null)
                    {
                        serverUI.addMessage(res.getString("Import_HHT_counts"));
                    }
                    else
                    {
                        ExceptionHandlerServer.addToLog(res.getString("Import_HHT_Import_HHT1"));
                    }
                }
                try
                {
                    // Ends the run log; a failure here is only logged, so it does not replace an
                    // exception already leaving the method.
                    log.end();
                }
                catch (Exception ex)
                {
                    ExceptionHandlerServer.handleWithLogOnly(ex, "");
                }
            }
        }
    }

    /**
     * Stores a department whose new occupancy the caller has already set, then logs the old and
     * new values; newOccupancy is the raw three-digit column, so 085 is logged as 85. Store errors
     * are logged and handled here, not thrown, so the import goes on with the next line.
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void storeDepartmentForImport(String newOccupancy, Department department, short oldOccupancy) throws ServerArchipelException
    {
        try
        {
            pdDepartment.store(department);
            String msg = "\t\t" + res.getString("Changed_occupancy") + " " + oldOccupancy + res.getString("to") + " " + Short.parseShort(newOccupancy) + "\r\n";
            log.addMessageLine(msg);
        }
        catch (Exception e)
        {
            String msg = "\t\t" + res.getString("Occupancy_of") + "\r\n";
            log.addMessageLine(msg);
            ExceptionHandlerServer.handle(e, res.getString("Import_HHT"), res.getString("Occupancy_of1"), false, true);
        }
    }

    /**
     * Creates a new delivery variation and returns noLines plus one on success. Any failure of the
     * create, not only a duplicate, falls back to updateNotProcessedStockCountDVForImport, which
     * returns the count plus one if its update works, or unchanged after logging the error.
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public int createDeliveryVariationForImport(int noLines, DeliveryVariations deliveryVariations, Product product) throws ServerArchipelException
    {
        try
        {
            pdDeliveryVariations.create(deliveryVariations);
            noLines++;
        }
        catch (Exception uce)
        {
            // creation failed: update the existing not processed stock count delivery variation instead
            noLines = runThroughProxy(this).updateNotProcessedStockCountDVForImport(noLines, deliveryVariations, product);
        }
        return noLines;
    }

    /**
     * Fallback for a failed create: updates the existing unprocessed stock-count variation from
     * the given values. A failure is logged with the product code and the count comes back
     * unchanged, so the caller never sees an exception from it.
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public int updateNotProcessedStockCountDVForImport(int noLines, DeliveryVariations deliveryVariations, Product product) throws ServerArchipelException
    {
        try
        {
            pdDeliveryVariations.updateNotProcessedStockCountDeliveryVariation(deliveryVariations);
            noLines++;
        }
        catch (Exception exc)
        {
            String msg = "\t\t" + res.getString("Error_creating") + " " + product.getCode() + "\r\n";
            log.addMessageLine(msg);
            ExceptionHandlerServer.handle(exc, res.getString("Import_HHT"), res.getString("Error_creating1") + " " + product.getID(), false, true);
        }
        return noLines;
    }

    /**
     * Fills every field a stock-count variation needs: amount and date from the count, the first
     * point with a norm plus its size definition and finishing method, origin 2, not fixed and not
     * processed, with packing note and reference cleared so nothing from the reused object's
     * earlier use is kept.
     */
    public void setDeliveryVariationInfo(DistributionPoint firstDistributionPoint, DeliveryVariations deliveryVariations, SizeDefinition firstSizeDefinition, FinishingMethod firstFinishingMethod, Product product, Date deliveryDate, int productAmount)
    {
        deliveryVariations.setAmount(productAmount);
        deliveryVariations.setDeliveryDate(deliveryDate);
        deliveryVariations.setDistributionPoint(firstDistributionPoint);
        deliveryVariations.setFinishingMethod(firstFinishingMethod);
        deliveryVariations.setFixedAmount(false);
        deliveryVariations.setOrigin(2);
        deliveryVariations.setPackingNote(null);
        deliveryVariations.setProcessed(false);
        deliveryVariations.setProduct(product);
        deliveryVariations.setReference(null);
        deliveryVariations.setSizeDefinition(firstSizeDefinition);
    }

    /**
     * Creates one internet order with status 3 and today's date for the given distribution point;
     * a failure is logged and swallowed so the caller's loop goes on with the next point.
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void createInternetOrderForImportCounts(Date currentDate, DistributionPoint distributionPoint) throws ServerArchipelException
    {
        InternetOrder io = new InternetOrder();
        io.setStatus(3);
        io.setDate(currentDate);
        io.setDistributionPoint(distributionPoint);
        try
        {
            pdInternetOrder.create(io);
        }
        catch (Exception e)
        {
            String msg = "\t\t" + res.getString("ErrorCreatingInternetOrder") + e.getMessage() + "\r\n";
            log.addMessageLine(msg);
            ExceptionHandlerServer.handle(e, res.getString("Import_HHT"), res.getString("ErrorCreatingInternetOrder"), false, true);
        }
    }

    /**
     * Advances the caller's iterator by one, marks that variation processed and stores it. The
     * record is returned even when the store failed, and the caller keeps it as the object reused
     * for new variations.
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public DeliveryVariations storeDeliveryVariationsForImportCounts(Iterator<DeliveryVariations> itd) throws ServerArchipelException
    {
        DeliveryVariations deliveryVariations = itd.next();
    // Mark existing delivery variation as processed
        deliveryVariations.setProcessed(true);
        try
        {
            pdDeliveryVariations.store(deliveryVariations);
        }
        catch (Exception ex)
        {
            String msg = "\t\t" + res.getString("Error_processing") + ex.getMessage() + "\r\n";
            log.addMessageLine(msg);
            ExceptionHandlerServer.handle(ex, res.getString("Import_HHT"), res.getString("Error_processing"), false, true);
        }
        return deliveryVariations;
    }

    /**
     * Writes the customer's fixed data into four files in EXP: customer number and name, every
     * day, the departments with occupancy, and each product on the departments' distribution
     * points, listed once. Codes are zero-padded to fixed widths, and entries whose code is not
     * numeric or too long are skipped with a progress message. A failure to load data or open a
     * file stops the export with a message instead of an exception.
     */
    public void exportFixedInfoToHHT(CallbackObject progress, long customerID)
        throws ServerArchipelException
    {
//write to "hrelhc.odb" customer number and customer name
//write to "hdaghc.odb" number of weekday and its description
//write to "hafdhc.odb" customer_nr(6), afd_nr(3), afd_desc(25), occupancy(3)
//write to "harthc.odb" customer_nr(6), product_nr(6), prod_desc(25)
        String path;
        // Reports to the caller's callback; every exit path ends it, either right before an early
        // return or in the finally block.
        ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(progress);
        // out is reused for three files in turn and closed after each, so the finally block only
        // has to close the one open last; productOut stays open beside the department file.
        BufferedWriter out = null;
        BufferedWriter productOut = null;
        FileWriter customerFileWriter = null;
        FileWriter dayFileWriter = null;
        FileWriter departmentFileWriter = null;
        FileWriter productFileWriter = null;
        try
        {
            proxyPL.startProcess();
            // Output goes to EXP under the data path, created together with any missing parent
            // folders.
            path = serverMgr.getBtrieveDataPath() + File.separatorChar + "EXP" + File.separatorChar;
            File dir = new File(path);
            if (!dir.isDirectory())
            {
                dir.mkdirs();
            }

            // IDs of products already written, so a product listed on several distribution points
            // or departments appears only once in the product file.
            ArrayList productList = new ArrayList();

            String customerNr, customerName;
            Customer customer;
            try
            {
                customer = helperService.genericLoad(customerID, Customer.class);
            }
            catch (Exception e)
            {
                proxyPL.setMessage(res.getString("tproxyPL_Message"));
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(e);
                return;
            }
            try
            {
                customerFileWriter = new FileEncodingWriter(path + "HRELHC.ODB");
                out = new BufferedWriter(customerFileWriter);
            }
            catch (Exception ex)
            {
                proxyPL.setMessage(res.getString("tproxyPL_Message1") + " " + ex.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(ex);
                return;
            }
            // Write Customer Number
            // If legacy customer number is null or empty, take customer number instead

            customerNr = customer.getLegacyCustomerNumber();
            // Falls back to the ordinary customer number when no legacy number is set.
            if ((customerNr == null) || ("".equals(customerNr)))
            {
                customerNr = String.valueOf(customer.getNumber());
            }
            // Pads to six digits, e.g. 42 becomes 000042. A longer number such as 1234567 cannot
            // fit the field and ends the export after the customer file has been opened but before
            // anything is written to it.
            while (customerNr.length() < 6)
            {
                customerNr = "0" + customerNr;
            }
            if (customerNr.length() > 6)
            {
                proxyPL.setMessage(res.getString("tproxyPL_Message2") + " " + customerNr + " " + res.getString("tproxyPL_Message3"));
                proxyPL.endProcess(session);
                return;
            }
            customerName = customer.getName();
            // Names are cut to 25 characters to fit the field.
            if (customerName.length() > 25)
            {
                customerName = customerName.substring(0, 25);
            }
            try
            {
                // The customer file holds a single line without a line terminator: number, tab,
                // name.
                out.write(customerNr);
                out.write('\t');
                out.write(customerName);
                out.close();
            }
            catch (Exception e)
            {
                proxyPL.setMessage("\t" + res.getString("proxyPL_Message4") + " " + e.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(e);
                return;
            }

            try
            {
                dayFileWriter = new FileEncodingWriter(path + "HDAGHC.ODB");
                out = new BufferedWriter(dayFileWriter);
            }
            catch (Exception ex)
            {
                proxyPL.setMessage("\t" + res.getString("proxyPL_Message5") + " " + ex.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(ex);
                return;
            }

            ArrayList<Day> days = null;
            try
            {
                // Every Day record is written, not only counting days: its number, a tab and its
                // description in the customer's language, or an empty text when no description
                // exists for that language.
                days = helperService.genericGetAll(null, Day.class);
            }
            catch (Exception e)
            {
                proxyPL.setMessage("\t" + res.getString("proxyPL_Message6"));
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(e);
                return;
            }

            if (days != null)
            {
                try
                {
                    Iterator<Day> it = days.iterator();

                    while (it.hasNext())
                    {
                        Day day = it.next();
                        out.write(String.valueOf(day.getDayNumber()));
                        out.write('\t');
                        if (day.getDescription(customer.getLanguage()) != null)
                        {
                            out.write(day.getDescription(customer.getLanguage()).getDescription());
                        }
                        else
                        {
                            out.write("");
                        }
                        out.newLine();
                    }
                    out.close();
                }
                catch (Exception e)
                {
                    proxyPL.setMessage(res.getString(" proxyPL_Message") + " " + e.getMessage());
                    proxyPL.endProcess(session);
                    ExceptionHandlerServer.handle(e);
                    return;
                }
            }

            try
            {
                // The department and product files are both opened before the departments are
                // read, because each department's products are written while that department is
                // handled.
                departmentFileWriter = new FileEncodingWriter(path + "HAFDHC.ODB");
                out = new BufferedWriter(departmentFileWriter);
            }
            catch (Exception ex)
            {
                proxyPL.setMessage("\t" + res.getString("proxyPL_Message7") + " " + ex.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(ex);
                return;
            }

            try
            {
                productFileWriter = new FileEncodingWriter(path + "HARTHC.ODB");
                productOut = new BufferedWriter(productFileWriter);
            }
            catch (Exception ex)
            {
                proxyPL.setMessage("\t" + res.getString("proxyPL_Message8") + " " + ex.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(ex);
                return;
            }

            ArrayList departments = null;
            try
            {
                // A failed department query only posts a message; both files then stay empty and
                // the export still ends with the success message.
                departments = pdStockCountSchedule.getAllDeptForCustomer(customerID);
            }
            catch (Exception e)
            {
                proxyPL.setMessage("\t" + res.getString("proxyPL_Message9"));
            }

            if (departments != null)
            {
                try
                {
                    Iterator it = departments.iterator();
                    while (it.hasNext())
                    {
                        Department dep = (Department) it.next();
                        // Legacy department code, else the department number; it must parse as an
                        // int and have at most three characters, so 7 is written as 007, while A1
                        // or 1234 is skipped with a message.
                        String dep_nr = dep.getLegacyDepartmentCode();
                        if ((dep_nr == null) || ("".equals(dep_nr)))
                        {
                            dep_nr = String.valueOf(dep.getNumber());
                        }
                        try
                        {
                            Integer.parseInt(dep_nr);
                        }
                        catch (NumberFormatException e)
                        {
                            proxyPL.setMessage(res.getString("tproxyPL_Message10") + " " + dep_nr + " " + res.getString("tproxyPL_Message11"));
                            continue;
                        }
                        if (dep_nr.length() > 3)
                        {
                            proxyPL.setMessage(res.getString("tproxyPL_Message10") + " " + dep_nr + " " + res.getString("tproxyPL_Message12"));
                            continue;
                        }
                        out.write(customerNr);
                        out.write('\t');
                        while (dep_nr.length() < 3)
                        {
                            dep_nr = "0" + dep_nr;
                        }
                        out.write(dep_nr);
                        out.write('\t');
                        // The description is cut to 25 characters, and occupancy is padded to
                        // three digits, e.g. 85 becomes 085.
                        String descr = dep.getDescription();
                        if (descr.length() > 25)
                        {
                            descr = descr.substring(0, 25);
                        }
                        out.write(descr);
                        out.write('\t');
                        String occupancy = String.valueOf(dep.getOccupancy());
                        while (occupancy.length() < 3)
                        {
                            occupancy = "0" + occupancy;
                        }
                        out.write(occupancy);
                        out.newLine();

// Write all products on LDP records of all DeliveryPoints of current customer
                        List<DistributionPoint> distribpoints = dep.getDistributionPoints();
                        if (distribpoints != null)
                        {
                            Iterator<DistributionPoint> dpIt = distribpoints.iterator();
                            while (dpIt.hasNext())
                            {
                                DistributionPoint dp = dpIt.next();
                                ArrayList products = null;
                                try
                                {
                                    products = pdProductListPerDistributionPoint.getAllProductListPerDistributionPoint(dp.getID(), true);
                                }
                                catch (Exception e)
                                {
                                    proxyPL.setMessage(res.getString("proxyPL_Message1113") + " " + dp.getDistributionPointNumber());
                                }
                                if (products != null)
                                {
                                    Iterator productIt = products.iterator();
                                    while (productIt.hasNext())
                                    {
                                        Product p = (Product) productIt.next();
                                        // Checks run in this order: pad to six, parse, then check
                                        // length. Example: 1234 becomes 001234 and is written;
                                        // 1234567 parses but is longer than six and is skipped; a
                                        // code larger than 2147483647 fails the int parse and gets
                                        // the not-numeric message instead.
                                        String code = p.getLegacyProductCode();
                                        if ((code == null) || ("".equals(code)))
                                        {
                                            code = p.getCode();
                                        }
                                        while (code.length() < 6)
                                        {
                                            code = "0" + code;
                                        }
                                        try
                                        {
                                            Integer.parseInt(code);
                                        }
                                        catch (NumberFormatException e)
                                        {
                                            proxyPL.setMessage(res.getString("tproxyPL_Message14") + " " + code + " " + res.getString("tproxyPL_Message15"));
                                            continue;
                                        }
                                        if (code.length() > 6)
                                        {
                                            proxyPL.setMessage(res.getString("tproxyPL_Message14") + " " + code + " " + res.getString("tproxyPL_Message16"));
                                            continue;
                                        }
                                        // The duplicate check is by product ID across all
                                        // departments of the customer, so the product file lists a
                                        // product once even when several points carry it.
                                        if (!productList.contains(p.getID()))
                                        {
                                            productOut.write(customerNr);
                                            productOut.write('\t');
                                            productOut.write(code);
                                            productOut.write('\t');
                                            String descrProd = "";
                                            try
                                            {
                                                // A missing description for the customer's language
                                                // throws NullPointerException here, which leaves the
                                                // description empty instead of stopping the export.
                                                descrProd = p.getDescription(customer.getLanguage()).getDescription();
                                            }
                                            catch (NullPointerException e)
                                            {
                                            }
                                            if (descrProd.length() > 25)
                                            {
                                                descrProd = descrProd.substring(0, 25);
                                            }
                                            productOut.write(descrProd);
                                            productOut.newLine();
                                            productList.add(p.getID());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (IOException e)
                {
                    proxyPL.setMessage(res.getString(" proxyPL_Message50") + " " + e.getMessage());
                    proxyPL.endProcess(session);
                    ExceptionHandlerServer.handle(e);
                    return;
                }
            }
            // Also reached when departments could not be read, since that failure does not return.
            proxyPL.setMessage(res.getString("msgExport_files_for_customer") + " " + customer.getNumber() + " " + res.getString("msgcreated_succesfully_in") + " " + serverMgr.getBtrieveDataPath() + File.separatorChar + "EXP");
        }
        catch (ProcessCancelledException pce)
        {
            // A cancelled export is only logged; the finally block still closes the files and ends
            // the listener.
            ExceptionHandlerServer.handleWithLogOnly(pce, pce.getMessage());
        }
        finally
        {
            try
            {
                // flush buffered writers before closing the underlying writers
                if (out != null)
                {
                    out.close();
                }
                if (productOut != null)
                {
                    productOut.close();
                }

                if (customerFileWriter != null)
                {
                    customerFileWriter.close();
                }
                if (dayFileWriter != null)
                {
                    dayFileWriter.close();
                }
                if (departmentFileWriter != null)
                {
                    departmentFileWriter.close();
                }
                if (productFileWriter != null)
                {
                    productFileWriter.close();
                }
            }
            catch (Exception e)
            {
                ExceptionHandlerServer.handle(e);
            }
            proxyPL.endProcess(session);
        }
    }

    /**
     * Writes one customer's count schedule into two files in EXP. OPNAMEAD.ODB lists, per day, the
     * departments that getAllDeptScheduledForCustomer returns for that day and the given min and
     * max schedule values; OPNAMEAA.ODB lists, per department, the product codes on its
     * distribution points. Codes are padded and validated as in the fixed-info export, and load or
     * open failures end the export with a message.
     */
    public void exportStockCountScheduleToHHT(CallbackObject progress, long customerID, String minStockCountSchedule, String maxStockCountSchedule)
        throws ServerArchipelException
    {
        String path = serverMgr.getBtrieveDataPath() + File.separatorChar + "EXP" + File.separatorChar;

        File dir = new File(path);
        BufferedWriter opnamead = null, opnameaa = null;
        FileWriter opnameadWriter = null;
        FileWriter opnameaaWriter = null;

        // The EXP folder is created before the listener starts, so this happens even when the
        // customer cannot be loaded.
        if (!dir.isDirectory())
        {
            dir.mkdirs();
        }

        ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(progress);
        try
        {
            proxyPL.startProcess();

            Customer customer;
            try
            {
                customer = helperService.genericLoad(customerID, Customer.class);
            }
            catch (Exception e)
            {
                proxyPL.setMessage(res.getString("tproxyPL_Message"));
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(e);
                return;
            }
            String customer_nr = customer.getLegacyCustomerNumber();
            if ((customer_nr == null) || ("".equals(customer_nr)))
            {
                customer_nr = String.valueOf(customer.getNumber());
            }

            // The progress message shows the number before padding, e.g. 42 rather than 000042.
            proxyPL.setMessage("Export customer " + customer_nr);

            while (customer_nr.length() < 6)
            {
                customer_nr = "0" + customer_nr;
            }
            if (customer_nr.length() > 6)
            {
                proxyPL.setMessage(res.getString("tproxyPL_Message2") + " " + customer_nr + " " + res.getString("tproxyPL_Message3"));
                proxyPL.endProcess(session);
                return;
            }
            try
            {
                // Both output files are opened before the days are loaded; an early return after
                // this point leaves them to the finally block to close.
                opnameadWriter = new FileEncodingWriter(path + "OPNAMEAD.ODB");
                opnamead = new BufferedWriter(opnameadWriter);
            }
            catch (Exception ex)
            {
                proxyPL.setMessage(res.getString("tproxyPL_Message18") + " " + ex.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(ex);
                return;
            }

            try
            {
                opnameaaWriter = new FileEncodingWriter(path + "OPNAMEAA.ODB");
                opnameaa = new BufferedWriter(opnameaaWriter);
            }
            catch (Exception ex)
            {
                proxyPL.setMessage(res.getString("proxyPL_Message1119") + " " + ex.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(ex);
                return;
            }

            ArrayList<Day> days = null;
            try
            {
                days = helperService.genericGetAll(null, Day.class);
            }
            catch (Exception e)
            {
                proxyPL.setMessage("\t" + res.getString("proxyPL_Message6"));
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(e);
                return;
            }

            try
            {
                // OPNAMEAD.ODB starts with the six-digit customer number on a line of its own.
                opnamead.write(customer_nr);
                opnamead.newLine();
            }
            catch (Exception e)
            {
                proxyPL.setMessage(res.getString("tproxyPL_Message20") + " " + e.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(e);
                return;
            }
            if (days != null)
            {
                try
                {
                    Iterator it = days.iterator();
                    while (it.hasNext())
                    {
                        Day day = (Day) it.next();
                        // Each day adds a line D plus its number, followed by one three-digit line
                        // per scheduled department. Example: day 1 with departments 5 and 12 gives
                        // D1, 005 and 012.
                        opnamead.write("D" + day.getDayNumber());
                        opnamead.newLine();

                        ArrayList departments = null;
                        try
                        {
                            // A failed schedule query for one day posts a message and leaves that
                            // day's D line with no departments beneath it.
                            departments = pdStockCountSchedule.getAllDeptScheduledForCustomer(customerID, minStockCountSchedule, maxStockCountSchedule, day.getID());
                        }
                        catch (ServerArchipelException e)
                        {
                            proxyPL.setMessage(res.getString("tproxyPL_Message21") + " " + day.getDescription(customer.getLanguage()));
                        }
                        if (departments != null)
                        {
                            Iterator it1 = departments.iterator();
                            while (it1.hasNext())
                            {
                                Department dep = (Department) it1.next();
                                String dep_nr = dep.getLegacyDepartmentCode();
                                if ((dep_nr == null) || ("".equals(dep_nr)))
                                {
                                    dep_nr = String.valueOf(dep.getNumber());
                                }
                                try
                                {
                                    Integer.parseInt(dep_nr);
                                }
                                catch (NumberFormatException e)
                                {
                                    proxyPL.setMessage(res.getString("tproxyPL_Message10") + " " + dep_nr + " " + res.getString("tproxyPL_Message22") + " " + day.getDescription(customer.getLanguage()) + " " + res.getString("tproxyPL_Message23"));
                                    continue;
                                }
                                if (dep_nr.length() > 3)
                                {
                                    proxyPL.setMessage(res.getString("tproxyPL_Message10") + " " + dep_nr + " " + res.getString("tproxyPL_Message22") + " " + day.getDescription(customer.getLanguage()) + " " + res.getString("tproxyPL_Message24"));
                                    continue;
                                }
                                while (dep_nr.length() < 3)
                                {
                                    dep_nr = "0" + dep_nr;
                                }
                                opnamead.write(dep_nr);
                                opnamead.newLine();
                            }
                        }
                    }
                }
                catch (IOException e)
                {
                    proxyPL.setMessage(res.getString("tproxyPL_Message20") + " " + e.getMessage());
                    proxyPL.endProcess(session);
                    ExceptionHandlerServer.handle(e);
                    return;
                }
            }
            // The product file covers every department of the customer, not only the scheduled
            // ones.
            ArrayList departments = null;
            try
            {
                departments = pdStockCountSchedule.getAllDeptForCustomer(customerID);
            }
            catch (Exception e)
            {
                proxyPL.setMessage(res.getString("tproxyPL_Message25"));
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(e);
                return;
            }
            if (departments != null)
            {
                try
                {
                    Iterator it = departments.iterator();
                    while (it.hasNext())
                    {
                        // Created per department, so duplicates are removed within one department
                        // only; a product on two departments is listed under each of them.
                        ArrayList productList = new ArrayList();
                        Department dep = (Department) it.next();
                        String dep_nr = dep.getLegacyDepartmentCode();
                        if ((dep_nr == null) || ("".equals(dep_nr)))
                        {
                            dep_nr = String.valueOf(dep.getNumber());
                        }
                        try
                        {
                            Integer.parseInt(dep_nr);
                        }
                        catch (NumberFormatException e)
                        {
                            proxyPL.setMessage(res.getString("tproxyPL_Message26") + " " + dep_nr + " " + res.getString("tproxyPL_Message11"));
                            continue;
                        }
                        if (dep_nr.length() > 3)
                        {
                            proxyPL.setMessage(res.getString("tproxyPL_Message26") + " " + dep_nr + " " + res.getString("tproxyPL_Message12"));
                            continue;
                        }

                        proxyPL.setMessage("Export department " + dep_nr);

                        while (dep_nr.length() < 3)
                        {
                            dep_nr = "0" + dep_nr;
                        }
                        // Each department adds a line A plus its padded code, e.g. A005, followed
                        // by one six-digit product code per line.
                        opnameaa.write("A" + dep_nr);
                        opnameaa.newLine();
                        List<DistributionPoint> distributionpoints = dep.getDistributionPoints();
                        if (distributionpoints != null)
                        {
                            Iterator<DistributionPoint> dpIt = distributionpoints.iterator();
                            while (dpIt.hasNext())
                            {
                                DistributionPoint dp = dpIt.next();
                                // This read has no try of its own, so an exception from it other
                                // than IOException leaves the method once the finally block has
                                // closed the files.
                                ArrayList products = pdProductListPerDistributionPoint.getAllProductListPerDistributionPoint(dp.getID(), false);
                                if (products != null)
                                {
                                    Iterator productIt = products.iterator();
                                    while (productIt.hasNext())
                                    {
                                        Product product = (Product) productIt.next();
                                        // The ID check comes before padding and validation; a
                                        // product skipped as invalid is never added, so it is
                                        // checked and reported again at every later point of the
                                        // same department.
                                        if (!productList.contains(product.getID()))
                                        {
                                            String productCode = product.getLegacyProductCode();
                                            if ((productCode == null) || ("".equals(productCode)))
                                            {
                                                productCode = product.getCode();
                                            }
                                            while (productCode.length() < 6)
                                            {
                                                productCode = "0" + productCode;
                                            }
                                            try
                                            {
                                                Integer.parseInt(productCode);
                                            }
                                            catch (NumberFormatException e)
                                            {
                                                proxyPL.setMessage(res.getString("tproxyPL_Message14") + " " + productCode + " " + res.getString("tproxyPL_Message15"));
                                                continue;
                                            }
                                            if (productCode.length() > 6)
                                            {
                                                proxyPL.setMessage(res.getString("tproxyPL_Message14") + " " + productCode + " " + res.getString("tproxyPL_Message16"));
                                                continue;
                                            }
                                            opnameaa.write(productCode);
                                            opnameaa.newLine();
                                            productList.add(product.getID());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (IOException e)
                {
                    proxyPL.setMessage(res.getString(" proxyPL_Message51") + " " + e.getMessage());
                    proxyPL.endProcess(session);
                    ExceptionHandlerServer.handle(e);
                    return;
                }
            }
            proxyPL.setMessage(res.getString("msgExport_files_for_customer") + " " + customer.getNumber() + " " + res.getString("msgcreated_succesfully_in") + " " + serverMgr.getBtrieveDataPath() + File.separatorChar + "EXP");
        }
        catch (ProcessCancelledException e)
        {
            // Cancellation ends the export without a message; the finally block still runs, closes
            // the files and ends the listener.
            return;
        }
        finally
        {
            try
            {
                // flush buffered writers before closing the underlying writers
                if (opnameaa != null)
                {
                    opnameaa.close();
                }
                if (opnamead != null)
                {
                    opnamead.close();
                }
                if (opnameadWriter != null)
                {
                    opnameadWriter.close();
                }
                if (opnameaaWriter != null)
                {
                    opnameaaWriter.close();
                }
            }
            catch (IOException e)
            {
                ExceptionHandlerServer.handle(e);
            }
            proxyPL.endProcess(session);
        }
    }
}
