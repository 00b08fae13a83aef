/*
 * Binds one billing comment: a numeric type, any number of Description lines, and start and end
 * timestamps for the period it covers. JAXB accesses the fields directly and writes them in
 * propOrder order.
 */
package obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * A billing comment: its type (invoice or statement), its lines and the period it applies.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"type", "description", "startDate", "endDate"})
public class BillingCommentType {

    @XmlElement(name = "Type")
    protected BigInteger type;
    // Each line is a separate Description element, and the list keeps the lines in document order.
    @XmlElement(name = "Description")
    protected List<String> description;
    @XmlElement(name = "StartDate")
    protected DateTimeStampType startDate;
    @XmlElement(name = "EndDate")
    protected DateTimeStampType endDate;

    public BigInteger getType() {
        return type;
    }

    public void setType(BigInteger value) {
        this.type = value;
    }

    // Creates the list on first call. There is no setter, so lines are added through this live
    // list.
    public List<String> getDescription() {
        if (description == null) {
            description = new ArrayList<>();
        }
        return description;
    }

    public DateTimeStampType getStartDate() {
        return startDate;
    }

    public void setStartDate(DateTimeStampType value) {
        this.startDate = value;
    }

    public DateTimeStampType getEndDate() {
        return endDate;
    }

    public void setEndDate(DateTimeStampType value) {
        this.endDate = value;
    }
}
