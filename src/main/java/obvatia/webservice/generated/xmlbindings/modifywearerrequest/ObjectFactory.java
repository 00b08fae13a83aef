/*
 * Registry for this package: a JAXBContext finds the root and its four nested part classes through
 * these methods, each of which returns a new empty instance with reference fields null and
 * primitives zero.
 */
package obvatia.webservice.generated.xmlbindings.modifywearerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ModifyWearerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ModifyWearerRequest createModifyWearerRequest() {
        return new ModifyWearerRequest();
    }

    public ModifyWearer createModifyWearer() {
        return new ModifyWearer();
    }

    public AddWearerEmployment createAddWearerEmployment() {
        return new AddWearerEmployment();
    }

    public ModifyWearerEmployment createModifyWearerEmployment() {
        return new ModifyWearerEmployment();
    }

    public DeleteWearerEmployment createDeleteWearerEmployment() {
        return new DeleteWearerEmployment();
    }
}
