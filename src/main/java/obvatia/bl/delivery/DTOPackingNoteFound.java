/*
 * Holds the lookup values for finding a packing note: distribution point, delivery date, origin,
 * plant department, processing business unit and an internal-BU filter flag. It only stores and
 * returns what callers set, with Java defaults (0, false, null) for anything left unset.
 */
package obvatia.bl.delivery;

import java.sql.Date;

public class DTOPackingNoteFound {

    private long distributionPointID;
    private Date deliveryDate;
    /**
     * A plain int; no range is checked here, so any value is kept as given.
     */
    private int origin;
    private long plantDepartmentID;
    private long processingBusinessUnitID;
    private boolean filterForInternalBU;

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

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public long getPlantDepartmentID() {
        return plantDepartmentID;
    }

    public void setPlantDepartmentID(long plantDepartmentID) {
        this.plantDepartmentID = plantDepartmentID;
    }

    public long getProcessingBusinessUnitID() {
        return processingBusinessUnitID;
    }

    public void setProcessingBusinessUnitID(long processingBusinessUnitID) {
        this.processingBusinessUnitID = processingBusinessUnitID;
    }

    public boolean isFilterForInternalBU() {
        return filterForInternalBU;
    }

    public void setFilterForInternalBU(boolean filterForInternalBU) {
        this.filterForInternalBU = filterForInternalBU;
    }
}
