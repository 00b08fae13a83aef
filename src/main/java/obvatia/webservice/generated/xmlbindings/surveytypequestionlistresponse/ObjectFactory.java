/*
 * Factory for the survey type question list response classes, including the nested question type;
 * each method returns a new, empty instance.
 */
package obvatia.webservice.generated.xmlbindings.surveytypequestionlistresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the survey type question list response document. */
@XmlRegistry
public class ObjectFactory {

	public SurveyTypeQuestionListResponse createSurveyTypeQuestionListResponse() {
		return new SurveyTypeQuestionListResponse();
	}

	public SurveyTypeQuestionCategoryType createSurveyTypeQuestionCategoryType() {
		return new SurveyTypeQuestionCategoryType();
	}

	/**
	 * The nested class is static, so it is created without an enclosing category instance.
	 */
	public SurveyTypeQuestionCategoryType.SurveyTypeQuestion createSurveyTypeQuestionCategoryTypeSurveyTypeQuestion() {
		return new SurveyTypeQuestionCategoryType.SurveyTypeQuestion();
	}
}
