/*
 * Carries the input for creating or changing a distribution point as a mutable bean: a caller
 * fills it through setters and readers take the values back through matching getters, with no
 * validation, defaults or logic in between. Its fields cover identifying numbers, descriptive and
 * linking codes, and remark and instruction text with optional end dates, while GatewayRequestDTO
 * supplies any shared request data.
 */
package obvatia.rest.dtos.gateway;

/**
 * POJO to hold request data of an add or modify distribution point request.
 *
 */
public class AddModifyDistributionPointRequestDTO extends GatewayRequestDTO {

    /**
     * Every numeric and flag field here is boxed, so each stays null until set, and a reader can
     * tell an omitted value from an explicit zero or false, which a primitive long or boolean
     * could not show.
     */
    private Long departmentNumber;
    private Long distributionPointNumber;
    /**
     * Held as a String, unlike the numeric distributionPointNumber above, so it can keep values
     * that are not plain numbers; the class does not tie the two together.
     */
    private String legacyDistributionPointNumber;

    private String description;
    private String costCenterCode;
    private String deliveryPointCode;
    private Boolean active;

    private String proofOfVisitBarcode;
    private String remarkOnPackingNote;
    /**
     * Each end date is a plain Long paired with the remark just before it; the class does no unit
     * conversion and does not check that a date is set whenever its remark is.
     */
    private Long packRemarkEndDate;
    private String remarkOnDeliveryNote;
    private Long deliverRemarkEndDate;
    private String driverInstructions;

    public Long getDepartmentNumber() {
        return departmentNumber;
    }

    public void setDepartmentNumber(Long departmentNumber) {
        this.departmentNumber = departmentNumber;
    }

    public Long getDistributionPointNumber() {
        return distributionPointNumber;
    }

    public void setDistributionPointNumber(Long distributionPointNumber) {
        this.distributionPointNumber = distributionPointNumber;
    }

    public String getLegacyDistributionPointNumber() {
        return legacyDistributionPointNumber;
    }

    public void setLegacyDistributionPointNumber(String legacyDistributionPointNumber) {
        this.legacyDistributionPointNumber = legacyDistributionPointNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCostCenterCode() {
        return costCenterCode;
    }

    public void setCostCenterCode(String costCenterCode) {
        this.costCenterCode = costCenterCode;
    }

    public String getDeliveryPointCode() {
        return deliveryPointCode;
    }

    public void setDeliveryPointCode(String deliveryPointCode) {
        this.deliveryPointCode = deliveryPointCode;
    }

    /**
     * Named getActive rather than isActive because the field is a Boolean object; callers must
     * allow for a null return, since unboxing null to boolean throws NullPointerException.
     */
    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getProofOfVisitBarcode() {
        return proofOfVisitBarcode;
    }

    public void setProofOfVisitBarcode(String proofOfVisitBarcode) {
        this.proofOfVisitBarcode = proofOfVisitBarcode;
    }

    public String getRemarkOnPackingNote() {
        return remarkOnPackingNote;
    }

    public void setRemarkOnPackingNote(String remarkOnPackingNote) {
        this.remarkOnPackingNote = remarkOnPackingNote;
    }

    public Long getPackRemarkEndDate() {
        return packRemarkEndDate;
    }

    public void setPackRemarkEndDate(Long packRemarkEndDate) {
        this.packRemarkEndDate = packRemarkEndDate;
    }

    public String getRemarkOnDeliveryNote() {
        return remarkOnDeliveryNote;
    }

    public void setRemarkOnDeliveryNote(String remarkOnDeliveryNote) {
        this.remarkOnDeliveryNote = remarkOnDeliveryNote;
    }

    public Long getDeliverRemarkEndDate() {
        return deliverRemarkEndDate;
    }

    public void setDeliverRemarkEndDate(Long deliverRemarkEndDate) {
        this.deliverRemarkEndDate = deliverRemarkEndDate;
    }

    public String getDriverInstructions() {
        return driverInstructions;
    }

    public void setDriverInstructions(String driverInstructions) {
        this.driverInstructions = driverInstructions;
    }
}
