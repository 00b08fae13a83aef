/*
 * Carries the inputs for locking delivery variations that are not yet processed: a distribution
 * point, a delivery date, a reference, several flags and two IDs, each set and read through plain
 * accessors. No method checks or derives anything, so an unset field keeps its Java default (0,
 * false or null), and callers must fill every value they rely on.
 */
package obvatia.bl.delivery;

import java.sql.Date;

public class DTOLockNotProcessedDeliveryVariations {

    private long distributionPointID;
    /**
     * A java.sql.Date, so it carries a date only; it stays null until the setter is called.
     */
    private Date deliveryDate;
    private String reference;
    /**
     * The flags all start false and are independent of one another, so any mix of values can be
     * set.
     */
    private boolean noSoilCountDV;
    private boolean forInscan;
    private boolean filterForInternalBU;
    /**
     * Both IDs stay 0 unless set, and nothing here tells an unset ID apart from one set to 0.
     */
    private long processingBusinessUnitID;
    private long processingPlantID;
    private boolean calledFromDelVarDlg;

    public long getDistributionPointID() {
        return distributionPointID;
    }

    public void setDistributionPointID(long distributionPointID) {
        this.distributionPointID = distributionPointID;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public boolean isNoSoilCountDV() {
        return noSoilCountDV;
    }

    public void setNoSoilCountDV(boolean noSoilCountDV) {
        this.noSoilCountDV = noSoilCountDV;
    }

    public boolean isForInscan() {
        return forInscan;
    }

    public void setForInscan(boolean forInscan) {
        this.forInscan = forInscan;
    }

    public boolean isFilterForInternalBU() {
        return filterForInternalBU;
    }

    public void setFilterForInternalBU(boolean filterForInternalBU) {
        this.filterForInternalBU = filterForInternalBU;
    }

    public long getProcessingBusinessUnitID() {
        return processingBusinessUnitID;
    }

    public void setProcessingBusinessUnitID(long processingBusinessUnitID) {
        this.processingBusinessUnitID = processingBusinessUnitID;
    }

    public long getProcessingPlantID() {
        return processingPlantID;
    }

    public void setProcessingPlantID(long processingPlantID) {
        this.processingPlantID = processingPlantID;
    }

    public boolean isCalledFromDelVarDlg() {
        return calledFromDelVarDlg;
    }

    public void setCalledFromDelVarDlg(boolean calledFromDelVarDlg) {
        this.calledFromDelVarDlg = calledFromDelVarDlg;
    }



}
