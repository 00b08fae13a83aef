/*
 * Registry through which JAXB, given this package, finds the ABSServiceResponse binding and
 * creates new instances of it.
 */
package obvatia.webservice.generated.xmlbindings.absserviceresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ABSServiceResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ABSServiceResponse createABSServiceResponse() {
        return new ABSServiceResponse();
    }
}
