/*
 * Describes one question category of a survey type and the questions in it, and each question in
 * turn carries its answer options as plain strings. JAXB writes the ID, description and questions
 * in that order. Both lists are filled through their getters.
 */
package obvatia.webservice.generated.xmlbindings.surveytypequestionlistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A question category of a survey type with its questions. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"id", "description", "surveyTypeQuestion"})
public class SurveyTypeQuestionCategoryType {

	// Primitive long, so the ID is always written, as 0 if not set.
	@XmlElement(name = "ID")
	protected long id;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "SurveyTypeQuestion")
	protected List<SurveyTypeQuestion> surveyTypeQuestion;

	public long getID() {
		return id;
	}

	public void setID(long value) {
		this.id = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	// Lazily creates and returns the live question list; questions keep the order in which they
	// are added.
	public List<SurveyTypeQuestion> getSurveyTypeQuestion() {
		if (surveyTypeQuestion == null) {
			surveyTypeQuestion = new ArrayList<>();
		}
		return surveyTypeQuestion;
	}

	/** A question with its answer options. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"questionNumber", "description", "optionList"})
	public static class SurveyTypeQuestion {

		@XmlElement(name = "QuestionNumber")
		protected short questionNumber;
		@XmlElement(name = "Description")
		protected String description;
		// Each option becomes its own OptionList element, and an empty list writes none.
		@XmlElement(name = "OptionList")
		protected List<String> optionList;

		public short getQuestionNumber() {
			return questionNumber;
		}

		public void setQuestionNumber(short value) {
			this.questionNumber = value;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String value) {
			this.description = value;
		}

		// Uses the same lazy creation as the question list; there is no setter.
		public List<String> getOptionList() {
			if (optionList == null) {
				optionList = new ArrayList<>();
			}
			return optionList;
		}
	}
}
