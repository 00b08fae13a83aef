package obvatia.webservice.generated.xmlbindings.wearerinventoryenddatechangerequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the wearer inventory end date change request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Only the root is created here. EndDateChange is built directly and bound through the
	 * request's field.
	 */
	public WearerInventoryEndDateChangeRequest createWearerInventoryEndDateChangeRequest() {
		return new WearerInventoryEndDateChangeRequest();
	}
}
