/*
 * Holds the header of a web-service request as JAXB reads it from XML. With field access, the
 * unmarshaller fills the six protected fields straight from the elements named in the annotations,
 * so the class needs no setters and offers only getters. When written, elements follow the
 * propOrder list.
 */
package obvatia.webservice.generated.xmlbindings.absserviceheader;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Header of every web-service request: message, transaction type, function and the caller (application, customer, web user).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"messageID", "transactionType", "function", "application", "customer", "webuser"})
@XmlRootElement(name = "ABSServiceHeader")
public class ABSServiceHeader {

    // Bound to the element MessageID exactly as spelled; if the element is missing from the
    // document, this field stays null, and the same holds for the other five.
    @XmlElement(name = "MessageID")
    protected String messageID;
    @XmlElement(name = "TransactionType")
    protected String transactionType;
    @XmlElement(name = "Function")
    protected String function;
    @XmlElement(name = "Application")
    protected String application;
    @XmlElement(name = "Customer")
    protected String customer;
    @XmlElement(name = "Webuser")
    protected String webuser;

    public String getMessageID() {
        return messageID;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getFunction() {
        return function;
    }

    public String getApplication() {
        return application;
    }

    public String getCustomer() {
        return customer;
    }

    public String getWebuser() {
        return webuser;
    }
}
