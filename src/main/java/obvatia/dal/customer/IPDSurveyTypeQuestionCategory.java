package obvatia.dal.customer;

import obvatia.bl.customer.SurveyTypeQuestionCategory;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Child delegate for survey question categories, resolved per category and survey type.
 */
public interface IPDSurveyTypeQuestionCategory extends IPDPOChild<SurveyTypeQuestionCategory> {
	public SurveyTypeQuestionCategory getSurveyTypeQuestionsForSurveyID(long surveyTypeQuestionCategoryID, long surveyTypeID) throws ServerArchipelException;
}
