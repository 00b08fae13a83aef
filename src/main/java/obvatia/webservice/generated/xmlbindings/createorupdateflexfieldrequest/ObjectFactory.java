/*
 * Registry that JAXB uses to create instances for this package, with one factory method per bound
 * class: the root, the nested FlexField and the PredefinedValues nested inside that. Each call
 * returns a new object whose fields are null, and its lists are created only on first access.
 */
package obvatia.webservice.generated.xmlbindings.createorupdateflexfieldrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CreateOrUpdateFlexFieldRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CreateOrUpdateFlexFieldRequest createCreateOrUpdateFlexFieldRequest() {
        return new CreateOrUpdateFlexFieldRequest();
    }

    public CreateOrUpdateFlexFieldRequest.FlexField createCreateOrUpdateFlexFieldRequestFlexField() {
        return new CreateOrUpdateFlexFieldRequest.FlexField();
    }

    public CreateOrUpdateFlexFieldRequest.FlexField.PredefinedValues createCreateOrUpdateFlexFieldRequestFlexFieldPredefinedValues() {
        return new CreateOrUpdateFlexFieldRequest.FlexField.PredefinedValues();
    }
}
