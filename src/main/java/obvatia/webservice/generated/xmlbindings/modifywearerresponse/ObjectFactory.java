/*
 * Registry through which a JAXBContext on this package finds the response class.
 */
package obvatia.webservice.generated.xmlbindings.modifywearerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ModifyWearerResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ModifyWearerResponse createModifyWearerResponse() {
        return new ModifyWearerResponse();
    }
}
