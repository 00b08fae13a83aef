package obvatia.dal.customer;

import obvatia.bl.customer.SurveyScore;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence delegate for survey scores.
 */
public interface IPDSurveyScore extends IPersistenceDelegate<SurveyScore> {
	/**
	 * surveyContactPers is free text combined with descending to order the result; pass only known column
	 * names.
	 */
	public ArrayList getAllSurveyScores(Date surveyDate, long custID, long surveyTypeID, long contactPersonID, boolean hasSurveyContactPers, String surveyContactPers) throws ServerArchipelException;
	public ArrayList getRandomSurveyContactPerson(long customerId) throws ServerArchipelException;
	public SurveyScore getSurveyScoreForWebServices(Date surveyDate, long customerLinkID, long surveyTypeQuestionID, long contactPersonID, String contactPersonNumber) throws ServerArchipelException;
}
