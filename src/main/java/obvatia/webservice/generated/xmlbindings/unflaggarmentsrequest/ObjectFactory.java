package obvatia.webservice.generated.xmlbindings.unflaggarmentsrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the unflag-garments request document. */
@XmlRegistry
public class ObjectFactory {

	public UnflagGarmentsRequest createUnflagGarmentsRequest() {
		return new UnflagGarmentsRequest();
	}

	/**
	 * UnflagGarments and UniqueItem are not root elements. They are built here and reached only
	 * through the request.
	 */
	public UnflagGarments createUnflagGarments() {
		return new UnflagGarments();
	}

	public UniqueItem createUniqueItem() {
		return new UniqueItem();
	}
}
