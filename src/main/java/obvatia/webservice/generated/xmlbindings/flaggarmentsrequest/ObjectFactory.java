/*
 * Registers the three flag garments request classes with JAXB; each method returns a new, empty
 * instance.
 */
package obvatia.webservice.generated.xmlbindings.flaggarmentsrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the flag garments request bindings. */
@XmlRegistry
public class ObjectFactory {

	public FlagGarmentsRequest createFlagGarmentsRequest() {
		return new FlagGarmentsRequest();
	}

	public FlagGarments createFlagGarments() {
		return new FlagGarments();
	}

	public UniqueItem createUniqueItem() {
		return new UniqueItem();
	}
}
