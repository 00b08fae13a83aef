package obvatia.bl.webservice;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.webservice.errors.ErrorMessages;
import obvatia.bl.webservice.process.ProcessFactory;
import obvatia.bl.webservice.process.WebServiceProcess;
import obvatia.dal.AbsTransactional;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * Runs a web-service function in the session of the remote call (the server's session) and one
 * transaction, with the process ProcessFactory gives for the Function of the header.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class WebServiceMgr implements IWebServiceMgr {

	private static final String BAD_REQUEST = "ABS005";

	@Override
	@AbsTransactional(doCommit = true)
	public WebServiceResponse execute(WebServiceRequest webServiceRequest) throws Exception {
		ABSServiceHeader header;
		try {
			header = (ABSServiceHeader) WebServiceProcess.convertXMLToObject(ABSServiceHeader.class.getPackage().getName(),
					(String) webServiceRequest.getWebServiceHeaderRequest());
		} catch (Exception ex) {
			return errorResponse(null, "<ABSServiceHeader>");
		}
		String function = header.getFunction();
		WebServiceProcess process = function == null ? null : ProcessFactory.getInstance().createProcess(function);
		if (process == null) {
			return errorResponse(header.getMessageID(), "<Function> " + function);
		}
		return process.doExecute(ServerSessionMgr.getCurrentSession(), null, webServiceRequest);
	}

	private static WebServiceResponse errorResponse(String messageID, String additional) throws Exception {
		ABSServiceResponse msgResponse = new ABSServiceResponse();
		msgResponse.setMessageID(messageID);
		msgResponse.setResponseCode("ERROR");
		msgResponse.setCode(BAD_REQUEST);
		msgResponse.setMessage(ErrorMessages.getInstance().getMessage(BAD_REQUEST) + " " + additional);
		WebServiceResponse response = new WebServiceResponse();
		response.setWebServiceResponse("");
		response.setWebServiceHeaderResponse(WebServiceProcess.convertObjectToXML(ABSServiceResponse.class.getPackage().getName(), msgResponse));
		return response;
	}
}
