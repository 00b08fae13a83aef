/*
 * Collects everything used to process one standard delivery: the standard delivery itself, route,
 * route stop, stop, route control, processing business unit, dates, helper days, packing
 * department bounds, a bulk packing note, flags, remarks and a reference. It extends
 * PersistentObject and hooks into Java serialization. The three date and time fields are
 * transient; they are written as longs through ABSDateUtils after the default fields and are read
 * back in the same order. Apart from that hook, it only stores the references handed to its
 * setters and returns them unchanged.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.plant.BusinessUnit;
import obvatia.util.ABSDateUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;

public class DTOProcessStandardDelivery extends PersistentObject {

    private StandardDelivery stdDelivery;

    private RouteControl routeControl;
    private Route route;
    private RouteStop routeStop;
    private Stop stop;
    private BusinessUnit processBU;

    /**
     * Marked transient so default serialization skips these three fields and writeObject and
     * readObject carry them instead; any new date or time field added here must be handled in both
     * methods.
     */
    private transient Date deliveryDate;
    private transient java.sql.Time packDeadlineDate;
    private transient Date productionDate;

    private boolean stdDelOnly;

    /**
     * The setter keeps the caller's list and the getter returns that same list, so adding or
     * removing through either side changes what this object holds; it is null until set.
     */
    private ArrayList<PackingNoteGenerator.HelperDay> helperDates;

    /**
     * Two independent flags; both may be true or both false, and nothing here keeps them
     * exclusive.
     */
    private boolean firstDeliveryOfWeek;
    private boolean lastDeliveryOfWeek;

    private String minPackingDepartmentCode;
    private String maxPackingDepartmentCode;

    /**
     * Null until set; holds the same PackingNote instance the caller passed.
     */
    private PackingNote bulkPackingNote;

    private boolean includeHolidayUsageFactor;

    /**
     * A plain int passed through unchanged; DTOProcessRouteStop has a field with the same name and
     * type that is kept separately.
     */
    private int ssRestrictGeneratePN;

    private boolean fromExchangeCart;
    private boolean isSplitByReference;

    private ProductListPerCustomer plpc;

    /**
     * A plain int; any value is accepted.
     */
    private int deliveriesType;
    private String reference;

    /**
     * Two separate remark strings, each null until set.
     */
    private String pnRemark;
    private String dnRemark;

    private boolean filterForInternalBU;

    /**
     * Calls only the superclass constructor, so every field here starts as null, 0 or false.
     */
    public DTOProcessStandardDelivery() {
        super();
    }

    public StandardDelivery getStdDelivery() {
        return stdDelivery;
    }

    public void setStdDelivery(StandardDelivery stdDelivery) {
        this.stdDelivery = stdDelivery;
    }

    public RouteControl getRouteControl() {
        return routeControl;
    }

    public void setRouteControl(RouteControl routeControl) {
        this.routeControl = routeControl;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public RouteStop getRouteStop() {
        return routeStop;
    }

    public void setRouteStop(RouteStop routeStop) {
        this.routeStop = routeStop;
    }

    public Stop getStop() {
        return stop;
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }

    public BusinessUnit getProcessBU() {
        return processBU;
    }

    public void setProcessBU(BusinessUnit processBU) {
        this.processBU = processBU;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public java.sql.Time getPackDeadlineDate() {
        return packDeadlineDate;
    }

    public void setPackDeadlineDate(java.sql.Time packDeadlineDate) {
        this.packDeadlineDate = packDeadlineDate;
    }

    public Date getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(Date productionDate) {
        this.productionDate = productionDate;
    }

    public boolean isStdDelOnly() {
        return stdDelOnly;
    }

    public void setStdDelOnly(boolean stdDelOnly) {
        this.stdDelOnly = stdDelOnly;
    }

    public ArrayList<PackingNoteGenerator.HelperDay> getHelperDates() {
        return helperDates;
    }

    public void setHelperDates(ArrayList<PackingNoteGenerator.HelperDay> helperDates) {
        this.helperDates = helperDates;
    }

    public boolean isFirstDeliveryOfWeek() {
        return firstDeliveryOfWeek;
    }

    public void setFirstDeliveryOfWeek(boolean firstDeliveryOfWeek) {
        this.firstDeliveryOfWeek = firstDeliveryOfWeek;
    }

    public boolean isLastDeliveryOfWeek() {
        return lastDeliveryOfWeek;
    }

    public void setLastDeliveryOfWeek(boolean lastDeliveryOfWeek) {
        this.lastDeliveryOfWeek = lastDeliveryOfWeek;
    }

    public String getMinPackingDepartmentCode() {
        return minPackingDepartmentCode;
    }

    public void setMinPackingDepartmentCode(String minPackingDepartmentCode) {
        this.minPackingDepartmentCode = minPackingDepartmentCode;
    }

    public String getMaxPackingDepartmentCode() {
        return maxPackingDepartmentCode;
    }

    public void setMaxPackingDepartmentCode(String maxPackingDepartmentCode) {
        this.maxPackingDepartmentCode = maxPackingDepartmentCode;
    }

    public PackingNote getBulkPackingNote() {
        return bulkPackingNote;
    }

    public void setBulkPackingNote(PackingNote bulkPackingNote) {
        this.bulkPackingNote = bulkPackingNote;
    }

    public boolean isIncludeHolidayUsageFactor() {
        return includeHolidayUsageFactor;
    }

    public void setIncludeHolidayUsageFactor(boolean includeHolidayUsageFactor) {
        this.includeHolidayUsageFactor = includeHolidayUsageFactor;
    }

    public int getSsRestrictGeneratePN() {
        return ssRestrictGeneratePN;
    }

    public void setSsRestrictGeneratePN(int ssRestrictGeneratePN) {
        this.ssRestrictGeneratePN = ssRestrictGeneratePN;
    }

    public boolean isFromExchangeCart() {
        return fromExchangeCart;
    }

    public void setFromExchangeCart(boolean fromExchangeCart) {
        this.fromExchangeCart = fromExchangeCart;
    }

    public boolean isSplitByReference() {
        return isSplitByReference;
    }

    public void setSplitByReference(boolean isSplitByReference) {
        this.isSplitByReference = isSplitByReference;
    }

    public ProductListPerCustomer getPlpc() {
        return plpc;
    }

    public void setPlpc(ProductListPerCustomer plpc) {
        this.plpc = plpc;
    }

    public void fillDefaultValues() {
    }

    public int getDeliveriesType() {
        return deliveriesType;
    }

    public void setDeliveriesType(int deliveriesType) {
        this.deliveriesType = deliveriesType;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPnRemark() {
        return pnRemark;
    }

    public void setPnRemark(String pnRemark) {
        this.pnRemark = pnRemark;
    }

    public String getDnRemark() {
        return dnRemark;
    }

    public void setDnRemark(String dnRemark) {
        this.dnRemark = dnRemark;
    }

    public boolean isFilterForInternalBU() {
        return filterForInternalBU;
    }

    public void setFilterForInternalBU(boolean filterForInternalBU) {
        this.filterForInternalBU = filterForInternalBU;
    }

    // The transient date/time fields are serialized as longs
    private void writeObject(ObjectOutputStream s) throws IOException {
        // Writes every non-transient field first. The three longs that follow must stay in the
        // order deliveryDate, packDeadlineDate, productionDate, because readObject reads them back
        // by position.
        s.defaultWriteObject();
        s.writeLong(ABSDateUtils.fromDateToLong(deliveryDate));
        s.writeLong(ABSDateUtils.fromTimeToLong(packDeadlineDate));
        s.writeLong(ABSDateUtils.fromDateToLong(productionDate));
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Reads the default fields first, mirroring writeObject, then the three longs in the same
        // order. The first long read always goes into deliveryDate, so swapping two writes without
        // swapping the matching reads would put the production date into the delivery date field.
        // Without these reads, the three transient fields would be null after deserialization.
        s.defaultReadObject();
        deliveryDate = ABSDateUtils.fromLongToDate(s.readLong());
        packDeadlineDate = ABSDateUtils.fromLongToTime(s.readLong());
        productionDate = ABSDateUtils.fromLongToDate(s.readLong());
    }

}
