/*
 * Handles a create-or-update flex field web service call. doExecute unmarshals the request body
 * and the message header with JAXB and stores the header's function on the incoming request. It
 * passes the session, request and header to the business-layer bean, which returns the response
 * body, and then marshals the bean's server response as the response header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSCreateOrUpdateFlexField;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.createorupdateflexfieldrequest.CreateOrUpdateFlexFieldRequest;

import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * This class invokes the <classname>CreateOrUpdateFlexField</classname> business layer objects and all persistent objects
 * logic that implements WebService interface functionality.
 *
 */
public class ProcessCreateOrUpdateFlexField extends WebServiceProcess {
	/**
	 * Fetched from Main at the start of each doExecute. The same instance supplies both the
	 * response body and the header response.
	 */
	private InterfaceBOSCreateOrUpdateFlexField interfaceBOSCreateOrUpdateFlexField;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSCreateOrUpdateFlexField = Main.getBean(InterfaceBOSCreateOrUpdateFlexField.class);
		String jaxbContext = CreateOrUpdateFlexFieldRequest.class.getPackage().getName();
		// Body and header arrive as separate XML strings, and each is unmarshalled against its own
		// generated binding package.
		CreateOrUpdateFlexFieldRequest request = (CreateOrUpdateFlexFieldRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// The function code is copied from the header onto the caller's request object before
		// processing starts.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSCreateOrUpdateFlexField.processFlexField(session, request, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The header is read only after processFlexField has run on this bean instance.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSCreateOrUpdateFlexField.getABSServerResponse()));
		return webServiceResponse;
	}

	public static String convertToXML() throws JAXBException, IOException {
		return "";
	}
}
