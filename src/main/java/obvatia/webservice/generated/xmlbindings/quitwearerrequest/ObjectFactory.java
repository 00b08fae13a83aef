package obvatia.webservice.generated.xmlbindings.quitwearerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the quit-wearer request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Both factory methods return new empty objects with every field at its default.
	 */
	public QuitWearerRequest createQuitWearerRequest() {
		return new QuitWearerRequest();
	}

	public QuitWearer createQuitWearer() {
		return new QuitWearer();
	}
}
