package obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PURCHASEORDERCONFIRMATION: empty, the outcome is in the service response header.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "PurchaseOrderConfirmationResponse")
public class PurchaseOrderConfirmationResponse {
}
