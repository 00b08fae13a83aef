/*
 * Factory for the four survey score response classes; each method returns a new instance with
 * every field at its default of null or zero.
 */
package obvatia.webservice.generated.xmlbindings.surveyscoreresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the survey score response document. */
@XmlRegistry
public class ObjectFactory {

	public SurveyScoreResponse createSurveyScoreResponse() {
		return new SurveyScoreResponse();
	}

	public SurveyScoreType createSurveyScoreType() {
		return new SurveyScoreType();
	}

	public SurveyQuestionType createSurveyQuestionType() {
		return new SurveyQuestionType();
	}

	public ContactType createContactType() {
		return new ContactType();
	}
}
