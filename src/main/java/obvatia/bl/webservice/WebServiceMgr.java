/*
 * Entry point of a web-service call. It parses the ABS service header from the request's XML,
 * picks the process for the header's Function, and builds a web-service session for the configured
 * workstation. It then runs the process in that nested session and in one committing transaction.
 * A failure before the process runs, or a refusal thrown as ABSWebServiceException, becomes an
 * error response with an empty body; other exceptions from the process pass on to the caller.
 */
package obvatia.bl.webservice;

import obvatia.bl.ServerMgr;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.errors.ErrorMessages;
import obvatia.bl.webservice.process.ProcessFactory;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * Runs a web-service function in the session of the web-service calls, on the workstation that the
 * setting WebServiceWorkstation names, and one transaction, with the process ProcessFactory gives
 * for the Function of the header.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class WebServiceMgr implements IWebServiceMgr {

	private static final String BAD_REQUEST = "ABS005";

	private static final String UNEXPECTED_ERROR = "ABS999";

	private ServerMgr serverMgr;

	@Override
	@AbsTransactional(doCommit = true)
	public WebServiceResponse execute(WebServiceRequest webServiceRequest) throws Exception {
		ABSServiceHeader header;
		try {
			header = (ABSServiceHeader) WebServiceProcess.convertXMLToObject(ABSServiceHeader.class.getPackage().getName(),
					(String) webServiceRequest.getWebServiceHeaderRequest());
		} catch (Exception ex) {
			// An unreadable header has no message ID to send back, so the error response carries
			// null.
			return errorResponse(null, BAD_REQUEST, "<ABSServiceHeader>");
		}
		String function = header.getFunction();
		// A missing Function, or one the factory doesn't know, is refused with ABS005 and the
		// function text, for example "<Function> null" when it is missing.
		WebServiceProcess process = function == null ? null : ProcessFactory.getInstance().createProcess(function);
		if (process == null) {
			return errorResponse(header.getMessageID(), BAD_REQUEST, "<Function> " + function);
		}
		Session session;
		try {
			// A failure here is answered with ABS999 and the exception message, before any nested
			// session is started.
			session = WebServiceProcess.createWebServiceSession(ServerSessionMgr.getCurrentSession(), serverMgr.getWebServiceWorkstation());
		} catch (Exception ex) {
			return errorResponse(header.getMessageID(), UNEXPECTED_ERROR, ex.getMessage());
		}
		// Started only after the session was created, so the finally block ends exactly the
		// session this call started.
		ServerSessionMgr.startNestedSession(session);
		try {
			return process.doExecute(session, null, webServiceRequest);
		} catch (ABSWebServiceException ex) {
			// A refusal commits nothing of the call: answered as an error, not thrown.
			Transaction.rollback();
			return errorResponse(header.getMessageID(), ex.getMessage(), ex.getAditionalErrorMessage());
		} finally {
			ServerSessionMgr.endNestedSession();
		}
	}

	private static WebServiceResponse errorResponse(String messageID, String code, String additional) throws Exception {
		ABSServiceResponse msgResponse = new ABSServiceResponse();
		msgResponse.setMessageID(messageID);
		msgResponse.setResponseCode("ERROR");
		msgResponse.setCode(code);
		// The message is the code's text plus the additional text after one space; when the
		// additional text is null, the space is left out too.
		msgResponse.setMessage(ErrorMessages.getInstance().getMessage(code) + (additional != null ? " " + additional : ""));
		WebServiceResponse response = new WebServiceResponse();
		response.setWebServiceResponse("");
		response.setWebServiceHeaderResponse(WebServiceProcess.convertObjectToXML(ABSServiceResponse.class.getPackage().getName(), msgResponse));
		return response;
	}
}
