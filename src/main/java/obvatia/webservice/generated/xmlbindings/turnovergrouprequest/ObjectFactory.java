package obvatia.webservice.generated.xmlbindings.turnovergrouprequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the turnover group request document. */
@XmlRegistry
public class ObjectFactory {

	public TurnoverGroupRequest createTurnoverGroupRequest() {
		return new TurnoverGroupRequest();
	}

	/**
	 * Each turnover group package has its own TurnoverGroupType. This one creates the request
	 * form, whose Active may be absent.
	 */
	public TurnoverGroupType createTurnoverGroupType() {
		return new TurnoverGroupType();
	}
}
