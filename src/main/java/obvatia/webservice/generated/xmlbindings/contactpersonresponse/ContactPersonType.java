/*
 * Holds one contact person for the response. It is filled only through setters and written by JAXB
 * field by field in propOrder. Unlike the request binding, the customer number, the contact person
 * number and both flags are primitives. They therefore always appear in the XML, defaulting to 0
 * or false when their setter is never called.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A contact person of a customer with its function, phone numbers and e-mail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "contactPersonNumber", "name", "contactPersonFunctionCode", "active", "email", "phone", "mobilePhone", "fax", "invoiceContactPerson"})
public class ContactPersonType {

    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "ContactPersonNumber")
    protected long contactPersonNumber;
    // Reference fields such as this one are left out of the XML while they are null.
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "ContactPersonFunctionCode")
    protected String contactPersonFunctionCode;
    // Primitive boolean, so an unset flag is sent as false rather than omitted.
    @XmlElement(name = "Active")
    protected boolean active;
    @XmlElement(name = "Email")
    protected String email;
    @XmlElement(name = "Phone")
    protected String phone;
    @XmlElement(name = "MobilePhone")
    protected String mobilePhone;
    @XmlElement(name = "Fax")
    protected String fax;
    @XmlElement(name = "InvoiceContactPerson")
    protected boolean invoiceContactPerson;

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    // Takes a primitive, so a caller holding a boxed Long must make sure it is not null before
    // calling.
    public void setContactPersonNumber(long value) {
        this.contactPersonNumber = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setContactPersonFunctionCode(String value) {
        this.contactPersonFunctionCode = value;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public void setMobilePhone(String value) {
        this.mobilePhone = value;
    }

    public void setFax(String value) {
        this.fax = value;
    }

    public void setInvoiceContactPerson(boolean value) {
        this.invoiceContactPerson = value;
    }
}
