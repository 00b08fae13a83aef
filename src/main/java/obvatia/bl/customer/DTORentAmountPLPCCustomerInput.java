/*
 * Mutable holder for one set of input values: five IDs (customer, product, size definition,
 * finishing method and distribution point), a date, an origin code and five flags. Each field has
 * exactly one plain getter and setter with no checks. Unset fields keep Java defaults: 0 for the
 * IDs and origin, false for the flags and null for the date.
 */
package obvatia.bl.customer;

import java.sql.Date;

public class DTORentAmountPLPCCustomerInput {
    private long customerID;
    private long productID;
    private long sizeDefinitionID;
    private long finishingMethodID;
    /**
     * Written with its full name, but it is the same type as the imported java.sql.Date.
     */
    private java.sql.Date date;
    private long distributionPointID;

    /**
     * Nothing in this class limits origin to particular values.
     */
    private int origin;

    private boolean noLoan;

    private boolean checkSampleItem;

    /**
     * Three independent switches; setting one does not change the others.
     */
    private boolean calculateMaterialMaintenance;
    private boolean calculateMBYO;
    private boolean calculateMaterialLoss;

    public long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(long customerID) {
        this.customerID = customerID;
    }

    public long getProductID() {
        return productID;
    }

    public void setProductID(long productID) {
        this.productID = productID;
    }

    public long getSizeDefinitionID() {
        return sizeDefinitionID;
    }

    public void setSizeDefinitionID(long sizeDefinitionID) {
        this.sizeDefinitionID = sizeDefinitionID;
    }

    public long getFinishingMethodID() {
        return finishingMethodID;
    }

    public void setFinishingMethodID(long finishingMethodID) {
        this.finishingMethodID = finishingMethodID;
    }

    public java.sql.Date getDate() {
        return date;
    }

    /**
     * Keeps the reference as given. Because java.sql.Date is mutable, later changes to the
     * caller's object show through getDate.
     */
    public void setDate(java.sql.Date date) {
        this.date = date;
    }

    public long getDistributionPointID() {
        return distributionPointID;
    }

    public void setDistributionPointID(long distributionPointID) {
        this.distributionPointID = distributionPointID;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public boolean isNoLoan() {
        return noLoan;
    }

    public void setNoLoan(boolean noLoan) {
        this.noLoan = noLoan;
    }

    public boolean isCheckSampleItem() {
        return checkSampleItem;
    }

    public void setCheckSampleItem(boolean checkSampleItem) {
        this.checkSampleItem = checkSampleItem;
    }

    public boolean isCalculateMaterialMaintenance() {
        return calculateMaterialMaintenance;
    }

    public void setCalculateMaterialMaintenance(boolean calculateMaterialMaintenance) {
        this.calculateMaterialMaintenance = calculateMaterialMaintenance;
    }

    public boolean isCalculateMBYO() {
        return calculateMBYO;
    }

    public void setCalculateMBYO(boolean calculateMBYO) {
        this.calculateMBYO = calculateMBYO;
    }

    public boolean isCalculateMaterialLoss() {
        return calculateMaterialLoss;
    }

    public void setCalculateMaterialLoss(boolean calculateMaterialLoss) {
        this.calculateMaterialLoss = calculateMaterialLoss;
    }
}
