/*
 * Groups a cost center's invoice address and contact person into one serializable holder that is
 * set and read through plain accessors. Both parts are objects from the customer DTO package and
 * stay null until set, and the holder keeps the references it is given.
 */
package obvatia.rest.dtos.gateway;

import obvatia.rest.dtos.customer.AddressInfo;
import obvatia.rest.dtos.customer.ContactPersonInfoDTO;

import java.io.Serializable;

/**
 * POJO holding the contact info of a cost center.
 *
 */
public class CostCenterContactInfo implements Serializable {
    private AddressInfo invoiceAddress;
    private ContactPersonInfoDTO contactPersonInfo;

    public AddressInfo getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(AddressInfo invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public ContactPersonInfoDTO getContactPersonInfo() {
        return contactPersonInfo;
    }

    public void setContactPersonInfo(ContactPersonInfoDTO contactPersonInfo) {
        this.contactPersonInfo = contactPersonInfo;
    }
}
