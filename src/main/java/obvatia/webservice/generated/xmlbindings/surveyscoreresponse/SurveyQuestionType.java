/*
 * Identifies the question of a returned survey score by survey type code, question category ID and
 * question number. JAXB writes these fields in that order.
 */
package obvatia.webservice.generated.xmlbindings.surveyscoreresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A question of a survey type: survey type code, question category ID and question number. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"surveyTypeCode", "surveyTypeQuestionCategoryID", "questionNumber"})
public class SurveyQuestionType {

	@XmlElement(name = "SurveyTypeCode")
	protected String surveyTypeCode;
	// Primitive long and short, so unless set, the category ID and question number are written as
	// 0 rather than left out.
	@XmlElement(name = "SurveyTypeQuestionCategoryID")
	protected long surveyTypeQuestionCategoryID;
	@XmlElement(name = "QuestionNumber")
	protected short questionNumber;

	public void setSurveyTypeCode(String value) {
		this.surveyTypeCode = value;
	}

	public void setSurveyTypeQuestionCategoryID(long value) {
		this.surveyTypeQuestionCategoryID = value;
	}

	public short getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(short value) {
		this.questionNumber = value;
	}
}
