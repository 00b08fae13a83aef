/*
 * Turns a scanned smart barcode into a new non-pool unique item. getAndValidateSmartBarcodeForScan
 * wraps an unsaved item carrying the scanned code in a RouteReturnsPO, along with the customer and
 * route number read from the code. validateAndBuildUI passes that PO to selectWearerEmployment
 * with the barcode's customer. processUniqueItemForScan then stores the item if it is not stored
 * yet and records a scan. Storing needs a label printer at the session workstation and a wearer
 * inventory already set on the item.
 */
package obvatia.bl.scan;

import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.scan.IPDNonUniqueItem;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemNonPool;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.SmartBarcodeUtils;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class ReplaceSmartBarcodeProcedures extends SmartBarcodesProcedures {

    @Autowired
    private ScanService scanService;

    @Autowired
    private IPDUniqueItem pdUniqueItem;

    @Autowired
    private IPDWearerInventory pdWearerInventory;

    @Autowired
    private IPDUniqueItemNonPool pdUniqueItemNonPool;

    @Autowired
    private IPDScan pdScan;

    @Autowired
    private IPDNonUniqueItem pdNonUniqueItem;

    @Autowired
    private IPDWorkstation pdWorkstation;

    @Autowired
    private AppServerCache appServerCache;

    @Autowired
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;


    public ReplaceSmartBarcodeProcedures() throws ServerArchipelException {

    }

    public RouteReturnsPO getAndValidateSmartBarcodeForScan(String idCode) throws ServerArchipelException {
        checkUniqueIdConfiguration(idCode);
        return validateNonExistingSmartBarcode(idCode);
    }

    private RouteReturnsPO validateNonExistingSmartBarcode(String idCode) throws ServerArchipelException {
        // Make a new UniqueItem for the scanned code
        UniqueItemNonPool ui = new UniqueItemNonPool();
        // The scanned code is the primary ID only until processNewSmartBarcodeForScan replaces it
        // with a generated code; the code itself stays in the PO's smart barcode field.
        ui.setPrimaryID(idCode);

        RouteReturnsPO routeReturnsPO = new RouteReturnsPO(ui);

        // Save other Smartbarcode-specific fields
        routeReturnsPO.setSmartBarcode(idCode);
        routeReturnsPO.setCustomerIdForSmartBarcode(getCustomerForSmartBarcode(idCode));
        routeReturnsPO.setRouteNumberFromSmartBarcode(SmartBarcodeUtils.getRouteNumber(idCode));

        return routeReturnsPO;
    }

    /**
     * Reads the customer stored on the PO at scan time, so it must follow
     * getAndValidateSmartBarcodeForScan for the same PO.
     */
    public RouteReturnsPO validateAndBuildUI(RouteReturnsPO routeReturnsPO, long routeControlId, Date routeDate) throws ServerArchipelException {
        return selectWearerEmployment(routeReturnsPO, routeReturnsPO.getCustomerIdForSmartBarcode(), routeControlId, routeDate);
    }

    @Override
    public void processNewSmartBarcodeForScan(RouteReturnsPO routeReturnsPO, long routeControlId) throws ServerArchipelException {
        // The printer check runs before any database write, so a workstation without a label
        // printer fails with a localized message and nothing is stored.
        boolean hasLabelPrinter = pdWorkstation.hasLabelPrinterInWorkstation(session.getWorkstationID());
        if (!hasLabelPrinter) {
            ABSResourceBundle res = ABSResourceBundle.getBundle("WebClient_ReplaceSmartBarcode_Res", ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));
            throw new ServerArchipelException(res.getString("msgNoPrinterAvailable1"));
        }

        UniqueItemNonPool uinp = routeReturnsPO.getUniqueItemNonPool();

        fillUniqueItemNonPool(uinp);
        setStatusAndStayForSmartBarcode(uinp);

        UniqueItemFixedInfo uifi = createUniqueItemFixedInfo(uinp);
        // Reads the item's wearer inventory, so that must already be set; because it can throw
        // when the setting is 2, it runs before an ID code is generated or the item is created.
        processingForNonUniqueItem(uinp, uifi);

        //Set the SMART ID
        String newIDCode = scanService.generateIdCodeBU(1, session.getCurrentBusinessUnit().getID(), session.getCurrentBusinessUnit().getCode());
        uinp.setPrimaryID(newIDCode);

        uinp.setUniqueItemFixedInfo(uifi);

        // create returns the stored ID, which replaces the negative ID, so a later
        // processUniqueItemForScan on this item skips creation; the two loads then refresh the
        // item from both tables.
        uinp.setID(pdUniqueItem.create(uinp));

        pdUniqueItem.load(uinp);
        pdUniqueItemNonPool.load(uinp);

        // Runs last because it needs the ID assigned by create.
        pdUniqueItem.insertModificationsFromNonUniqueItemForSmartBarcode(uinp.getID(), uinp.getWearerInventory().getID());

    }

    /**
     * If the wearer inventory has a non-unique item, that item's issue date becomes both the first
     * and last issue date, its flag (if any) becomes a flag starting today, and the non-unique
     * item is removed. Otherwise REPLACESMARTBARCODEOPTION decides: 0 adds 1 to CIRCINVENTORY, 1
     * adds 1 to both CIRCINVENTORY and MAXINVENTORY (3 and 3 become 4 and 4), 2 throws, and any
     * other value changes nothing.
     */
    private void processingForNonUniqueItem(UniqueItemNonPool uinp, UniqueItemFixedInfo uifi) throws ServerArchipelException {
        //Get NonUniqueItem from WearerInventory
        NonUniqueItem nonUniqueItem = pdNonUniqueItem.selectOneNonUniqueItemForWearerInventory(uinp.getWearerInventory().getID());
        if (nonUniqueItem != null) {
            //Update UniqueItem with NonUniqueItem info
            uifi.setFirstIssueDate(nonUniqueItem.getIssueDate());
            uifi.setLastIssueDate(nonUniqueItem.getIssueDate());
            if (nonUniqueItem.getFlag() != null) {
                UniqueItemFlag uniqueItemFlag = new UniqueItemFlag(nonUniqueItem.getFlag().getID());
                uniqueItemFlag.setStartDate(Date.valueOf(LocalDate.now()));
                uniqueItemFlag.setDbFlag('I');

                uinp.setAllUniqueItemFlags(Arrays.asList(uniqueItemFlag));
            }

            pdNonUniqueItem.remove(nonUniqueItem.getID());
        } else {
            //Increase WearerInventory with garment
            int ssReplaceSmartSarcodeOption = systemSettingsAndModulesMgr.getIntSettingValue("REPLACESMARTBARCODEOPTION");
            switch (ssReplaceSmartSarcodeOption) {
                case 0:
                    pdWearerInventory.updateByAddingToColumn("WEARERINVENTORY", "WEARERINVENTORY_ID", uinp.getWearerInventory().getID(), "CIRCINVENTORY", 1);
                    break;
                case 1:
                    pdWearerInventory.updateByAddingToColumn("WEARERINVENTORY", "WEARERINVENTORY_ID", uinp.getWearerInventory().getID(), "CIRCINVENTORY", 1);
                    pdWearerInventory.updateByAddingToColumn("WEARERINVENTORY", "WEARERINVENTORY_ID", uinp.getWearerInventory().getID(), "MAXINVENTORY", 1);
                    break;
                case 2:
                    ABSResourceBundle res = ABSResourceBundle.getBundle("WebClient_ReplaceSmartBarcode_Res", ABSStringUtils.getLocale(session.getCurrentLanguage().getCode()));
                    throw new ServerArchipelException(res.getString("msgWearerAlreadyHasAFullIssueOfThisProduct"));
            }
        }
    }

    private void setStatusAndStayForSmartBarcode(UniqueItemNonPool uinp) throws ServerArchipelException {
        uinp.setStatus(new Status(appServerCache.getStatusID("UI", "20", session.getLocale())));
        uinp.setStay(new Stay(appServerCache.getStayID(1, 33, session.getLocale())));
    }

    /**
     * Works for new and stored items alike: only an ID below zero triggers creation, and a scan is
     * created either way from the current session.
     */
    public RouteReturnsPO processUniqueItemForScan(RouteReturnsPO routeReturnsPO) throws ServerArchipelException {
        UniqueItemNonPool ui = routeReturnsPO.getUniqueItemNonPool();

        if (ui.getID() < 0) {
            processNewSmartBarcodeForScan(routeReturnsPO, -1);
        }


        Scan scan = ui.makeScan(session.toUserSession(), 92L);
        pdScan.create(scan);

        return routeReturnsPO;
    }
}
