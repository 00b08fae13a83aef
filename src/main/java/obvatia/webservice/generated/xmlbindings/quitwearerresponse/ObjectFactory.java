package obvatia.webservice.generated.xmlbindings.quitwearerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the quit-wearer response document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Returns a new response whose work order list stays null until getWorkOrder is called.
	 */
	public QuitWearerResponse createQuitWearerResponse() {
		return new QuitWearerResponse();
	}

	public WorkOrder createWorkOrder() {
		return new WorkOrder();
	}
}
