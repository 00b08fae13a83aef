/*
 * Registry that JAXB uses for this package; it returns a new CreditCardPortalResponse, which binds
 * no child elements.
 */
package obvatia.webservice.generated.xmlbindings.creditcardportalresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CreditCardPortalResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CreditCardPortalResponse createCreditCardPortalResponse() {
        return new CreditCardPortalResponse();
    }
}
