/*
 * Root element of the PRODUCTSOILCOUNT request. It carries a customer number and a delivery point
 * code, which JAXB sets directly and Java code reads through the getters.
 */
package obvatia.webservice.generated.xmlbindings.productsoilcountrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRODUCTSOILCOUNT: the delivery point of a customer whose product lines are counted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "customerNumber", "deliveryPointCode" })
@XmlRootElement(name = "ProductSoilCountRequest")
public class ProductSoilCountRequest {

    // A primitive long, so a request without CustomerNumber reads as 0. A missing
    // DeliveryPointCode reads as null.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "DeliveryPointCode")
    protected String deliveryPointCode;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public String getDeliveryPointCode() {
        return deliveryPointCode;
    }
}
