/*
 * Serves a survey-type list request: after the retrieve-mode check it reads the optional
 * activeOnly flag, loads matching SurveyType records through pdSurveyType and converts them to XML
 * with ProcessSurveyTypeList. A successful run commits the transaction, while caught failures roll
 * it back and are turned into an error code and detail text. Either way, the finally block hands
 * the header, error fields, return code and response to setWebServiceLogAndMessageResponse before
 * the XML string is returned.
 */
package obvatia.bl.webservice.blweb.survey;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.SurveyType;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.survey.ProcessSurveyTypeList;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.surveytypelistrequest.SurveyTypeListRequest;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value="prototype")
public class InterfaceBOSSurveyTypeList extends InterfaceBOSGenericSurvey {
	
	@AbsTransactional(doCommit=true)
    public String processSurveyTypeList(Session session, Object objType,
			ABSServiceHeader header) throws ServerArchipelException,
			ABSWebServiceException {
		
    	// Runs before the try, so anything it throws goes straight to the caller and never reaches
    	// the rollback and logging below.
    	initializeWebServiceForUsage(hasWS_SURVEY,ABSModules.WS_SURVEY);
    	logger.debug(objType);
    	    	
		String response = "";
		//Logs
		String returnCode = "OK";
		String errorCode = null;
		String errorMessage = null;
		String errorMessageDetailed = null;
		
		try {
			// Only retrieve-mode transactions are accepted; any other type raises ABS006, which
			// the first catch maps to an ERROR return code.
			boolean retrieveMode = isRetrieveMode(header, -1L);
			if(!retrieveMode)
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			
			
			SurveyTypeListRequest surveyTypeListRequest = (SurveyTypeListRequest)objType;
			// An absent activeOnly flag defaults to true, so only an explicit false skips the
			// active condition.
			boolean isActiveOnly = true;
			if(surveyTypeListRequest.isSetActiveOnly())
				isActiveOnly = surveyTypeListRequest.isActiveOnly();
			
			// Stays null when isActiveOnly is false, and that null is what getCollection receives.
			SelectionCriteria sc = null;
			if(isActiveOnly) {
				sc = new SelectionCriteria();
				sc.addCondition("active", 1, isActiveOnly, 9);
			}
			
			ArrayList<SurveyType> surveyTypes = pdSurveyType.getCollection(sc);
			
			response = ProcessSurveyTypeList.convertToXML(surveyTypes);
			
			// Commit comes after the XML conversion, so a conversion failure still lands in a
			// catch and rolls back.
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
			// With logging enabled and no XML produced (after an ABS006 error response is still
			// ""), XML built from null replaces it, and that replacement is also what the method
			// returns; a failure here is only logged.
			if(super.createWebServiceLog)
				if(response== null || "".equals(response))
					try {
						response = ProcessSurveyTypeList.convertToXML(null);
					} catch (Exception e) {
						ExceptionHandlerServer.handleWithLogOnly(e, "");
					}
			// Logging failures are swallowed, and the exceptions caught above are not rethrown, so
			// callers get a string back even when processing failed.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
						
		return response;
	}
}
