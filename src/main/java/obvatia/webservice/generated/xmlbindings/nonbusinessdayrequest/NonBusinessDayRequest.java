/*
 * Root of the non-business-day request, naming a customer, an optional department, a date and a
 * close status. JAXB fills the fields, and callers read them through the getters.
 */
package obvatia.webservice.generated.xmlbindings.nonbusinessdayrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Request document NONBUSINESSDAY: a day on which a customer or one of its departments is closed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "customerNumber", "departmentNumber", "date", "closeStatus" })
@XmlRootElement(name = "NonBusinessDayRequest")
public class NonBusinessDayRequest {

    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    // A Long wrapper, so it is null when DepartmentNumber is absent. CustomerNumber, by contrast,
    // is a primitive and reads as 0 when absent.
    @XmlElement(name = "DepartmentNumber")
    protected Long departmentNumber;
    // Holds the date fields as parsed from the text, including a timezone if one was given, and is
    // null when absent.
    @XmlElement(name = "Date")
    protected XMLGregorianCalendar date;
    @XmlElement(name = "CloseStatus")
    protected String closeStatus;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public Long getDepartmentNumber() {
        return departmentNumber;
    }

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public String getCloseStatus() {
        return closeStatus;
    }
}
