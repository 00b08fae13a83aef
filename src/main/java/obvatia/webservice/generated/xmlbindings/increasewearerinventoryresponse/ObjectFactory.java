/*
 * Registry for this package: a JAXBContext finds the response root and the nested WorkOrder class
 * through these methods, each of which returns an empty instance.
 */
package obvatia.webservice.generated.xmlbindings.increasewearerinventoryresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the IncreaseWearerInventoryResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public IncreaseWearerInventoryResponse createIncreaseWearerInventoryResponse() {
        return new IncreaseWearerInventoryResponse();
    }

    public WorkOrder createWorkOrder() {
        return new WorkOrder();
    }
}
