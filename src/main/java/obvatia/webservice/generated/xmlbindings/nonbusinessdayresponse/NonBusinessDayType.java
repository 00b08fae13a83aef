/*
 * One non-business day for the response, with the same four elements as the request. Callers fill
 * it through the setters, and JAXB marshals it from the fields.
 */
package obvatia.webservice.generated.xmlbindings.nonbusinessdayresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A non-business day of a customer or department with its close status.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "customerNumber", "departmentNumber", "date", "closeStatus" })
public class NonBusinessDayType {

    // This is a primitive, so CustomerNumber is always written, as 0 if it was never set.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "DepartmentNumber")
    protected Long departmentNumber;
    @XmlElement(name = "Date")
    protected XMLGregorianCalendar date;
    @XmlElement(name = "CloseStatus")
    protected String closeStatus;

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    // Passing null leaves DepartmentNumber out of the output.
    public void setDepartmentNumber(Long value) {
        this.departmentNumber = value;
    }

    // A null date leaves the Date element out.
    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

    public void setCloseStatus(String value) {
        this.closeStatus = value;
    }
}
