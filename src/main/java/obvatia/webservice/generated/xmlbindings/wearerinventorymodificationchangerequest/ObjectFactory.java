package obvatia.webservice.generated.xmlbindings.wearerinventorymodificationchangerequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the wearer inventory modification change request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Only the root is created here. The nested change and modification classes are built
	 * directly.
	 */
	public WearerInventoryModificationChangeRequest createWearerInventoryModificationChangeRequest() {
		return new WearerInventoryModificationChangeRequest();
	}
}
