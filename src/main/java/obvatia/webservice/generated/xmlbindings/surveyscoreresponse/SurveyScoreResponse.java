/*
 * Root of the survey score response: a list of scores written as repeated SurveyScoreList
 * elements.
 */
package obvatia.webservice.generated.xmlbindings.surveyscoreresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the survey score web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"surveyScoreList"})
@XmlRootElement(name = "SurveyScoreResponse")
public class SurveyScoreResponse {

	@XmlElement(name = "SurveyScoreList")
	protected List<SurveyScoreType> surveyScoreList;

	// Creates the list on the first call. Callers fill the response by adding to the returned
	// list, and an empty list writes no SurveyScoreList element.
	public List<SurveyScoreType> getSurveyScoreList() {
		if (surveyScoreList == null) {
			surveyScoreList = new ArrayList<>();
		}
		return surveyScoreList;
	}
}
