/*
 * Holds the input for adding one item line to a wearer's inventory: product, size and finishing
 * codes, active and inactive dates, inventory counts, and an optional list of modifications. It is
 * a plain bean filled by setters and read back by getters, with no validation, and shared wearer
 * inventory fields come from WearerInventoryGenericDTO. The Swagger @ApiModel annotation lists it
 * in generated API documentation under the name AddWearerInventoryRequest instead of the class
 * name.
 */
package obvatia.rest.dtos.gateway;

import io.swagger.annotations.ApiModel;

import java.util.List;

/**
 * POJO to hold request data of an add wearer inventory request.
 *
 */
@ApiModel(value = "AddWearerInventoryRequest")
public class AddWearerInventoryRequestDTO extends WearerInventoryGenericDTO {
    private String productCode;
    private String sizeCode;
    private String finishingMethodCode;
    /**
     * Both dates are primitive longs, so an unset date reads as 0 rather than null, and nothing
     * here checks that dateInactive falls after dateActive.
     */
    private long dateActive;
    private long dateInactive;
    private String emblemTemplate;
    private String specialGrade;
    /**
     * maxInventory and circInventory are primitive ints that read 0 when omitted. changesPerWeek
     * and dispenseCredit are Integer and stay null until set, so only those two let a reader tell
     * an absent value from zero. The class enforces no relation between the counts.
     */
    private int maxInventory;
    private int circInventory;
    private Integer changesPerWeek;
    private String seasonCode;
    private String remark;
    private Integer dispenseCredit;
    /**
     * The getter and setter pass the list reference straight through without copying, so changes
     * made through either side show up in this object; it stays null, not empty, until set.
     */
    private List<ModificationDTO> modifications;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setSizeCode(String sizeCode) {
        this.sizeCode = sizeCode;
    }

    public String getFinishingMethodCode() {
        return finishingMethodCode;
    }

    public void setFinishingMethodCode(String finishingMethodCode) {
        this.finishingMethodCode = finishingMethodCode;
    }

    public long getDateActive() {
        return dateActive;
    }

    public void setDateActive(long dateActive) {
        this.dateActive = dateActive;
    }

    public long getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(long dateInactive) {
        this.dateInactive = dateInactive;
    }

    public String getEmblemTemplate() {
        return emblemTemplate;
    }

    public void setEmblemTemplate(String emblemTemplate) {
        this.emblemTemplate = emblemTemplate;
    }

    public String getSpecialGrade() {
        return specialGrade;
    }

    public void setSpecialGrade(String specialGrade) {
        this.specialGrade = specialGrade;
    }

    public int getMaxInventory() {
        return maxInventory;
    }

    public void setMaxInventory(int maxInventory) {
        this.maxInventory = maxInventory;
    }

    public Integer getChangesPerWeek() {
        return changesPerWeek;
    }

    public void setChangesPerWeek(Integer changesPerWeek) {
        this.changesPerWeek = changesPerWeek;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCircInventory() {
        return circInventory;
    }

    public void setCircInventory(int circInventory) {
        this.circInventory = circInventory;
    }

    public Integer getDispenseCredit() {
        return dispenseCredit;
    }

    public void setDispenseCredit(Integer dispenseCredit) {
        this.dispenseCredit = dispenseCredit;
    }

    public List<ModificationDTO> getModifications() {
        return modifications;
    }

    public void setModifications(List<ModificationDTO> modifications) {
        this.modifications = modifications;
    }
}
