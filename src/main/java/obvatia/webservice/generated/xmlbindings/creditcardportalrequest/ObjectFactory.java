/*
 * Registry that JAXB uses for this package; its single factory method returns a new, empty
 * CreditCardPortalRequest.
 */
package obvatia.webservice.generated.xmlbindings.creditcardportalrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CreditCardPortalRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CreditCardPortalRequest createCreditCardPortalRequest() {
        return new CreditCardPortalRequest();
    }
}
