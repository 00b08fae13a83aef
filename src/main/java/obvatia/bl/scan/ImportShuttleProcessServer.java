/*
 * Turns one delimited shuttle import line for a business unit into a stock or issue transaction.
 * It returns a DTO with an optional warning and, for purchase-order receipts and issues,
 * print-queue entries. The public entry loads the business unit and its plant into instance state.
 * The parser then validates the common fields and dispatches by order type to the
 * receive-without-order, rag, receive-against-order, issue or stock-correction handler. Each
 * handler validates customer, product-size, stock room, reason code and grade before it calls the
 * stock, receive or scan services. Plant and system settings live in instance fields, so the entry
 * method must run before any settings reader.
 */
package obvatia.bl.scan;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.garment.GarmentService;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.garment.PurchaseOrderLine;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReceiveItemsInStockProcessing;
import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.garment.StockRoomService;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SubstituteProduct;
import obvatia.bl.product.SubstituteSize;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.IPDLabelPrinter;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDResidualValueScheme;
import obvatia.dal.customer.PricesPDHelper;
import obvatia.dal.garment.IPDLabelLayout;
import obvatia.dal.garment.IPDPurchaseOrderHeader;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.garment.IPDStockDefinitionPerItem;
import obvatia.dal.garment.IPDStockQuantity;
import obvatia.dal.garment.IPDStockReservationPerGrade;
import obvatia.dal.garment.IPDStockRoom;
import obvatia.dal.garment.IPDStockRoomLocation;
import obvatia.dal.garment.IPDWorkOrder;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.plant.IPDPlant;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDProductSize;
import obvatia.dal.scan.IPDRagReason;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ImportShuttleProcessException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each bean lookup its own instance, so the plant, settings, session and
 * date held in fields during one line's processing are not shared with another instance.
 */
@Service()
@Scope("prototype")
public class ImportShuttleProcessServer implements MethodObject {
    /**
     * Bundle for every user-facing error and warning text; each ImportShuttleProcessException
     * message here is built from its keys, sometimes with the offending raw field value appended.
     */
    private ABSResourceBundle res;

    private static final String SPACE = " ";
    /**
     * Captured once in the constructor; it supplies the workstation used for label-printer checks
     * and the language used by getDesc for status descriptions.
     */
    private Session session;  // value from ServerSessionMgr
    private ScanService scanService;
    private HelperService helperService;
    private StockRoomService stockRoomService;
    private GarmentService garmentService;
    private IPDCustomer pdCustomer;
    private IPDWorkOrder pdWorkOrder;
    private IPDReasonCode pdReasonCode;
    private IPDBusinessUnit pdBusinessUnit;
    private IPDPlant pdPlant;
    private IPDProductListPerCustomer pdProductListPerCustomer;
    private IPDQualityGrade pdQualityGrade;
    private IPDLabelPrinter pdLabelPrinter;
    private IPDLabelLayout pdLabelLayout;
    private IPDStockReservationPerGrade pdStockReservationPerGrade;
    private IPDPurchaseOrderHeader pdPurchaseOrderHeader;
    private IPDResidualValueScheme pdResidualValueScheme;
    private IPDStockRoomLocation pdStockRoomLocation;
    private IPDProductSize pdProductSize;
    private IPDStockRoom pdStockRoom;
    private IPDProduct pdProduct;
    private IPDRagReason pdRagReason;
    private IPDStockQuantity pdStockQuantity;
    private IPDStockDefinitionPerItem pdStockDefinitionPerItem;
    /**
     * Set by parseAndProcessShuttleImportLine before dispatch; every settings reader passes it to
     * the settings manager, and readSysSettingsForReceiveFromPO dereferences it for its code, so
     * the readers must not run before it is set.
     */
    private Plant plant;
    /**
     * The issue settings below are filled only by readSysSettingsForIssue, which runs only for
     * order type 4; on other paths they keep their Java defaults of false and 0.
     */
    private boolean scanByRouteSysSetting;
    private boolean stockDeliverySysSetting;
    private int defaultStartRentSysSetting;
    private int determineStartRentSysSetting;
    private boolean isSTARTRENT1TODAYaSysSetting;
    private boolean isSTARTRENT2ATDELIVERYaSysSetting;
    private boolean isSTARTRENT3INUSEaSysSetting;

    /**
     * Read for order types 1 and 3; getLabelLayoutReceiveOnStock loads a layout only when it is 1
     * or 2, and a failed read leaves the earlier value, which is 0 on a fresh instance.
     */
    private int printLabelsReceiveOnStockSysSetting;

    /**
     * Read only on the purchase-order path, where, together with the order's purchase order type
     * being 1, it is logged as isUpdatingTransferStock.
     */
    private boolean hasTransferStockModule;

    /**
     * Fixed when the instance is built; it is the date for the route stop lookup, the delivery and
     * flag start dates, and the product-list-per-customer lookup on the issue path.
     */
    private Date currentDate;
    private Logger logger;

    private static final String CRLF = "\r\n"; // new line
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * Initialises only session, date, logger and bundle; all settings fields stay at their
     * defaults until the reader for the chosen order type runs.
     */
    public ImportShuttleProcessServer() {
        session = ServerSessionMgr.getCurrentSession();
        currentDate = new Date(System.currentTimeMillis());
        logger = LogManager.getLogger();
        res = ABSResourceBundle.getBundle("ImportShuttleProcess_Res");
    }

    /**
     * Used before order type 1 (receive without purchase order); a failed read is logged only, so
     * the setting keeps whatever value it already had.
     */
    private void readSysSettingsForReceiveItemsInStock() {
        try {
            printLabelsReceiveOnStockSysSetting = systemSettingsAndModulesMgr.getIntSettingValue(plant, "PRINTLABELRECEIVEONSTOCK");
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " PRINTLABELRECEIVEONSTOCK.");
        }
        logger.info("printLabelsReceiveOnStockSysSetting=" + printLabelsReceiveOnStockSysSetting);
    }

    /**
     * Used before order type 3; the label setting falls back as in the order-type-1 reader, but
     * the module check is not inside a try, so anything it throws leaves this method and the
     * parse.
     */
    private void readSysSettingsForReceiveFromPO() {
        try {
            printLabelsReceiveOnStockSysSetting = systemSettingsAndModulesMgr.getIntSettingValue(plant, "PRINTLABELRECEIVEONSTOCK");
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " PRINTLABELRECEIVEONSTOCK.");
        }
        hasTransferStockModule = systemSettingsAndModulesMgr.hasModuleForPlant(plant.getCode(), ABSModules.TRANSFERSTOCK);

        logger.info("printLabelsReceiveOnStockSysSetting=" + printLabelsReceiveOnStockSysSetting + ", hasTransferStockModule=" + hasTransferStockModule);
    }

    /**
     * Each setting is read in its own try with its own fallback: SCANBYROUTE false,
     * STOCKROOMDELIVERY false, DEFAULTSTARTRENT 1, DETERMINESTARTRENT 0, so one bad setting does
     * not stop the others from loading.
     */
    private void readSysSettingsForIssue() {
        try {
            scanByRouteSysSetting = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "SCANBYROUTE");
        } catch (Exception ex) {
            scanByRouteSysSetting = false;
            ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " SCANBYROUTE.");
        }
        try {
            stockDeliverySysSetting = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "STOCKROOMDELIVERY");
        } catch (Exception ex) {
            stockDeliverySysSetting = false;
            ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " STOCKROOMDELIVERY.");
        }
        try {
            defaultStartRentSysSetting = systemSettingsAndModulesMgr.getIntSettingValue(plant, "DEFAULTSTARTRENT");
        } catch (Exception ex) {
            defaultStartRentSysSetting = 1;
            ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrSystemSetting") + " DEFAULTSTARTRENT.");
        }
        // The three STARTRENT flags share one try with no fallback, so if the second read fails
        // the second and third keep their previous values while the first is already set.
        try {
            isSTARTRENT1TODAYaSysSetting = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "STARTRENT1TODAY");
            isSTARTRENT2ATDELIVERYaSysSetting = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "STARTRENT2ATDELIVERY");
            isSTARTRENT3INUSEaSysSetting = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "STARTRENT3INUSE");
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
        }

        try {
            determineStartRentSysSetting = systemSettingsAndModulesMgr.getIntSettingValue(plant, "DETERMINESTARTRENT");
        } catch (Exception e) {
            determineStartRentSysSetting = 0;
            ExceptionHandlerServer.handleWithLogOnly(e, res.getString("msgErrSystemSetting") + " DETERMINESTARTRENT.");
        }

        logger.info("scanByRouteSysSetting=" + scanByRouteSysSetting
                + ", stockDeliverySysSetting=" + stockDeliverySysSetting
                + ", defaultStartRentSysSetting=" + defaultStartRentSysSetting
                + ", isSTARTRENT1TODAYaSysSetting=" + isSTARTRENT1TODAYaSysSetting
                + ", isSTARTRENT2ATDELIVERYaSysSetting=" + isSTARTRENT2ATDELIVERYaSysSetting
                + ", isSTARTRENT3INUSEaSysSetting=" + isSTARTRENT3INUSEaSysSetting
                + ", determineStartRentSysSetting=" + determineStartRentSysSetting);
    }

    /**
     * Loads the business unit and then its plant before storing the plant, because the settings
     * readers called from the dispatcher read system settings per plant and need the plant code.
     */
    public ImportShuttleDataDTO parseAndProcessShuttleImportLine(long businessUnitID, String importLine) throws ServerArchipelException {
        BusinessUnit bu = new BusinessUnit(businessUnitID);
        pdBusinessUnit.loadInfo(bu);
        pdPlant.loadInfo(bu.getPlant());
        plant = bu.getPlant();

        logger.info("parseAndProcessShuttleImportLine for bu " + bu.getCode() + " " + bu.getDescription() + " " + bu.getID() + CRLF + "importLine===" + importLine + "===");
        return parseAndProcessImportLine(businessUnitID, importLine);
    }

    /**
     * Parses one shuttle import line and processes it according to its order type.
     */
    private ImportShuttleDataDTO parseAndProcessImportLine(long businessUnitID, String importLine) throws ImportShuttleProcessException {
        // Fields are taken by position through extractField: 0 customer number, 3 work order or
        // purchase order number, 4 laundry-owned flag, 5 product code, 7 size code, 8 grade state,
        // 9 quantity, 13 order type, 14 correction quantity.
        String errMsg = null;
        String hlp = null;
        String productCode = null;
        String sizeCode = null;
        int qty = 0;
        int orderType = 0;
        int correctionQty = 0;
        boolean laundryOwned = false;
        boolean gradeStateNew = false;

        // extract order type
        hlp = ImportShuttleProcessServerUtils.extractField(13, importLine);
        // A non-numeric order type aborts at once with the invalid-character message, before any
        // other field is read.
        try {
            orderType = Integer.parseInt(hlp);
            if (orderType != 1 && orderType != 2 && orderType != 3 && orderType != 4 && orderType != 5 && orderType != 6 && orderType != 12)
                errMsg = res.getString("msgUnknownOrderType") + orderType;
        } catch (Exception e) {
            errMsg = res.getString("OrderType") + ": " + res.getString("msgInvalidChar");
            logger.info(errMsg, e);
            throw new ImportShuttleProcessException(errMsg, e);
        }
        // extract laundry owned flag
        hlp = ImportShuttleProcessServerUtils.extractField(4, importLine);
        // The message is prepared first and cleared only for an accepted value, so null, empty or
        // any other letter throws; "J" or "Y" in any case means laundry owned, "N" means customer
        // owned, e.g. "y" gives true and "X" throws.
        errMsg = res.getString("LaundryOwned") + ": " + res.getString("msgInvalidChar") + " " + hlp;
        if (hlp != null && ("J".equalsIgnoreCase(hlp) || "Y".equalsIgnoreCase(hlp) || "N".equalsIgnoreCase(hlp))) {
            laundryOwned = "J".equalsIgnoreCase(hlp) || "Y".equalsIgnoreCase(hlp) ? true : false;
            errMsg = null;
        }
        if (errMsg != null) {
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        // product and size
        hlp = ImportShuttleProcessServerUtils.extractField(5, importLine);
        // Blank or whitespace-only product codes are rejected before any database lookup; the
        // trimmed code is what findProductByCode searches, first as a product code and then as a
        // legacy code.
        if (hlp == null || "".equals(hlp.trim())) {
            errMsg = res.getString("msgInvalid") + SPACE + res.getString("Product") + SPACE + res.getString("code");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        productCode = hlp.trim();
        // The returned Product carries only its ID; handlers that need more, such as the supplier
        // or passive-stock flag, load it themselves before use.
        Product product = findProductByCode(productCode);
        if (product == null) {
            errMsg = res.getString("msgProductNotFound");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        // Size is handled like the product: a trimmed non-blank code is required, and
        // findSizeByCode tries the size code and then the legacy size code.
        hlp = ImportShuttleProcessServerUtils.extractField(7, importLine);
        if (hlp == null || "".equals(hlp.trim())) {
            errMsg = res.getString("msgInvalid") + SPACE + res.getString("Size") + SPACE + res.getString("code");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        sizeCode = hlp.trim();
        SizeDefinition size = findSizeByCode(sizeCode);
        if (size == null) {
            errMsg = res.getString("msgSizeNotFound");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        // Only non-correction types read a quantity from field 9; correction types 5, 6 and 12
        // leave it at 0 and use field 14 instead.
        if (orderType != 5 && orderType != 6 && orderType != 12) {
            hlp = ImportShuttleProcessServerUtils.extractField(9, importLine);
            try {
                qty = Integer.parseInt(hlp);
            } catch (Exception e) {
                errMsg = res.getString("Quantity") + ": " + res.getString("msgInvalidChar");
                logger.info(errMsg, e);
            }
            if (errMsg != null)
                throw new ImportShuttleProcessException(errMsg);
            // A zero quantity is accepted for receipts and rags but not for an issue; e.g. type 4
            // with "0" throws, while type 1 with "0" reaches its handler.
            if (qty == 0 && orderType == 4) {
                errMsg = res.getString("Quantity") + SPACE + res.getString("isZero");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }
        } else
            qty = 0;

        // The state letter, case-insensitive, must be U, G or N; only N selects the new-garment
        // grade, so U and G both mean used, e.g. "g" gives gradeStateNew false.
        hlp = ImportShuttleProcessServerUtils.extractField(8, importLine);
        errMsg = res.getString("State") + ": " + res.getString("msgInvalidChar") + " " + hlp;
        if (hlp != null && ("U".equalsIgnoreCase(hlp) || "G".equalsIgnoreCase(hlp) || "N".equalsIgnoreCase(hlp))) {
            gradeStateNew = "N".equalsIgnoreCase(hlp) ? true : false;
            errMsg = null;
        }
        if (errMsg != null) {
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        // For non-correction types the correction quantity simply mirrors the quantity; for types
        // 5, 6 and 12 it is the counted stock level parsed from field 14.
        if (orderType != 5 && orderType != 6 && orderType != 12)
            correctionQty = qty;
        else {
            hlp = ImportShuttleProcessServerUtils.extractField(14, importLine);
            try {
                correctionQty = Integer.parseInt(hlp);
            } catch (Exception e) {
                errMsg = res.getString("CorrectionQuantity") + ": " + res.getString("msgInvalidChar");
                logger.info(errMsg, e);
            }
        }
        if (errMsg != null)
            throw new ImportShuttleProcessException(errMsg);

        // customer
        String customerNumberStr = ImportShuttleProcessServerUtils.extractField(0, importLine);
        // work order
        String workOrderNumberStr = ImportShuttleProcessServerUtils.extractField(3, importLine);

        ImportShuttleDataDTO data = null;
        logger.info("orderType=" + orderType);
        // Settings are read just before the handler that uses them; rag and correction types read
        // none.
        switch (orderType) {
            case 1:
                // receive in stock - no purchase order
                readSysSettingsForReceiveItemsInStock();
                data = validateFieldsAndProcessReceiveInStockNoPurchaseOrder(businessUnitID, laundryOwned, customerNumberStr, product, size, gradeStateNew, qty);
                break;
            case 2:
                // rag from stock
                data = validateFieldsAndProcessRagFromStock(businessUnitID, laundryOwned, customerNumberStr, product, size, qty);
                break;
            case 3:
                // receive from PO
                readSysSettingsForReceiveFromPO();
                data = validateFieldsAndProcessReceivePurchaseOrder(workOrderNumberStr, businessUnitID, laundryOwned, customerNumberStr, product, size, qty);
                break;
            case 4:
                //  issue
                readSysSettingsForIssue();
                data = validateFieldsAndProcessIssue(businessUnitID, laundryOwned, customerNumberStr, workOrderNumberStr, product, size, gradeStateNew, qty);
                break;
            case 5:
            case 6:
            case 12:
                // stock correction; type 12 does not update the unique stock quantity
                data = validateFieldsAndProcessStockCorrection(businessUnitID, laundryOwned, customerNumberStr, product, size, gradeStateNew, correctionQty, orderType == 12);
                break;
            default:
                break;
        }

        return data;

    }

    /**
     * Brings non-unique stock for one product and size to the counted quantity. It uses the
     * highest-priority stock room of the business unit and the new-garment grade from
     * garmentService, whatever the state field says. It finds or creates the grade reservation,
     * computes the difference from the current non-unique sum and posts that difference through
     * correctStockReservation. Unless told not to, it also stores the count on the single stock
     * quantity record of the reservation.
     */
    private ImportShuttleDataDTO validateFieldsAndProcessStockCorrection(long businessUnitID, boolean laundryOwned, String customerNrStr, Product product, SizeDefinition size,
                                                                         boolean gradeStateNew, int correctionQuantity, boolean doNotUpdateUniqueStockQuantity) throws ImportShuttleProcessException {
        String errMsg = null;
        logger.info("validateFieldsAndProcessStockCorrectio: " + CRLF
                + "businessUnitID=" + businessUnitID + CRLF
                + "laundryOwned=" + laundryOwned + CRLF
                + "customerNrStr=" + customerNrStr + CRLF
                + "product=" + product.getID() + ", code=" + product.getCode() + CRLF
                + "size=" + size.getID() + ", code=" + size.getCode() + CRLF
                + "gradeStateNew=" + gradeStateNew + CRLF
                + "correctionQuantity=" + correctionQuantity + CRLF
                + "doNotUpdateUniqueStockQuantity=" + doNotUpdateUniqueStockQuantity);

        // check customer
        Customer cust = null;
        // Customer stock needs a customer that exists and is marked related; laundry stock skips
        // this, leaving cust null and customerID -1 below.
        if (!laundryOwned) {
            try {
                cust = validateCustomer(customerNrStr, true);
            } catch (ImportShuttleProcessException e) {
                errMsg = e.getMessage();
                logger.info(errMsg, e);
                throw new ImportShuttleProcessException(errMsg, e);
            }
        }
        // check product plus size code
        boolean b = false;
        // A failure while checking the product-size pair is turned into an import exception with
        // the same message, so the caller sees one exception type.
        try {
            b = pdProductSize.existsProductSize(product.getID(), size.getID());
        } catch (Exception e) {
            errMsg = e.getMessage();
            logger.info(errMsg, e);
            throw new ImportShuttleProcessException(errMsg, e);
        }
        if (!b) {
            errMsg = res.getString("msgNoProductSize");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        String warningMessage = null;
        try {
            // reason code
            ReasonCode reasonCode = pdReasonCode.getReasonCodeForImportShuttleProcess();
            if (reasonCode == null) {
                errMsg = res.getString("msgNoReasonCodeFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            // stockroom
            StockRoom stockRoom = pdStockRoom.getStockRoomWithHighestPriorityForBusinessUnit(businessUnitID);
            if (stockRoom == null) {
                errMsg = res.getString("msgNoStockRoomFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            // Ownership follows the laundry-owned field; -1 stands for no customer in the
            // reservation and selection lookups below.
            boolean customerOwned = !laundryOwned;
            long customerID = cust != null ? cust.getID() : -1;
            QualityGrade gradeNew = garmentService.getQualityGradeForNewGarment();
            if (gradeNew == null) {
                errMsg = res.getString("msgNoNewQualityGraderPriority1");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            StockReservationPerGrade srpg = stockRoomService.getStockReservationPerGrade(
                    stockRoom.getID(), product.getID(), size.getID(), customerID, customerOwned, gradeNew.getID());
            // An existing reservation only needs its stock definition loaded; the else branch
            // builds the records the correction needs when this product, size, grade and owner
            // combination has never been stocked.
            if (srpg != null) {
                pdStockDefinitionPerItem.loadInfo(srpg.getStockDefinitionPerItem());
            } else {
                // The stock definition is created or fetched, then read again by stock room,
                // product, size, ownership and customer, so the reservation is linked to the
                // stored record.
                long sdiID = stockRoomService.createOrGetStockDefinitionPerItem(stockRoom.getID(),
                        product.getID(), size.getID(), customerID, customerOwned, true);
                StockDefinitionPerItem sdi = new StockDefinitionPerItem(sdiID);
                sdi = (StockDefinitionPerItem) pdStockDefinitionPerItem.getStockDefinitionPerItem(stockRoom.getID(), product.getID(),
                        size.getID(), customerOwned, customerID);
                // The new reservation is for the new-garment grade. A stock quantity row is added
                // on the first location returned for the stock room; with no locations, no row is
                // created.
                srpg = new StockReservationPerGrade();
                srpg.setStockDefinitionPerItem(sdi);
                srpg.setQualityGrade(gradeNew);
                pdStockReservationPerGrade.create(srpg);

                // stock records
                SelectionCriteria sc = new SelectionCriteria();
                sc.addCondition("stockRoom", 1, Long.valueOf(stockRoom.getID()), 9);
                ArrayList locations = helperService.genericGetAll(sc, StockRoomLocation.class);
                if (locations != null && !locations.isEmpty()) {
                    StockRoomLocation location = (StockRoomLocation) locations.get(0);

                    StockQuantity sq = new StockQuantity();
                    sq.setStockReservationPerGrade(srpg);
                    sq.setStockRoomLocation(location);
                    pdStockQuantity.create(sq);
                }
            }

            // correction unique stock
            long qtyNonUnique = stockRoomService.getSumQtyNonUnique(srpg.getID());
            // quantity to correct = correctionQuantity - stock qty
            int qtyToCorrect = correctionQuantity - ((int) qtyNonUnique);

            // When counted equals current stock nothing is posted, and the caller gets a
            // stock-not-changed warning instead.
            if (qtyToCorrect == 0) {
                warningMessage = res.getString("msgStockNotChanged");
            } else {
                // locatoin for correction (get location from  unique items of same grade)
                long stockRoomLocationID = -1;
                // The location is taken from the first stock quantity that matches stock room,
                // product, size, grade and owner; when none matches, -1 is passed to the
                // correction.
                SelectionCriteria sc = createSelectionCriteriaForStockQuantities(
                        stockRoom.getID(),
                        product.getID(),
                        size.getID(),
                        gradeNew.getID(),
                        customerID,
                        customerOwned);
                ArrayList stockQuantities = pdStockQuantity.getCollectionForCorrection(sc);
                if (stockQuantities != null && !stockQuantities.isEmpty()) {
                    stockRoomLocationID = ((StockQuantity) stockQuantities.get(0)).getStockRoomLocation().getID();
                }

                // correct reservation
                logger.info("call correctStockReservation with parameters:"
                        + CRLF + "srpg=" + srpg.getID()
                        + ", qtyToCorrect=" + qtyToCorrect
                        + ", reasonCode=" + reasonCode.getID()
                        + ", stockRoomLocationID=" + stockRoomLocationID);

                // Posts the signed difference with the import reason code against the reservation;
                // the final argument is passed as false.
                stockRoomService.correctStockReservation(srpg, qtyToCorrect, reasonCode, stockRoomLocationID, false);

                if (!doNotUpdateUniqueStockQuantity) {
                    // update unique stock quantities
                    logger.info("check unique StockQuantity");
                    sc = new SelectionCriteria();
                    sc.addCondition("stockReservationPerGrade", 1, Long.valueOf(srpg.getID()), 9);
                    stockQuantities = pdStockQuantity.getCollection(sc);
                    logger.info("found " + (stockQuantities != null ? stockQuantities.size() + " StockQuantity records" : "no StockQuantity records"));
                    // take only one record
                    if (stockQuantities != null && stockQuantities.size() == 1) {
                        StockQuantity sq = (StockQuantity) stockQuantities.get(0);
                        pdStockQuantity.load(sq);
                        sq.setQtyCounted(correctionQuantity);
                        sq.setDateCounted(new Timestamp(System.currentTimeMillis()));

                        logger.info("update StockQuantity " + sq.getID() + ", countedQty=" + correctionQuantity);
                        pdStockQuantity.store(sq);
                    }
                }
            }
        } catch (ServerArchipelException e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            logger.info(e.getMessage(), e);
            throw new ImportShuttleProcessException(e.getMessage(), e);
        }

        // Corrections return no print queue; the DTO carries only the optional warning.
        ImportShuttleDataDTO importShuttleDataDTO = new ImportShuttleDataDTO();
        importShuttleDataDTO.setWarningMessage(warningMessage);

        return importShuttleDataDTO;
    }

    /**
     * Rags non-unique new-grade items from the highest-priority stock room of the business unit.
     * It checks customer and product-size, resolves the import reason code, the new grade and the
     * first matching reservation. It then calls ScanProcedures with the import rag reason. Ragging
     * more than is free still proceeds and only sets a warning.
     */
    private ImportShuttleDataDTO validateFieldsAndProcessRagFromStock(long businessUnitID, boolean laundryOwned, String customerNrStr, Product product, SizeDefinition size, int quantity) throws ImportShuttleProcessException {
        String errMsg = null;
        logger.info("validateFieldsAndProcessRagFromStock:" + CRLF
                + "businessUnitID = " + businessUnitID + CRLF
                + "laundryOwned = " + laundryOwned + CRLF
                + "customerNrStr = " + customerNrStr + CRLF
                + "product=" + product.getID() + ", code=" + product.getCode() + CRLF
                + "size=" + size.getID() + ", code=" + size.getCode() + CRLF
                + "quantity = " + quantity);

        // check customer
        Customer cust = null;
        if (!laundryOwned) {
            try {
                cust = validateCustomer(customerNrStr, true);
            } catch (ImportShuttleProcessException e) {
                errMsg = e.getMessage();
                logger.info(errMsg, e);
                throw new ImportShuttleProcessException(errMsg, e);
            }
        }

        // check product plus size code
        boolean b = false;
        try {
            b = pdProductSize.existsProductSize(product.getID(), size.getID());
        } catch (Exception e) {
            errMsg = e.getMessage();
            logger.info(errMsg, e);
            throw new ImportShuttleProcessException(errMsg, e);
        }
        if (!b) {
            errMsg = res.getString("msgNoProductSize");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        String warningMessage = null;
        try {
            // The product is loaded here because its supplier may be read below when deciding the
            // supplier ID passed to the rag call.
            pdProduct.loadInfo(product);

            // reason code
            ReasonCode reasonCode = pdReasonCode.getReasonCodeForImportShuttleProcess();
            if (reasonCode == null) {
                errMsg = res.getString("msgNoReasonCodeFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            // stockroom
            StockRoom stockRoom = pdStockRoom.getStockRoomWithHighestPriorityForBusinessUnit(businessUnitID);
            if (stockRoom == null) {
                errMsg = res.getString("msgNoStockRoomFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            // quality grades
            QualityGrade gradeNew = garmentService.getQualityGradeForNewGarment();
            if (gradeNew == null) {
                errMsg = res.getString("msgNoNewQualityGraderPriority1");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            boolean customerOwned = !laundryOwned;
            long customerID = cust != null ? cust.getID() : -1;

            logger.info("determine size reseravtions for"
                    + CRLF + "stockRoom=" + stockRoom.getID() + ", code=" + stockRoom.getCode()
                    + CRLF + "product id=" + product.getID()
                    + CRLF + "customerOwned=" + customerOwned
                    + CRLF + "size ID=" + size.getID()
                    + CRLF + "gradeNew=" + gradeNew.getID() + ", code=" + gradeNew.getCode() + " new/used=" + gradeNew.isNewGarment() + ", defect=" + gradeNew.isDefectItem());
            // Reservations are searched for the new grade only; the first returned row decides
            // both the reservation and the location passed on, and no row means an error.
            ArrayList sizesReserved = pdStockReservationPerGrade.getSizesReserved(stockRoom.getID(), product.getID(), customerOwned, customerID, size.getID(), gradeNew.getID());
            StockReservationPerGrade srg = null;
            logger.info("sizesReserved=" + ((sizesReserved != null) ? "" + sizesReserved.size() : "-1"));
            if (sizesReserved != null && !sizesReserved.isEmpty()) {
                srg = (StockReservationPerGrade) sizesReserved.get(0);
                logger.info("determined StockReservationPerGrade ID=" + srg.getID());
            }
            if (srg == null) {
                errMsg = res.getString("msgNoStockReservationsFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            logger.info("quantity=" + quantity + ", srg.getQtyNonUnique()=" + srg.getQtyNonUnique() + ", srg.getQtyNonUniqueReserved()=" + srg.getQtyNonUniqueReserved());
            // Free stock is non-unique quantity minus reserved quantity; e.g. 10 on stock with 4
            // reserved and 7 to rag sets the warning, but ragging still happens.
            if (quantity > srg.getQtyNonUnique() - srg.getQtyNonUniqueReserved())
                warningMessage = res.getString("warningRaggedQuantity");

            RagReason ragReason = pdRagReason.getRagReasonForImportShuttleProcess();
            if (ragReason == null) {
                errMsg = res.getString("msgNoRagReasonFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            // process rag from stock
            logger.info("initialize ScanProcedures");

            // A fresh ScanProcedures bean is taken for this call and initialised with null before
            // use.
            ScanProcedures scanProcedures = Main.getBean(ScanProcedures.class);
            scanProcedures.initialize(null);

            // Without the advanced purchasing module the product's own supplier is passed; with
            // it, -1 is passed.
            long productSupplierID = -1;
            if (!hasAdvancedPurchasing()) {
                productSupplierID = product.getSupplier().getID();
            }
            logger.info("call ragNonUniqueItemFromStock:"
                    + CRLF + "stockRoom=" + stockRoom.getID() + ", code=" + stockRoom.getCode()
                    + CRLF + "customerOwned=" + customerOwned
                    + CRLF + "customerID=" + customerID
                    + CRLF + "product=" + product.getID() + ", code=" + product.getCode()
                    + CRLF + "product.getSupplier()=" + productSupplierID
                    + CRLF + "size=" + size.getID() + ", code=" + size.getCode()
                    + CRLF + "gradeNew=" + gradeNew.getID() + ", code=" + gradeNew.getCode()
                    + ", new-used=" + gradeNew.isNewGarment()
                    + CRLF + "ragReason=" + ragReason.getID() + ", code=" + ragReason.getCode()
                    + CRLF + "quantity=" + quantity
                    + CRLF + "reasonCode=" + reasonCode.getID() + ", code=" + reasonCode.getCode()
                    + CRLF + "srg.getLocationID()=" + srg.getLocationID()
                    + CRLF + "srgID=" + srg.getID());

            // The grade argument is the new-garment grade, as the rag path assumes new items; the
            // reservation's location and ID tell the rag call which stock to reduce.
            scanProcedures.ragNonUniqueItemFromStock(stockRoom.getID(),
                    customerOwned,
                    customerID,
                    product.getID(),
                    productSupplierID,
                    size.getID(),
                    gradeNew.getID(), // assume new
                    ragReason.getID(),
                    quantity,
                    reasonCode.getID(),
                    srg.getLocationID(),
                    srg.getID());
            scanProcedures = null;
        } catch (ServerArchipelException e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            logger.info(e.getMessage(), e);
            throw new ImportShuttleProcessException(e.getMessage(), e);
        }

        ImportShuttleDataDTO importShuttleDataDTO = new ImportShuttleDataDTO();
        importShuttleDataDTO.setWarningMessage(warningMessage);

        return importShuttleDataDTO;
    }

    /**
     * Receives non-unique items into stock when no purchase order exists. It checks customer and
     * product-size and resolves the import reason code and highest-priority stock room. It picks
     * the high-priority grade for the new or used state and splits the quantity over stock room
     * locations. It then hands that location-to-quantity map to ReceiveItemsInStockProcessing.
     */
    private ImportShuttleDataDTO validateFieldsAndProcessReceiveInStockNoPurchaseOrder(long businessUnitID, boolean laundryOwned, String customerNrStr, Product product, SizeDefinition size, boolean gradeStateNew, int quantity)
            throws ImportShuttleProcessException {
        String errMsg = null;
        logger.info("validateFieldsAndProcessReceiveInStockNoPurchaseOrder:"
                + "businessUnitID=" + businessUnitID + CRLF
                + "laundryOwned=" + laundryOwned + CRLF
                + "customerNrStr=" + customerNrStr + CRLF
                + "product=" + product.getID() + ", code=" + product.getCode() + CRLF
                + "size=" + size.getID() + ", code=" + size.getCode() + CRLF
                + "gradeStateNew=" + gradeStateNew + CRLF
                + "quantity=" + quantity);

        // check customer
        Customer cust = null;
        if (!laundryOwned) {
            try {
                cust = validateCustomer(customerNrStr, true);
            } catch (ImportShuttleProcessException e) {
                errMsg = e.getMessage();
                logger.info(errMsg, e);
                throw new ImportShuttleProcessException(errMsg, e);
            }
        }

        // check product plus size code
        boolean b = false;
        try {
            b = pdProductSize.existsProductSize(product.getID(), size.getID());
        } catch (Exception e) {
            errMsg = e.getMessage();
            logger.info(errMsg, e);
            throw new ImportShuttleProcessException(errMsg, e);
        }
        if (!b) {
            errMsg = res.getString("msgNoProductSize");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        String warningMessage = null;
        try {

            // reason code
            ReasonCode reasonCode = pdReasonCode.getReasonCodeForImportShuttleProcess();
            if (reasonCode == null) {
                errMsg = res.getString("msgNoReasonCodeFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            // stockroom
            StockRoom stockRoom = pdStockRoom.getStockRoomWithHighestPriorityForBusinessUnit(businessUnitID);
            if (stockRoom == null) {
                errMsg = res.getString("msgNoStockRoomFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            // new / used
            QualityGrade myNewOrUsedQualityGrade = null;
            // A lookup failure is logged and treated like a missing grade, so both cases end with
            // the same new-grade or used-grade message.
            try {
                myNewOrUsedQualityGrade = pdQualityGrade.getQualityGradeForHighPriority(gradeStateNew, false);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
                logger.info("", ex);
            }
            if (myNewOrUsedQualityGrade == null) {
                errMsg = gradeStateNew ? res.getString("msgQualityGradeNew") : res.getString("msgQualityGradeUsed");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }
            //
            boolean customerOwned = !laundryOwned;
            // The related customer is the validated customer for customer stock and null for
            // laundry stock, giving -1 as its ID below.
            Customer customerRelated = cust != null ? cust : null;
            long customerRelatedID = customerRelated != null ? customerRelated.getID() : -1;

            // Loading the product supplies the passive-stock flag, code and volume units that the
            // location logic below depends on.
            pdProduct.loadInfo(product);

            // selected locations
            Map<Long, Integer> stockRoomLocationQuantityMap = new HashMap<>();  // <Long, Integer> stockRoomLocationID, qtyToPutOnThatLocation = f(volumeCheck, volumeUnits)
            logger.info("product.isRecordPassiveStock()=" + product.isRecordPassiveStock());
            // Products that do not record passive stock get no location: the whole quantity is
            // mapped to key -1.
            if (!product.isRecordPassiveStock()) {
                stockRoomLocationQuantityMap.put(-1L, quantity);
            } else {
                ArrayList stockLocations = null;
                SelectionCriteria sc = null;
                logger.info("determine stockroom locations: normal locations");
                // Normal locations are tried first and overflow locations only when no normal one
                // is available; if neither gives a location the receipt stops with an error.
                sc = createSelectionCriteriaForStockRoomLocations(stockRoom,
                        product,
                        size,
                        myNewOrUsedQualityGrade,
                        customerRelated,
                        customerOwned,
                        false); // normal location
                stockLocations = pdStockRoomLocation.getAvailableLocations(sc, true);
                if (stockLocations == null || stockLocations.isEmpty()) {
                    logger.info("determine stockroom locations: oveflow locations");
                    sc = createSelectionCriteriaForStockRoomLocations(stockRoom,
                            product,
                            size,
                            myNewOrUsedQualityGrade,
                            customerRelated,
                            customerOwned,
                            true); // overflow locations
                    stockLocations = pdStockRoomLocation.getAvailableLocations(sc, true);
                }
                if (stockLocations == null || stockLocations.isEmpty()) {
                    errMsg = res.getString("msgNoStockroomLocationFound");
                    logger.info(errMsg);
                    throw new ImportShuttleProcessException(errMsg);
                }
                // choose locations
                logger.info("stockRoom=" + stockRoom.getID() + ", code=" + stockRoom.getCode() + ", isVolumeCheck=" + stockRoom.isVolumeCheck());
                // With volume check, locations are filled in the order returned, each taking as
                // many items as its free volume holds; e.g. 10 items of 2 units on locations with
                // 9 and 30 free get 4 and 6.
                if (stockRoom.isVolumeCheck()) {
                    long qtysStillToReceive = quantity;
                    Iterator it = stockLocations.iterator();
                    while (it.hasNext() && qtysStillToReceive > 0) {
                        StockRoomLocation srl = (StockRoomLocation) it.next();
                        long emptyVolumeAvailable = getEmptyVolumeAvailable(srl);
                        long howManyItemsWouldFit = emptyVolumeAvailable / product.getVolumeUnits();
                        logger.info("StockRoomLocation=" + srl.getID() + ", row=" + srl.getRowCode() + ", loc=" + srl.getLocationCode() + ", emptyVolumeAvailable=" + emptyVolumeAvailable + ", howManyItemsWouldFit=" + howManyItemsWouldFit);
                        if (howManyItemsWouldFit > 0) {
                            long howManyItemsWePutOnThisLocation = Math.min(qtysStillToReceive, howManyItemsWouldFit);
                            qtysStillToReceive -= howManyItemsWePutOnThisLocation;
                            stockRoomLocationQuantityMap.put(srl.getID(), (int) howManyItemsWePutOnThisLocation);
                        }
                    }
                    // Any quantity left after all locations are tried aborts the whole receipt, so
                    // stock is never partly received.
                    if (qtysStillToReceive > 0) {
                        errMsg = res.getString("msgThere_is_not_enough");
                        logger.info(errMsg + ", qtysStillToReceive=" + qtysStillToReceive);
                        throw new ImportShuttleProcessException(errMsg);
                    }
                } else {
                    // Without volume check the first available location takes the entire quantity.
                    StockRoomLocation srl = (StockRoomLocation) stockLocations.get(0);
                    stockRoomLocationQuantityMap.put(srl.getID(), quantity);
                    logger.info("StockRoomLocation=" + srl.getID() + ", row=" + srl.getRowCode() + ", loc=" + srl.getLocationCode());
                }
            }

            // label layout
            boolean isPrinterDefinedPerWorkStation = false;
            try {
                SelectionCriteria sc = new SelectionCriteria();
                sc.addCondition("workstation", 1, Long.valueOf(session.getWorkstation().getID()), 9);
                isPrinterDefinedPerWorkStation = pdLabelPrinter.isAnyLabelPrinterDefined(sc);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
                logger.info("", ex);
                isPrinterDefinedPerWorkStation = false;
            }
            LabelLayout labelLayout = null;
            if (isPrinterDefinedPerWorkStation) {
                labelLayout = getLabelLayoutReceiveOnStock();
            }

            // process receive items in stock
            logger.info("call receiveItemIntoStock:"
                    + CRLF + "stockRoom=" + stockRoom.getID() + ", code=" + stockRoom.getCode()
                    + CRLF + "product=" + product.getID() + ", code=" + product.getCode()
                    + CRLF + "size=" + size.getID() + ", code=" + size.getCode()
                    + CRLF + "myNewOrUsedQualityGrade=" + myNewOrUsedQualityGrade.getID() + ", code=" + myNewOrUsedQualityGrade.getCode()
                    + CRLF + "reasonCode=" + reasonCode.getID() + ", code=" + reasonCode.getCode()
                    + CRLF + "customerOwned=" + customerOwned
                    + CRLF + "customerRelatedID=" + customerRelatedID
                    + CRLF + "stockRoomLocationIDs=" + stockRoomLocationQuantityMap.size()
                    + CRLF + "quantities=" + stockRoomLocationQuantityMap.values()
                    + CRLF + "labelLayout=" + (labelLayout == null ? "NULL" : "" + labelLayout.getID() + ", code=" + labelLayout.getCode())
            );

            // The map keys are location IDs, or -1 for no location, and the values are quantities
            // per location.
            Main.getBean(ReceiveItemsInStockProcessing.class).
                    receiveItemIntoStockNonUniqueWhenNoPO(
                            stockRoom.getID(),
                            product.getID(),
                            size.getID(),
                            myNewOrUsedQualityGrade.getID(), // new/used grade
                            0,
                            0,
                            reasonCode.getID(),
                            customerOwned,
                            customerRelatedID,
                            stockRoomLocationQuantityMap,
                            -1L,
                            10L,
                            null,
                            -1L
                    );
        } catch (ServerArchipelException ex) {
            // An ImportShuttleProcessException raised inside the block is rethrown unchanged so
            // its specific message survives; any other exception is logged and rewrapped with its
            // message.
            if ((Object) ex instanceof ImportShuttleProcessException)
                throw (ImportShuttleProcessException) (Object) ex;
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
            logger.info("", ex);
            throw new ImportShuttleProcessException(ex.getMessage());
        }

        ImportShuttleDataDTO importShuttleDataDTO = new ImportShuttleDataDTO();
        importShuttleDataDTO.setWarningMessage(warningMessage);

        return importShuttleDataDTO;
    }

    /**
     * Receives items against a purchase order of the business unit. The order must exist, have a
     * stock room, match the customer for customer stock, have an accepted status and hold exactly
     * one line for the product and size. Ownership and grade come from the order and its line,
     * locations are chosen as in the no-order receipt, and the receive service returns the print
     * queue passed back in the DTO.
     */
    private ImportShuttleDataDTO validateFieldsAndProcessReceivePurchaseOrder(String purchaseOrderNumberStr, long businessUnitID, boolean laundryOwned, String customerNrStr, Product product, SizeDefinition size, int quantity)
            throws ImportShuttleProcessException {
        String errMsg = null;
        logger.info("validateFieldsAndProcessReceivePurchaseOrder:"
                + CRLF + "purchaseOrderNumberStr=" + purchaseOrderNumberStr
                + CRLF + "businessUnitID=" + businessUnitID
                + CRLF + "laundryOwned=" + laundryOwned
                + CRLF + "customerNrStr=" + customerNrStr
                + CRLF + "product=" + product.getID() + ", code=" + product.getCode()
                + CRLF + "size=" + size.getID() + ", code=" + size.getCode()
                + CRLF + "quantity=" + quantity);

        // purchase order
        long poNr = 0;
        PurchaseOrderHeader po = null;
        try {
            // A missing or non-numeric order number stops processing with the invalid-character
            // message.
            poNr = Long.parseLong(purchaseOrderNumberStr);
        } catch (Exception e) {
            poNr = 0;
            errMsg = res.getString("purchaseOrder") + ": " + res.getString("msgInvalidChar");
            logger.info(errMsg, e);
            throw new ImportShuttleProcessException(errMsg, e);
        }
        try {
            // A non-positive ID means no order with that number exists in the business unit; that
            // exception and any load failure are caught just below and rethrown with the same
            // message.
            long poID = pdPurchaseOrderHeader.findUniqueByNumberAndBusinessUnit(poNr, businessUnitID);

            if (poID <= 0) {
                errMsg = res.getString("msgPurchaseOrderNotFound");
                throw new ImportShuttleProcessException(errMsg);
            }
            po = new PurchaseOrderHeader(poID);
            pdPurchaseOrderHeader.load(po);
        } catch (Exception e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            po = null;
            errMsg = e.getMessage();
            logger.info(errMsg, e);
            throw new ImportShuttleProcessException(errMsg, e);
        }
        // Received goods go into the order's own stock room, so an order without one cannot be
        // received.
        if (po.getStockRoom() == null) {
            errMsg = res.getString("msgPurchaseOrderNoStockroom");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        // For customer stock the line's customer must be a related customer and the same as the
        // order's customer; an order without a customer fails this check.
        if (!laundryOwned) {
            Customer cust = null;
            try {
                cust = validateCustomer(customerNrStr, true);
            } catch (ImportShuttleProcessException e) {
                errMsg = e.getMessage();
                logger.info(errMsg, e);
                throw new ImportShuttleProcessException(errMsg, e);
            }
            Customer poCust = po.getCustomer();
            if (poCust == null || cust == null || poCust.getID() != cust.getID()) {
                errMsg = res.getString("msgWrongPoCustomer");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }
        }

        // check status
        if (!(po.getStatus().getCode().equals("25") || po.getStatus().getCode().equals("20") || po.getStatus().getCode().equals("30"))) {
            // Reached when the order's status code is not one of the three accepted codes; the
            // message appends that status's description in the session language.
            errMsg = res.getString("msgPurchaseOrderStatus") + SPACE + getDesc(po.getStatus());
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        // determine unique purchase order line
        PurchaseOrderLine pol = determineUniquePurchaseOrderLine(po, product, size);
        if (pol == null) {
            errMsg = res.getString("msgProductNotOnPurchaseOrder");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        // warning if more received than still open on the purchase order line
        String warningMessage = null;
        if (warningMessage == null) {
            // Open quantity is ordered minus cancelled minus received; e.g. 20 ordered, 2
            // cancelled and 15 received leave 3, so receiving 5 sets the warning but the receipt
            // goes ahead.
            if (quantity > pol.getQuantityOrdered() - pol.getQuantityCancelled() - pol.getQuantityReceived())
                warningMessage = res.getString("msgMoreItemsReceivedThanPurchased");
        }

        // Receive items in stock from Purchase Order
        ArrayList<PrintQueue> queue = null;
        try {
            // process receive items in stock
            QualityGrade requestedGrade = pol.getQualityGrade();
            QualityGrade gradeNew = garmentService.getQualityGradeForNewGarment();
            if (gradeNew == null) {
                errMsg = res.getString("msgNoNewQualityGraderPriority1");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            StockRoom stockroom = po.getStockRoom();
            ReasonCode reasonCode = pdReasonCode.getReasonCodeForImportShuttleProcess();
            if (reasonCode == null) {
                errMsg = res.getString("msgNoReasonCodeFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            // Unique handling follows the order line; items are received in generate mode with no
            // identification code supplied.
            boolean forUnique = pol.isUniqueitem();
            boolean isGenerate = true;
            String idCode = null;
            // Unlike the other handlers, ownership here follows whether the order has a customer,
            // not the laundry-owned field of the import line.
            boolean customerOwned = po.getCustomer() != null;
            long customerID = po.getCustomer() != null ? po.getCustomer().getID() : -1;

            // selected locations
            Map<Long, Integer> stockRoomLocationQuantityMap = new HashMap<>();  // <StocktroomLocationID_qtyToPutOnThatLocation>
            logger.info("pol.getProduct().isRecordPassiveStock()=" + pol.getProduct().isRecordPassiveStock());
            // Location choice repeats the no-order receipt, using the line's product and size: -1
            // for non-passive stock, then normal before overflow, volume-based splitting or the
            // first location.
            if (!pol.getProduct().isRecordPassiveStock()) {
                stockRoomLocationQuantityMap.put(-1L, quantity);
            } else {
                Customer customerRelated = po.getCustomer() != null ? po.getCustomer() : null;
                ArrayList<StockRoomLocation> stockLocations = null;
                SelectionCriteria sc = null;
                // normal locations
                logger.info("determine stockroom locations: normal locations");
                sc = createSelectionCriteriaForStockRoomLocations(po.getStockRoom(),
                        pol.getProduct(),
                        pol.getSizeDefinition(),
                        gradeNew,
                        customerRelated,
                        customerOwned,
                        false); // normal location
                stockLocations = pdStockRoomLocation.getAvailableLocations(sc, true);
                if (stockLocations == null || stockLocations.isEmpty()) {
                    logger.info("determine stockroom locations: oveflow locations");
                    // overflow locations
                    sc = createSelectionCriteriaForStockRoomLocations(po.getStockRoom(),
                            pol.getProduct(),
                            pol.getSizeDefinition(),
                            gradeNew,
                            customerRelated,
                            customerOwned,
                            true); // overflow locations
                    stockLocations = pdStockRoomLocation.getAvailableLocations(sc, true);
                }
                if (stockLocations == null || stockLocations.isEmpty()) {
                    errMsg = res.getString("msgNoStockroomLocationFound");
                    logger.info(errMsg);
                    throw new ImportShuttleProcessException(errMsg);
                }
                // choose locations
                logger.info("stockroom=" + stockroom.getID() + ", code=" + stockroom.getCode() + ", isVolumeCheck=" + stockroom.isVolumeCheck());
                if (stockroom.isVolumeCheck()) {
                    long qtysStillToReceive = quantity;
                    Iterator it = stockLocations.iterator();
                    while (it.hasNext() && qtysStillToReceive > 0) {
                        StockRoomLocation srl = (StockRoomLocation) it.next();
                        long emptyVolumeAvailable = getEmptyVolumeAvailable(srl);
                        long howManyItemsWouldFit = emptyVolumeAvailable / pol.getProduct().getVolumeUnits();
                        logger.info("StockRoomLocation=" + srl.getID() + ", row=" + srl.getRowCode() + ", loc=" + srl.getLocationCode() + ", emptyVolumeAvailable=" + emptyVolumeAvailable + ", howManyItemsWouldFit=" + howManyItemsWouldFit);
                        if (howManyItemsWouldFit > 0) {
                            long howManyItemsWePutOnThisLocation = Math.min(qtysStillToReceive, howManyItemsWouldFit);
                            qtysStillToReceive -= howManyItemsWePutOnThisLocation;
                            stockRoomLocationQuantityMap.put(srl.getID(), (int) howManyItemsWePutOnThisLocation);
                        }
                    }
                    if (qtysStillToReceive > 0) {
                        errMsg = res.getString("msgThere_is_not_enough");
                        logger.info(errMsg + ", qtysStillToReceive=" + qtysStillToReceive);
                        throw new ImportShuttleProcessException(errMsg);
                    }
                } else {
                    StockRoomLocation srl = stockLocations.get(0);
                    stockRoomLocationQuantityMap.put(srl.getID(), quantity);
                    logger.info("StockRoomLocation=" + srl.getID() + ", row=" + srl.getRowCode() + ", loc=" + srl.getLocationCode());
                }
            }

            // label layout
            LabelLayout labelLayout = getLabelLayout();

            logger.info("call receiveItemIntoStockPO:"
                            + CRLF + "forUnique=" + forUnique
                            + ", isGenerate=" + isGenerate
                            + ", idCode=" + idCode
                            + CRLF + "stockroom=" + stockroom.getID() + ", code=" + stockroom.getCode()
                            + CRLF + "pol.getProduct()=" + pol.getProduct().getID() + ", code=" + pol.getProduct().getCode()
                            + CRLF + "pol.getSizeDefinition()=" + pol.getSizeDefinition().getID() + ", code=" + pol.getSizeDefinition().getCode()
                            + CRLF + "requestedGrade=" + (requestedGrade != null ? (requestedGrade.getID() + ", rcode=" + requestedGrade.getCode()) : "" + gradeNew.getID() + ", ncode=" + gradeNew.getCode())
                            + CRLF + "reasonCode=" + reasonCode.getID() + ", code=" + reasonCode.getCode()
                            + CRLF + "customerOwned=" + customerOwned
                            + CRLF + "customerID=" + customerID
                            + CRLF + "stockRoomLocationIDs=" + stockRoomLocationQuantityMap.keySet().size()
                            + CRLF + "quantities=" + new ArrayList<>(stockRoomLocationQuantityMap.values())
                            + CRLF + (labelLayout == null ? "labelLayout=NULL" : "labelLayout=" + labelLayout.getID() + ", code=" + labelLayout.getCode())
                            + CRLF + "po.getSupplier()=" + (po.getSupplier() != null ? po.getSupplier().getID() : -1)
                            + CRLF + "pol.getProduct().isRecordPassiveStock()=" + pol.getProduct().isRecordPassiveStock()
                            + CRLF + "po.getID()=" + po.getID() + CRLF + "pol.getID()=" + pol.getID() + CRLF + "isUpdatingTransferStock=" + (hasTransferStockModule && po.getPurchaseorderType() == 1)
            );

            // The receive service returns the print queue that becomes the DTO's print list.
            queue = Main.getBean(ReceiveItemsInStockProcessing.class).
                    receiveItemIntoStockPO(forUnique, isGenerate, idCode,
                            stockroom.getID(),
                            requestedGrade != null ? requestedGrade.getID() : gradeNew.getID(),
                            reasonCode.getID(),
                            customerOwned,
                            customerID,
                            stockRoomLocationQuantityMap,
                            false,
                            labelLayout,
                            po.getID(),
                            pol.getID(),
                            null,
                            null);
        } catch (ServerArchipelException ex) {
            // Messages raised inside the block pass through unchanged; other exceptions are
            // wrapped, using "Error." when they carry no message.
            if ((Object) ex instanceof ImportShuttleProcessException)
                throw (ImportShuttleProcessException) (Object) ex;
            String msg = ex.getMessage();
            if (msg == null)
                msg = "Error.";
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
            logger.info("", ex);
            throw new ImportShuttleProcessException(msg);
        }

        // set result data to be returned
        ImportShuttleDataDTO importShuttleDataDTO = new ImportShuttleDataDTO();

        importShuttleDataDTO.setPrintQueueList(queue);
        importShuttleDataDTO.setWarningMessage(warningMessage);

        return importShuttleDataDTO;
    }

    /**
     * Returns null when the session workstation has no label printer or the printer check fails;
     * otherwise the receive-on-stock layout, which itself is null unless the label setting is 1 or
     * 2.
     */
    private LabelLayout getLabelLayout() {
        boolean isPrinterDefinedPerWorkStation = false;
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("workstation", 1, Long.valueOf(session.getWorkstation().getID()), 9);
            isPrinterDefinedPerWorkStation = pdLabelPrinter.isAnyLabelPrinterDefined(sc);
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
            logger.info("", ex);
            isPrinterDefinedPerWorkStation = false;
        }
        LabelLayout labelLayout = null;
        if (isPrinterDefinedPerWorkStation) {
            labelLayout = getLabelLayoutReceiveOnStock();
        }
        return labelLayout;
    }

    // process issues sales
    private ImportShuttleDataDTO validateFieldsAndProcessIssueSales(WorkOrder wo, WorkOrderLine wol, String warningMessage, QualityGrade myNewOrUsedQualityGrade, long businessUnitID, int quantity, boolean laundryOwned)
            throws ImportShuttleProcessException {
        // Issues a sales work order line from the highest-priority stock room of the business
        // unit. It spreads the quantity over the stock reservations picked for the line's product,
        // size and grade priority, then calls issueSalesItem. The warning worked out by the caller
        // is passed through unchanged.
        logger.info("validateFieldsAndProcessIssueSales:"
                + CRLF + "businessUnitID=" + businessUnitID
                + CRLF + "wo=" + wo.getID()
                + CRLF + "myNewOrUsedQualityGrade=" + myNewOrUsedQualityGrade.getID()
                + CRLF + "quantity=" + quantity);
        String errMsg = null;
        try {
            long processBusinessUnitID = businessUnitID;
            int qty = quantity;
            ArrayList reservations = null;

            // stockroom
            StockRoom stockRoom = pdStockRoom.getStockRoomWithHighestPriorityForBusinessUnit(businessUnitID);
            if (stockRoom == null) {
                errMsg = res.getString("msgNoStockRoomFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }
            // Both the customer-owned and customer-related flags follow the laundry-owned field,
            // and the customer is -1 for laundry stock; a null result means no reservation could
            // supply the quantity.
            reservations = getStockReservationsForIssue(stockRoom.getID(),
                    wol.getProduct().getID(),
                    wol.getSizeDefinition().getID(),
                    !laundryOwned,
                    !laundryOwned,
                    laundryOwned ? -1 : wo.getCustomer().getID(),
                    myNewOrUsedQualityGrade.getPriority(),
                    -1,
                    false,
                    wol.getID(),
                    quantity);
            // The import never rags or adds emblems on a sales issue and sets no missing flag,
            // although a missing-flag date of today is still supplied.
            long ragReasonID = -1;
            ArrayList emblems = null;
            boolean putMissingFlag = false;
            long missingFlagDate = ABSDateUtils.fromDateToLong(new Date(System.currentTimeMillis()));
            String missingFlagRemark = null;

            // process
            scanService.issueSalesItem(wol.getID(),
                    processBusinessUnitID,
                    null,
                    qty,
                    ragReasonID,
                    reservations,
                    emblems,
                    putMissingFlag,
                    missingFlagDate,
                    missingFlagRemark,
                    false,
                    0, // postponement days
                    -1, // postponementReason ID
                    -1 // terminalID
            );

        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
            logger.info("", ex);
            throw new ImportShuttleProcessException(ex.getMessage(), ex);
        }

        // set result data to be returned
        ImportShuttleDataDTO importShuttleDataDTO = new ImportShuttleDataDTO();
        importShuttleDataDTO.setWarningMessage(warningMessage);

        return importShuttleDataDTO;
    }

    // process issues
    private ImportShuttleDataDTO validateFieldsAndProcessIssue(long businessUnitID, boolean laundryOwned, String customerNrStr, String workOrderNumberStr, Product product, SizeDefinition size, boolean gradeStateNew, int quantity)
            throws ImportShuttleProcessException {
        // Issues items of a work order line to a wearer. It checks the work order, its status, the
        // customer and the unique line for product and size, and picks the grade. It then works
        // out at most one warning. Sales orders go to the sales handler. Others work out route
        // stop, wearer inventory, rent dates, price, labels and reservations before calling
        // issueNonPoolItemFromStockWO, whose print queue is returned.
        String errMsg = null;
        logger.info("validateFieldsAndProcessIssue:"
                + CRLF + "businessUnitID=" + businessUnitID
                + CRLF + "laundryOwned=" + laundryOwned
                + CRLF + "customerNrStr=" + customerNrStr
                + CRLF + "workOrderNumberStr=" + workOrderNumberStr
                + CRLF + "product=" + product.getID() + ", code=" + product.getCode()
                + CRLF + "size=" + size.getID() + ", code=" + size.getCode()
                + CRLF + "gradeStateNew=" + gradeStateNew
                + CRLF + "quantity=" + quantity);

        // work order
        long woNr = 0;
        WorkOrder wo = null;
        try {
            // A missing or non-numeric work order number stops processing with the
            // invalid-character message.
            woNr = Long.parseLong(workOrderNumberStr);
        } catch (Exception e) {
            woNr = 0;
            errMsg = res.getString("workOrder") + ": " + res.getString("msgInvalidChar");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg, e);
        }
        try {
            // A non-positive ID means no work order with that number exists in the business unit;
            // this and any load failure are rethrown below with the same message.
            long woID = pdWorkOrder.findWOByNumberAndBusinessUnit(woNr, businessUnitID);
            if (woID <= 0) {
                errMsg = res.getString("msgWorkOrderNotFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }

            wo = new WorkOrder(woID);
            pdWorkOrder.loadDetailsForIssue(wo);

            // The customer is loaded when present because its related flag and label layouts are
            // read later.
            if (wo.getCustomer() != null) pdCustomer.loadInfo(wo.getCustomer());
        } catch (Exception e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            wo = null;
            errMsg = e.getMessage();
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg, e);
        }

        // check status
        if (!(wo.getStatus().getCode().equals("10") || wo.getStatus().getCode().equals("20") || wo.getStatus().getCode().equals("25"))) {
            // Reached when the work order's status code is not one of the three accepted codes;
            // the status description in the session language is appended.
            errMsg = res.getString("msgWorkOrderStatus") + SPACE + getDesc(wo.getStatus());
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        // For customer stock the line's customer must be related and identical to the work order's
        // customer; a work order without a customer fails.
        if (!laundryOwned) {
            Customer cust = null;
            try {
                cust = validateCustomer(customerNrStr, true);
            } catch (ImportShuttleProcessException e) {
                errMsg = e.getMessage();
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg, e);
            }
            Customer woCust = wo.getCustomer();
            if (woCust == null || cust == null || woCust.getID() != cust.getID()) {
                errMsg = res.getString("msgWrongWoCustomer");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }
        }

        // determine unique line
        WorkOrderLine wol = determineUniqueWorkOrderLine(wo, product, size);
        if (wol == null) {
            errMsg = res.getString("msgProductNotOnWorkOrder");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        // new / used
        QualityGrade myNewOrUsedQualityGrade = null;
        try {
            // As in the no-order receipt, a lookup failure counts as a missing grade and gives the
            // new-grade or used-grade message.
            myNewOrUsedQualityGrade = pdQualityGrade.getQualityGradeForHighPriority(gradeStateNew, false);
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
            logger.info("", ex);
        }
        if (myNewOrUsedQualityGrade == null) {
            errMsg = gradeStateNew ? res.getString("msgQualityGradeNew") : res.getString("msgQualityGradeUsed");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        // warning if more issued than requested or than on stock
        String warningMessage = null;
        logger.info("quantity=" + quantity + ", wol.getQuantityOrdered()=" + wol.getQuantityOrdered() + ", wol.getQuantityCancelled()=" + wol.getQuantityCancelled() + ", wol.getQuantityFilled()=" + wol.getQuantityFilled());
        // Only one warning is kept: the stock check below runs only when the line is not
        // over-issued, e.g. 6 requested, 1 cancelled, 4 filled leaves 1, so issuing 3 warns about
        // the request.
        if (warningMessage == null) {
            if (quantity > wol.getQuantityOrdered() - wol.getQuantityCancelled() - wol.getQuantityFilled())
                warningMessage = res.getString("msgMoreItemsIssuedThanRequested");
        }
        if (warningMessage == null) {
            // The stock check compares free non-unique stock at the grade's priority with the
            // quantity; e.g. 3 on stock and 5 to issue warns, and a failed check also warns.
            if (!isNUQtyEnoughOnStock(wo.getCustomer() != null ? wo.getCustomer().getID() : -1, wol, myNewOrUsedQualityGrade.getPriority(), quantity))
                warningMessage = res.getString("msgMoreItemsIssuedThanOnStock");
        }

        // processing sales
        if (wo.getOrigin() == 6)
            return validateFieldsAndProcessIssueSales(wo, wol, warningMessage, myNewOrUsedQualityGrade, businessUnitID, quantity, laundryOwned);

        // determine scan by route, calculate route stop
        if (wo.getWearerEmployment() == null) {
            // Non-sales issues go to a wearer, so a work order without a wearer employment stops
            // here.
            errMsg = res.getString("msgWoWearerEmploymentForWorkOrder");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        // A route stop is looked up only when scan-by-route is set and the order has a customer;
        // without it, -1 is passed as the route.
        RouteStop routeStop = null;
        WearerEmployment wearerEmployment = wo.getWearerEmployment();
        if (scanByRouteSysSetting && wo.getCustomer() != null) {
            routeStop = getNextRouteStopForCustomer(wo.getCustomer().getID(), currentDate, wearerEmployment);
        }

        // determine wearer inventory
        WearerInventory wearerInventory = null;
        try {
            // A failure here is logged only, so processing continues with a null wearer inventory.
            wearerInventory = garmentService.getWearerInvMinInfoToIssue(wearerEmployment.getID(), wol.getProduct().getID(), wol.getSizeDefinition().getID());
        } catch (Exception e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            logger.info("", e);
        }

        ArrayList queue = null;
        try {
            long ldeliveryDate = ABSDateUtils.fromDateToLong(currentDate);
            SubstituteProduct substProduct = null;
            SubstituteSize substSize = null;
            ArrayList reservations = null;

            long lFlagStartDate = ABSDateUtils.fromDateToLong(currentDate);
            ReasonCode rc = wo.getReasonCode();
            // The reason code is loaded so its inventory trigger can decide the free-of-charge and
            // sold flags below.
            pdReasonCode.loadInfo(rc);
            logger.info("ReasonCode=" + rc.getID() + ", code=" + rc.getCode() + ", rc.getInventoryTrigger()=" + rc.getInventoryTrigger());

            pdCustomer.loadInfo(wo.getCustomer());
            // The customer's product list entry is matched on product, size, finishing method and
            // the instance date; a null entry means no sale, lease, replacement price or
            // customer-related stock type from it.
            ProductListPerCustomer productListPerCustomer = determinePLPC(wo.getCustomer().getID(), wol.getProduct().getID(), wol.getSizeDefinition().getID(), wol.getFinishingMethod().getID(), currentDate);
            logger.info(" productListPerCustomer=" + (productListPerCustomer == null ? "-1" : productListPerCustomer.getID() + ", BillingMethod=" + productListPerCustomer.getBillingMethod() + ", AutomaticSales=" + productListPerCustomer.isAutomaticSales()));

            // A trigger of 5 marks the item free of charge; a trigger of 9 or automatic sales on
            // the product list entry marks it as sold; billing method 5 issues it as lease.
            boolean itemFreeOfCharge = rc.getInventoryTrigger() == 5;
            boolean itemWillBeSold = (rc != null && rc.getInventoryTrigger() == 9) || (productListPerCustomer != null && productListPerCustomer.isAutomaticSales());
            boolean issueAsLeaseItem = productListPerCustomer != null && productListPerCustomer.getBillingMethod() == 5;  // LEASE
            double replacementPrice = 0;
            if (productListPerCustomer != null) {
                logger.info("determine replacement price");
                // Price type 3 is filled by determinePLPC for lease entries; when no price is
                // found the replacement price stays 0.
                GenericPrice genericPrice = productListPerCustomer.getCurrentPrice(3); // replacement price
                if (genericPrice != null) {
                    replacementPrice = genericPrice.getPrice();
                    logger.info("replacementPrice=" + replacementPrice);
                }
            }

            int startRentFrom = defaultStartRentSysSetting;

            // The start date comes from the start-rent settings, today or a line or order date;
            // the end date defaults to the system maximum date.
            long lstartDateFullRent = ABSDateUtils.fromDateToLong(getDefaultStartDateRent(wo, wol));
            long lendDateFullRent = ABSDateUtils.fromDateToLong(ABSDateUtils.getABSMaxDate());

            // With a residual value scheme and a start-rent setting other than 2 or 3, full rent
            // ends that scheme's calculation weeks after the start; e.g. 52 weeks from the start
            // date.
            if (productListPerCustomer != null
                    && productListPerCustomer.getResidualValueScheme() != null
                    && defaultStartRentSysSetting != 2
                    && defaultStartRentSysSetting != 3) {
                lendDateFullRent = ABSDateUtils.fromDateToLong(ABSDateUtils.getDatePlusWeeks(ABSDateUtils.fromLongToDate(lstartDateFullRent), productListPerCustomer.getResidualValueScheme().getCalculationWeeks()));
            }

            // Delivery is scanned out at issue only when stock-room delivery is off.
            boolean outscanDelivery = !stockDeliverySysSetting;
            LabelLayout codeLabelLayout = null;
            LabelLayout nameLabelLayout = null;
            // label layout
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("workstation", 1, Long.valueOf(session.getWorkstation().getID()), 9);
            boolean isPrinterDefinedPerWorkStation = false;
            try {
                isPrinterDefinedPerWorkStation = pdLabelPrinter.isAnyLabelPrinterDefined(sc);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
                isPrinterDefinedPerWorkStation = false;
                logger.info("", ex);
            }
            // Labels are set up only when the workstation has a label printer; the wearer
            // function's layouts are preferred and each missing one falls back to the customer's
            // layout separately.
            if (isPrinterDefinedPerWorkStation) {
                if (wearerEmployment.getWearerFunction() != null) {
                    codeLabelLayout = wearerEmployment.getWearerFunction().getCodeLabelLayout();
                    nameLabelLayout = wearerEmployment.getWearerFunction().getNameLabelLayout();
                }
                if (codeLabelLayout == null)
                    codeLabelLayout = wo.getCustomer().getCodeLabelLayout();
                if (nameLabelLayout == null)
                    nameLabelLayout = wo.getCustomer().getNameLabelLayout();
            }

            // One stock type entry per item: 3 for customer stock, 2 for laundry stock related to
            // the customer through the product list, 1 otherwise; e.g. 3 customer-owned items give
            // [3, 3, 3].
            ArrayList stockType = new ArrayList();
            for (int i = 0; i < quantity; i++) {
                int stockTypeInt = 1;
                if (!laundryOwned)
                    stockTypeInt = 3;
                else if (productListPerCustomer != null && productListPerCustomer.isCustomerRelated())
                    stockTypeInt = 2;
                stockType.add(Integer.valueOf(stockTypeInt));
            }
            // Decides from customer, product list entry and the sold flag; false when either is
            // missing.
            boolean custRelated = this.isCustomerRelated(wo.getCustomer(), productListPerCustomer, itemWillBeSold);

            StockRoom stockRoom = pdStockRoom.getStockRoomWithHighestPriorityForBusinessUnit(businessUnitID);
            if (stockRoom == null) {
                errMsg = res.getString("msgNoStockRoomFound");
                logger.info(errMsg);
                throw new ImportShuttleProcessException(errMsg);
            }
            // Reservations are chosen as for sales: ownership and relation follow the
            // laundry-owned field, and the grade priority limits which stock qualifies.
            reservations = getStockReservationsForIssue(stockRoom.getID(),
                    wol.getProduct().getID(),
                    wol.getSizeDefinition().getID(),
                    !laundryOwned,
                    !laundryOwned,
                    laundryOwned ? -1 : wo.getCustomer().getID(),
                    myNewOrUsedQualityGrade.getPriority(),
                    -1,
                    false,
                    wol.getID(),
                    quantity);

            logger.info("call issueNonPoolItemFromStockWO:"
                    + CRLF + "ldeliveryDate=" + ldeliveryDate
                    + CRLF + "routeID=" + (routeStop != null ? routeStop.getRoute().getID() : -1)
                    + CRLF + "wearerInventory=" + wearerInventory.getID()
                    + CRLF + "wolID=" + wol.getID()
                    + ", woID=" + wo.getID()
                    + CRLF + "wearerEmployment=" + wearerEmployment.getID()
                    + CRLF + "businessUnitID=" + businessUnitID
                    + CRLF + "wol.isCodeUniquely()=" + wol.isCodeUniquely()
                    + CRLF + "wo.getReasonCode().getID()=" + wo.getReasonCode().getID()
                    + CRLF + "wol.getRequestedGrade().getID()=" + wol.getRequestedGrade().getID()
                    + CRLF + "myNewOrUsedQualityGrade=" + myNewOrUsedQualityGrade.getID() + ", code=" + myNewOrUsedQualityGrade.getCode()
                    + CRLF + "startRentFrom=" + startRentFrom
                    + ", lstartDateFullRent=" + lstartDateFullRent
                    + ", lendDateFullRent=" + lendDateFullRent
                    + CRLF + "lFlagStartDate=" + lFlagStartDate
                    + ", itemFreeOfCharge=" + itemFreeOfCharge
                    + ", itemWillBeSold=" + itemWillBeSold
                    + ", custRelated=" + custRelated
                    + CRLF + "outscanDelivery=" + outscanDelivery
                    + ", stockType=" + stockType
                    + CRLF + "quantity=" + quantity
                    + CRLF + "codeLabelLayout=" + (codeLabelLayout == null ? "-1" : codeLabelLayout.getID() + ", code=" + codeLabelLayout.getCode())
                    + CRLF + "nameLabelLayout=" + (nameLabelLayout == null ? "-1" : nameLabelLayout.getID() + ", code=" + nameLabelLayout.getCode())
                    + CRLF + "issueAsLeaseItem=" + issueAsLeaseItem
                    + ", replacementPrice=" + replacementPrice
                    + CRLF + "reservations=" + reservations);

            // Passes route -1 without a route stop and -1 for each missing label layout.
            queue = scanService.issueNonPoolItemFromStockWO(ldeliveryDate,
                    (routeStop != null ? routeStop.getRoute().getID() : -1),
                    wearerInventory.getID(),
                    wol.getID(),
                    wo.getID(),
                    wearerEmployment.getID(),
                    businessUnitID,
                    wol.isCodeUniquely(),
                    wo.getReasonCode().getID(),
                    wol.getRequestedGrade().getID(),
                    myNewOrUsedQualityGrade.getID(),
                    startRentFrom,
                    lstartDateFullRent,
                    lendDateFullRent,
                    lFlagStartDate,
                    itemFreeOfCharge,
                    itemWillBeSold,
                    custRelated,
                    outscanDelivery,
                    false, // scantrolleyoption
                    stockType,
                    null, // ArrayList unwarrantedReasonCodes
                    quantity,
                    null, // tapeID
                    null, // size class
                    codeLabelLayout == null ? -1 : codeLabelLayout.getID(),
                    nameLabelLayout == null ? -1 : nameLabelLayout.getID(),
                    false,
                    issueAsLeaseItem,
                    replacementPrice,
                    false, // setReturningDateOnAsapItem
                    ABSDateUtils.fromDateToLong(null),
                    null,
                    substProduct, // SubstituteProduct
                    substSize,
                    reservations,
                    false, // out of use
                    false, // issue source type  false=stockroom, true=route
                    0, // ragReasonID
                    -1,
                    null,
                    0,
                    -1,
                    -1,
                    null,
                    null,
                    -1,
                    false
            );
        } catch (ServerArchipelException ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
            logger.info("", ex);
            throw new ImportShuttleProcessException(ex.getMessage(), ex);
        }
        // set result data to be returned
        ImportShuttleDataDTO importShuttleDataDTO = new ImportShuttleDataDTO();
        queue.remove(0); // the first queue entry is not printed
        importShuttleDataDTO.setPrintQueueList(queue);
        importShuttleDataDTO.setWarningMessage(warningMessage);

        return importShuttleDataDTO;
    }

    /**
     * Chooses which stock reservations supply an issue. It takes the mixed reservations for the
     * stock room, product, size, ownership, customer and grade priority. It sets an ordered
     * quantity on rows from the first one with non-unique stock onward and returns only rows with
     * a positive ordered quantity. It returns null when nothing is to be issued, no rows exist, no
     * row has stock, or no row receives any quantity.
     */
    private ArrayList getStockReservationsForIssue(long stockRoomID, long productID, long sizeID, boolean customerOwned, boolean customerRelated, long customerID, int priorityGrade,
                                                   long unfinishedSizeID, boolean hasAlternativeSize, long workOrderLineID, long toIssue) throws ServerArchipelException {
        ArrayList data = pdStockReservationPerGrade.getMixedStockReservationsPerGrade(stockRoomID, productID, sizeID, customerOwned, customerRelated, customerID, priorityGrade,
                unfinishedSizeID, hasAlternativeSize, workOrderLineID);
        // choose best available quantity
        int firstRowToFillIn = 0;
        boolean found = false;
        long stillToIssue = toIssue;
        // A zero or negative quantity, or no reservation list, means there is nothing to choose.
        if (stillToIssue <= 0 || data == null)
            return null;
        if (data.isEmpty())
            return null;
        //
        Iterator it = data.iterator();
        // Skips leading rows without non-unique stock; e.g. quantities 0, 0, 5 make row 2 the
        // first row to fill.
        while (it.hasNext() && !found) {
            StockReservationPerGrade srg = (StockReservationPerGrade) it.next();
            if (srg.getQtyNonUnique() > 0)
                found = true;
            else
                firstRowToFillIn++;
        }
        if (firstRowToFillIn > data.size() || !found)
            return null;
        //
        // issue first from system user
        int crtRowtoFillIn = firstRowToFillIn;
        // First pass: only rows whose stock definition has a positive system user ID get an
        // ordered quantity, taking at most what is still to issue.
        while (stillToIssue > 0 && (crtRowtoFillIn < data.size())) {
            StockReservationPerGrade srg = (StockReservationPerGrade) data.get(crtRowtoFillIn);
            if (srg.getStockDefinitionPerItem().getSystemUserID() <= 0) {
                crtRowtoFillIn++;
                continue;
            }
            long available = Math.max(0, srg.getQtyNonUnique() - srg.getQtyNonUniqueReserved() + srg.getStockDefinitionPerItem().getSystemUserID());
            long issued = Math.min((int) stillToIssue, available);
            srg.setQtyNonUniqueOrdered(issued);
            stillToIssue -= issued;
            //
            crtRowtoFillIn++;
        }
        // issue rest
        crtRowtoFillIn = firstRowToFillIn;
        // Second pass: starts again at the first row with stock and walks every row, setting each
        // row's ordered quantity while quantity remains to issue.
        while (stillToIssue > 0 && (crtRowtoFillIn < data.size())) {
            StockReservationPerGrade srg = (StockReservationPerGrade) data.get(crtRowtoFillIn);
            long available = Math.max(0, srg.getQtyNonUnique() - srg.getQtyNonUniqueReserved() + srg.getStockDefinitionPerItem().getSystemUserID());
            long issued = Math.min((int) stillToIssue, available);
            srg.setQtyNonUniqueOrdered(issued);
            stillToIssue -= issued;
            //
            crtRowtoFillIn++;
        }
        //
        ArrayList data2 = new ArrayList();
        // Only rows left with a positive ordered quantity are returned, in their original order;
        // an empty result is returned as null.
        it = data.iterator();
        while (it.hasNext()) {
            StockReservationPerGrade srg = (StockReservationPerGrade) it.next();
            if (srg.getQtyNonUniqueOrdered() > 0)
                data2.add(srg);
        }
        data2 = data2 == null || data2.isEmpty() ? null : data2;
        //
        return data2;
    }

    /**
     * Loads the product list entry valid on the given date for customer, product, size and
     * finishing method. Lease entries (billing method 5) get their replacement price filled so the
     * issue can read it through getCurrentPrice(3). A residual value scheme is loaded for its
     * calculation weeks. Any failure is logged and gives null.
     */
    private ProductListPerCustomer determinePLPC(long customerID, long productID, long sizeID, long finMethID, Date date) {
        ProductListPerCustomer plpc = null;
        logger.info("determinePLPC for cust/prod/size/finMeth/date" + customerID + "/" + productID + "/" + sizeID + "/" + finMethID + "/" + date);
        try {
            plpc = pdProductListPerCustomer.getProductListPerCustomer(date, customerID, productID, sizeID, finMethID);
            if (plpc != null && plpc.getBillingMethod() == 5) { // lease
                plpc.setCurrentPrice(3, Main.getBean(PricesPDHelper.class).findPrice(3, plpc, date, false)); // REPLACEMENTPRICE
            }
            if (plpc != null && plpc.getResidualValueScheme() != null) {
                pdResidualValueScheme.loadInfo(plpc.getResidualValueScheme());
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.handleWithLogOnly(ex, "");
            logger.info("", ex);
            plpc = null;
        }
        return plpc;
    }

    /**
     * Without customer or product list entry the result is false. A customer whose related value
     * is 0 is related only when the item is sold. Otherwise a sale or lease makes it related, and
     * any other case uses the product list flag; e.g. a related customer renting normally follows
     * the entry's flag.
     */
    protected boolean isCustomerRelated(Customer customer, ProductListPerCustomer productListPerCustomer, boolean itemWillBeSold) {
        if (customer == null || productListPerCustomer == null)
            return false;
        if (customer.getCustomerRelated() == 0) {
            return itemWillBeSold;
        } else {
            // relatedCustomer case
            if (itemWillBeSold || productListPerCustomer.getBillingMethod() == 5) { // lease or sell case
                return true;
            } else {
                return productListPerCustomer.isCustomerRelated();
            }
        }
    }

    /**
     * Looks for the customer's next route stop on or after the date using the wearer's delivery
     * point, then retries with the open delivery point. Any failure, including a wearer employment
     * without distribution or delivery point, returns null, which means no route.
     */
    private RouteStop getNextRouteStopForCustomer(long customerID, Date date, WearerEmployment wearerEmployment) {
        try {
            logger.info("getNextRouteStopForCustomer: customerID=" + customerID + ", wearerEmployment=" + (wearerEmployment == null ? "-1" : wearerEmployment.getID() + "/" + wearerEmployment.getSequenceNumber()));
            long departmentID = -1;
            long deliveryPointID = -1;

            if (wearerEmployment != null) {
                departmentID = wearerEmployment.getDistributionPoint().getDepartment().getID();
                deliveryPointID = wearerEmployment.getDeliveryPoint().getID();
                logger.info("departmentID=" + departmentID + ", deliveryPointID=" + deliveryPointID);
            }

            DeliverySchemeProcedures deliverySchemesProcedures = Main.getBean(DeliverySchemeProcedures.class);
            RouteStop rs = deliverySchemesProcedures.getNextRouteStopForCustomer(date, customerID, -1, 2, true, deliveryPointID);
            // try again with open delivery point if not obtained first time
            if (rs == null) {
                rs = deliverySchemesProcedures.getNextRouteStopForCustomer(date, customerID, -1, 2, true, -2);
            }
            deliverySchemesProcedures = null;
            return rs;
        } catch (Exception e) {
            // no route stop when it cannot be determined
        }
        return null;
    }

    /**
     * Compares free non-unique stock for the line's product and size at the grade priority with
     * the quantity; e.g. 3 on stock and 5 requested gives false. A lookup failure also gives
     * false.
     */
    private boolean isNUQtyEnoughOnStock(long customerID, WorkOrderLine wol, int priority, int quantity) {
        boolean ok = false;
        long stockQty = 0;
        try {
            stockQty = pdStockReservationPerGrade.getNUQuantityOnStock(wol.getProduct().getID(), wol.getSizeDefinition().getID(), customerID, priority, -1, false, -1);
            ok = stockQty >= quantity;
        } catch (Exception e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            logger.info("", e);
        }
        return ok;
    }

    // determines when to start rent
    private Date getDefaultStartDateRent(WorkOrder wo, WorkOrderLine wol) {
        // Settings 1, 4 and 5 always start rent today. Otherwise, with DETERMINESTARTRENT 0 or no
        // order date, the line's start date is used, else null. With an order date and another
        // DETERMINESTARTRENT value, settings 2 and 3 give today and other values give the order
        // date; e.g. setting 3 gives today.
        if (defaultStartRentSysSetting == 1 || defaultStartRentSysSetting == 4 || defaultStartRentSysSetting == 5)
            return new Date(System.currentTimeMillis());
        if (wo == null)
            return null;
        if (determineStartRentSysSetting == 0 || wo.getStartRentDate() == null) {
            if (wol != null && wol.getStartRentDate() != null) { // start rent date of the work order line
                return wol.getStartRentDate();
            } else {
                if (defaultStartRentSysSetting == 1) {
                    return new Date(System.currentTimeMillis());
                } else {
                    return null;
                }
            }
        } else {
            // start rent date of the work order
            if (defaultStartRentSysSetting == 2 || defaultStartRentSysSetting == 3)
                return new Date(System.currentTimeMillis());
            else
                return wo.getStartRentDate();
        }
    }

    /**
     * Finds the single purchase order line for product and size. It returns null when the order
     * has no lines, and throws when several lines match, when no line has the product, or when the
     * product is there but not in that size, checked in that order.
     */
    private PurchaseOrderLine determineUniquePurchaseOrderLine(PurchaseOrderHeader po, Product p, SizeDefinition s) throws ImportShuttleProcessException {
        String errMsg = null;
        PurchaseOrderLine pol = null;

        if (po.getAllPurchaseOrderLines() == null || po.getAllPurchaseOrderLines().isEmpty())
            return null;

        ArrayList productLines = new ArrayList();
        ArrayList productAndSizeLines = new ArrayList();

        Iterator it = po.getAllPurchaseOrderLines().iterator();
        // Scanning stops once three product-and-size matches are collected, which is enough to
        // know the line is not unique.
        while (it.hasNext()
                && productAndSizeLines.size() <= 2
                ) {
            pol = (PurchaseOrderLine) it.next();

            if (pol.getProduct().getID() == p.getID()) {
                productLines.add(pol);
                if (pol.getSizeDefinition().getID() == s.getID())
                    productAndSizeLines.add(pol);
            }
        }

        // Duplicates are checked first, so an order with two lines for the same product and size
        // reports duplicates rather than any other problem.
        if (productAndSizeLines.size() > 1) {
            errMsg = res.getString("msgMorePurchaseOrderLinesFound");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        if (productLines.isEmpty()) {
            errMsg = res.getString("msgProductNotOnPurchaseOrder");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        if (productAndSizeLines.isEmpty()) {
            errMsg = res.getString("msgProductAndSizeNotOnPurchaseOrder");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        pol = (PurchaseOrderLine) productAndSizeLines.get(0);
        return pol;
    }

    /**
     * Same search as for purchase order lines, applied to work order lines with the work order
     * messages; null only when the work order has no lines.
     */
    private WorkOrderLine determineUniqueWorkOrderLine(WorkOrder wo, Product p, SizeDefinition s) throws ImportShuttleProcessException {
        String errMsg = null;
        WorkOrderLine wol = null;

        if (wo.getAllWorkOrderLines() == null || wo.getAllWorkOrderLines().isEmpty())
            return null;

        ArrayList productLines = new ArrayList();
        ArrayList productAndSizeLines = new ArrayList();

        Iterator it = wo.getAllWorkOrderLines().iterator();
        while (it.hasNext()
                && productAndSizeLines.size() <= 2
                ) {
            wol = (WorkOrderLine) it.next();

            if (wol.getProduct().getID() == p.getID()) {
                productLines.add(wol);
                if (wol.getSizeDefinition().getID() == s.getID())
                    productAndSizeLines.add(wol);
            }
        }

        if (productAndSizeLines.size() > 1) {
            errMsg = res.getString("msgMoreWorkOrderLinesFound");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        if (productLines.isEmpty()) {
            errMsg = res.getString("msgProductNotOnWorkOrder");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        if (productAndSizeLines.isEmpty()) {
            errMsg = res.getString("msgProductAndSizeNotOnWorkOrder");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }

        wol = (WorkOrderLine) productAndSizeLines.get(0);
        return wol;
    }

    // returns customer with given number or throws error
    // if checkRelatedCustomer then checks also if customer is related
    private Customer validateCustomer(String customerNrStr, boolean checkRelatedCustomer) throws ImportShuttleProcessException {
        // Related means getCustomerRelated() equals 1; a lookup failure or non-positive ID gives
        // the not-found message.
        Customer cust = null;
        String errMsg = null;

        long custNr = 0;
        try {
            // A null or non-numeric customer number is rejected with the raw value appended to the
            // message.
            custNr = Long.parseLong(customerNrStr);
        } catch (Exception e) {
            custNr = 0;
            errMsg = res.getString("Customer") + ": " + res.getString("msgInvalidChar") + SPACE + customerNrStr;
            logger.info(errMsg, e);
            throw new ImportShuttleProcessException(errMsg, e);
        }
        long custId = -1;
        try {
            // The customer ID is found by customer number, and a customer is built and loaded only
            // for a positive ID.
            custId = HelperService.getIDByCode("CUSTOMER", "CUSTOMERNUMBER", "CUSTOMER_ID", Long.valueOf(custNr));
            if (custId > 0) {
                cust = new Customer(custId);
                cust.setNumber(custNr);
                pdCustomer.loadInfo(cust);
            }
        } catch (Exception erse) {
            custId = -1;
            logger.info("", erse);
        }
        if (cust == null) {
            errMsg = res.getString("msgCustNotFound");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        if (checkRelatedCustomer && cust.getCustomerRelated() != 1) {
            errMsg = res.getString("msgCustNotRelated");
            logger.info(errMsg);
            throw new ImportShuttleProcessException(errMsg);
        }
        return cust;
    }

    /**
     * The lookup by size code comes first; the legacy size code is tried only when the first
     * lookup gives exactly -1 or fails. Only a positive ID gives a SizeDefinition, which carries
     * just that ID.
     */
    private SizeDefinition findSizeByCode(String code) {
        SizeDefinition s = null;
        long id = -1;
        try {
            id = HelperService.getIDByCode("SIZEDEFINITION", "CODE", "SIZEDEFINITION_ID", code);
        } catch (Exception erse) {
            id = -1;
            logger.info("", erse);
        }
        if (id == -1) {
            try {
                id = HelperService.getIDByCode("SIZEDEFINITION", "LEGACYSIZECODE", "SIZEDEFINITION_ID", code);
            } catch (Exception erse) {
                id = -1;
                logger.info("", erse);
            }
        }
        if (id > 0) {
            s = new SizeDefinition(id);
        }
        return s;
    }

    /**
     * The lookup by product code comes first; the legacy product code is tried only when the first
     * lookup gives exactly -1 or fails. Only a positive ID gives a Product, which carries just
     * that ID.
     */
    private Product findProductByCode(String code) {
        Product p = null;
        long id = -1;
        try {
            id = HelperService.getIDByCode("PRODUCT", "CODE", "PRODUCT_ID", code);
        } catch (Exception erse) {
            id = -1;
            logger.info("", erse);
        }
        if (id == -1) {
            try {
                id = HelperService.getIDByCode("PRODUCT", "LEGACYPRODUCTCODE", "PRODUCT_ID", code);
            } catch (Exception erse) {
                id = -1;
                logger.info("", erse);
            }
        }
        if (id > 0)
            p = new Product(id);
        return p;
    }

    /**
     * Return the description of an object.
     */
    private String getDesc(PersistentObjectDesc obj) {
        // Uses the description in the session's language; a missing description object or text
        // gives an empty string, and the result is trimmed.
        String hlp = "";
        if (obj.getDescription(session.getCurrentLanguage()) != null)
            hlp = obj.getDescription(session.getCurrentLanguage()).getDescription();
        if (hlp == null)
            hlp = "";
        return hlp.trim();
    }

    /**
     * Loads the receive-on-stock layout only when PRINTLABELRECEIVEONSTOCK is 1 or 2; any other
     * value, or a load failure, gives null.
     */
    private LabelLayout getLabelLayoutReceiveOnStock() {
        LabelLayout ll = null;
        if (printLabelsReceiveOnStockSysSetting > 0 && printLabelsReceiveOnStockSysSetting <= 2) {
            try {
                ll = pdLabelLayout.getLabelLayoutForReceiveOnStock(-1);
            } catch (Exception e) {
                ExceptionHandlerServer.handleWithLogOnly(e, "");
                logger.info("", e);
            }
        } else
            ll = null;
        return ll;
    }

    /**
     * Builds the filter used to find the location for a stock correction: stock room, product,
     * size and grade, plus conditions on counted quantity and stock differences. The customer and
     * customer-owned conditions are added only for customer stock with a positive customer ID;
     * otherwise a different condition is put on the customer field.
     */
    private SelectionCriteria createSelectionCriteriaForStockQuantities(long stockRoomID, long productID, long sizeID, long gradeID, long customerID, boolean customerOwned) {
        SelectionCriteria newSC = new SelectionCriteria();
        newSC.addCondition("stockRoom", 1, Long.valueOf(stockRoomID), 9);
        newSC.addCondition("qtyCounted", 14, null, 9);
        newSC.addCondition("differencesOnStock", 14, null, 9);
        newSC.addCondition("product", 1, Long.valueOf(productID), 9);
        newSC.addCondition("sizeDefinition", 1, Long.valueOf(sizeID), 9);
        newSC.addCondition("Grade Code", 1, Long.valueOf(gradeID), 9);
        if (customerOwned && customerID > 0) {
            newSC.addCondition("customer", 1, Long.valueOf(customerID), 9);
            newSC.addCondition("customerOwned", 1, "Y", 9);
        } else {
            newSC.addCondition("customer", 13, null, 9);
        }

        return newSC;
    }

    /**
     * Returns null when stock room, product, size or grade is missing. Otherwise it filters on
     * standard or overflow locations, stock room, volume check when the room uses it, product,
     * volume units, size, related customer if any, and ownership. The allowed grade letter is D
     * for defect grades, else N for new or U for used.
     */
    private SelectionCriteria createSelectionCriteriaForStockRoomLocations(StockRoom stockRoom, Product p, SizeDefinition sd, QualityGrade qg, Customer customerRelated, boolean customerOwned, boolean overflowLocations) {
        SelectionCriteria sc = new SelectionCriteria();
        if (stockRoom == null || p == null || qg == null || sd == null)
            return null;

        sc.addCondition("standardVSOverflow", 1, Boolean.valueOf(overflowLocations), 9);  // standard vs overflow locations
        sc.addCondition("stockRoomID", 1, Long.valueOf(stockRoom.getID()), 9);
        if (stockRoom.isVolumeCheck()) {
            sc.addCondition("volumeCheck", 1, null, 9);
        }
        sc.addCondition("productID", 1, Long.valueOf(p.getID()), 9);  // Product ID
        sc.addCondition("productCode", 1, p.getCode(), 9);  // Product Code
        sc.addCondition("productVolumeUnits", 1, Float.valueOf(p.getVolumeUnits()), 9);  //    Volume Units
        sc.addCondition("sizeDefinitionID", 1, Long.valueOf(sd.getID()), 9);  // Size Definition ID
        if (customerRelated != null) {
            sc.addCondition("customerRelatedID", 1, Long.valueOf(customerRelated.getID()), 9);  // Customer Related ID
        }
        sc.addCondition("customerOwned", 1, Boolean.valueOf(customerOwned), 9);  // Customer Owned
        String gradeAllowed;
        if (qg.isDefectItem())
            gradeAllowed = "D"; // defect grades
        else
            gradeAllowed = qg.isNewGarment() ? "N" : "U"; // new / used grades
        sc.addCondition("gradeAllowed", 1, gradeAllowed, 9);  // Grade Allowed

        return sc;
    }

    /**
     * Free volume is the location's volume minus the volume already used; e.g. 100 with 70 used
     * gives 30. A null location or a lookup failure gives 0, so the location takes no items.
     */
    private long getEmptyVolumeAvailable(StockRoomLocation srl) {
        if (srl == null)
            return 0;
        try {
            long usedVolume = pdStockRoomLocation.getUsedVolume(srl.getID(), true);
            return srl.getVolume() - usedVolume;
        } catch (Exception e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
            logger.info("", e);
        }
        return 0;
    }

    /**
     * Decides whether the rag path passes the product's supplier, when the module is absent, or
     * -1.
     */
    private boolean hasAdvancedPurchasing() {
        return systemSettingsAndModulesMgr.hasModule(ABSModules.ADVANCEDPURCHASING);
    }
}
