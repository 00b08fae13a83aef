/*
 * Answers a request for the questions of one survey type: after the retrieve-mode check it takes
 * the optional survey type code, fetches the matching SurveyTypeQuestion records through
 * pdSurveyTypeQuestion and converts them to XML with ProcessSurveyTypeQuestionList. Success
 * commits, and each caught exception rolls back and sets ERROR with a code and detail text. The
 * finally block always passes these results to setWebServiceLogAndMessageResponse, and the
 * response string is returned.
 */
package obvatia.bl.webservice.blweb.survey;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.SurveyTypeQuestion;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.survey.ProcessSurveyTypeQuestionList;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.surveytypequestionlistrequest.SurveyTypeQuestionListRequest;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value="prototype")
public class InterfaceBOSSurveyTypeQuestionList extends InterfaceBOSGenericSurvey {
	
	@AbsTransactional(doCommit=true)
    public String processSurveyTypeQuestionList(Session session, Object objType,
			ABSServiceHeader header) throws ServerArchipelException, ABSWebServiceException {
		
		// Called outside the try, so its exceptions propagate without the rollback or logging done
		// below.
		initializeWebServiceForUsage(hasWS_SURVEY,ABSModules.WS_SURVEY);
    	logger.debug(objType);
    	    	
		String response = "";
		//Logs
		String returnCode = "OK";
		String errorCode = null;
		String errorMessage = null;
		String errorMessageDetailed = null;
		
		try {
			// A non-retrieve transaction type becomes ABS006 and is reported through the first
			// catch.
			boolean retrieveMode = isRetrieveMode(header, -1L);
			if(!retrieveMode)
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			
			SurveyTypeQuestionListRequest surveyTypeQuestionListRequest = (SurveyTypeQuestionListRequest)objType;
			// Defaults to the empty string, not null, when the request has no code, and that empty
			// code is still passed to the lookup.
			String surveyTypeCode = "";
			if(surveyTypeQuestionListRequest.isSetSurveyTypeCode())
				surveyTypeCode = surveyTypeQuestionListRequest.getSurveyTypeCode();
				
			ArrayList<SurveyTypeQuestion> surveyTypeQuestions = pdSurveyTypeQuestion.getSurveyTypeQuestionsForSurveyCode(surveyTypeCode);
			
			response = ProcessSurveyTypeQuestionList.convertToXML(surveyTypeQuestions);	
			
			// Reached only after the XML is built; any earlier exception skips the commit and
			// rolls back instead.
			Transaction.commit();
			
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessage =wex.getDetailedErrorMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
			
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! "+ ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
			
		} finally {
			// If logging is on and response is still empty (for example after an error), XML from
			// null is substituted and returned as well; conversion errors here are only logged.
			if(super.createWebServiceLog)
				if(response== null || "".equals(response))
					try {
						response = ProcessSurveyTypeQuestionList.convertToXML(null);
					} catch (Exception e) {
						ExceptionHandlerServer.handleWithLogOnly(e, "");
					}
			// Exceptions from logging are swallowed, so the method returns normally after any
			// handled failure.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
						
		return response;
	}
}
