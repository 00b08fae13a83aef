/*
 * Lets JAXB instantiate every class of the add-inventory request tree: the root, the employment,
 * an inventory line and a modification. Each method returns a new, empty object for JAXB to fill.
 */
package obvatia.webservice.generated.xmlbindings.addwearerinventoryrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the AddWearerInventoryRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public AddWearerInventoryRequest createAddWearerInventoryRequest() {
        return new AddWearerInventoryRequest();
    }

    public WearerEmployment createWearerEmployment() {
        return new WearerEmployment();
    }

    public WearerInventory createWearerInventory() {
        return new WearerInventory();
    }

    public Modification createModification() {
        return new Modification();
    }
}
