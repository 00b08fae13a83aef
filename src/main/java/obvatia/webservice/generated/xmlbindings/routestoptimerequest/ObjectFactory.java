package obvatia.webservice.generated.xmlbindings.routestoptimerequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the route-stop-time request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Returns an empty request with customer number 0 and no minutes.
	 */
	public RouteStopTimeRequest createRouteStopTimeRequest() {
		return new RouteStopTimeRequest();
	}
}
