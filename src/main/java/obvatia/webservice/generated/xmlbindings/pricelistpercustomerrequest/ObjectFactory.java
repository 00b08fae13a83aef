/*
 * JAXB registry for the price-list-per-customer request bindings. It creates the root request and
 * its link entries as new, empty objects.
 */
package obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the PriceListPerCustomerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public PriceListPerCustomerRequest createPriceListPerCustomerRequest() {
        return new PriceListPerCustomerRequest();
    }

    public PriceListPerCustomerType createPriceListPerCustomerType() {
        return new PriceListPerCustomerType();
    }
}
