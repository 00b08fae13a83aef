/*
 * Groups questions under a survey type as a persistent child object, holding only the parent
 * survey type reference and a description, both null until set.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A category of the questions of a survey type.
 */
public class SurveyTypeQuestionCategory extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SurveyType surveyType;
	private String description;

	public SurveyTypeQuestionCategory() {
		// Delegates with an ID of -1, so both constructors reset the fields through
		// fillDefaultValues.
		this(-1L);
	}

	public SurveyTypeQuestionCategory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		surveyType = null;
		description = null;
	}

	public SurveyType getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(SurveyType surveyType) {
		this.surveyType = surveyType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
