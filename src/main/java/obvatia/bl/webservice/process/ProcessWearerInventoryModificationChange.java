/*
 * Handles a wearer inventory modification change request. It unmarshals the request body and the
 * ABS header, has the modification change bean produce the body from the request and header, and
 * then marshals the bean's ABS server response as the header. Unlike the end-date variant, the
 * session is not passed to the bean.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSWearerInventoryModificationChange;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.wearerinventorymodificationchangerequest.WearerInventoryModificationChangeRequest;

public class ProcessWearerInventoryModificationChange extends WebServiceProcess {

	private InterfaceBOSWearerInventoryModificationChange interfaceBOS;

	public ProcessWearerInventoryModificationChange() {
	}

	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		// Looked up first and kept in the field, so the same bean supplies both the body and,
		// afterwards, the header response.
		interfaceBOS = Main.getBean(InterfaceBOSWearerInventoryModificationChange.class);

		WebServiceResponse webServiceResponse = new WebServiceResponse();

		String jaxbContext = WearerInventoryModificationChangeRequest.class.getPackage().getName();
		WearerInventoryModificationChangeRequest wearerInventoryModificationChangeRequest = (WearerInventoryModificationChangeRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		// The header and the body are parsed separately, each with the JAXB context named by its
		// generated class's package.
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		webServiceResponse.setWebServiceResponse( interfaceBOS.processWearerInventoryModificationChange(wearerInventoryModificationChangeRequest,msgHeader) );

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext ,interfaceBOS.getABSServerResponse() ));

		return webServiceResponse;
	}
}
