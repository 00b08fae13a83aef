/*
 * Handles the remove-flex-field web service call. doExecute unmarshals the request body and the
 * message header, copies the header's function onto the request, and passes session, request and
 * header to the remove-flex-field bean. The bean's result becomes the response body, and its
 * server response, read after that call, is marshalled as the response header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSRemoveFlexField;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.removeflexfieldrequest.RemoveFlexFieldRequest;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class ProcessRemoveFlexField extends WebServiceProcess {
	
	private InterfaceBOSRemoveFlexField interfaceBOSRemoveFlexField;
	
	public ProcessRemoveFlexField() {
		
	}
	
	@Override
	public WebServiceResponse doExecute(Session session ,ProxyCallbackProgressListener proxyPL,WebServiceRequest webServiceRequest)
			throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		// Fetched anew on each call and kept in the field for the header step below.
		this.interfaceBOSRemoveFlexField = Main.getBean(InterfaceBOSRemoveFlexField.class);

		String jaxbContext = RemoveFlexFieldRequest.class.getPackage().getName();
		RemoveFlexFieldRequest request = (RemoveFlexFieldRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		//process request
		webServiceResponse.setWebServiceResponse(interfaceBOSRemoveFlexField.processFlexField(session,request, msgHeader));
	
		//create response
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		
		webServiceResponse.setWebServiceHeaderResponse(
				convertObjectToXML(jaxbContext, interfaceBOSRemoveFlexField.getABSServerResponse()));
		
		return(webServiceResponse);
	}

	/**
	 * Takes no input and returns an empty string; doExecute does not call it.
	 */
	public static String convertToXML() throws JAXBException, IOException {

		return "";
	}

	
}
