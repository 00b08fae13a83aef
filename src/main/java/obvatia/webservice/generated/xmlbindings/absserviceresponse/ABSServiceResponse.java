/*
 * Holds the header of a web-service response for JAXB to write as XML. The four fields are filled
 * through setters and marshalled straight from the fields, in the propOrder sequence MessageID,
 * ResponseCode, Code, Message.
 */
package obvatia.webservice.generated.xmlbindings.absserviceresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Header of every web-service response: the message answered, OK or ERROR and the error code with its message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"messageID", "responseCode", "code", "message"})
@XmlRootElement(name = "ABSServiceResponse")
public class ABSServiceResponse {

    @XmlElement(name = "MessageID")
    protected String messageID;
    // A field left null is left out of the written document, since none of the elements is marked
    // nillable.
    @XmlElement(name = "ResponseCode")
    protected String responseCode;
    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Message")
    protected String message;

    public void setMessageID(String value) {
        this.messageID = value;
    }

    public void setResponseCode(String value) {
        this.responseCode = value;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setMessage(String value) {
        this.message = value;
    }
}
