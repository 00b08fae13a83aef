/*
 * Root element of the PRODUCTSIZECHANGE request, wrapping a single WearerEmployment. JAXB sets the
 * field when it unmarshals the request, and getWearerEmployment returns it, or null when the
 * element is absent.
 */
package obvatia.webservice.generated.xmlbindings.productsizechangerequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRODUCTSIZECHANGE: product and size changes of a wearer employment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "wearerEmployment" })
@XmlRootElement(name = "ProductSizeChangeRequest")
public class ProductSizeChangeRequest {

    @XmlElement(name = "WearerEmployment")
    protected WearerEmployment wearerEmployment;

    public WearerEmployment getWearerEmployment() {
        return wearerEmployment;
    }
}
