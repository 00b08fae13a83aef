/*
 * Creates empty instances of the decrease wearer inventory request root, the employment record and
 * its inventory lines.
 */
package obvatia.webservice.generated.xmlbindings.decreasewearerinventoryrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the decrease wearer inventory request bindings. */
@XmlRegistry
public class ObjectFactory {

	public DecreaseWearerInventoryRequest createDecreaseWearerInventoryRequest() {
		return new DecreaseWearerInventoryRequest();
	}

	public WearerEmployment createWearerEmployment() {
		return new WearerEmployment();
	}

	public WearerInventory createWearerInventory() {
		return new WearerInventory();
	}
}
