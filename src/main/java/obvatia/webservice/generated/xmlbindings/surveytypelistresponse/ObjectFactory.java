package obvatia.webservice.generated.xmlbindings.surveytypelistresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the survey type list response document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Registry for binding this package; each method returns a new, empty instance.
	 */
	public SurveyTypeListResponse createSurveyTypeListResponse() {
		return new SurveyTypeListResponse();
	}

	public SurveyTypeType createSurveyTypeType() {
		return new SurveyTypeType();
	}
}
