/*
 * Binds a survey score request, which can carry any number of scores to add, modify and retrieve
 * in one document. Each list holds one nested entry type. Add and modify entries have the same six
 * fields, while retrieve entries keep only the four that pick out a score: question, contact,
 * customer and date. JAXB fills the fields directly, and service code reads the three lists
 * through getters that never return null.
 */
package obvatia.webservice.generated.xmlbindings.surveyscorerequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Request body of the survey score web service: scores to add, modify, or retrieve and remove. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addSurveyScore", "modifySurveyScore", "retrieveSurveyScore"})
@XmlRootElement(name = "SurveyScoreRequest")
public class SurveyScoreRequest {

	// All three lists stay null until JAXB finds a matching element or a getter runs.
	@XmlElement(name = "AddSurveyScore")
	protected List<AddSurveyScore> addSurveyScore;
	@XmlElement(name = "ModifySurveyScore")
	protected List<ModifySurveyScore> modifySurveyScore;
	@XmlElement(name = "RetrieveSurveyScore")
	protected List<RetrieveSurveyScore> retrieveSurveyScore;

	// Creates an empty list on first access and returns the live list, so adding to it changes the
	// request. A request without AddSurveyScore elements yields an empty list.
	public List<AddSurveyScore> getAddSurveyScore() {
		if (addSurveyScore == null) {
			addSurveyScore = new ArrayList<>();
		}
		return addSurveyScore;
	}

	// Uses the same lazy creation as getAddSurveyScore, and changes to the returned list are kept.
	public List<ModifySurveyScore> getModifySurveyScore() {
		if (modifySurveyScore == null) {
			modifySurveyScore = new ArrayList<>();
		}
		return modifySurveyScore;
	}

	// Uses the same lazy creation, and the returned list holds the RetrieveSurveyScore entries in
	// document order.
	public List<RetrieveSurveyScore> getRetrieveSurveyScore() {
		if (retrieveSurveyScore == null) {
			retrieveSurveyScore = new ArrayList<>();
		}
		return retrieveSurveyScore;
	}

	/** A score to add. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"surveyTypeQuestion", "contact", "customerNumber", "surveyDate", "score", "remark"})
	public static class AddSurveyScore {

		// The question this score answers; null if the entry has no SurveyTypeQuestion element.
		@XmlElement(name = "SurveyTypeQuestion")
		protected SurveyQuestionType surveyTypeQuestion;
		// Null when the entry has no Contact element.
		@XmlElement(name = "Contact")
		protected ContactType contact;
		// Primitive long, so a missing CustomerNumber reads as 0.
		@XmlElement(name = "CustomerNumber")
		protected long customerNumber;
		// Parsed from the XML date text; parts not present in the text, such as a time zone, stay
		// undefined.
		@XmlElement(name = "SurveyDate")
		protected XMLGregorianCalendar surveyDate;
		// Short, so a missing Score reads as 0, which cannot be told apart from a real score of 0.
		@XmlElement(name = "Score")
		protected short score;
		// Free text; null when no Remark element was sent.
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

		public long getCustomerNumber() {
			return customerNumber;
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

	/** A score to change. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"surveyTypeQuestion", "contact", "customerNumber", "surveyDate", "score", "remark"})
	public static class ModifySurveyScore {

		// Has the same six fields and element order as AddSurveyScore, but the two are separate
		// types, so code handling both cannot treat one as the other.
		@XmlElement(name = "SurveyTypeQuestion")
		protected SurveyQuestionType surveyTypeQuestion;
		@XmlElement(name = "Contact")
		protected ContactType contact;
		// A missing CustomerNumber or Score reads as 0 here too.
		@XmlElement(name = "CustomerNumber")
		protected long customerNumber;
		@XmlElement(name = "SurveyDate")
		protected XMLGregorianCalendar surveyDate;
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

		public long getCustomerNumber() {
			return customerNumber;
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

	/** A score to retrieve or remove. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"surveyTypeQuestion", "contact", "customerNumber", "surveyDate"})
	public static class RetrieveSurveyScore {

		// Holds only the four fields that identify a score, so there is no score or remark to
		// read.
		@XmlElement(name = "SurveyTypeQuestion")
		protected SurveyQuestionType surveyTypeQuestion;
		@XmlElement(name = "Contact")
		protected ContactType contact;
		// Primitive long, so an absent CustomerNumber yields 0.
		@XmlElement(name = "CustomerNumber")
		protected long customerNumber;
		// Null when no SurveyDate was sent.
		@XmlElement(name = "SurveyDate")
		protected XMLGregorianCalendar surveyDate;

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

		public long getCustomerNumber() {
			return customerNumber;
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
	}
}
