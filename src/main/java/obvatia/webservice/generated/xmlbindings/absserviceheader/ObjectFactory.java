/*
 * Registry through which JAXB, given this package, finds and creates the ABSServiceHeader binding.
 */
package obvatia.webservice.generated.xmlbindings.absserviceheader;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ABSServiceHeader bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ABSServiceHeader createABSServiceHeader() {
        return new ABSServiceHeader();
    }
}
