/*
 * Holds a department's general settings: its current occupancy, links by code to a contact person
 * and a cost center, several delivery and packing flags, and a plant department code. The bean
 * stores values as given and derives nothing from them.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

/**
 * POJO holding the general info of a department.
 *
 */
public class DepartmentGeneralInfo implements Serializable {

    /**
     * A primitive long, so an occupancy that is never set reads as 0; the class places no lower or
     * upper bound on it.
     */
    private long currentOccupancy;
    private String contactPersonCode;
    /**
     * Holds only the cost center code; nothing here resolves it to cost center details.
     */
    private String costCenterCode;

    private boolean standardPackAmount;
    private boolean sendDelNoteToEmail;
    private boolean bulkDeliveriesDept;
    /**
     * bulkDeliveriesDept and excludeFromBulkDelivery are stored independently, so this class lets
     * both be true at once; any rule between them must be kept by the code that fills the object.
     */
    private boolean excludeFromBulkDelivery;
    private String plantDepartmentCode;

    public long getCurrentOccupancy() {
        return currentOccupancy;
    }

    public void setCurrentOccupancy(long currentOccupancy) {
        this.currentOccupancy = currentOccupancy;
    }

    public String getContactPersonCode() {
        return contactPersonCode;
    }

    public void setContactPersonCode(String contactPersonCode) {
        this.contactPersonCode = contactPersonCode;
    }

    public String getCostCenterCode() {
        return costCenterCode;
    }

    public void setCostCenterCode(String costCenterCode) {
        this.costCenterCode = costCenterCode;
    }

    public boolean isStandardPackAmount() {
        return standardPackAmount;
    }

    public void setStandardPackAmount(boolean standardPackAmount) {
        this.standardPackAmount = standardPackAmount;
    }

    public boolean isSendDelNoteToEmail() {
        return sendDelNoteToEmail;
    }

    public void setSendDelNoteToEmail(boolean sendDelNoteToEmail) {
        this.sendDelNoteToEmail = sendDelNoteToEmail;
    }

    public boolean isBulkDeliveriesDept() {
        return bulkDeliveriesDept;
    }

    public void setBulkDeliveriesDept(boolean bulkDeliveriesDept) {
        this.bulkDeliveriesDept = bulkDeliveriesDept;
    }

    public boolean isExcludeFromBulkDelivery() {
        return excludeFromBulkDelivery;
    }

    public void setExcludeFromBulkDelivery(boolean excludeFromBulkDelivery) {
        this.excludeFromBulkDelivery = excludeFromBulkDelivery;
    }

    public String getPlantDepartmentCode() {
        return plantDepartmentCode;
    }

    public void setPlantDepartmentCode(String plantDepartmentCode) {
        this.plantDepartmentCode = plantDepartmentCode;
    }
}
