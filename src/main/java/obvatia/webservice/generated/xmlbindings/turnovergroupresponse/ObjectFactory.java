package obvatia.webservice.generated.xmlbindings.turnovergroupresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the turnover group response document. */
@XmlRegistry
public class ObjectFactory {

	public TurnoverGroupResponse createTurnoverGroupResponse() {
		return new TurnoverGroupResponse();
	}

	/**
	 * Creates the response form of TurnoverGroupType. It is a separate class from the request one
	 * of the same name.
	 */
	public TurnoverGroupType createTurnoverGroupType() {
		return new TurnoverGroupType();
	}
}
