/*
 * Holds the status code reported after a cancel. The setter accepts any string, which is written
 * as a single StatusCode element and omitted while null.
 */
package obvatia.webservice.generated.xmlbindings.cancelpackingnoteresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The status of the cancelled packing note.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"statusCode"})
public class StatusPackingNote {

    @XmlElement(name = "StatusCode")
    protected String statusCode;

    public void setStatusCode(String value) {
        this.statusCode = value;
    }
}
