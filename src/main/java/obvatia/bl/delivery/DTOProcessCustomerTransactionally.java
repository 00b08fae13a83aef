/*
 * Bundles what is needed to process one customer: the customer, its route stop and stop, dates,
 * range bounds and flags. It also holds a nested DTOProcessRouteStop with route-stop level
 * settings. Setters store the given references, so the nested DTO and the business objects are
 * shared with whoever passed them in, and a change made through either side is seen by both.
 * Nothing here validates, copies or derives values.
 */
package obvatia.bl.delivery;

import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;

import java.sql.Date;
import java.sql.Time;

public class DTOProcessCustomerTransactionally {

    /**
     * Null until set; once set, it is the same instance the caller holds, not a copy.
     */
    private DTOProcessRouteStop dtoProcessRouteStop;
    private Customer customer;
    private RouteStop routeStop;
    private Stop stop;
    private Date deliveryDate;
    /**
     * Declared as java.sql.Time, so it holds a time of day rather than a calendar date.
     */
    private Time packDeadlineDate;
    private boolean stdDelOnly;
    private boolean truckPosSort;
    /**
     * The two department-code bounds and the two distribution-point bounds are independent longs
     * that default to 0, and nothing here checks that a minimum is not above its maximum.
     */
    private long minDepartmentCode;
    private long maxDepartmentCode;
    private long minDistributionPointNo;
    private long maxDistributionPointNo;
    private boolean checkDeliveryPoint;
    /**
     * A second date beside deliveryDate; the two are set separately, and nothing keeps them equal
     * or ordered.
     */
    private Date bulkDeliveryDate;
    private boolean includeHolidayUsageFactor;

    public DTOProcessRouteStop getDtoProcessRouteStop() {
        return dtoProcessRouteStop;
    }

    public void setDtoProcessRouteStop(DTOProcessRouteStop dtoProcessRouteStop) {
        this.dtoProcessRouteStop = dtoProcessRouteStop;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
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

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Time getPackDeadlineDate() {
        return packDeadlineDate;
    }

    public void setPackDeadlineDate(Time packDeadlineDate) {
        this.packDeadlineDate = packDeadlineDate;
    }

    public boolean isStdDelOnly() {
        return stdDelOnly;
    }

    public void setStdDelOnly(boolean stdDelOnly) {
        this.stdDelOnly = stdDelOnly;
    }

    public boolean isTruckPosSort() {
        return truckPosSort;
    }

    public void setTruckPosSort(boolean truckPosSort) {
        this.truckPosSort = truckPosSort;
    }

    public long getMinDepartmentCode() {
        return minDepartmentCode;
    }

    public void setMinDepartmentCode(long minDepartmentCode) {
        this.minDepartmentCode = minDepartmentCode;
    }

    public long getMaxDepartmentCode() {
        return maxDepartmentCode;
    }

    public void setMaxDepartmentCode(long maxDepartmentCode) {
        this.maxDepartmentCode = maxDepartmentCode;
    }

    public long getMinDistributionPointNo() {
        return minDistributionPointNo;
    }

    public void setMinDistributionPointNo(long minDistributionPointNo) {
        this.minDistributionPointNo = minDistributionPointNo;
    }

    public long getMaxDistributionPointNo() {
        return maxDistributionPointNo;
    }

    public void setMaxDistributionPointNo(long maxDistributionPointNo) {
        this.maxDistributionPointNo = maxDistributionPointNo;
    }

    public boolean isCheckDeliveryPoint() {
        return checkDeliveryPoint;
    }

    public void setCheckDeliveryPoint(boolean checkDeliveryPoint) {
        this.checkDeliveryPoint = checkDeliveryPoint;
    }

    public Date getBulkDeliveryDate() {
        return bulkDeliveryDate;
    }

    public void setBulkDeliveryDate(Date bulkDeliveryDate) {
        this.bulkDeliveryDate = bulkDeliveryDate;
    }

    public boolean isIncludeHolidayUsageFactor() {
        return includeHolidayUsageFactor;
    }

    public void setIncludeHolidayUsageFactor(boolean includeHolidayUsageFactor) {
        this.includeHolidayUsageFactor = includeHolidayUsageFactor;
    }
}
