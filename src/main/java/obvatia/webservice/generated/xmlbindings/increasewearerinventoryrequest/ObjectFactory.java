/*
 * Registry for this package: a JAXBContext finds the request root, the employment class and the
 * inventory line class through these methods, each of which returns a new empty instance.
 */
package obvatia.webservice.generated.xmlbindings.increasewearerinventoryrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the IncreaseWearerInventoryRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public IncreaseWearerInventoryRequest createIncreaseWearerInventoryRequest() {
        return new IncreaseWearerInventoryRequest();
    }

    public WearerEmployment createWearerEmployment() {
        return new WearerEmployment();
    }

    public WearerInventory createWearerInventory() {
        return new WearerInventory();
    }
}
