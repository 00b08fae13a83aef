package obvatia.webservice.generated.xmlbindings.removeflexfieldrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the remove-flex-field request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Returns an empty request; the dialog is null and the group list is unset.
	 */
	public RemoveFlexFieldRequest createRemoveFlexFieldRequest() {
		return new RemoveFlexFieldRequest();
	}
}
