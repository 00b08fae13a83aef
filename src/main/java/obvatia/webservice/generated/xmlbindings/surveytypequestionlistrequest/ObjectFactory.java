package obvatia.webservice.generated.xmlbindings.surveytypequestionlistrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the survey type question list request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Registry JAXB reads to bind this package; returns an empty request.
	 */
	public SurveyTypeQuestionListRequest createSurveyTypeQuestionListRequest() {
		return new SurveyTypeQuestionListRequest();
	}
}
