/*
 * Root element PriceListPerCustomerTypeResponse, listing one PriceListPerCustomerID element per
 * link, in list order.
 */
package obvatia.webservice.generated.xmlbindings.pricelistpercustomerresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PRICELISTPERCUSTOMER: the IDs of the links, with their data on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "priceListPerCustomerID" })
@XmlRootElement(name = "PriceListPerCustomerTypeResponse")
public class PriceListPerCustomerTypeResponse {

    @XmlElement(name = "PriceListPerCustomerID")
    protected List<PriceListPerCustomerIDType> priceListPerCustomerID;

    // Creates the list on the first call if the field is null and returns that same live list on
    // later calls. Entries a caller adds therefore become part of the marshalled response.
    public List<PriceListPerCustomerIDType> getPriceListPerCustomerID() {
        if (priceListPerCustomerID == null) {
            priceListPerCustomerID = new ArrayList<PriceListPerCustomerIDType>();
        }
        return this.priceListPerCustomerID;
    }
}
