package obvatia.webservice.generated.xmlbindings.surveytypequestionlistrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the survey type question list web service: the survey type whose questions are listed. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"surveyTypeCode"})
@XmlRootElement(name = "SurveyTypeQuestionListRequest")
public class SurveyTypeQuestionListRequest {

	// There is no setter; the value is filled by unmarshalling.
	@XmlElement(name = "SurveyTypeCode")
	protected String surveyTypeCode;

	// Null when SurveyTypeCode is absent; check isSetSurveyTypeCode first.
	public String getSurveyTypeCode() {
		return surveyTypeCode;
	}

	// True only if the SurveyTypeCode element was present.
	public boolean isSetSurveyTypeCode() {
		return surveyTypeCode != null;
	}
}
