package obvatia.webservice.generated.xmlbindings.surveytypelistrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the survey type list request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Registry JAXB reads to bind this package; returns an empty request.
	 */
	public SurveyTypeListRequest createSurveyTypeListRequest() {
		return new SurveyTypeListRequest();
	}
}
