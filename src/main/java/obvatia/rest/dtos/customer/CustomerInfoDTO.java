/*
 * Gathers every section of one customer record into a single response object. Each section is a
 * separate bean that is set or left null on its own. The no-argument constructor creates only the
 * main-info section, so a fresh instance serializes with an empty mainInfo and nothing else.
 * Delivery days are the one section held as a list rather than a single bean.
 */
package obvatia.rest.dtos.customer;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

/**
 * With NON_NULL, Jackson leaves every null section of this object out of the JSON. A caller that
 * fills only mainInfo and generalInfo therefore gets a payload with just those two keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel("CustomerInfo")
public class CustomerInfoDTO implements Serializable {
    /**
     * Only this section is created by default. Every other section stays null until a setter
     * assigns it.
     */
    private CustomerMainInfo mainInfo;
    private CustomerGeneralInfo generalInfo;
    private CustomerOrderingInfo orderingInfo;
    private CustomerWEBPortalInfo webPortalInfo;
    private CustomerDeliveryInfo deliveryInfo;
    private CustomerContainerInfo containerInfo;
    private CustomerBillInfo billingInfo;
    private CustomerGarmentInfo garmentInfo;
    private CustomerSpecialInfo specialInfo;
    private CustomerEDIInfo ediInfo;
    private MasterAccountInfo masterAccInfo;
    private CustomerLockerManagementInfo lockerManagementInfo;

    /**
     * The list is stored by reference, as are all the sections, so changes the caller makes to it
     * after setting it show up in this object.
     */
    private List<CustomerDeliveryDaysInfo> deliveryDaysInfo;


    /**
     * The constructor runs fillDefaultValues, so mainInfo is non-null straight after construction
     * and getMainInfo can be used without a null check unless a caller later sets it to null.
     */
    public CustomerInfoDTO() {
        fillDefaultValues();
    }

    /**
     * Calling this method again replaces mainInfo with a new empty CustomerMainInfo, which
     * discards anything set on the old one; the other sections are not touched.
     */
    public void fillDefaultValues () {
        mainInfo = new CustomerMainInfo();
    }

    public CustomerMainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(CustomerMainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public CustomerGeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(CustomerGeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public CustomerOrderingInfo getOrderingInfo() {
        return orderingInfo;
    }

    public void setOrderingInfo(CustomerOrderingInfo orderingInfo) {
        this.orderingInfo = orderingInfo;
    }

    public CustomerWEBPortalInfo getWebPortalInfo() {
        return webPortalInfo;
    }

    public void setWebPortalInfo(CustomerWEBPortalInfo webPortalInfo) {
        this.webPortalInfo = webPortalInfo;
    }

    public CustomerDeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(CustomerDeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public CustomerContainerInfo getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(CustomerContainerInfo containerInfo) {
        this.containerInfo = containerInfo;
    }

    public CustomerBillInfo getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(CustomerBillInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public CustomerGarmentInfo getGarmentInfo() {
        return garmentInfo;
    }

    public void setGarmentInfo(CustomerGarmentInfo garmentInfo) {
        this.garmentInfo = garmentInfo;
    }

    public CustomerSpecialInfo getSpecialInfo() {
        return specialInfo;
    }

    public void setSpecialInfo(CustomerSpecialInfo specialInfo) {
        this.specialInfo = specialInfo;
    }

    public CustomerEDIInfo getEdiInfo() {
        return ediInfo;
    }

    public void setEdiInfo(CustomerEDIInfo ediInfo) {
        this.ediInfo = ediInfo;
    }

    public MasterAccountInfo getMasterAccInfo() {
        return masterAccInfo;
    }

    public void setMasterAccInfo(MasterAccountInfo masterAccInfo) {
        this.masterAccInfo = masterAccInfo;
    }

    public CustomerLockerManagementInfo getLockerManagementInfo() {
        return lockerManagementInfo;
    }

    public void setLockerManagementInfo(CustomerLockerManagementInfo lockerManagementInfo) {
        this.lockerManagementInfo = lockerManagementInfo;
    }

    public List<CustomerDeliveryDaysInfo> getDeliveryDaysInfo() {
        return deliveryDaysInfo;
    }

    public void setDeliveryDaysInfo(List<CustomerDeliveryDaysInfo> deliveryDaysInfo) {
        this.deliveryDaysInfo = deliveryDaysInfo;
    }
}
