package obvatia.webservice.generated.xmlbindings.creditcardportalresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CREDITCARDPORTAL: the function answers with its header only.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "CreditCardPortalResponse")
public class CreditCardPortalResponse {

}
