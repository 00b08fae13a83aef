/*
 * Builds the records that register a garment first seen through a smart barcode scan on the route
 * assistant. createUniqueItemNonPool fills a unique item from the route transaction and its wearer
 * inventory. createUniqueItemFixedInfo adds purchase, currency and issue data for that item.
 * createScanForSmartBarcodeItem writes a returned-garment scan linked to the item. Neither of the
 * first two methods persists what it builds, and the scan method needs the item already saved
 * because it reads the item's ID. Mobile long dates are converted using the RA app version of this
 * service.
 */
package obvatia.bl.webservices.ra;

import obvatia.bl.HelperService;
import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Stay;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.TransactionType;
import obvatia.bl.scan.UniqueItemFixedInfo;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.AbsTransactional;
import obvatia.dto.ra.TransactionDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.MobileAppCode;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSMobileUtils;

import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDateTime;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "prototype")
@AbsTransactional
public class RAMobileSmartBarcodeHelper extends RouteAssistantMobileBasicWS {

    /**
     * The status code is "70" when createdFromScanReturn is set and "20" otherwise. Both the
     * status and the stay IDs come from the cache for the session locale.
     */
    public UniqueItemNonPool createUniqueItemNonPool(RouteTransaction rt, TransactionDTO scanItemTrans, boolean createdFromScanReturn) throws ServerArchipelException {
        UniqueItemNonPool uinp = new UniqueItemNonPool();
        uinp.setPrimaryID(rt.getStringValue1());
        // The status change date and the stay change date both come from the same scan time.
        uinp.setStatusChangeDate(this.fromLongToTimestampForRA(scanItemTrans.getLongDate1()));
        uinp.setStayChangeDate(this.fromLongToTimestampForRA(scanItemTrans.getLongDate1()));
        uinp.setCustomerOwned(false);
        String status = createdFromScanReturn ? "70" : "20";
        uinp.setStatus(new Status(appServerCache.getStatusID("UI", status, session.getLocale())));
        uinp.setStay(new Stay(appServerCache.getStayID(1, 29, session.getLocale())));
        // Loads the wearer inventory before its product, size, finishing method and wearer
        // employment are read below. Without this load, those getters see only what rt already
        // held.
        pdWearerInventory.load(rt.getWearerInventory());
        // The business unit depends on both the scanning customer and the product, and it is
        // needed before a sequence number can be drawn.
        BusinessUnit businessUnit = pdBusinessUnit.getBusinessUnitByProductAndCustomer(scanItemTrans.getCustomerID(), rt.getWearerInventory().getProduct().getID());

        uinp.setBusinessUnit(businessUnit);
        // Sequence numbers are drawn per primary ID within the business unit, and the garment
        // sequence number below reuses the same value.
        uinp.setIdCodeSequenceNumber(pdUniqueItemNonPool.getNextIdCodeSequenceNumber(uinp.getPrimaryID(), businessUnit.getID()));

        uinp.setProduct(rt.getWearerInventory().getProduct());
        uinp.setSizeDefinition(rt.getWearerInventory().getSizeDefinition());
        uinp.setFinishingMethod(rt.getWearerInventory().getFinishingMethod());
        uinp.setPoolItem(2);
        uinp.setStartRentFrom(0);
        uinp.setGarmentSequenceNumber(uinp.getIdCodeSequenceNumber());
        uinp.setWearerEmployment(rt.getWearerInventory().getWearerEmployment());
        uinp.setWearerInventory(rt.getWearerInventory());
        return uinp;
    }

    public UniqueItemFixedInfo createUniqueItemFixedInfo(RouteTransaction rt, TransactionDTO scanItemTrans, UniqueItemNonPool uinp) throws ServerArchipelException {
        UniqueItemFixedInfo uifi = new UniqueItemFixedInfo();
        // The purchase date is the scan date with the time dropped.
        uifi.setPurchaseDate(this.getDateFromLongWithTime(scanItemTrans.getLongDate1()));
        uifi.setEndDateFullRent(ABSDateUtils.getABSMaxDate());
        uifi.setSupplier(uinp.getWearerInventory().getProduct().getSupplier());
        uifi.setCurrency(pdCustomer.getCustomerCurrency(scanItemTrans.getCustomerID()));
        uifi.setReasonCode(rt.getReasonCode());

        uifi.setHistReplacementPriceFirstUse(0.0d);
        uifi.setHistReplacementPriceLastUse(0.0d);

        // The first and last issue dates are both today on the server clock, not the scan date
        // used for the purchase date.
        uifi.setFirstIssueDate(new java.sql.Date(System.currentTimeMillis()));
        uifi.setLastIssueDate(new java.sql.Date(System.currentTimeMillis()));
        uifi.setQualityGrade(new QualityGrade(pdQualityGrade.getDefaultQualityGradeID()));
        return uifi;
    }

    /**
     * Drops the time part in three steps: the mobile long becomes a date-only LocalDateTime, that
     * date becomes a mobile long again, and the long becomes a java.sql.Date. Both conversions use
     * the RA version of this service.
     */
    private java.sql.Date getDateFromLongWithTime(long longDate) {
        java.sql.Date date = null;

        LocalDateTime dateTime = ABSMobileUtils.fromLongToLocalDateTimeNoTimeForMobile(longDate, MobileAppCode.RA, this.getRAVersion());
        long longDate1 = ABSMobileUtils.fromLocalDateToLongForMobile(dateTime.toLocalDate(), MobileAppCode.RA, this.getRAVersion());
        date = ABSDateUtils.fromLongToDate(longDate1);

        return date;
    }

    /**
     * Records a returned-garment scan (transaction type 18) for the item. It expects uinp to be
     * saved already, since its ID is used in the unique item link. A failed insert is logged and rethrown.
     */
    @AbsTransactional(doCommit = true)
    public void createScanForSmartBarcodeItem(RouteTransaction rt, TransactionDTO scanItemTrans, UniqueItemNonPool uinp) throws ServerArchipelException {
        Scan scan = new Scan();
        scan.setBusinessUnit(uinp.getBusinessUnit());
        scan.setPrimaryID(uinp.getPrimaryID());
        scan.setUniqueItemLink(new UniqueItemLink(uinp.getID()));
        scan.setScanTimestamp(this.fromLongToTimestampForRA(scanItemTrans.getLongDate1()));
        scan.setSecondaryID(null);
        scan.setCustomerLink(new CustomerLink(scanItemTrans.getCustomerID()));
        scan.setWearerEmploymentLink(new WearerEmploymentLink(rt.getWearerInventory().getWearerEmployment().getID()));

        try {
            // Loads the wearer employment so that its distribution point can be read below. An
            // SQLException is logged, and the scan is still built from whatever data is already on
            // the object.
            pdWearerEmployment.loadJustInfo(rt.getWearerInventory().getWearerEmployment());
        } catch (SQLException ex) {
            this.writeError("Error occurred while creating scan record for SCAN_GARMENT_RETURNED transaction for UI " + uinp.getPrimaryID(), ex);
        }

        scan.setDistributionPointLink(new DistributionPointLink(rt.getWearerInventory().getWearerEmployment().getDistributionPoint().getID()));

        scan.setProductLink(new ProductLink(rt.getWearerInventory().getProduct().getID()));
        scan.setSizeDefinitionLink(new SizeDefinitionLink(rt.getWearerInventory().getSizeDefinition().getID()));

        // The stay comes from pdStay here, while createUniqueItemNonPool reads the same 1, 29 pair
        // from the cache with the session locale.
        scan.setStay(new Stay(pdStay.getStayID(1, 29)));
        scan.setStatus(new Status(appServerCache.getStatusID("UI", "70", this.session.getLocale())));

        scan.setIssueDate(null);
        long transType = 18L;
        scan.setTransactionType(new TransactionType(transType));
        scan.setDaysLate(0);

        // A reason code is set only when the mobile transaction carries a positive reason code ID.
        if (scanItemTrans.getReasonCodeID() != null && scanItemTrans.getReasonCodeID() > 0) {
            scan.setReasonCode(new ReasonCode(rt.getReasonCode().getID()));
        }

        // The scan needs the route, not the route control, so the route ID is looked up from the
        // route control row.
        long routeID = HelperService.getIDByCode("ROUTECONTROL", "ROUTECONTROL_ID", "ROUTE_ID", rt.getRouteControl().getID());
        scan.setRoute(new Route(routeID));

        scan.setCustomerOwned(uinp.isCustomerOwned());
        scan.setQualityGrade(null);

        // Year, week and day number come from date value 1 of the route transaction, not from the
        // scan timestamp. The day number follows java.time, Monday 1 to Sunday 7, so a Wednesday
        // gives 3.
        scan.setYear(ABSDateUtils.getYearNumberOfWeek(rt.getDateValue1().toLocalDate()));
        scan.setWeek(ABSDateUtils.getWeekNumber(rt.getDateValue1().toLocalDate()));
        scan.setDayNo(rt.getDateValue1().getDayOfWeek().getValue());
        try {
            pdScan.create(scan);
        } catch (Exception ex) {
            this.writeError("Error occurred while creating scan record for SCAN_GARMENT_RETURNED transaction for UI " + uinp.getPrimaryID(), ex);
            throw new ServerArchipelException(ex.getMessage(), ex);
        }
    }

}
