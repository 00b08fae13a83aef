/*
 * Declares reads of SurveyScore records: all scores for a date, customer, survey type and contact,
 * a random contact person for a customer, and one score for web services.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SurveyScore;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDSurveyScore extends IPersistenceDelegate<SurveyScore> {
	/**
	 * With hasSurveyContactPers the scores are matched on the free-text contact person
	 * surveyContactPers instead of on contactPersonID.
	 */
	public ArrayList getAllSurveyScores(Date surveyDate, long custID, long surveyTypeID, long contactPersonID, boolean hasSurveyContactPers, String surveyContactPers) throws ServerArchipelException;
	public ArrayList getRandomSurveyContactPerson(long customerId) throws ServerArchipelException;
	/**
	 * Takes both a contactPersonID and a contactPersonNumber string.
	 */
	public SurveyScore getSurveyScoreForWebServices(Date surveyDate, long customerLinkID, long surveyTypeQuestionID, long contactPersonID, String contactPersonNumber) throws ServerArchipelException;
}
