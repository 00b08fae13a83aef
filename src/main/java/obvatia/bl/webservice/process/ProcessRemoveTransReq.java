/*
 * Handles the remove-transaction web service call. doExecute unmarshals the request body and the
 * message header, then processRemoveTransaction turns the request's transaction date into a
 * Timestamp. It forwards that Timestamp, the include-delete flag and the header fields to the sync
 * bean. No response body is set; only the bean's server response is marshalled as the response
 * header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.delivery.InterfaceBOSWebSrvSync;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.removetransactionsrequest.RemoveTransactionRequest;

import java.math.BigInteger;
import java.sql.Timestamp;

public class ProcessRemoveTransReq extends WebServiceProcess {

	/**
	 * Fetched at the start of doExecute and read by processRemoveTransaction and the header step,
	 * so both depend on doExecute having set it.
	 */
	InterfaceBOSWebSrvSync interfaceBOS;
	
	public ProcessRemoveTransReq() {
		
	}
	
	@Override
	public WebServiceResponse doExecute(Session session ,ProxyCallbackProgressListener proxyPL,WebServiceRequest webServiceRequest)
			throws Exception {

		this.interfaceBOS = Main.getBean(InterfaceBOSWebSrvSync.class);

		WebServiceResponse webServiceResponse = new WebServiceResponse();

		String jaxbContext = RemoveTransactionRequest.class.getPackage().getName();
		RemoveTransactionRequest removeTransactionRequest = (RemoveTransactionRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		//process request
		processRemoveTransaction(msgHeader, removeTransactionRequest);

		//Leave webservicereponse empty
		
		//create response
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The header comes from the bean's server response after the removal call, so it reflects
		// that call.
		webServiceResponse.setWebServiceHeaderResponse(
				convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
				
		
		return(webServiceResponse);
		
	}

	
	private void processRemoveTransaction(ABSServiceHeader msgHeader,
			RemoveTransactionRequest removeTransactionRequest) throws ServerArchipelException {

		Timestamp transactionDate=null;
		
		// Missing time parts are written back into the request as 0 before conversion, which
		// changes the unmarshalled object; for example, hours 9 with no minutes, seconds or
		// milliseconds yields 09:00:00.000.
		if (removeTransactionRequest.getTransactionDate().getMilliseconds() == null) {
            removeTransactionRequest.getTransactionDate().setMilliseconds(new BigInteger("0"));
	    }
		if (removeTransactionRequest.getTransactionDate().getSeconds() == null) {
            removeTransactionRequest.getTransactionDate().setSeconds(new BigInteger("0"));
	    }
		if (removeTransactionRequest.getTransactionDate().getMinutes() == null) {
            removeTransactionRequest.getTransactionDate().setMinutes(new BigInteger("0"));
	    }
		if (removeTransactionRequest.getTransactionDate().getHours() == null) {
            removeTransactionRequest.getTransactionDate().setHours(new BigInteger("0"));
	    }
		
		// Year, month and day are not defaulted, and the transaction date itself must be present;
		// a null in any of them ends in NullPointerException.
		transactionDate = ABSDateUtils.getTimestamp(
				removeTransactionRequest.getTransactionDate().getYear().intValue(), 
				removeTransactionRequest.getTransactionDate().getMonth().intValue(), 
				removeTransactionRequest.getTransactionDate().getDay().intValue(), 
				removeTransactionRequest.getTransactionDate().getHours().intValue(), 
				removeTransactionRequest.getTransactionDate().getMinutes().intValue(), 
				removeTransactionRequest.getTransactionDate().getSeconds().intValue(), 
				removeTransactionRequest.getTransactionDate().getMilliseconds().intValue() );
		
		
		// The transaction type comes from the header, not from the request body.
		interfaceBOS.processRemoveTransaction(removeTransactionRequest.isIncludedelete(), 
				transactionDate,
				msgHeader.getTransactionType(),
				msgHeader.getMessageID(),
				msgHeader.getFunction(),
				msgHeader.getApplication(),
				msgHeader.getCustomer(),
				msgHeader.getWebuser());
		
	}

	
}
