/*
 * JAXB registry for the price-list-per-customer response. It creates the root response and its ID
 * entries, each as a new, empty object.
 */
package obvatia.webservice.generated.xmlbindings.pricelistpercustomerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the PriceListPerCustomerTypeResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public PriceListPerCustomerTypeResponse createPriceListPerCustomerTypeResponse() {
        return new PriceListPerCustomerTypeResponse();
    }

    public PriceListPerCustomerIDType createPriceListPerCustomerIDType() {
        return new PriceListPerCustomerIDType();
    }
}
