/*
 * Registry through which a JAXBContext on this package finds the request class.
 */
package obvatia.webservice.generated.xmlbindings.nonbusinessdayrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the NonBusinessDayRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public NonBusinessDayRequest createNonBusinessDayRequest() {
        return new NonBusinessDayRequest();
    }
}
