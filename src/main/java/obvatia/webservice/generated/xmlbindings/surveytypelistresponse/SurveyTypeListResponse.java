/*
 * Root of the survey type list response, holding one SurveyTypeList element per survey type.
 */
package obvatia.webservice.generated.xmlbindings.surveytypelistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the survey type list web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"surveyTypeList"})
@XmlRootElement(name = "SurveyTypeListResponse")
public class SurveyTypeListResponse {

	@XmlElement(name = "SurveyTypeList")
	protected List<SurveyTypeType> surveyTypeList;

	// Returns the live list, creating it on first use. There is no setter, so callers add survey
	// types to the list this returns.
	public List<SurveyTypeType> getSurveyTypeList() {
		if (surveyTypeList == null) {
			surveyTypeList = new ArrayList<>();
		}
		return surveyTypeList;
	}
}
