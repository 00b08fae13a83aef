/*
 * Root request that names the client delivery note to print by its number, plus a business unit
 * code and a workstation code. JAXB fills the fields directly on unmarshalling, and callers read
 * them through the getters.
 */
package obvatia.webservice.generated.xmlbindings.printclientdeliverynoterequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRINTCLIENTDELIVERYNOTE: the client delivery note to print as PDF.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "clientDeliveryNoteNumber", "businessUnitCode", "workstationCode" })
@XmlRootElement(name = "PrintClientDeliveryNoteRequest")
public class PrintClientDeliveryNoteRequest {

    // Primitive long, so a request without ClientDeliveryNoteNumber reads back as 0, which cannot
    // be told apart from a note numbered 0.
    @XmlElement(name = "ClientDeliveryNoteNumber")
    protected long clientDeliveryNoteNumber;
    @XmlElement(name = "BusinessUnitCode")
    protected String businessUnitCode;
    @XmlElement(name = "WorkstationCode")
    protected String workstationCode;

    public long getClientDeliveryNoteNumber() {
        return clientDeliveryNoteNumber;
    }

    public String getBusinessUnitCode() {
        return businessUnitCode;
    }

    public String getWorkstationCode() {
        return workstationCode;
    }
}
