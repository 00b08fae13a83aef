/*
 * Answers the list of contact categories. First the contact web-service module is initialised,
 * then only retrieve transactions are let through. The categories for an optional language are
 * read and converted to XML. validateLanguageCode turns a blank code into null and rejects a code
 * that has no language row. Errors become the response's error code through the same commit or
 * rollback and logging steps as the other handlers. When logging is on and nothing else was
 * produced, an empty list document is written.
 */
package obvatia.bl.webservice.blweb.contact;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.contact.ProcessContactCategoryList;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.contactcategorylistrequest.ContactCategoryListRequest;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the list of contact categories (retrieve only): the categories with their
 * description in the language of the request, or with all their descriptions without one.
 */
@Service
@Scope("prototype")
public class InterfaceBOSContactCategoryList extends InterfaceBOSGenericContact {

	/**
	 * Returns the XML of the category list, or an empty string after an error when logging is off.
	 */
	@AbsTransactional(doCommit = true)
	public String processContactCategoryList(Session session, ContactCategoryListRequest request, ABSServiceHeader header)
			throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// The module set-up runs before the transaction type is checked.
			initializeWebServiceForUsage(hasWS_CONTACT, ABSModules.WS_CONTACT);
			// Only retrieve is served; any other type fails with ABS006.
			if (!isRetrieveMode(header, -1L)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// Only a LanguageCode element that is set gets checked. An absent element and a blank
			// code both end up as null.
			String languageCode = request.isSetLanguageCode() ? validateLanguageCode(request.getLanguageCode()) : null;
			ArrayList<ContactCategory> categories = pdContactCategory.getAllContactCategoriesForLanguageCode(languageCode);
			// The same language code, possibly null, is passed to the converter, which decides
			// which descriptions to write.
			response = ProcessContactCategoryList.convertToXML(categories, languageCode);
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
			// With logging on and no response, the XML of an empty list is written so the log gets
			// a document. A failure here is only logged.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessContactCategoryList.convertToXML(null, null);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * The language code when a language has it; an empty code counts as none (null).
	 */
	static String validateLanguageCode(String languageCode) throws ServerArchipelException {
		// A blank code returns null without any lookup.
		if (languageCode == null || languageCode.trim().isEmpty()) {
			return null;
		}
		try {
			// The ID that comes back is discarded; the call only checks that a language with this
			// code exists.
			HelperService.getIDByCode("LANGUAGES", "CODE", "LANGUAGE_ID", languageCode);
		} catch (ExhaustedResultSetException ex) {
			// A code with no language row fails with CUS019.
			throw new ABSWebServiceException("CUS019", null, "<LanguageCode>", ex);
		}
		return languageCode;
	}
}
