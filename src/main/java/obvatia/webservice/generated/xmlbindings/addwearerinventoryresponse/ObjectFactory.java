/*
 * Lets JAXB create the add-inventory response root and its work order, each call returning a new,
 * empty object.
 */
package obvatia.webservice.generated.xmlbindings.addwearerinventoryresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the AddWearerInventoryResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public AddWearerInventoryResponse createAddWearerInventoryResponse() {
        return new AddWearerInventoryResponse();
    }

    public WorkOrder createWorkOrder() {
        return new WorkOrder();
    }
}
