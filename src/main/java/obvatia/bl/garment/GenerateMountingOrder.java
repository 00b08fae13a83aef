/*
 * Creates mounting and dismounting work orders for one customer from the rental quantity
 * adjustments of the given consumption points, and reports every step both to a progress listener
 * and to a timestamped log file. generateMountingOrder reads plant settings, picks a stockroom,
 * and then processes the mount adjustments followed by the dismount adjustments. In each phase,
 * consecutive adjustments that share a distribution point and a desired date are grouped into one
 * work order, with one order line per adjustment. createWorkOrder and createWol build those
 * entities, and showMessage, addToLog and addNewLineToLog write every report line. The instance
 * fields hold the session, the resource bundle and the data-access objects that all methods share,
 * so postConstruct must run before the generator. All changes are committed once, at the end of a
 * run that throws no exception.
 */
package obvatia.bl.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.product.Product;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDRentalQuantityAdjustment;
import obvatia.dal.garment.IPDOrderPriority;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.garment.IPDStockRoom;
import obvatia.dal.garment.IPDStockRoomServicingBU;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.garment.ReserveProductSizeGradeOnStock;
import obvatia.dal.product.IPDProduct;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.HelperTools;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives every bean lookup a new instance, so msg, the captured session and the
 * module flag belong to a single run.
 */
@Service
@Scope("prototype")
public class GenerateMountingOrder implements MethodObject {

    /**
     * Server message bundle in the session locale, loaded in postConstruct; every label in the
     * report and the log comes from it.
     */
    ABSResourceBundle res;
    /**
     * Subfolder that createLogFile uses for the logs, either under the configured log folder or
     * relative to the working directory when no log folder is set.
     */
    public static final String LOG_DIRECTORY = "MOUNTINGORDERS";
    private static final String PROCESSING_FILE_NAME = "MountingOrders";
    private static final String SP = " ";
    /**
     * Added after every logged message, so the log uses CRLF line endings on every platform.
     */
    private static final String NEWLINE = "\r\n";
    private static final String TAB = "\t";
    /**
     * Placed between a report label and its value, after a tab, as in "label<TAB>: value".
     */
    private static final String COLUMN = ":";
    private static final String COMMA = ",";
    /**
     * Scratch buffer that every report step of generateMountingOrder overwrites before calling
     * showMessage.
     */
    String msg = null;
    /**
     * Captured when the instance is created, so locale, business unit and user all come from the
     * session that was current at that moment.
     */
    Session session = ServerSessionMgr.getCurrentSession();
    /**
     * Data-access objects used for loading, creating and storing orders, lines, adjustments,
     * reason codes, products, customers, stockrooms and priorities.
     */
    IPDWorkOrder pdWorkOrder;
    IPDWorkOrderLine pdWorkOrderLine;
    IPDRentalQuantityAdjustment pdRentalQuantityAdjustment;
    IPDReasonCode pdReasonCode;
    IPDProduct pdProduct;
    IPDCustomer pdCustomer;
    IPDStockRoom pdStockRoom;
    IPDStockRoomServicingBU pdStockRoomServicingBU;
    IPDProductListPerCustomer pdPlpc;
    IPDOrderPriority pdOrderPriority;
    /**
     * Resolves the status IDs for the MO status codes used by the orders.
     */
    private AppServerCache appServerCache;
    /**
     * Source of the plant settings read at the start of a run, and of the module check made in
     * postConstruct.
     */
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
    /**
     * When true, createWol looks up sales employee 1 and sales employee 2 for each work order
     * line.
     */
    boolean isZipSalesEmployee = false;

    /**
     * Runs once after construction and injection. It needs session and systemSettingsAndModulesMgr
     * to be non-null, because both are dereferenced here.
     */
    @PostConstruct
    public void postConstruct() {
        res = ABSResourceBundle.getBundle("ServerMessages_Res", session.getLocale());
        isZipSalesEmployee = systemSettingsAndModulesMgr.hasModule(ABSModules.ZIPSALESEMPLOYEE);
    }

    /**
     * consumptionPoints must hold StandardDelivery objects. If the list is empty, the
     * trailing-comma trim further down throws, and the outer handler reports the error before any
     * order is created. Every exception except cancellation goes to ExceptionHandlerServer.handle
     * and is not rethrown.
     */
    public void generateMountingOrder(ProxyCallbackProgressListener proxyPL, ArrayList consumptionPoints,
            Customer cust) throws Exception {

        //logging
        String logname = "";
        // The log is opened before the try block, so a failure here skips the finally block. With
        // two empty name parts the file name becomes MountingOrders___<yyyyMMdd>_<HH>h<mm>.log
        // (three underscores).
        FileWriter logProcessing = new FileEncodingWriter(createLogFile(PROCESSING_FILE_NAME, logname, ""));

        // These are the defaults when the settings cannot be read: no reservation and empty reason
        // codes. Empty reason codes then lead to the "no reason code" branches if the lookup finds
        // nothing for them.
        int mountingOrderReservation = 0;
        String reasoncodeMount = "";
        String reasoncodeDisMount = "";
        boolean recordMExists = false;
        boolean recordDExists = false;
        DeliverySchemeProcedures deliverySchemesProcedures = Main.getBean(DeliverySchemeProcedures.class);
        try {
            proxyPL.startProcess();

            try{
                // All three settings are read for the plant of the current business unit. An
                // exception is only logged, and it also skips the reads that follow it, so those
                // values keep their defaults.
                mountingOrderReservation = systemSettingsAndModulesMgr.getIntSettingValue(session.getCurrentBusinessUnit().getPlant(), "MOUNTINGORDERRESERVATION");
                reasoncodeMount = systemSettingsAndModulesMgr.getStringSettingValue(session.getCurrentBusinessUnit().getPlant(), "REASONCODEFORMOUNTING");
                reasoncodeDisMount = systemSettingsAndModulesMgr.getStringSettingValue(session.getCurrentBusinessUnit().getPlant(), "REASONCODEFORDISMOUNTING");
            }catch(Exception e){
                ExceptionHandlerServer.handleWithLogOnly(e, "");
            }

            pdCustomer.loadInfo(cust);
            long statusIDM = 0;
            String statusCodeM = "";
            // Dismount orders always use status code "10". The ID and the code are kept together
            // so that the in-memory status code can be set after each create to match the stored
            // ID.
            long statusIDD = appServerCache.getStatusID("MO", "10", session.getLocale());
            String statusCodeD = "10";
            // With the reservation setting at 1, mount orders share the dismount status "10". Any
            // other value gives mount orders status "05".
            if (mountingOrderReservation==1) {
                statusIDM = statusIDD;
                statusCodeM = statusCodeD;
            }else{
                statusIDM = appServerCache.getStatusID("MO", "05", session.getLocale());
                statusCodeM = "05";
            }
            msg = res.getString("msgGenerateMountingOrder");
            showMessage(proxyPL, logProcessing, msg, false);

            addNewLineToLog(logProcessing);

            // Start time of the run, formatted as day/month/year hours:minutes.
            msg = res.getString("msgSPDateTime")+ TAB + COLUMN + SP
                    + DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").format(LocalDateTime.now());;
            showMessage(proxyPL, logProcessing, msg, false);

            msg = res.getString(" proxyPL_Message1")+ TAB + COLUMN + SP
                    + session.getSysUserProfile().getFullName();
            showMessage(proxyPL, logProcessing, msg, false);

            addNewLineToLog(logProcessing);

            // Add customer settings
            msg = res.getString("msgCustomer")+ TAB + COLUMN + SP
                    + cust.getNumber() + TAB + " " + cust.getName();
            showMessage(proxyPL, logProcessing, msg, false);

            // Add stockroom
            StockRoom stockR = cust.getOrderingStockRoom();
            // When the customer has no ordering stockroom, the first stockroom servicing the
            // customer's default business unit is used. If there is none, stockR stays null and
            // the run ends in the outer exception handler at the load or the getCode call below.
            if (stockR == null) {
                //check first stockroom servicing BU
                ArrayList allSRServicingBU = pdStockRoomServicingBU.loadAll(cust.getDefaultBU().getID(), true);
                if (allSRServicingBU != null && !allSRServicingBU.isEmpty()) {
                    stockR = (StockRoomServicingBU) allSRServicingBU.get(0);
                }
            }

            pdStockRoom.loadInfo(stockR);
            msg = res.getString("msgStockroom")+ TAB + COLUMN + SP
                    + stockR.getCode() + TAB + " " + stockR.getName() + TAB + " ";
            showMessage(proxyPL, logProcessing, msg, false);

            addNewLineToLog(logProcessing);

            //consumption points list
            msg = res.getString("msgConsPoints");
            showMessage(proxyPL, logProcessing, msg, false);
            msg = "";
            // Builds a comma-separated list of distribution point numbers. For example, points 12
            // and 15 give "12,15,", and the next step trims it to "12,15".
            for (int i = 0; i < consumptionPoints.size(); i++) {
                msg += ((StandardDelivery) consumptionPoints.get(i)).getDistributionPoint().getDistributionPointNumber() + COMMA;
            }
            //delete last comma
            msg=msg.substring(0, msg.length()-1);
            showMessage(proxyPL, logProcessing, msg, false);
            addNewLineToLog(logProcessing);

            // Decides whether the current adjustment gets an order line. It is set by every work
            // order create, and a failed create blocks lines for the rest of that group. Its value
            // also carries over from the mounting phase into the dismounting phase.
            boolean succesCreate=true;
            // Running line number inside the current order, used only in the report rows. It
            // resets to 1 for each new order and also counts lines whose create failed.
            int nwol = 1;
            ReasonCode rcMounting = null;
            ReasonCode rcDisMounting = null;
            // Grouping key of the current order. A new order starts only when the distribution
            // point or the desired date differs from these values.
            Date prevDate = null;
            DistributionPoint prevDp = null;
            WorkOrder wo = null;
            WorkOrderLine wol = null;

            // If no mount reason code is found, the whole mounting phase is skipped with an error
            // message, and the dismounting phase still runs.
            rcMounting = pdReasonCode.getReasonCodeForCode(reasoncodeMount);

            // One default work order priority is looked up once and used for every mount and
            // dismount order of this run.
            OrderPriority orderPriority = pdOrderPriority.getDefaultPriority(OrderPriority.OrderType.WORKORDER, false);
            if (rcMounting == null) {
                msg = res.getString("msgNoReasoncodeMount");
                showMessage(proxyPL, logProcessing, msg, true);
            } else {

                msg = res.getString("msgCreateMountingOrders");
                showMessage(proxyPL, logProcessing, msg, false);


                addNewLineToLog(logProcessing);

                // true selects the mount adjustments. The grouping below only merges adjacent
                // entries, so the order of this list decides how many orders are created. For
                // example, the sequence (A,d1), (A,d1), (B,d1), (A,d1) gives three orders.
                ArrayList rqaL = pdRentalQuantityAdjustment.getRQAForMountDismountOrder(consumptionPoints, true);
                Iterator it = rqaL.iterator();

                if (!rqaL.isEmpty()) {
                    // The bar gets one unit per adjustment, and each adjustment increments it
                    // once. The finally block adds one more increment.
                    proxyPL.setNoOfUnitsBar(rqaL.size());
                }
                // The reservation helper is initialised once for the plant and is used only for
                // mount lines that meet the reservation condition.
                ReserveProductSizeGradeOnStock reserveProduct = Main.getBean(ReserveProductSizeGradeOnStock.class);
                reserveProduct.initialize(session.getCurrentBusinessUnit().getPlant());
                // The first adjustment is handled on its own so that it seeds prevDate and prevDp
                // and opens the first order. The while loop below only needs to compare keys for
                // the remaining adjustments.
                if (it.hasNext()) {
                    proxyPL.incrementBar();

                    // This is set as soon as a mount adjustment exists, even if creating its order
                    // fails. This matters for the "no records" message at the end.
                    recordMExists = true;

                    RentalQuantityAdjustment rqa = (RentalQuantityAdjustment) it.next();
                    prevDate = rqa.getDesiredMountingDate();
                    prevDp = rqa.getProductListPerDistributionPoint().getDistributionPoint();

                    wo = createWorkOrder(rqa, cust, rcMounting, statusIDM, stockR, true, orderPriority.getID());

                    try {
                        // The order is reloaded right after it is created, and the order number
                        // printed below is read from the reloaded object.
                        pdWorkOrder.create(wo);
                        pdWorkOrder.loadInfo(wo);
                
                            succesCreate=true;
         
                    } catch (Exception e) {
                        // On failure the error is shown with the distribution point number and the
                        // exception text. The adjustment then gets no line and is not linked to
                        // any order.
                        msg = res.getString("msgErrorWo")+ TAB + COLUMN + SP
                                + prevDp.getDistributionPointNumber() + TAB + COLUMN + SP + e.getMessage();
                        showMessage(proxyPL, logProcessing, msg, true);
                        succesCreate=false;
                    }
                    if (succesCreate) {
                        
                        wo.getStatus().setCode(statusCodeM);
                        // Add customer settings
                        msg = res.getString("msgCustomer")+ TAB + COLUMN + SP
                                + cust.getNumber() + TAB + " " + cust.getName() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        //Add department
                        msg = res.getString("Department")+ TAB + COLUMN + SP
                                + prevDp.getDepartment().getNumber() + TAB + " " + prevDp.getDepartment().getDescription() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        // Add consumption point info
                        msg = res.getString("Consumption_Point") + TAB + COLUMN + SP
                                + prevDp.getDistributionPointNumber() + TAB + " " + prevDp.getDescription() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        // Add work order number
                        msg = res.getString("msgMountingOrderNumber") + TAB + COLUMN + SP
                                + wo.getWorkOrderNumber() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        // Add desired mounting date
                        msg = res.getString("msgDesiredMountingDate") + TAB + COLUMN + SP
                                + wo.getExpectedMountingDate().toString() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        // Add route and stop info
                        RouteStop rst = deliverySchemesProcedures.getRouteStopForCustomer(wo.getExpectedMountingDate(), cust.getID(), rqa.getProductListPerDistributionPoint().getDistributionPoint().getDeliveryPoint().getID());
                        if (rst != null) {
                            wo.setRouteStop(rst);
                            wo.setRoute(rst.getRoute());
                            pdWorkOrder.store(wo);
                            msg = res.getString("msgMountingOrderRoute") + TAB + COLUMN + SP
                                    + rst.getRoute().getRouteNumber() + TAB + " ," + res.getString("Stop")+ TAB + " "
                                    + rst.getStopNumber() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);



                            addNewLineToLog(logProcessing);
                        } else {
                            msg = res.getString("msgMountingOrderNoRoute") + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            addNewLineToLog(logProcessing);

                        }
                        addNewLineToLog(logProcessing);

                        //column name
                        msg = ABSStringUtils.rightPad(res.getString("msgSPProduct"), 15, ' ') + SP + ABSStringUtils.rightPad(res.getString("Size1"), 15, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgGrade"), 6, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgCustomer"), 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult"), 20, ' ');
                        showMessage(proxyPL, logProcessing, msg, false);
                        msg = "   " + TAB + ABSStringUtils.LeftPad(res.getString("msgOwned"), 36, ' ');
                        showMessage(proxyPL, logProcessing, msg, false);
                        addNewLineToLog(logProcessing);

                        // The product is loaded before the line is created so that its code and
                        // its stock flags can be used for the reservation check and the report
                        // row.
                        wol = createWol(cust.getID(), wo, rqa);
                        Product prod = rqa.getProductListPerDistributionPoint().getProduct();
                        pdProduct.load(prod);
                        try {
                            pdWorkOrderLine.create(wol);
                            // A stock reservation is made only when the plant setting is 1, the
                            // product records passive stock and its pick-list delivery value is 1.
                            // Dismount lines never reserve stock.
                            if (mountingOrderReservation == 1 && prod.isRecordPassiveStock() && prod.getDeliverFromOnPickListRSCMO()==1) {
                                reserveProduct.makeWorkOrderLineReservation(wol, wo);
                            }
                            // The success row shows "N" in the customer column, which matches the
                            // customerOwned false that createWorkOrder sets. It then shows the
                            // result label with the line number.
                            msg = ABSStringUtils.rightPad(prod.getCode(), 15, ' ') + SP + ABSStringUtils.rightPad((rqa.getProductListPerDistributionPoint().getSizeDefinition()).getCode(), 15, ' ') + SP + ABSStringUtils.rightPad(rqa.getQualityGrade().getCode(), 6, ' ') + SP + ABSStringUtils.rightPad("N", 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult1") + SP + nwol, 20, ' ');
                            nwol++;
                            showMessage(proxyPL, logProcessing, msg, false);
                        } catch (Exception e) {
                            // The failure row shows the line number and the exception message. The
                            // adjustment is still linked to the order below, even though its line
                            // was not created.
                            msg = ABSStringUtils.rightPad(prod.getCode(), 15, ' ') + SP + ABSStringUtils.rightPad((rqa.getProductListPerDistributionPoint().getSizeDefinition()).getCode(), 15, ' ') + SP + ABSStringUtils.rightPad(rqa.getQualityGrade().getCode(), 6, ' ') + SP + ABSStringUtils.rightPad("N", 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult2") + SP + nwol + SP + e.getMessage(), 20, ' ');
                            nwol++;
                            showMessage(proxyPL, logProcessing, msg, false);
                        }
                        // Links the adjustment to the order that now holds it, for both a created
                        // and a failed line.
                        pdRentalQuantityAdjustment.updateMountingOrder(rqa.getID(), wo.getID());
                    }
                }
                // Handles the remaining mount adjustments. Each one either joins the current order
                // or starts a new one.
                while (it.hasNext()) {
                    proxyPL.incrementBar();

                    RentalQuantityAdjustment rqa = (RentalQuantityAdjustment) it.next();

                    // A new order starts when the distribution point ID changes or when
                    // compareSQLDates reports a different date. For example, after (DP 7, d1), the
                    // entry (7, d1) is appended to the same order, while (7, d2) opens a new one.
                    if ((prevDp.getID() != (rqa.getProductListPerDistributionPoint().getDistributionPoint()).getID())
                            || ABSDateUtils.compareSQLDates(prevDate, rqa.getDesiredMountingDate()) != 0) {
                        prevDate = rqa.getDesiredMountingDate();
                        prevDp = rqa.getProductListPerDistributionPoint().getDistributionPoint();
                      
                        wo = createWorkOrder(rqa, cust, rcMounting, statusIDM, stockR, true, orderPriority.getID());
                        // Line numbering restarts for the new order.
                        nwol = 1;
                        try {
                            pdWorkOrder.create(wo);
                            pdWorkOrder.loadInfo(wo);
                            succesCreate=true;
                        } catch (Exception e) {
                            msg = res.getString("msgErrorWo")+ TAB + COLUMN + SP
                                    + prevDp.getDistributionPointNumber() + TAB + " " + e.getMessage();
                            showMessage(proxyPL, logProcessing, msg, true);
                            succesCreate=false;
                        }
                        if (succesCreate) {
                            
                            wo.getStatus().setCode(statusCodeM);
                            // Blank line that separates this order's block from the previous block
                            // in the log.
                            addNewLineToLog(logProcessing);

                            // Add customer settings
                            msg = res.getString("msgCustomer")+ TAB + COLUMN + SP
                                    + cust.getNumber() + TAB + " " + cust.getName() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            //Add department
                            msg = res.getString("Department")+ TAB + COLUMN + SP
                                    + prevDp.getDepartment().getNumber() + TAB + " " + prevDp.getDepartment().getDescription() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            // Add consumption point info
                            msg = res.getString("Consumption_Point") + TAB + COLUMN + SP
                                    + prevDp.getDistributionPointNumber() + TAB + " " + prevDp.getDescription() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            // Add work order number
                            msg = res.getString("msgMountingOrderNumber") + TAB + COLUMN + SP
                                    + wo.getWorkOrderNumber() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            // Add desired mounting date
                            msg = res.getString("msgDesiredMountingDate") + TAB + COLUMN + SP
                                    + wo.getExpectedMountingDate().toString() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);


                            // Add route and stop info
                            RouteStop rst = deliverySchemesProcedures.getRouteStopForCustomer(wo.getExpectedMountingDate(), cust.getID(), rqa.getProductListPerDistributionPoint().getDistributionPoint().getDeliveryPoint().getID());
                            if (rst != null) {
                                wo.setRouteStop(rst);
                                wo.setRoute(rst.getRoute());
                                pdWorkOrder.store(wo);
                                msg = res.getString("msgMountingOrderRoute") + TAB + COLUMN + SP
                                        + rst.getRoute().getRouteNumber() + TAB + " ," + res.getString("Stop") + TAB + COLUMN + SP
                                        + rst.getStopNumber() + TAB + " ";
                                showMessage(proxyPL, logProcessing, msg, false);

                                addNewLineToLog(logProcessing);
                            } else {
                                msg = res.getString("msgMountingOrderNoRoute") + TAB + " ";
                                showMessage(proxyPL, logProcessing, msg, false);
                                addNewLineToLog(logProcessing);
                            }

                            //column name
                            addNewLineToLog(logProcessing);
                            msg = ABSStringUtils.rightPad(res.getString("msgSPProduct"), 15, ' ') + SP + ABSStringUtils.rightPad(res.getString("Size1"), 15, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgGrade"), 6, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgCustomer"), 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult"), 20, ' ');
                            showMessage(proxyPL, logProcessing, msg, false);
                            msg = "   " + TAB + ABSStringUtils.LeftPad(res.getString("msgOwned"), 36, ' ');
                            showMessage(proxyPL, logProcessing, msg, false);
                            addNewLineToLog(logProcessing);
                        }
                    }
                    // If the current group's order failed, every adjustment of that group is
                    // skipped here until the key changes and a new create succeeds.
                    if (succesCreate) {
                        wol = createWol(cust.getID(), wo, rqa);

                        Product prod = rqa.getProductListPerDistributionPoint().getProduct();
                        pdProduct.load(prod);
                        try {
                            pdWorkOrderLine.create(wol);
                            if (mountingOrderReservation == 1 && prod.isRecordPassiveStock() && prod.getDeliverFromOnPickListRSCMO()==1) {
                                reserveProduct.makeWorkOrderLineReservation(wol, wo);
                            }
                            msg = ABSStringUtils.rightPad(prod.getCode(), 15, ' ') + SP + ABSStringUtils.rightPad((rqa.getProductListPerDistributionPoint().getSizeDefinition()).getCode(), 15, ' ') + SP + ABSStringUtils.rightPad(rqa.getQualityGrade().getCode(), 6, ' ') + SP + ABSStringUtils.rightPad("N", 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult1") + SP + nwol, 20, ' ');
                            nwol++;
                            showMessage(proxyPL, logProcessing, msg, false);
                        } catch (Exception e) {
                            msg = ABSStringUtils.rightPad(prod.getCode(), 20, ' ') + TAB + ABSStringUtils.rightPad((rqa.getProductListPerDistributionPoint().getSizeDefinition()).getCode(), 20, ' ') + TAB + ABSStringUtils.rightPad(rqa.getQualityGrade().getCode(), 20, ' ') + TAB + ABSStringUtils.rightPad("N", 20, ' ') + TAB + ABSStringUtils.rightPad(res.getString("msgResult2") + SP + nwol + SP + e.getMessage(), 20, ' ');
                            nwol++;
                            showMessage(proxyPL, logProcessing, msg, false);
                        }
                        pdRentalQuantityAdjustment.updateMountingOrder(rqa.getID(), wo.getID());

                    }
                }
            }
            // The dismount reason code is looked up whether the mounting phase ran or not. If it
            // is missing, an error is shown and the "no records" check is skipped.
            rcDisMounting = pdReasonCode.getReasonCodeForCode(reasoncodeDisMount);
            if (rcDisMounting == null) {
                msg = res.getString("msgNoReasoncodeDismount");
                showMessage(proxyPL, logProcessing, msg, true);
            } else {
                addNewLineToLog(logProcessing);
                msg = res.getString("msgCreateDismountingOrders");
                showMessage(proxyPL, logProcessing, msg, false);
                addNewLineToLog(logProcessing);
                // false selects the dismount adjustments. The same adjacency-based grouping
                // applies as in the mounting phase.
                ArrayList rqaLd = pdRentalQuantityAdjustment.getRQAForMountDismountOrder(consumptionPoints, false);
                Iterator itd = rqaLd.iterator();

                // Numbering restarts for the dismount phase, because the last mount order may have
                // left nwol higher.
                nwol = 1;

                if (!rqaLd.isEmpty()) {
                    proxyPL.setNoOfUnitsBar(rqaLd.size());
                }

                // The first dismount adjustment seeds prevDate and prevDp and opens the first
                // dismount order, exactly as in the mounting phase.
                if (itd.hasNext()) {
                    proxyPL.incrementBar();

                    recordDExists = true;

                    RentalQuantityAdjustment rqa = (RentalQuantityAdjustment) itd.next();
                    prevDate = rqa.getDesiredMountingDate();
                    prevDp = rqa.getProductListPerDistributionPoint().getDistributionPoint();
                    // Dismount orders use the dismount reason code and statusIDD. Passing false
                    // makes createWorkOrder set origin 11.
                    wo = createWorkOrder(rqa, cust, rcDisMounting, statusIDD, stockR, false, orderPriority.getID());
                    try {
                        pdWorkOrder.create(wo);
                        pdWorkOrder.loadInfo(wo);
                      
                            
                        succesCreate=true;
                    } catch (Exception e) {
                        msg = res.getString("msgErrorDisWo")+ TAB + COLUMN + SP
                                + prevDp.getDistributionPointNumber() + TAB + " " + e.getMessage();
                        showMessage(proxyPL, logProcessing, msg, true);
                        succesCreate=false;
                    }
                    // The report block, the line and the link for this first dismount order run
                    // when the order holds a positive ID after create and reload.
                    if (wo.getID() > 0) {
                        wo.getStatus().setCode(statusCodeD);
                        

                        // Add customer settings
                        msg = res.getString("msgCustomer")+ TAB + COLUMN + SP
                                + cust.getNumber() + TAB + " " + cust.getName() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        //Add department
                        msg = res.getString("Department")+ TAB + COLUMN + SP
                                + prevDp.getDepartment().getNumber() + TAB + " " + prevDp.getDepartment().getDescription() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        // Add consumption point info
                        msg = res.getString("Consumption_Point") + TAB + COLUMN + SP
                                + prevDp.getDistributionPointNumber() + TAB + " " + prevDp.getDescription() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        // Add work order number
                        msg = res.getString("msgDismountingOrderNumber") + TAB + COLUMN + SP
                                + wo.getWorkOrderNumber() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);

                        // Add desired dismounting date
                        msg = res.getString("msgDesiredDismountingDate") + TAB + COLUMN + SP
                                + wo.getExpectedMountingDate().toString() + TAB + " ";
                        showMessage(proxyPL, logProcessing, msg, false);


                        // Add route and stop info
                        RouteStop rst = deliverySchemesProcedures.getRouteStopForCustomer(wo.getExpectedMountingDate(), cust.getID(), rqa.getProductListPerDistributionPoint().getDistributionPoint().getDeliveryPoint().getID());
                        if (rst != null) {
                            wo.setRouteStop(rst);
                            wo.setRoute(rst.getRoute());
                            pdWorkOrder.store(wo);
                            msg = res.getString("msgDismountingOrderRoute") + TAB + COLUMN + SP
                                    + rst.getRoute().getRouteNumber() + TAB + " ," + res.getString("Stop") + TAB + COLUMN + SP
                                    + rst.getStopNumber() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            addNewLineToLog(logProcessing);
                        } else {
                            msg = res.getString("msgDismountingOrderNoRoute") + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);
                            addNewLineToLog(logProcessing);
                        }

                        //column name
                        msg = ABSStringUtils.rightPad(res.getString("msgSPProduct"), 15, ' ') + SP + ABSStringUtils.rightPad(res.getString("Size1"), 15, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgGrade"), 6, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgCustomer"), 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult"), 20, ' ');
                        showMessage(proxyPL, logProcessing, msg, false);
                        msg = "   " + TAB + ABSStringUtils.LeftPad(res.getString("msgOwned"), 36, ' ');
                        showMessage(proxyPL, logProcessing, msg, false);
                        addNewLineToLog(logProcessing);
                        wol = createWol(cust.getID(), wo, rqa);
                        Product prod = rqa.getProductListPerDistributionPoint().getProduct();
                        pdProduct.load(prod);
                        try {
                            pdWorkOrderLine.create(wol);
                            msg = ABSStringUtils.rightPad(prod.getCode(), 15, ' ') + SP + ABSStringUtils.rightPad((rqa.getProductListPerDistributionPoint().getSizeDefinition()).getCode(), 15, ' ') + SP + ABSStringUtils.rightPad(rqa.getQualityGrade().getCode(), 6, ' ') + SP + ABSStringUtils.rightPad("N", 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult1") + SP + nwol, 20, ' ');
                            nwol++;
                            showMessage(proxyPL, logProcessing, msg, false);
                        } catch (Exception e) {
                            msg = ABSStringUtils.rightPad(prod.getCode(), 15, ' ') + SP + ABSStringUtils.rightPad((rqa.getProductListPerDistributionPoint().getSizeDefinition()).getCode(), 15, ' ') + SP + ABSStringUtils.rightPad(rqa.getQualityGrade().getCode(), 6, ' ') + SP + ABSStringUtils.rightPad("N", 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult2") + SP + nwol + SP + e.getMessage(), 20, ' ');
                            nwol++;
                            showMessage(proxyPL, logProcessing, msg, false);
                        }
                        // Links the first dismount adjustment to its order.
                        pdRentalQuantityAdjustment.updateMountingOrder(rqa.getID(), wo.getID());

                    }
                }
                // Handles the remaining dismount adjustments using the same key-change rule,
                // except that dates are compared with Date.compareTo.
                while (itd.hasNext()) {
                    proxyPL.incrementBar();
                    RentalQuantityAdjustment rqa = (RentalQuantityAdjustment) itd.next();

                    if ((prevDp.getID() != (rqa.getProductListPerDistributionPoint().getDistributionPoint()).getID())
                            || prevDate.compareTo(rqa.getDesiredMountingDate())!=0) {
                        prevDate = rqa.getDesiredMountingDate();
                        prevDp = rqa.getProductListPerDistributionPoint().getDistributionPoint();
                        wo = createWorkOrder(rqa, cust, rcDisMounting, statusIDD, stockR, false, orderPriority.getID());
                        nwol = 1;
                        try {
                            pdWorkOrder.create(wo);
                            pdWorkOrder.loadInfo(wo);
                      
                                succesCreate=true;
                    
                        } catch (Exception e) {
                            msg = res.getString("msgErrorDisWo")+ TAB + COLUMN + SP
                                    + prevDp.getDistributionPointNumber() + TAB + " " + e.getMessage();
                            showMessage(proxyPL, logProcessing, msg, true);
                            succesCreate=false;
                        }
                        if (succesCreate) {
                            
                            // Only the in-memory status code is set here to match statusIDD; the
                            // order is not stored for it.
                            wo.getStatus().setCode(statusCodeD);

                            addNewLineToLog(logProcessing);
                            // Add customer settings
                            msg = res.getString("msgCustomer")+ TAB + COLUMN + SP
                                    + cust.getNumber() + TAB + " " + cust.getName() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            //Add department
                            msg = res.getString("Department")+ TAB + COLUMN + SP
                                    + prevDp.getDepartment().getNumber() + TAB + " " + prevDp.getDepartment().getDescription() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);


                            // Add consumption point info
                            msg = res.getString("Consumption_Point") + TAB + COLUMN + SP
                                    + prevDp.getDistributionPointNumber() + TAB + " " + prevDp.getDescription() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            // Add work order number
                            msg = res.getString("msgDismountingOrderNumber") + TAB + COLUMN + SP
                                    + wo.getWorkOrderNumber() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);

                            // Add desired dismounting date
                            msg = res.getString("msgDesiredDismountingDate") + TAB + COLUMN + SP
                                    + wo.getExpectedMountingDate().toString() + TAB + " ";
                            showMessage(proxyPL, logProcessing, msg, false);


                            // Add route and stop info
                            RouteStop rst = deliverySchemesProcedures.getRouteStopForCustomer(wo.getExpectedMountingDate(), cust.getID(), rqa.getProductListPerDistributionPoint().getDistributionPoint().getDeliveryPoint().getID());
                            if (rst != null) {
                                wo.setRouteStop(rst);
                                wo.setRoute(rst.getRoute());
                                pdWorkOrder.store(wo);

                                msg = res.getString("msgDismountingOrderRoute") + TAB + COLUMN + SP
                                        + rst.getRoute().getRouteNumber() + TAB + " ," + res.getString("Stop") + TAB + COLUMN + SP
                                        + rst.getStopNumber() + TAB + " ";
                                showMessage(proxyPL, logProcessing, msg, false);

                                addNewLineToLog(logProcessing);
                            } else {
                                msg = res.getString("msgDismountingOrderNoRoute") + TAB + " ";
                                showMessage(proxyPL, logProcessing, msg, false);
                                addNewLineToLog(logProcessing);
                            }

                            //column name
                            addNewLineToLog(logProcessing);
                            msg = ABSStringUtils.rightPad(res.getString("msgSPProduct"), 15, ' ') + SP + ABSStringUtils.rightPad(res.getString("Size1"), 15, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgGrade"), 6, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgCustomer"), 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult"), 20, ' ');
                            showMessage(proxyPL, logProcessing, msg, false);
                            msg = "   " + TAB + ABSStringUtils.LeftPad(res.getString("msgOwned"), 36, ' ');
                            showMessage(proxyPL, logProcessing, msg, false);
                            addNewLineToLog(logProcessing);

                        }
                    }
                    // succesCreate carries the result of creating the first dismounting order
                    // until the first key change resets it.
                    if (succesCreate) {
                        wol = createWol(cust.getID(), wo, rqa);

                        Product prod = rqa.getProductListPerDistributionPoint().getProduct();
                        pdProduct.load(prod);
                        try {
                            pdWorkOrderLine.create(wol);
                            msg = ABSStringUtils.rightPad(prod.getCode(), 15, ' ') + SP + ABSStringUtils.rightPad((rqa.getProductListPerDistributionPoint().getSizeDefinition()).getCode(), 15, ' ') + SP + ABSStringUtils.rightPad(rqa.getQualityGrade().getCode(), 6, ' ') + SP + ABSStringUtils.rightPad("N", 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult1") + SP + nwol, 20, ' ');
                            nwol++;
                            showMessage(proxyPL, logProcessing, msg, false);
                        } catch (Exception e) {
                            msg = ABSStringUtils.rightPad(prod.getCode(), 15, ' ') + SP + ABSStringUtils.rightPad((rqa.getProductListPerDistributionPoint().getSizeDefinition()).getCode(), 15, ' ') + SP + ABSStringUtils.rightPad(rqa.getQualityGrade().getCode(), 6, ' ') + SP + ABSStringUtils.rightPad("N", 8, ' ') + SP + ABSStringUtils.rightPad(res.getString("msgResult2") + SP + nwol + SP + e.getMessage(), 20, ' ');
                            nwol++;
                            showMessage(proxyPL, logProcessing, msg, false);
                        }
                        // Links each dismount adjustment to the order that was current when it was
                        // read.
                        pdRentalQuantityAdjustment.updateMountingOrder(rqa.getID(), wo.getID());
                    }
                }
                // Shown only when neither phase found any adjustment. Because this check sits
                // inside the dismount branch, it is not reached when the dismount reason code is
                // missing.
                if (!recordMExists && !recordDExists) {
                    msg = res.getString("msgNoRec");
                    showMessage(proxyPL, logProcessing, msg, false);
                }
            }
            // A single commit covers every order, line, link, route update and reservation of the
            // run. Any exception that reaches the outer catch returns before this commit.
            Transaction.commit();
            logProcessing.close();
        } catch (ProcessCancelledException pce) {
            if (proxyPL != null) {
                proxyPL.setCancelledMessage(pce.getMessage());
            }
            return;
        } catch (Exception ex) {
            // Any other failure is handed to the server exception handler and is not rethrown, so
            // the caller returns normally.
            ExceptionHandlerServer.handle(ex);
            return;
        } finally {
            proxyPL.incrementBar();
            proxyPL.endProcess(session);
            closeLog(logProcessing);
            logProcessing = null;

        }
    }

    /**
     * Builds an unsaved order from one adjustment. The number is -999 before create, and the
     * origin is 10 for mounting or 11 for dismounting. Request and entry dates are today, the
     * needed and expected mounting dates are the adjustment's desired date, and the completion,
     * confirmation and mounting dates are set to the ABS max date.
     */
    private WorkOrder createWorkOrder(RentalQuantityAdjustment rqa,
            Customer cust, ReasonCode rc, long statusID, StockRoom stockR, boolean mountigW, long priorityID) {
        WorkOrder wo = new WorkOrder();
        wo.setBusinessUnit(session.getCurrentBusinessUnit());
        wo.setWorkOrderNumber(-999);
        wo.setOrigin(mountigW ? 10 : 11);
        // deliverFrom is 2 for a positive quantity and 0 otherwise. For example, quantity 3 gives
        // 2, while 0 or -2 gives 0.
        wo.setDeliverFrom(rqa.getQuantity() > 0 ? 2 : 0);
        wo.setStatus(new Status(statusID));
        wo.setRequestDate(new java.sql.Date(System.currentTimeMillis()));
        wo.setEntryDate(new java.sql.Date(System.currentTimeMillis()));
        wo.setNeededDate(rqa.getDesiredMountingDate());
        wo.setExpectedCompleteDate(ABSDateUtils.getABSMaxDate());
        wo.setCompletionDate(ABSDateUtils.getABSMaxDate());
        wo.setConfirmationDate(ABSDateUtils.getABSMaxDate());
        wo.setMountingDate(ABSDateUtils.getABSMaxDate());
        wo.setExpectedMountingDate(rqa.getDesiredMountingDate());
        wo.setCustomer(cust);
        wo.setCustomerOwned(false);
        wo.setDistributionPoint(rqa.getProductListPerDistributionPoint().getDistributionPoint());
        wo.setProcessingStockRoom(stockR);
        wo.setReasonCode(rc);
        wo.setPlantDepartment(rqa.getProductListPerDistributionPoint().getPlantDepartment());
        wo.setOrderPriority(new OrderPriority(priorityID));
        return wo;
    }

    /**
     * Builds one unsaved line that copies product, size, grade, reason code, quantity, finishing
     * method and sales data from the adjustment. The mounted quantity is set to the first-delivery
     * quantity, and the line points back to both the order and the adjustment.
     */
    private WorkOrderLine createWol(long custID, WorkOrder wo, RentalQuantityAdjustment rqa) {
        WorkOrderLine wol = new WorkOrderLine();
        wol.setWorkOrder(wo);
        wol.setProduct(rqa.getProductListPerDistributionPoint().getProduct());
        wol.setSizeDefinition(rqa.getProductListPerDistributionPoint().getSizeDefinition());
        wol.setRequestedGrade(rqa.getQualityGrade());
        wol.setReasonCode(rqa.getReasonCode());
        wol.setQuantityOrdered(rqa.getQuantity());
        wol.setFinishingMethod(rqa.getProductListPerDistributionPoint().getFinishingMethod());
        wol.setCompletionDate(ABSDateUtils.getABSMaxDate());
        wol.setSalesItem(rqa.isSalesItem());
        wol.setSalesPrice(rqa.getSalesPrice());
        wol.setQtyFirstDelivery(rqa.getQuantityFirstDelivery());
        wol.setQtyMounted(rqa.getQuantityFirstDelivery());
        wol.setToBeMounted(rqa.isToBeMounted());
        wol.setStartService(rqa.isStartService());
        wol.setRentalQuantityAdjustment(rqa);

        try {
            // If the code-uniquely lookup throws, the flag is set to false instead of the error
            // being propagated.
            wol.setCodeUniquely(pdPlpc.isPLPCCodeUniquely(rqa.getDesiredMountingDate(), custID,
                    wol.getProduct().getID(), wol.getSizeDefinition().getID(), wol.getFinishingMethod().getID()));

        } catch (Exception ex) {
            wol.setCodeUniquely(false);
        }

        if (isZipSalesEmployee) {
            // The two sales employee lookups fail independently. Each failure is only logged with
            // its number, so that employee stays unset and the line is still returned.
            try {
                wol.setSalesEmployee1(pdWorkOrderLine.findSalesEmployee(rqa.getID(), wo.getCustomer().getID(),
                        wol.getProduct().getID(), wol.getSizeDefinition().getID(), wol.getFinishingMethod().getID(), 1));
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Error_SalesEpl") + " 1");
            }
            try {
                wol.setSalesEmployee2(pdWorkOrderLine.findSalesEmployee(rqa.getID(), wo.getCustomer().getID(),
                        wol.getProduct().getID(), wol.getSizeDefinition().getID(), wol.getFinishingMethod().getID(), 2));
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Error_SalesEpl") + " 2");
            }
        }

        return wol;
    }

    /**
     * The name is base_priceTypeName_runTypeName_<yyyyMMdd>_<HH>h<mm>.log. Two runs started in the
     * same minute with the same name parts therefore get the same file name.
     */
    private File createLogFile(String fileName, String priceTypeName, String runTypeName) {

        fileName += "_" + priceTypeName + "_" + runTypeName;
        fileName += '_' + DateTimeFormatter.ofPattern("yyyyMMdd'_'HH'h'mm").format(LocalDateTime.now()) + ".log";
        String folder = null;
        // Uses the configured log folder when it is non-empty; otherwise the folder name is
        // relative to the working directory.
        if (ABSFolders.getInstance().getLogFolder().length() > 0) {
            folder = ABSFolders.getInstance().getLogFolder() + File.separatorChar + LOG_DIRECTORY;
        } else {
            folder = LOG_DIRECTORY;
        }


        // Creates the folder before returning, so that the file can be opened inside it.
        HelperTools.makeFolder(folder);
        return new File(folder, fileName);
    }

    /**
     * Display message to the user and write in the logging file.
     *
     */
    private void showMessage(ProxyCallbackProgressListener proxyPL, FileWriter fw, String message, boolean error) {
        // The listener is updated before the log is written, so the user still sees the message if
        // the write fails. A write IOException is only logged and never stops the run.
        try {

            if (error) {
                proxyPL.setErrorMessage(message);
            } else {
                proxyPL.setMessage(message);
            }
            addToLog(fw, message);
        } catch (IOException ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Cannot_write_into_log"));
        }
    }

    /**
     * Write the string into the log file.
     */
    private void addToLog(FileWriter fw, String message) throws IOException {
        // Every entry ends with CRLF.
        fw.write(message + NEWLINE);
    }

    /**
     * Add a new empty line to the log file.
     */
    private void addNewLineToLog(FileWriter fw) throws IOException {
        // Writes a single space followed by CRLF, so the log line is visually blank.
        addToLog(fw, SP);
    }

    /**
     * Close the log file.
     */
    private void closeLog(FileWriter logProcessing) {
        try {
            // The null check covers the case where the log was never opened. A close failure is
            // only logged, so it cannot replace the run's outcome.
            if (logProcessing != null) {
                logProcessing.close();
            }

        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Cannot_close_log_file"));
        }
    }
}
