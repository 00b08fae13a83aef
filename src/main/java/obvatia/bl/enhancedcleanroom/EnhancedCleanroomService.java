/*
 * Service for the enhanced cleanroom workflow: it creates cleanroom batches, creates packing notes
 * for them with their container, batch link and lines, and drives shipping by updating packing
 * notes with route data and generating delivery and consignment notes. Batch creation derives the
 * delivery date from a soil route lookup and the customer's sterile type. Packing-note creation
 * runs as a fixed sequence of inserts built from session data and the batch DTO. Several status
 * and shipping steps are delegated to an EnhancedCleanroomHelper bean, fetched from Main on each
 * call. Other work goes through the data-access fields below or through billingService,
 * deliveryService and helperService, which this class uses without declaring and so inherits from
 * GenericService.
 */
package obvatia.bl.enhancedcleanroom;

import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.CleanroomBatchCustomer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.scan.UniqueItemRoute;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerExtraInfo;
import obvatia.dal.customer.IPDDeliveryPoint;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDStatus;
import obvatia.dal.enhancedcleanroom.EnhancedCleanroomHelper;
import obvatia.dal.enhancedcleanroom.IPDCleanroomBatchPackingNote;
import obvatia.dal.ors.IPDCleanroomBatch;
import obvatia.dal.ors.IPDCleanroomBatchCustomer;
import obvatia.dal.plant.IPDPlantDepartment;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dal.scan.IPDUniqueItemRoute;
import obvatia.dto.enhancedcleanroom.DTOCreateCleanroomBatch;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatchShipping;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class EnhancedCleanroomService extends GenericService {

    /**
     * Data-access collaborators: every database read or write in this class goes through one of
     * these, the inherited services, the helper bean, or the static HelperService lookup.
     */
    private IPDPackingNote pdPackingNote;
    private IPDStop pdStop;
    private AppServerCache appServerCache;
    private IPDCustomer pdCustomer;
    private IPDDeliveryPoint pdDeliveryPoint;
    private IPDCleanroomBatch pdCleanroomBatch;
    private IPDCleanroomBatchCustomer pdCleanroomBatchCustomer;
    private IPDProductListPerCustomer pdProductListPerCustomer;
    private IPDSizeDefinition pdSizeDefinition;
    private IPDDistributionPoint pdDistributionPoint;
    private IPDUniqueItemRoute pdUniqueItemRoute;
    private IPDStatus pdStatus;
    private IPDCustomerExtraInfo pdCustomerExtraInfo;
    private IPDCleanroomBatchPackingNote pdCleanroomBatchPackingNote;
    private IPDPlantDepartment pdPlantDepartment;

    public EnhancedCleanroomService() {
        super();
    }

    /**
     * Resolves the route control id and a stop id, then has the helper rewrite every packing note
     * of the batch and the batch-customer info. stopId stays -1 when no stop or no stop customer
     * is given, and that -1 is passed on to the helper.
     */
    public void shippingUpdateAllPNInfoFromCleanroomBatch(long cleanroomBatchId, RouteControl routeControl,
            long deliveryDate, Stop stop, List<RouteControl> insertRoutes) throws ServerArchipelException {
        // Without a route there is nothing to apply, so the method returns before touching packing
        // notes or stops.
        if (routeControl == null || routeControl.getRoute() == null) {
            return;
        }

        long routeControlId = routeControl.getID();
        long routeId = routeControl.getRoute().getID();
        long stopId = -1;

        // Only the first element of insertRoutes is used; the id it returns replaces the route
        // control's own id for the stop lookup and the packing-note update.
        if (insertRoutes != null && !insertRoutes.isEmpty()) {
            routeControlId = billingService.updatePackingStatusFromRCoperations(insertRoutes.get(0));
        }
        if (stop != null && stop.getCustomer() != null) {
            long customerIdForStop = stop.getCustomer().getID();

            // An existing normal or moved-in stop for this customer on the route control is
            // reused, so calling this again does not insert a second stop; a new one is created
            // only when none is found.
            ArrayList<Stop> stopsForRoutecontrol = pdStop.getNormalOrMovedInStopsPerRouteControl(routeControlId, customerIdForStop, -1);
            if (stopsForRoutecontrol.isEmpty())
                stopId = pdStop.create(stop);
            else
                stopId = stopsForRoutecontrol.get(0).getID();
        }

        EnhancedCleanroomHelper enhancedCleanroomHelper = Main.getBean(EnhancedCleanroomHelper.class);
        // Packing notes are updated first, then the batch-customer record, with the same route id
        // and delivery date.
        enhancedCleanroomHelper.updateAllPackingNotesFromCleanroomBatch(cleanroomBatchId, routeControlId, routeId, deliveryDate, stopId);
        enhancedCleanroomHelper.updateCleanroomBatchCustInfoForPN(cleanroomBatchId, routeId, deliveryDate);
    }

    /**
     * Each packing note needs a loaded status with a non-null code, or a NullPointerException is
     * thrown. Status code "30" is reported as an existing delivery note and skipped; every other
     * note is processed into a delivery note for the current business unit's plant.
     */
    public void shippingGenerateDeliveryNotes(ProxyCallbackProgressListenerWithLogger proxyPL,
            List<PackingNote> packingNotes) throws ServerArchipelException {
        for (PackingNote pn : packingNotes) {
            if (pn.getStatus().getCode().equals("30")) {
                proxyPL.setMessage("DeliveryNote " + pn.getNoteNumber() + " already exists. ");
            } else {
                PackingNote deliveryNote = deliveryService.processDeliveryNote(proxyPL, pn, getSession().getCurrentBusinessUnit().getPlant(), false, false);
                // The status is reloaded after processing so the progress message shows the note's
                // new status description rather than the old one.
                deliveryNote = pdPackingNote.loadPackingNoteStatus(deliveryNote);
                proxyPL.setMessage("PackingNote " + deliveryNote.getNoteNumber() + " "
                        + deliveryNote.getStatus().getFactoryDescription());
            }
        }
    }

    public List<PackingNote> shippingGetPackingNotesForCleanroomBatchId(long cleanroomBatchId)
            throws ServerArchipelException {
        EnhancedCleanroomHelper enhancedCleanroomHelper = Main.getBean(EnhancedCleanroomHelper.class);
        return enhancedCleanroomHelper.getPackingNotesForCleanroomBatchId(cleanroomBatchId);
    }

    /**
     * dto.getRouteControl() must not be null, since its route is read right away. The customer is
     * loaded before use, and the long delivery date is converted to a java.sql.Date. Department id
     * and delivery point code are each passed to both of their paired parameters.
     */
    public List<ConsignmentNote> shippingGenerateConsignmentNotes(ProxyCallbackProgressListenerWithLogger proxyPL,
            DTOEnhancedCleanroomBatchShipping dto, List<PackingNote> packingNotes) throws ServerArchipelException {
        long deliveryDate = dto.getLdateFieldDeliveryDate();
        long customerId = dto.getCustomerId();
        long departmentId = dto.getDepartmentId();
        String deliveryPointCode = dto.getDeliveryPointCode();
        RouteStop routeStop = dto.getRouteStop();
        RouteControl routeControl = dto.getRouteControl();
        Route route = routeControl.getRoute();

        Customer customer = new Customer(customerId);
        pdCustomer.loadInfo(customer);
        Date dt = ABSDateUtils.fromLongToDate(deliveryDate);

        return deliveryService.generateConsignmentNoteForCustomer(proxyPL, dt, customer, route, routeStop,
                departmentId, departmentId, deliveryPointCode, deliveryPointCode, null, false, null, packingNotes);
    }

    /**
     * batchStatus is passed unchanged, so the caller decides which status value is written.
     */
    public void shippingUpdateCleanroomBatchStatus(long cleanroomBatchID, int batchStatus)
            throws ServerArchipelException {
        EnhancedCleanroomHelper enhancedCleanroomHelper = Main.getBean(EnhancedCleanroomHelper.class);
        enhancedCleanroomHelper.setCleanroomBatchStatusToComplete(cleanroomBatchID, batchStatus);
    }

    /**
     * Returns false only when the packing note is recorded as in process at a different
     * workstation than the session's. A null result (not in process anywhere) or the same
     * workstation gives true. noteNumber is used only in the message.
     */
    public boolean isValidWorkstation(ProxyCallbackProgressListenerWithLogger proxyPL, long pnId, long noteNumber)
            throws ServerArchipelException {
        Workstation processingWorkstation = pdPackingNote.getInProcessAtWorkstation(pnId, getSession().getWorkstation().getID());
        if (processingWorkstation != null && getSession().getWorkstation().getID() != processingWorkstation.getID()) {
            if (proxyPL != null) {
                // Builds a localized error naming the note number and the blocking workstation's
                // code and description.
                proxyPL.setErrorMessage(getResourceBundle().getString("Error") + " " + 
                                        getResourceBundle().getString("msgPackingDeliveryNote") + " " + noteNumber + " " +
                                        getResourceBundle().getString("msgIsProcessedByWorkstation") + " " + processingWorkstation.getCode() + " " +
                                        processingWorkstation.getDescription() + ". " + getResourceBundle().getString("msgProcessNotAllowed"));
                // The bar still advances on this error, so the progress count stays in step with
                // the notes handled.
                proxyPL.incrementBar();
            }
            return false;
        }
        return true;
    }

    /**
     * Loads the stored batch-customer row and writes each of the two columns only when it is unset
     * or differs from the DTO. Example: stored customer 0 is always overwritten; stored 15 with
     * DTO 15 is left alone. A null stored reason code is written even when the DTO reason id is 0.
     */
    public void updateCreatedCleanroomBatch(DTOCreateCleanroomBatch dtoCreateBatch) throws ServerArchipelException {
        CleanroomBatchCustomer cleanroomBatchCustomer = new CleanroomBatchCustomer(dtoCreateBatch.getCleanroomBatchCustomerID());
        pdCleanroomBatchCustomer.loadInfo(cleanroomBatchCustomer);
        if (cleanroomBatchCustomer.getCustomerID() <= 0 || dtoCreateBatch.getCustomerLinkID() != cleanroomBatchCustomer.getCustomerID()) {
            pdCleanroomBatchCustomer.updateColumn("CLEANROOMBATCHCUSTOMER", "CUSTOMER_LINK_ID",
               dtoCreateBatch.getCleanroomBatchCustomerID(), Long.valueOf(dtoCreateBatch.getCustomerLinkID()), Types.NUMERIC);
        }
        if (cleanroomBatchCustomer.getCreationReasonCode() == null
                || dtoCreateBatch.getReasonCodeID() != cleanroomBatchCustomer.getCreationReasonCode().getID()) {
            pdCleanroomBatchCustomer.updateColumn("CLEANROOMBATCHCUSTOMER", "CREATIONREASONCODE_ID",
               dtoCreateBatch.getCleanroomBatchCustomerID(), Long.valueOf(dtoCreateBatch.getReasonCodeID()), Types.NUMERIC);
        }
    }

    /**
     * Resolution order: the session's current plant department, overridden by the workstation's
     * department when there is one. The plant-based lookup is used only if the result is still 0
     * or less. Example: session 0 and no workstation department, so the plant lookup decides.
     */
    private long getPlantDepartmentID() throws ServerArchipelException {
        long plantDepartmentID = getSession().getCurrentPlantDepartmentID();
        if (getSession().getWorkstation() != null && getSession().getWorkstation().getPlantDepartment() != null) {
            plantDepartmentID = getSession().getWorkstation().getPlantDepartment().getID();
        }
        if (plantDepartmentID <= 0) {
            plantDepartmentID = pdPlantDepartment.getPlantDepartmentForWorstation(getSession().getCurrentBusinessUnit().getPlant().getID());
        }
        return plantDepartmentID;
    }

    /**
     * Builds the batch header and its customer row in memory, derives the delivery date, and
     * inserts both rows only after the date check passes. Returns the id created for the batch
     * row.
     */
    public long processCreateCleanroomBatch(DTOCreateCleanroomBatch dtoCreateCleanroomBatch)
            throws ServerArchipelException {

        CleanroomBatch clb = new CleanroomBatch();
        clb.setBusinessUnit(getSession().getCurrentBusinessUnit());
        long plantDepartmentID = getPlantDepartmentID();
        clb.setPlantDepartment(new PlantDepartment(plantDepartmentID));
        // If getMaxBatchNumber throws and the exception handler returns instead of rethrowing, the
        // batch is created with number -1.
        long cleanroomBatchNumber = -1;
        try {
            cleanroomBatchNumber = pdCleanroomBatch.getMaxBatchNumber();
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        }
        clb.setCleanRoomBatchNumber(cleanroomBatchNumber);
        // A new batch always starts at status 0.
        clb.setBatchStatus(0);
        clb.setCreationDate(new Timestamp(System.currentTimeMillis()));
        clb.setWorkstation(getSession().getWorkstation());
        clb.setSystemUserID(ServerSessionMgr.getCurrentSysUserID());
        clb.setTimestamp(new Timestamp(System.currentTimeMillis()));
        clb.setCreationUser(ServerSessionMgr.getCurrentSysUserID());
        clb.setLastUpdatedWorkstation(getSession().getWorkstation());

        CleanroomBatchCustomer clbc = new CleanroomBatchCustomer();
        clbc.setCleanroomBatch(clb);
        // The customer's first distribution point must exist, because its id and its delivery
        // point's id feed the route lookup below.
        clbc.setDistributionPoint(pdDistributionPoint.getFirstDistributionPointOfCustomer(dtoCreateCleanroomBatch.getCustomerLinkID()));

        // The earliest delivery day searched is tomorrow, based on the server's local date.
        Date nextDelDay = Date.valueOf(LocalDate.now().plusDays(1));
        UniqueItemRoute uiRoute = pdUniqueItemRoute.determineDeliveryDateRouteSoil(getSession().getCurrentPlantID(), 
        											dtoCreateCleanroomBatch.getCustomerLinkID(), 
        											clbc.getDistributionPoint().getDeliveryPoint().getID(), 
        											plantDepartmentID, 2, 
        											nextDelDay, -1, clbc.getDistributionPoint().getID(), "N");
        // Thrown before any insert, so a failed date lookup leaves no partial batch behind.
        if (uiRoute.getPlannedOutDate() == null) {
            throw new WarningException(getResourceBundle("CleanroomBatch_Res").getString("msgDeliveryDateNotFound"), "");
        }

        boolean isCleanroomCustomerTypeSterile = pdCustomerExtraInfo.isCleanroomCustomerTypeSterile(dtoCreateCleanroomBatch
                .getCustomerLinkID());
        // Sterile cleanroom customers get the planned out date plus 7 days. Example: planned out
        // on the 10th gives a delivery date on the 17th for sterile customers and the 10th
        // otherwise.
        clbc.setDeliveryDate(!isCleanroomCustomerTypeSterile ? uiRoute.getPlannedOutDate() : ABSDateUtils
                .getDatePlusDays(uiRoute.getPlannedOutDate(), 7));
        clbc.setDeliveryRoute(uiRoute.getPlannedOutRoute());
        clbc.setSystemUserID(ServerSessionMgr.getCurrentSysUserID());
        clbc.setTimestamp(new Timestamp(System.currentTimeMillis()));
        // A reason id of 0 or less is stored as no reason code.
        clbc.setCreationReasonCode(dtoCreateCleanroomBatch.getReasonCodeID() > 0 ? new ReasonCode(
                dtoCreateCleanroomBatch.getReasonCodeID()) : null);
        clbc.setCustomerID(dtoCreateCleanroomBatch.getCustomerLinkID());

        // The batch row is inserted before the customer row, which references the same
        // CleanroomBatch object.
        long cleanroomBatchId = pdCleanroomBatch.create(clb);
        pdCleanroomBatchCustomer.create(clbc);

        return cleanroomBatchId;
    }

    public void updateCleanroomBatchEnhancedToNextStatus(long cleanroomBatchID, int currentStatus)
            throws ServerArchipelException {
        // Helper method from the DAL Layer
        EnhancedCleanroomHelper enhancedCleanroomHelper = Main.getBean(EnhancedCleanroomHelper.class);
        // The current status is passed along, and the helper chooses the next one.
        enhancedCleanroomHelper.updateCleanroomBatchEnhancedToNextStatus(cleanroomBatchID, currentStatus);
    }

    public void updateCleanroomBatchEnhancedToPreviousStatus(long cleanroomBatchID, int currentStatus)
            throws ServerArchipelException {
        EnhancedCleanroomHelper enhancedCleanroomHelper = Main.getBean(EnhancedCleanroomHelper.class);
        // Mirror of the step above: the helper moves the batch back from the given current status.
        enhancedCleanroomHelper.updateCleanroomBatchEnhancedToPreviousStatus(cleanroomBatchID, currentStatus);
    }

    /**
     * Order matters: the packing note is inserted first so its id exists for the workstation flag,
     * the container link and the batch link. Existing lines are moved onto it only when a list is
     * given; null skips that step. Returns the note with its new id set.
     */
    public PackingNote createNewPackingNoteAndRelatedObjects(DTOEnhancedCleanroomBatch dtoEnhancedCleanroomBatch,
            Container container,  long externalSterilizationLotID, List<PackingNoteLine> packingNoteLines) throws ServerArchipelException {
        PackingNote packingNote = createPackingNote(dtoEnhancedCleanroomBatch);
        pdPackingNote.updateInProcessAtCurrentWorkstation(packingNote.getID(), true);
        createPackingNoteContainer(packingNote.getID(), container);
        createCleanroomBatchPackingNote(dtoEnhancedCleanroomBatch.getID(), packingNote, externalSterilizationLotID);
        if (packingNoteLines != null) {
        	attachPackingNoteLinesToPackingNote(packingNote, packingNoteLines);
        }
        
        return packingNote;
    }
    
	/**
	 * One shared column map is applied to every line, so all lines get the same timestamp,
	 * computed once. An empty list writes nothing.
	 */
	private void attachPackingNoteLinesToPackingNote(PackingNote packingNote, List<PackingNoteLine> packingNoteLines) throws ServerArchipelException {
		HashMap<String, Object> updateColumns = new HashMap<>();
		updateColumns.put("PACKINGNOTE_ID", packingNote.getID());
		updateColumns.put("SYSTEMUSER_ID", ServerSessionMgr.getCurrentSysUserID());
		updateColumns.put("TIMESTAMP", Timestamp.valueOf(LocalDateTime.now()));

        for (PackingNoteLine pnl : packingNoteLines) {
        	helperService.updateColumns("PACKINGNOTELINE", "PACKINGNOTELINE_ID", pnl.getID(), updateColumns);
        }
	}

    
    /**
     * Fills a new packing note from the session and the batch DTO, inserts it, and stores the
     * generated id on it. The status is found by the "PN"/"10" code in the cache and then fully
     * loaded. The delivery point follows from the batch's distribution point. The batch delivery
     * date is used both as delivery date and original date.
     */
    private PackingNote createPackingNote(DTOEnhancedCleanroomBatch cleanroomBatch) throws ServerArchipelException {
        SysUserProfile currentUser = getSession().getSysUserProfile();
    	PackingNote packingNote = new PackingNote();
        packingNote.setEmployee(currentUser.getEmployee());
        packingNote.setNoteNumber(pdPackingNote.getNoteNumber(getSession().getCurrentBusinessUnit().getCode()));
        packingNote.setProductionDate(Date.valueOf(LocalDate.now()));
        packingNote.setDeliveryDate(cleanroomBatch.getDeliveryDate());
        packingNote.setStatus(
                new Status(appServerCache.getStatusID("PN", "10", getSession().getLocale())));
        pdStatus.loadInfo(packingNote.getStatus());
        packingNote.setDistributionPoint(pdCleanroomBatchCustomer.getDistributionPointForBatch(cleanroomBatch.getID()));
        packingNote.setDeliveryPoint(pdDeliveryPoint.getDeliveryPointForDistribPoint(packingNote.getDistributionPoint().getID()));
        packingNote.setTransportArticle(
                new TransportArticle(helperService.getDefaultForTable("TRANSPORTARTICLE", getSession().getLocale())));
        packingNote.setPlantDepartment(getSession().getDefaultPlantDepartmentForSession());
        packingNote.setSystemUserID(currentUser.getID());
        packingNote.setProcessBU(getSession().getCurrentBusinessUnit());
        packingNote.setTimestamp(Timestamp.valueOf(LocalDateTime.now()));
        // Reads the DEFAULTINVOICEBUSINESSUNIT_ID column of the CUSTOMER row whose CUSTOMER_ID is
        // the batch's customer.
        long defaultInvoiceBUID = HelperService.getIDByCode("CUSTOMER", "CUSTOMER_ID", "DEFAULTINVOICEBUSINESSUNIT_ID", cleanroomBatch.getCustomerID());
        packingNote.setInvoiceBU(new BusinessUnit(defaultInvoiceBUID));
        packingNote.setOriginalDate(cleanroomBatch.getDeliveryDate());
        packingNote.setOrigin(2);
        packingNote.setCreationTimestamp(Timestamp.valueOf(LocalDateTime.now()));
        packingNote.setCleanroomBatch(true);
        packingNote.setID(genericCreate(packingNote));
        return packingNote;
    }

    /**
     * The container must not be null, since its type is copied onto the link row.
     */
    private void createPackingNoteContainer(long packingNoteID, Container container) throws ServerArchipelException {
        PackingNoteContainer packingNoteContainer = new PackingNoteContainer();
        packingNoteContainer.setPackingNoteID(packingNoteID);
        packingNoteContainer.setContainer(container);
        packingNoteContainer.setContainerType(container.getContainerType());
        genericCreate(packingNoteContainer);
    }

    /**
     * Inserts the row tying the packing note to the batch, carrying the external sterilization lot
     * id as given.
     */
    private void createCleanroomBatchPackingNote(long dtoEnhancedCleanroomBatchID, PackingNote packingNote,
            long externalSterilizationLotID) throws ServerArchipelException {
        CleanroomBatchPackingNote currentCleanroomBatchPN = new CleanroomBatchPackingNote();
        currentCleanroomBatchPN.setCleanroomBatch(new CleanroomBatch(dtoEnhancedCleanroomBatchID));
        currentCleanroomBatchPN.setPackingNote(packingNote);
        currentCleanroomBatchPN.setExternalSterilizationLotID(externalSterilizationLotID);
        genericCreate(currentCleanroomBatchPN);
    }

    /**
     * Sets put-up type 1, origin and creation data, and fills the custom code and description when
     * the customer's product list has an entry. Element 0 is the code and element 1 the
     * description. Returns the id from the insert.
     */
    public long createPackingNoteLine(PackingNoteLine packingNoteLine, long customerID, int origin)
            throws ServerArchipelException {
        packingNoteLine.setPutUpType(1);
        ArrayList<String> plpcInfo = getPLPCCustomInfo(packingNoteLine, customerID);
        if (!plpcInfo.isEmpty()) {
            packingNoteLine.setCustomCode(plpcInfo.get(0));
            packingNoteLine.setCustomDesc(plpcInfo.get(1));
        }
        packingNoteLine.setOrigin(origin);
        packingNoteLine.setCreationTimestamp(Timestamp.valueOf(LocalDateTime.now()));
        packingNoteLine.setCreationSystemUserId(getSession().getSysUserProfile().getID());
        return genericCreate(packingNoteLine);
    }

    /**
     * The line's packing note, product, size definition and finishing method must all be set. The
     * first query uses the exact size. If nothing is found and that size is not the star size, it
     * retries with the star size id. Example: size 42 with no entry is retried as star; a line
     * already on the star size gets no second query.
     */
    public ArrayList<String> getPLPCCustomInfo(PackingNoteLine packingNoteLine, long customerID)
            throws ServerArchipelException {
        ArrayList<String> plpcInfo = pdProductListPerCustomer.getCustomDescriptions(packingNoteLine.getPackingNote()
                .getDeliveryDate(), customerID, packingNoteLine.getProduct().getID(), packingNoteLine.getSizeDefinition()
                .getID(), packingNoteLine.getFinishingMethod().getID());
        if (plpcInfo.isEmpty()) {
            long sizeStarID = pdSizeDefinition.getSizeStarID();
            if (sizeStarID != packingNoteLine.getSizeDefinition().getID()) {
                plpcInfo = pdProductListPerCustomer.getCustomDescriptions(packingNoteLine.getPackingNote()
                        .getDeliveryDate(), customerID, packingNoteLine.getProduct().getID(), sizeStarID, packingNoteLine
                        .getFinishingMethod().getID());
            }
        }
        return plpcInfo;
    }

    /**
     * Returns the batches linked to the container, or an empty list when there are none or when
     * this same batch (same id and customer) is among them. That way, reusing a container within
     * its own batch is not reported as a conflict.
     */
    public List<DTOEnhancedCleanroomBatch> isContainerLinkedToOtherBatches(DTOEnhancedCleanroomBatch dtoCleanroomBatch, long containerID) throws ServerArchipelException {
        List<DTOEnhancedCleanroomBatch> otherBatchesLinkedToContainer = pdCleanroomBatchPackingNote.getOtherBatchesLinkedToContainer(containerID);
        if (otherBatchesLinkedToContainer != null && !otherBatchesLinkedToContainer.isEmpty()) {

            boolean alreadyPNCreatedForThisBatchAndContainer = otherBatchesLinkedToContainer.stream().anyMatch(batch -> 
                    batch.getCustomerID() == dtoCleanroomBatch.getCustomerID() && batch.getID() == dtoCleanroomBatch.getID());

            if (alreadyPNCreatedForThisBatchAndContainer) {
                return Collections.emptyList();
            } else {
                return otherBatchesLinkedToContainer;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Delegates to the data layer, which fills status and packing-note presence for the given
     * batch.
     */
    public DTOEnhancedCleanroomBatch getStatusAndHasPackingNotes(DTOEnhancedCleanroomBatch cleanroomBatch) throws ServerArchipelException {
        return pdCleanroomBatchPackingNote.getStatusAndHasPackingNotes(cleanroomBatch);
    }

}
