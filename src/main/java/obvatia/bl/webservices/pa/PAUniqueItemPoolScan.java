/*
 * Checks that a pool unique item, given by its ID code, may be delivered on a packing note line,
 * and then books it as an outscan on that note. initComponents stores the request DTO and plant,
 * and must run before validateAndProcessIDCode. That entry method loads the packing note, its
 * line, distribution point and department into fields that the later checks and the scan read. It
 * then checks the code format, the item's existence and the item's state. Any failed check throws
 * a WebServicesException with an ERR_UI code and stops the flow. Only when all checks pass does it
 * perform the outscan through ScanProcesses.
 */
package obvatia.bl.webservices.pa;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ConfigurationService;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.ScanProceduresHelper;
import obvatia.bl.scan.ScanProcesses;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.scan.UniqueItemPool;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.garment.IPDStay;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.dto.pa.PAUniqueItemPoolValidationAndProcessingDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WebServicesException;
import obvatia.server.DatabaseSettingsCache;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSServerUtils;
import obvatia.util.MyFlagComparator;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring create a new instance for each lookup, so the per-request fields
 * below are not shared between callers.
 */
@Service
@Scope("prototype")
public class PAUniqueItemPoolScan {

    // components
    private ConfigurationService configurationService;

    // BO
    private PAUniqueItemPoolValidationAndProcessingDTO uniqueItemPool;
    // info Bos
    private IPDPackingNote pdPackingNote;
    private IPDDistributionPoint pdDistributionPoint;
    private IPDPackingNoteLine pdPackingNoteLine;
    private IPDDepartment pdDepartment;

    // BO
    private PackingNote packingNote;
    private PackingNoteLine packingNoteLine;

    private IPDUniqueItem pdUniqueItem;
    private IPDCustomer pdCustomer;
    private IPDProduct pdProduct;
    private IPDUniqueItemFlag pdUniqueItemFlag;
    private IPDStay pdStay;

    // setting
    private Plant plant;

    // services
    private AppServerCache appServerCache;
    private DatabaseSettingsCache databaseSettingsCache;
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * Must be called first; the DTO supplies every ID code and ID used later, and plant is the
     * scope for reading the treatment check setting.
     */
    public void initComponents(final PAUniqueItemPoolValidationAndProcessingDTO uniqueItemPool, Plant plant) {
        this.uniqueItemPool = uniqueItemPool;
        this.plant = plant;
    }

    public void validateAndProcessIDCode(ScanProceduresHelper scanProceduresHelper) throws Exception {
        // get packing note
        packingNote = new PackingNote(uniqueItemPool.getPnID());
        // loadInfo fills the packing note in place; the process business unit, customer and status
        // read later come from this object.
        pdPackingNote.loadInfo(packingNote);

        // get packing note line
        packingNoteLine = new PackingNoteLine(uniqueItemPool.getPackingNoteLineID());
        // The loaded line supplies the product compared against the item and the delivered amount
        // that is incremented during the outscan.
        pdPackingNoteLine.loadInfo(packingNoteLine);

        // load all required relations
        pdDistributionPoint.loadInfo(packingNote.getDistributionPoint());
        // The department can only be loaded after the distribution point it is reached through has
        // been loaded on the line above.
        pdDepartment.loadInfo(packingNote.getDistributionPoint().getDepartment());

        // id codes
        if (!isInValidRange()) {
            // Format is checked before existence, so a malformed code gets ERR_UI_001 even if an
            // item with that code exists.
            throw new WebServicesException("ERR_UI_001");
        }

        if (!existsIDCode()) {
            throw new WebServicesException("ERR_UI_002");
        }

        // validate unique item
        validateUniqueItem(scanProceduresHelper);

        // do the actual item scanning
        processUniqueItemScan(scanProceduresHelper);
    }

    /**
     * Fetches the unique ID configurations filtered on the packing note's process business unit
     * and on package type, using the condition arguments shown, and tests the code against each
     * format.
     */
    private boolean isInValidRange() throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("businessUnit", 1,
                packingNote.getProcessBU().getID(), 9);
        sc.addCondition("packageType", 1, 
                1, 9);

        List<UniqueIdConfiguration> idCodeRanges = configurationService
                .getAllUniqueIdConfigurations(sc);

        // No configuration for the business unit means no format can match, so the code is
        // rejected.
        if (idCodeRanges == null || idCodeRanges.isEmpty()) {
            return false;
        }
        
        // Stops at the first configuration whose format matches the code; the order of
        // configurations does not change the result.
        return idCodeRanges.stream().filter(uiConf -> uiConf
                .doesMatchConfiguration(uiConf.getFormat(), uniqueItemPool.getUniqueItemIdCode())).findFirst().isPresent();
    }
    
    /**
     * The lookup is scoped to the packing note's process business unit and returns -1 when no item
     * has the code.
     */
    private boolean existsIDCode() throws ServerArchipelException {
        long uniqueItemID = pdUniqueItem.getUniqueItemID(uniqueItemPool.getUniqueItemIdCode(),
                true,
                false,
                true,
                false,
                packingNote.getProcessBU().getID());
        
        return uniqueItemID != -1;
    }

    /**
     * Runs the item checks in a fixed order; the first one that fails decides which ERR_UI code
     * the caller receives.
     */
    private void validateUniqueItem(ScanProceduresHelper scanProceduresHelper) throws ServerArchipelException, WebServicesException {
        // the allowed number of hours in between outscans
        int outscanAllowHourInterval = scanProceduresHelper.getOutscanAllowHourInterval();

        // Whether the ID code is unique over all business units is taken from the database
        // settings cache rather than fixed here.
        UniqueItem uniqueItem = pdUniqueItem.getUniqueItemByIDCodeCheckForORBU(
                packingNote.getProcessBU().getID(),
                uniqueItemPool.getUniqueItemIdCode(),
                false,
                databaseSettingsCache.isDatabaseSettingsOverAllUniqueGarmentID(), false, false);

        // check if we have a pool item
        if (uniqueItem.getPoolItem() != 1) {
            // Only items whose pool flag equals 1 can go through this pool outscan.
            throw new WebServicesException("ERR_UI_003");
        }

        // check if product from UI is the same as the one from PA
        if (uniqueItem.getProduct().getID() != packingNoteLine.getProduct().getID()) {
            throw new WebServicesException("ERR_UI_010");
        }
        
        // check if status is IN CIRCULATION 
        long statusUniqueItemInCirc = pdUniqueItem.getStatusInCirculationID();
        // The status is compared by ID against the in-circulation status ID from the DAO, not by
        // name.
        if (uniqueItem.getStatus().getID() != statusUniqueItemInCirc) {
            throw new WebServicesException("ERR_UI_004");
        }

        // load uniqueItemStay
        // check if the item was outscanned too recently
        pdStay.loadInfo(uniqueItem.getStay());
        // Rejects an item with stay number 20 that was outscanned too recently. Example: with an
        // interval of 24, a last outscan 10 hours ago throws, while one 30 hours ago passes. An
        // item never outscanned skips this check.
        if (uniqueItem.getLastOutScanDate() != null && uniqueItem.getStay().getStayNr() == 20
                && ABSServerUtils.getNoHoursInBetween(uniqueItem.getLastOutScanDate(), new Date()) < outscanAllowHourInterval) {
            throw new WebServicesException("ERR_UI_005");
        }
        
        // The related-customer rules apply only when the item has a related customer and belongs
        // to a customer other than the packing note's.
        if (uniqueItem.getRelatedCustomer() != null && uniqueItem.getCustomer().getID() != packingNote.getCustomer().getID()) {
            pdCustomer.loadInfo(uniqueItem.getRelatedCustomer());
            if (belongsToAnotherRelatedCustomer(uniqueItem)) {
                throw new WebServicesException("ERR_UI_006");
            }
        }
        
        // check if unique item is in bundle
        if (uniqueItem.getUniqueBundle() != null) {
            throw new WebServicesException("ERR_UI_007");
        }
        
        // check number of washes or uses
        checkMaxNumberOfWashes(outscanAllowHourInterval, uniqueItem, scanProceduresHelper);
    }

    /**
     * All three checks below throw the same ERR_UI_008. The count mode 'O' or 'I' and the
     * treatment check setting decide whether the first two apply; the last applies always.
     */
    private void checkMaxNumberOfWashes(int outscanAllowHourInterval, UniqueItem uniqueItem, ScanProceduresHelper scanProceduresHelper)
            throws ServerArchipelException, WebServicesException {
        char ssCountWashesAt = scanProceduresHelper.getCountWashesAt();

        // The product must be loaded before its maximum washes are read.
        pdProduct.loadInfo(uniqueItem.getProduct());
        
        int maxWashes = uniqueItem.getProduct().getMaxWashes();

        if (((getUseTreatmentCheck() == 0) && (ssCountWashesAt == 'O')) ||
                ((ssCountWashesAt == 'I')
                && (outscanAllowHourInterval > 0)
                && (uniqueItem.getStay().getStayNr() == 20))) {

            if (isMaxWashReached(uniqueItem, maxWashes)) {
                throw new WebServicesException("ERR_UI_008");
            }
        }

        // Outside mode 'O', this fails only when the total is already above the maximum; a maximum
        // of 0 or less disables it.
        if ((ssCountWashesAt != 'O') && (maxWashes > 0) && (maxWashes < uniqueItem.getWashesTotal())) {
            throw new WebServicesException("ERR_UI_008");
        }
        
        if (isMaxWashReached(uniqueItem, maxWashes)) {
            throw new WebServicesException("ERR_UI_008");
        }
    }

    /**
     * Performs the outscan only after every check has passed. The scan runs under the requested
     * workstation code, and the delivered amount is raised before the scan call.
     */
    private void processUniqueItemScan(ScanProceduresHelper scanProceduresHelper) 
            throws ServerArchipelException, ScanException, WebServicesException {
        final ScanProcesses scanProcesses = Main.getBean(ScanProcesses.class);
        // ScanProcesses is fetched as a bean and initialised before any of its scan calls.
        scanProcesses.initialize(null);
        
        UniqueItemPool uiPool = (UniqueItemPool) scanProcesses
                .getUniqueItemForPoolOutScan(packingNote.getProcessBU().getID(), 
                        uniqueItemPool.getUniqueItemIdCode(), null, -1);
        
        UniqueItemScanInfo uisi = new UniqueItemScanInfo();
        // The scan info built here feeds the treatment check in checkUIFlags.
        loadUniqueItemScanInfoFromUIPool(uiPool, uisi);
        
        checkUIFlags(scanProceduresHelper, uiPool, uisi);
        
        // temporarily use the requested workstation code for the current session
        String oldWsCode = ServerSessionMgr.getCurrentSession().getWorkstation().getCode();
        ServerSessionMgr.getCurrentSession().getWorkstation().setCode(uniqueItemPool.getWsCode());
                
        // now we can do the Out scan
        
        // add ui to the session
        scanProcesses.addUI(uiPool);
        
        // outscan
        long statusPackingNoteNew = appServerCache.getStatusID(
                "PN",
                "10",
                ServerSessionMgr.getCurrentSession().getLocale());
        
        // Raised on the in-memory line before it is passed to the outscan, so the scan receives
        // the new count.
        packingNoteLine.setDeliveredAmount(packingNoteLine.getDeliveredAmount() + 1);
        
        // The boolean argument is true only when the note's status ID equals the "PN"/"10" status
        // ID fetched just above.
        scanProcesses.processOutScanOnDeliveryNote(uiPool.getID(), null, true,
                packingNote.getCustomer().getID(), 
                packingNoteLine,
                packingNote.getStatus().getID() == statusPackingNoteNew,
                packingNote.getID());
        
        // Resets the line's AUXILIARYSTATUS column to 0 in the database by the line's ID.
        pdPackingNoteLine.updateColumn(PackingNoteLine.class.getSimpleName(), "AUXILIARYSTATUS", packingNoteLine.getID(), 0);
        ServerSessionMgr.getCurrentSession().getWorkstation().setCode(oldWsCode);
    }

    /**
     * Starts from the pool item's own flags. When USETREATMENTCHECK is 1, it reloads the flags by
     * item ID and attaches them to the scan info only when a treatment check is needed and the
     * list is non-empty.
     */
    private void checkUIFlags(ScanProceduresHelper scanProceduresHelper, UniqueItemPool uiPool, UniqueItemScanInfo uisi) throws ServerArchipelException, WebServicesException {
        List<UniqueItemFlag> flagList = uiPool.getAllUniqueItemFlags();

        if (getUseTreatmentCheck() == 1) {
            int treatmentCheckNeeded = scanProceduresHelper.treatmentCheckNeeded(uisi);

            flagList = pdUniqueItemFlag.loadAll(uisi.getId(), false);

            if ((treatmentCheckNeeded != 0) && (flagList != null) && !flagList.isEmpty()) {
                uisi.setFlags(flagList);
            }
        }
        
        // flags shown in the outscan dialog
        ArrayList<UniqueItemFlag> allFlagsOutscan = scanProceduresHelper.getShowFlagsPerDialog(2);
        
        // A null list skips the check. Any flag that prohibits delivery rejects the item, whatever
        // its position after sorting.
        if (flagList != null) {
            Collections.sort(flagList, new MyFlagComparator(allFlagsOutscan));
            
            for (UniqueItemFlag uiFlag : flagList) {
                if(uiFlag.isProhibitDelivery()) {
                    throw new WebServicesException("ERR_UI_009");
                }
            }
        }
        
    }

    /**
     * True once the total reaches the maximum. Example: with a maximum of 50, a total of 49 gives
     * 50 < 50, false, while a total of 50 gives 50 < 51, true. A maximum of 0 or less means no
     * limit.
     */
    private boolean isMaxWashReached(UniqueItem uniqueItem, int maxwashes) {
        return (maxwashes > 0) && (maxwashes < (uniqueItem.getWashesTotal() + 1));
    }
    
    /**
     * Tries each relation type in turn; only the one matching the packing note customer's relation
     * code can return true.
     */
    private boolean belongsToAnotherRelatedCustomer(UniqueItem uniqueItem) {
        return isUIForAnotherDebtor(uniqueItem) || isUIForAnotherMaster(uniqueItem)
                || isUIForAnotherCommonCustomer(uniqueItem)
                || isUIForAnotherCustomer(uniqueItem);
    }

    /**
     * Relation code 5 compares against the other customer; when none is set, the result is false.
     */
    private boolean isUIForAnotherCustomer(UniqueItem uniqueItem) {
        return packingNote.getCustomer().getCustomerRelated() == 5
                && packingNote.getCustomer().getOtherCustomer() != null
                && packingNote.getCustomer().getOtherCustomer().getID() != uniqueItem.getCustomer().getID();
    }

    /**
     * Relation code 4 compares against the common customer; when none is set, the result is false.
     */
    private boolean isUIForAnotherCommonCustomer(UniqueItem uniqueItem) {
        return packingNote.getCustomer().getCustomerRelated() == 4
                && packingNote.getCustomer().getCommonCustomer() != null
                && packingNote.getCustomer().getCommonCustomer().getID() != uniqueItem.getCustomer().getID();
    }

    /**
     * Relation code 3 compares the item's customer with the packing note customer's master
     * account.
     */
    private boolean isUIForAnotherMaster(UniqueItem uniqueItem) {
        return packingNote.getCustomer().getCustomerRelated() == 3
                && packingNote.getCustomer().getMasterAccount().getID() != uniqueItem.getCustomer().getID();
    }

    /**
     * Relation code 2 compares the item's customer with the packing note customer's debtor.
     */
    private boolean isUIForAnotherDebtor(UniqueItem uniqueItem) {
        return packingNote.getCustomer().getCustomerRelated() == 2
                &&  packingNote.getCustomer().getDebtor().getID() != uniqueItem.getCustomer().getID();
    }

    /**
     * A failure to read the setting is logged and yields 0, so the flow then behaves as if the
     * treatment check were off.
     */
    private int getUseTreatmentCheck() throws ServerArchipelException {
        int useTreatmentCheck = 0;
        try {
            useTreatmentCheck
                    = systemSettingsAndModulesMgr.getIntSettingValue(plant, "USETREATMENTCHECK");
        } catch (Exception e) {
            ExceptionHandlerServer.handleWithLogOnly(e, "");
        }

        return useTreatmentCheck;
    }
    
    /**
     * Copies the pool item's identity into the scan info. A missing finishing method or related
     * customer is stored as -1.
     */
    public void loadUniqueItemScanInfoFromUIPool(UniqueItemPool uiPool, UniqueItemScanInfo uisi) {
        uisi.setPoolItem(uiPool.getPoolItem() == 1);
        uisi.setId(uiPool.getID());
        uisi.setProductID(uiPool.getProduct().getID());
        uisi.setSizeID(uiPool.getSizeDefinition().getID());
        uisi.setFinishingMethodID(uiPool.getFinishingMethod() != null? uiPool.getFinishingMethod().getID() : -1);
        uisi.setRelatedCustomerID(uiPool.getRelatedCustomer() != null? uiPool.getRelatedCustomer().getID() : -1);
        uisi.setPlantID(uiPool.getBusinessUnit().getPlant().getID());
    }
    
}
