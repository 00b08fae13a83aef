/*
 * Reads a contact person request from the ContactPersonRequest root element. The customer number
 * is a primitive long, so it always has a value in the object. Every other value is boxed or a
 * reference, and each has an isSet method that tests for null. Callers use these checks to tell
 * which elements the sender included.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CONTACTPERSON: a contact person of a customer to add, modify or retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "contactPersonNumber", "name", "contactPersonFunctionCode", "active", "email", "phone", "mobilePhone", "fax", "invoiceContactPerson"})
@XmlRootElement(name = "ContactPersonRequest")
public class ContactPersonRequest {

    // Primitive, so a missing CustomerNumber element reads as 0 rather than null, and this class
    // cannot detect that it was absent.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    // Null when the sender omitted it; isSetContactPersonNumber reports that case.
    @XmlElement(name = "ContactPersonNumber")
    protected Long contactPersonNumber;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "ContactPersonFunctionCode")
    protected String contactPersonFunctionCode;
    // Boxed Boolean, so null means the flag was not sent, which is different from false.
    @XmlElement(name = "Active")
    protected Boolean active;
    @XmlElement(name = "Email")
    protected String email;
    @XmlElement(name = "Phone")
    protected String phone;
    @XmlElement(name = "MobilePhone")
    protected String mobilePhone;
    @XmlElement(name = "Fax")
    protected String fax;
    @XmlElement(name = "InvoiceContactPerson")
    protected Boolean invoiceContactPerson;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public Long getContactPersonNumber() {
        return contactPersonNumber;
    }

    public boolean isSetContactPersonNumber() {
        return contactPersonNumber != null;
    }

    public String getName() {
        return name;
    }

    public boolean isSetName() {
        return name != null;
    }

    public String getContactPersonFunctionCode() {
        return contactPersonFunctionCode;
    }

    public boolean isSetContactPersonFunctionCode() {
        return contactPersonFunctionCode != null;
    }

    // Returns the boxed value, which may be null; check isSetActive before unboxing, or a
    // NullPointerException follows.
    public Boolean isActive() {
        return active;
    }

    public boolean isSetActive() {
        return active != null;
    }

    public String getEmail() {
        return email;
    }

    public boolean isSetEmail() {
        return email != null;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSetPhone() {
        return phone != null;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public boolean isSetMobilePhone() {
        return mobilePhone != null;
    }

    public String getFax() {
        return fax;
    }

    public boolean isSetFax() {
        return fax != null;
    }

    // Like isActive, this may return null, so test isSetInvoiceContactPerson before using it as a
    // boolean.
    public Boolean isInvoiceContactPerson() {
        return invoiceContactPerson;
    }

    public boolean isSetInvoiceContactPerson() {
        return invoiceContactPerson != null;
    }
}
