/*
 * Holds the created note's work order ID and note number. Both are primitive longs, so each
 * element is always written and shows 0 if its setter was not called.
 */
package obvatia.webservice.generated.xmlbindings.addsalesnoteresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The created sales note: its work order ID and number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"workOrderID", "salesNoteNumber"})
public class SalesNote {

    // Written before SalesNoteNumber, in the order propOrder sets.
    @XmlElement(name = "WorkOrder_ID")
    protected long workOrderID;
    @XmlElement(name = "SalesNoteNumber")
    protected long salesNoteNumber;

    public void setWorkOrderID(long value) {
        this.workOrderID = value;
    }

    public void setSalesNoteNumber(long value) {
        this.salesNoteNumber = value;
    }
}
