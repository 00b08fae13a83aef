/*
 * Handles a wearer inventory end-date change request. doExecute unmarshals the request body and
 * the ABS header from XML, and lets the end-date change bean build the response body from the
 * session, request and header. It then marshals that bean's ABS server response as the response
 * header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSWearerInventoryEndDateChange;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.wearerinventoryenddatechangerequest.WearerInventoryEndDateChangeRequest;

public class ProcessWearerInventoryEndDateChange extends WebServiceProcess {

	private InterfaceBOSWearerInventoryEndDateChange interfaceBOSWearerInventoryEndDateChange;

	public ProcessWearerInventoryEndDateChange() {
	}

	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

		WebServiceResponse webServiceResponse = new WebServiceResponse();
		// The bean is fetched on every call and kept in the field, so the same instance is asked
		// for the header response after processing.
		interfaceBOSWearerInventoryEndDateChange = Main.getBean(InterfaceBOSWearerInventoryEndDateChange.class);

		String jaxbContext = WearerInventoryEndDateChangeRequest.class.getPackage().getName();
		WearerInventoryEndDateChangeRequest request = (WearerInventoryEndDateChangeRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// Recording the function before processing means it stays on the request even if the bean
		// call throws.
		webServiceRequest.setFunction(msgHeader.getFunction());

		webServiceResponse.setWebServiceResponse( interfaceBOSWearerInventoryEndDateChange.processWearerInventoryEndDateChange(session,request,msgHeader) );

		// The response header reflects the bean after processing, since it is read only once the
		// body has been produced.
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext ,interfaceBOSWearerInventoryEndDateChange.getABSServerResponse() ));

		return webServiceResponse;
	}
}
