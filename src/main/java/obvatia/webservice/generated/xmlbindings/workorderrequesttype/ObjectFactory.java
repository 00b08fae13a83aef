package obvatia.webservice.generated.xmlbindings.workorderrequesttype;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the work order request type document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB calls this to build the element; every field starts null, except customerOwned, which
	 * starts false.
	 */
	public WorkOrderRequestType createWorkOrderRequestType() {
		return new WorkOrderRequestType();
	}
}
