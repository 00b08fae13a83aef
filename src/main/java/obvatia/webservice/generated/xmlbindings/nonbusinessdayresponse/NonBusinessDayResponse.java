/*
 * Root of the non-business-day response: a list of NonBusinessDayType entries, written as repeated
 * NonBusinessDayList elements.
 */
package obvatia.webservice.generated.xmlbindings.nonbusinessdayresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of NONBUSINESSDAY: the non-business days found or stored.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "nonBusinessDayList" })
@XmlRootElement(name = "NonBusinessDayResponse")
public class NonBusinessDayResponse {

    @XmlElement(name = "NonBusinessDayList")
    protected List<NonBusinessDayType> nonBusinessDayList;

    // Creates the list lazily and returns the live list. Callers fill it, and an empty list writes
    // no elements.
    public List<NonBusinessDayType> getNonBusinessDayList() {
        if (nonBusinessDayList == null) {
            nonBusinessDayList = new ArrayList<NonBusinessDayType>();
        }
        return this.nonBusinessDayList;
    }
}
