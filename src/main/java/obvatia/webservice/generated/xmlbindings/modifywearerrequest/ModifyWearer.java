/*
 * New personal data of the wearer inside a modify-wearer request. JAXB fills each field from its
 * element, and a field left null means its element was absent.
 */
package obvatia.webservice.generated.xmlbindings.modifywearerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * The new personal data of the wearer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fullName", "searchName", "emblemName", "firstName", "customerEmployeeNumber", "dummyForPool",
    "remark", "gender", "myGender", "dateActive"
})
public class ModifyWearer {

    @XmlElement(name = "FullName")
    protected String fullName;
    @XmlElement(name = "SearchName")
    protected String searchName;
    @XmlElement(name = "EmblemName")
    protected String emblemName;
    @XmlElement(name = "FirstName")
    protected String firstName;
    @XmlElement(name = "CustomerEmployeeNumber")
    protected String customerEmployeeNumber;
    // A Boolean wrapper, so it stays null when the element is absent instead of defaulting to
    // false.
    @XmlElement(name = "DummyForPool")
    protected Boolean dummyForPool;
    @XmlElement(name = "Remark")
    protected String remark;
    @XmlElement(name = "Gender")
    protected String gender;
    @XmlElement(name = "MyGender")
    protected String myGender;
    // Null when the DateActive element is absent.
    @XmlElement(name = "DateActive")
    protected DateTimeStampType dateActive;

    public String getFullName() {
        return fullName;
    }

    public String getSearchName() {
        return searchName;
    }

    public String getEmblemName() {
        return emblemName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCustomerEmployeeNumber() {
        return customerEmployeeNumber;
    }

    // Returns the wrapper as it is, and unboxing a null result throws NullPointerException.
    public Boolean isDummyForPool() {
        return dummyForPool;
    }

    // True only when DummyForPool was present. For example, it gives false for a request that left
    // the element out and true for one that sent false.
    public boolean isSetDummyForPool() {
        return (this.dummyForPool != null);
    }

    public String getRemark() {
        return remark;
    }

    public String getGender() {
        return gender;
    }

    public String getMyGender() {
        return myGender;
    }

    public DateTimeStampType getDateActive() {
        return dateActive;
    }
}
