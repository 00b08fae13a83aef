/*
 * Reads the soil count line ID from a CompleteSoilCountRequest root element. JAXB sets the field
 * directly, and callers read it through the lone getter.
 */
package obvatia.webservice.generated.xmlbindings.completesoilcountrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document COMPLETESOILCOUNT: the soil count line to complete.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"soilCountLineID"})
@XmlRootElement(name = "CompleteSoilCountRequest")
public class CompleteSoilCountRequest {

    // Boxed, so the getter returns null when the element is absent.
    @XmlElement(name = "SoilCountLine_ID")
    protected Long soilCountLineID;

    public Long getSoilCountLineID() {
        return soilCountLineID;
    }
}
