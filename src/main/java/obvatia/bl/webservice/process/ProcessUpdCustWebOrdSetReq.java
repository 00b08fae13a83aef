/*
 * Handles a request to update a customer's web-ordering settings. doExecute unmarshals the request
 * body and the ABS header from XML. It passes the customer number, the garment and linen
 * web-ordering switches and the header fields to the sync bean. The returned response carries only
 * the bean's ABS server response marshalled to XML, because the update call returns nothing to put
 * in the body.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.delivery.InterfaceBOSWebSrvSync;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.updatecustomerwebordersettingsrequest.UpdateCustomerWebOrderSettingsRequest;

public class ProcessUpdCustWebOrdSetReq extends WebServiceProcess{

	/**
	 * Assigned in each doExecute call and read again by the private helper, which therefore has to
	 * run after that assignment.
	 */
	InterfaceBOSWebSrvSync interfaceBOS;

	public ProcessUpdCustWebOrdSetReq() {
	}

	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		interfaceBOS = Main.getBean(InterfaceBOSWebSrvSync.class);

		WebServiceResponse webServiceResponse = new WebServiceResponse();

		String jaxbContext = UpdateCustomerWebOrderSettingsRequest.class.getPackage().getName();
		UpdateCustomerWebOrderSettingsRequest updateCustomerWebOrderSettingsRequest = (UpdateCustomerWebOrderSettingsRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		// The update runs before the header response is built, so the bean's ABS server response
		// is read only after the update call has returned.
		processUpdateCustomerWebOrderSettings(msgHeader,updateCustomerWebOrderSettingsRequest);

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext ,interfaceBOS.getABSServerResponse() ));

		return webServiceResponse;
	}

	private void processUpdateCustomerWebOrderSettings (ABSServiceHeader msgHeader, UpdateCustomerWebOrderSettingsRequest updateCustomerWebOrderSettingsRequest) throws ServerArchipelException {
		// Besides the header fields the other processors here forward, this call also passes the
		// header's transaction type, placed before the message ID.
		interfaceBOS.processUpdateCustomerWebOrderSettings(updateCustomerWebOrderSettingsRequest.getCustomernumber(),
		    										  	   updateCustomerWebOrderSettingsRequest.isWebgarmentordering(),
		    												updateCustomerWebOrderSettingsRequest.isWeblinenordering(),
								  							msgHeader.getTransactionType(),
								  							msgHeader.getMessageID(),
								  							msgHeader.getFunction(),
								  							msgHeader.getApplication(),
								  							msgHeader.getCustomer(),
								  							msgHeader.getWebuser());
	}
}
