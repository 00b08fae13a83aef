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
	 * sortBy is free text combined with descending to order the result; pass only known column
	 * names.
	 */
	public ArrayList getAllSurveyScores(Date fromDate, long fromReportingPeriod, long toReportingPeriod, long fromSurveyType, boolean descending, String sortBy) throws ServerArchipelException;
	public ArrayList getRandomSurveyContactPerson(long customerId) throws ServerArchipelException;
	public SurveyScore getSurveyScoreForWebServices(Date fromDate, long persId, long clientId, long finMethodID, String remarks) throws ServerArchipelException;
}
