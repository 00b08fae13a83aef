/*
 * Registry that JAXB consults when it builds a context for this package. Each factory method
 * returns a new, empty instance, including the nested FlexFieldData, with its fields at their
 * defaults.
 */
package obvatia.webservice.generated.xmlbindings.createorupdateflexfielddatarequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CreateOrUpdateFlexFieldDataRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CreateOrUpdateFlexFieldDataRequest createCreateOrUpdateFlexFieldDataRequest() {
        return new CreateOrUpdateFlexFieldDataRequest();
    }

    public CreateOrUpdateFlexFieldDataRequest.FlexFieldData createCreateOrUpdateFlexFieldDataRequestFlexFieldData() {
        return new CreateOrUpdateFlexFieldDataRequest.FlexFieldData();
    }
}
