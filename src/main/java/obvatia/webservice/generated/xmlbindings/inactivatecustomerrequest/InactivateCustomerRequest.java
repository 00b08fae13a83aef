/*
 * Binds the inactivate-customer request read from XML. JAXB fills the fields directly on
 * unmarshalling, so the class offers only getters. The elements follow the propOrder sequence.
 */
package obvatia.webservice.generated.xmlbindings.inactivatecustomerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * Request document INACTIVATECUSTOMER: the customer to inactivate, from when, why and whether its wearers and items follow.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "dateInactive", "lostReasonCode", "competitorCode", "inactivateWearers",
    "flagItems", "flagStartDate"
})
@XmlRootElement(name = "InactivateCustomerRequest")
public class InactivateCustomerRequest {

    // This is a primitive, so a missing CustomerNumber reads as 0 rather than null.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    // Both DateTimeStampType fields stay null when their elements are absent.
    @XmlElement(name = "DateInactive")
    protected DateTimeStampType dateInactive;
    @XmlElement(name = "LostReasonCode")
    protected String lostReasonCode;
    @XmlElement(name = "CompetitorCode")
    protected String competitorCode;
    // These are Boolean wrappers, so null means the element was absent. Unboxing a null value
    // throws NullPointerException, so check for null before using either one as a boolean.
    @XmlElement(name = "InactivateWearers")
    protected Boolean inactivateWearers;
    @XmlElement(name = "FlagItems")
    protected Boolean flagItems;
    @XmlElement(name = "FlagStartDate")
    protected DateTimeStampType flagStartDate;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public DateTimeStampType getDateInactive() {
        return dateInactive;
    }

    public String getLostReasonCode() {
        return lostReasonCode;
    }

    public String getCompetitorCode() {
        return competitorCode;
    }

    public Boolean isInactivateWearers() {
        return inactivateWearers;
    }

    public Boolean isFlagItems() {
        return flagItems;
    }

    public DateTimeStampType getFlagStartDate() {
        return flagStartDate;
    }
}
