/*
 * Carries the data for registering a new wearer: identifying numbers, name fields, gender, active
 * and inactive dates, a remark, a pool flag and a list of employment records. It is a plain bean
 * with setters and getters and no checks or derived values, and each WearerEmploymentDTO in the
 * list is held as given.
 */
package obvatia.rest.dtos.gateway;

import java.util.List;

/**
 * Class representing the add wearer request data.
 */
public class AddWearerRequestDTO extends GatewayRequestDTO {

    /**
     * All numbers, dates and the pool flag are primitives, so any left unset read as 0 or false; a
     * caller cannot tell an omitted customerEmployeeNumber from one set to 0.
     */
    private long wearerNumber;
    private String fullName;
    private String searchName;
    private String firstName;
    private String gender;
    private long dateActive;
    private String emblemName;
    private long customerEmployeeNumber;
    private boolean dummyForPool;

    private long dateInactive;
    private String remark;
    /**
     * Stored separately from gender: setting one leaves the other unchanged, and the class never
     * copies or compares them.
     */
    private String myGender;
    /**
     * The same list object passes through the getter and setter uncopied, and it stays null, not
     * empty, when never set.
     */
    private List<WearerEmploymentDTO> wearerEmployments;

    public long getWearerNumber() {
        return wearerNumber;
    }

    public void setWearerNumber(long wearerNumber) {
        this.wearerNumber = wearerNumber;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getDateActive() {
        return dateActive;
    }

    public void setDateActive(long dateActive) {
        this.dateActive = dateActive;
    }

    public String getEmblemName() {
        return emblemName;
    }

    public void setEmblemName(String emblemName) {
        this.emblemName = emblemName;
    }

    public long getCustomerEmployeeNumber() {
        return customerEmployeeNumber;
    }

    public void setCustomerEmployeeNumber(long customerEmployeeNumber) {
        this.customerEmployeeNumber = customerEmployeeNumber;
    }

    /**
     * Because this boolean getter uses the is prefix, bean-based mappers expose the property under
     * the name dummyForPool.
     */
    public boolean isDummyForPool() {
        return dummyForPool;
    }

    public void setDummyForPool(boolean dummyForPool) {
        this.dummyForPool = dummyForPool;
    }

    public long getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(long dateInactive) {
        this.dateInactive = dateInactive;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMyGender() {
        return myGender;
    }

    public void setMyGender(String myGender) {
        this.myGender = myGender;
    }

    public List<WearerEmploymentDTO> getWearerEmployments() {
        return wearerEmployments;
    }

    public void setWearerEmployments(List<WearerEmploymentDTO> wearerEmployments) {
        this.wearerEmployments = wearerEmployments;
    }
}
