/*
 * Describes one delivery point of a customer: owning customer number, code and description, active
 * state, sort address, delivery address, business hours, a break window and a contact person. The
 * nested address, hours and contact beans are stored by reference, as are the simple fields. The
 * active flag is kept as a primitive boolean but reached through boxed Boolean accessors.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

@ApiModel("DeliveryPointInfo")
public class DeliveryPointInfoDTO implements Serializable {
    /**
     * A primitive long; a point with no customer set reports 0.
     */
    private long customerNumber;
    private String deliveryPointCode;
    private String description;
    /**
     * The field is a primitive, but getActive and setActive use Boolean. That is why a serializer
     * finds the property through getActive rather than an isActive method.
     */
    private boolean active;
    private String sortAddress;
    private AddressInfo deliveryAddress;
    /**
     * The list of business hours is kept as given, and the break times below are separate strings
     * that are not checked against it.
     */
    private List<BusinessHoursInfo> businessHours;
    /**
     * The break start and end are free strings; nothing checks their format or that the start
     * comes before the end.
     */
    private String breakStartTime;
    private String breakEndTime;
    private ContactPersonInfoDTO contactPerson;


    public String getSortAddress() {
        return sortAddress;
    }

    public void setSortAddress(String sortAddress) {
        this.sortAddress = sortAddress;
    }

    public String getBreakStartTime() {
        return breakStartTime;
    }

    public void setBreakStartTime(String breakStartTime) {
        this.breakStartTime = breakStartTime;
    }

    public String getBreakEndTime() {
        return breakEndTime;
    }

    public void setBreakEndTime(String breakEndTime) {
        this.breakEndTime = breakEndTime;
    }

    public List<BusinessHoursInfo> getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(List<BusinessHoursInfo> businessHours) {
        this.businessHours = businessHours;
    }

    public ContactPersonInfoDTO getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(ContactPersonInfoDTO contactPerson) {
        this.contactPerson = contactPerson;
    }

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getDeliveryPointCode() {
        return deliveryPointCode;
    }

    public void setDeliveryPointCode(String deliveryPointCode) {
        this.deliveryPointCode = deliveryPointCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The primitive field is auto-boxed on return, so this never returns null; an unset point
     * reports Boolean.FALSE.
     */
    public Boolean getActive() {
        return active;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    public AddressInfo getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(AddressInfo deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
