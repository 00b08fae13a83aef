package obvatia.webservice.generated.xmlbindings.addwearerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the add-wearer request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Each method returns a new empty instance. JAXB reads this registry to find the bound
	 * classes.
	 */
	public AddWearerRequest createAddWearerRequest() {
		return new AddWearerRequest();
	}

	public WearerEmployment createWearerEmployment() {
		return new WearerEmployment();
	}
}
