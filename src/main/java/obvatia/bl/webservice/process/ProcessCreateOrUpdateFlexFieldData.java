/*
 * Handles a create-or-update flex field data web service call. doExecute unmarshals the request
 * body and the message header with JAXB and records the header's function on the incoming request.
 * It then passes the session, request and header to the business-layer bean's processFlexField,
 * which supplies the response body. Finally it marshals that bean's server response into the
 * response header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSCreateOrUpdateFlexFieldData;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.createorupdateflexfielddatarequest.CreateOrUpdateFlexFieldDataRequest;

import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * This class invokes the <classname>CreateOrUpdateFlexFieldData</classname> business layer objects and all persistent objects
 * logic that implements WebService interface functionality.
 *
 */
public class ProcessCreateOrUpdateFlexFieldData extends WebServiceProcess {
	/**
	 * Fetched from Main on each doExecute call. The response body and the header response are both
	 * taken from this one instance.
	 */
	private InterfaceBOSCreateOrUpdateFlexFieldData interfaceBOSCreateOrUpdateFlexFieldData;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSCreateOrUpdateFlexFieldData = Main.getBean(InterfaceBOSCreateOrUpdateFlexFieldData.class);
		String jaxbContext = CreateOrUpdateFlexFieldDataRequest.class.getPackage().getName();
		// Body and header are separate XML strings, and each is unmarshalled against the package
		// of its own generated binding class.
		CreateOrUpdateFlexFieldDataRequest request = (CreateOrUpdateFlexFieldDataRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// The header's function code is stored on the caller's request object, so it remains there
		// after the call.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSCreateOrUpdateFlexFieldData.processFlexField(session, request, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The server response is read only after processFlexField has finished on the same bean.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSCreateOrUpdateFlexFieldData.getABSServerResponse()));
		return webServiceResponse;
	}

	public static String convertToXML() throws JAXBException, IOException {
		return "";
	}
}
