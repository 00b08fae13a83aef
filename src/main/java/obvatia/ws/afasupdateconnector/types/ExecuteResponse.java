package obvatia.ws.afasupdateconnector.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExecuteResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "executeResult"
})
@XmlRootElement(name = "ExecuteResponse")
public class ExecuteResponse {

    // The capitalised name matches the schema element; without it the field name would be used and
    // the response value would not bind.
    @XmlElement(name = "ExecuteResult")
    protected String executeResult;

    /**
     * Gets the value of the executeResult property.
     * 
     * @return possible object is
     *     {@link String }
     *     
     */
    public String getExecuteResult() {
        // Null when the reply omits the optional ExecuteResult element.
        return executeResult;
    }

    /**
     * Sets the value of the executeResult property.
     * 
     * @param value allowed object is
     *     {@link String }
     *     
     */
    public void setExecuteResult(String value) {
        this.executeResult = value;
    }

}
