/*
 * Answers the retrieve-only request for contact person functions inside one transaction. After the
 * module check the header must be in retrieve mode; the optional language code is validated
 * through InterfaceBOSContactCategoryList, and the delegate's functions for that code (null when
 * none is sent) are turned into XML together with the same code. Errors roll back and set an error
 * return code, and the finally block logs and sets the response.
 */
package obvatia.bl.webservice.blweb.contact;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.ContactPersonFunction;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.contact.ProcessContactPersonFunctionList;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDContactPersonFunction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistrequest.ContactPersonFunctionListRequest;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the list of contact person functions (retrieve only): the functions with
 * their description in the language of the request, or with all their descriptions without one.
 */
@Service
@Scope("prototype")
public class InterfaceBOSContactPersonFunctionList extends InterfaceBOSGenericContact {

	/**
	 * Delegate that reads the functions for a language code.
	 */
	private IPDContactPersonFunction pdContactPersonFunction;

	@AbsTransactional(doCommit = true)
	public String processContactPersonFunctionList(Session session, ContactPersonFunctionListRequest request, ABSServiceHeader header)
			throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			initializeWebServiceForUsage(hasWS_CONTACT, ABSModules.WS_CONTACT);
			// Any transaction type other than retrieve is refused with ABS006 before anything is
			// read.
			if (!isRetrieveMode(header, -1L)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// A sent but invalid code fails in validateLanguageCode before the read; an unsent one
			// stays null.
			String languageCode = request.isSetLanguageCode()
					? InterfaceBOSContactCategoryList.validateLanguageCode(request.getLanguageCode()) : null;
			ArrayList<ContactPersonFunction> functions = pdContactPersonFunction.getAllContactPersonFunctionsForLanguageCode(languageCode);
			// The same code goes to the conversion so the XML matches what was read.
			response = ProcessContactPersonFunctionList.convertToXML(functions, languageCode);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			// With a web-service log and no body built, as after any error, an empty body from
			// convertToXML(null, null) is logged and returned; a failure there is only logged.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessContactPersonFunctionList.convertToXML(null, null);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				// In its own try, so a logging failure does not change the returned body.
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
