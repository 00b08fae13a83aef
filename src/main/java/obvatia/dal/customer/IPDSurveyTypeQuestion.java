package obvatia.dal.customer;

import obvatia.bl.customer.SurveyTypeQuestion;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate for the questions belonging to a survey type.
 */
public interface IPDSurveyTypeQuestion extends IPDPOChild<SurveyTypeQuestion> {

	public SurveyTypeQuestion getSurveyTypeQuestionForStockTake(long surveyTypeID, int stockTakeType) throws ServerArchipelException;
	public ArrayList<SurveyTypeQuestion> getSurveyTypeQuestionsForSurveyCode(String surveyCode) throws ServerArchipelException;
	/**
	 * Same name as the list lookup, but returns a single question selected by question number and
	 * category.
	 */
	public SurveyTypeQuestion getSurveyTypeQuestionsForSurveyCode(int questionNumber, long surveyTypeQuestionCategoryID) throws ServerArchipelException;
}
