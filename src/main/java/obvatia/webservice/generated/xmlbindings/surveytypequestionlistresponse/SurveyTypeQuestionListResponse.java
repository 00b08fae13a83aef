/*
 * Root of the survey type question list response: a list of question categories, each written as a
 * SurveyTypeQuestioCategoryList element.
 */
package obvatia.webservice.generated.xmlbindings.surveytypequestionlistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the survey type question list web service: the question categories with their questions. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"surveyTypeQuestioCategoryList"})
@XmlRootElement(name = "SurveyTypeQuestionListResponse")
public class SurveyTypeQuestionListResponse {

	// The Java field and the XML element share the spelling SurveyTypeQuestioCategoryList, and
	// propOrder must name the field exactly as declared.
	@XmlElement(name = "SurveyTypeQuestioCategoryList")
	protected List<SurveyTypeQuestionCategoryType> surveyTypeQuestioCategoryList;

	// Creates the list on the first call and returns it live.
	public List<SurveyTypeQuestionCategoryType> getSurveyTypeQuestioCategoryList() {
		if (surveyTypeQuestioCategoryList == null) {
			surveyTypeQuestioCategoryList = new ArrayList<>();
		}
		return surveyTypeQuestioCategoryList;
	}
}
