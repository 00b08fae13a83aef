/*
 * One survey score in a response: the question, contact, customer, date, score and remark, which
 * JAXB writes in that order from the fields. Reference fields are left out of the output when
 * null, while the customer number and score are always written.
 */
package obvatia.webservice.generated.xmlbindings.surveyscoreresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** A survey score of a customer for a question on a date. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"surveyTypeQuestion", "contact", "customerNumber", "surveyDate", "score", "remark"})
public class SurveyScoreType {

	@XmlElement(name = "SurveyTypeQuestion")
	protected SurveyQuestionType surveyTypeQuestion;
	@XmlElement(name = "Contact")
	protected ContactType contact;
	// Always written, as 0 when setCustomerNumber was never called.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	// Written in XMLGregorianCalendar's own lexical form, so only the parts set on it appear.
	@XmlElement(name = "SurveyDate")
	protected XMLGregorianCalendar surveyDate;
	// Short, so a score always appears, as 0 if never set.
	@XmlElement(name = "Score")
	protected short score;
	@XmlElement(name = "Remark")
	protected String remark;

	public SurveyQuestionType getSurveyTypeQuestion() {
		return surveyTypeQuestion;
	}

	public void setSurveyTypeQuestion(SurveyQuestionType value) {
		this.surveyTypeQuestion = value;
	}

	public ContactType getContact() {
		return contact;
	}

	public void setContact(ContactType value) {
		this.contact = value;
	}

	public void setCustomerNumber(long value) {
		this.customerNumber = value;
	}

	public XMLGregorianCalendar getSurveyDate() {
		return surveyDate;
	}

	public void setSurveyDate(XMLGregorianCalendar value) {
		this.surveyDate = value;
	}

	public short getScore() {
		return score;
	}

	public void setScore(short value) {
		this.score = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String value) {
		this.remark = value;
	}
}
