package obvatia.webservice.generated.xmlbindings.surveyscorerequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the survey score request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The nested score classes are reached through SurveyScoreRequest's fields, so this factory
	 * does not create them.
	 */
	public SurveyScoreRequest createSurveyScoreRequest() {
		return new SurveyScoreRequest();
	}

	public SurveyQuestionType createSurveyQuestionType() {
		return new SurveyQuestionType();
	}

	public ContactType createContactType() {
		return new ContactType();
	}
}
