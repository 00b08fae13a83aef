/*
 * Cancels a packing note through the delivery service bean. doExecute unmarshals the request body
 * and header, copies the header's function onto the request, passes both generated objects
 * unchanged to the bean, and marshals the bean's server response as the reply header after the
 * call. The static convertStatusCodeToXML builds the cancel response XML around a status code.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.delivery.InterfaceBOSWebSrv;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.cancelpackingnoterequest.CancelPackingNoteRequest;
import obvatia.webservice.generated.xmlbindings.cancelpackingnoteresponse.CancelPackingNoteResponse;
import obvatia.webservice.generated.xmlbindings.cancelpackingnoteresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.cancelpackingnoteresponse.StatusPackingNote;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class ProcessCancelPackingNote extends WebServiceProcess{

	/**
	 * Set from Main.getBean on every doExecute; the header marshalling reads it after the cancel
	 * call.
	 */
	InterfaceBOSWebSrv interfaceBOS; 
	
	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		interfaceBOS = Main.getBean(InterfaceBOSWebSrv.class);

		String jaxbContext =  CancelPackingNoteRequest.class.getPackage().getName(); 
		CancelPackingNoteRequest cancelPNRequest = null;
		
		
		cancelPNRequest = (CancelPackingNoteRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
        webServiceRequest.setFunction(msgHeader.getFunction());

		
		// The bean receives the generated request and header objects as parsed, with no domain
		// mapping.
		webServiceResponse.setWebServiceResponse(interfaceBOS.cancelPackingNote(cancelPNRequest, msgHeader));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));

		return webServiceResponse;		
		
	}
	
	/**
	 * A null or empty status code is written as a single space, so the StatusPackingNote element
	 * always holds a status code.
	 */
	public static String convertStatusCodeToXML(String statusCode) throws JAXBException, IOException
	{
		String jaxbContext =  CancelPackingNoteResponse.class.getPackage().getName(); 
		String convertedToXML = null;		 
		ObjectFactory objFactory = new ObjectFactory(); 
		CancelPackingNoteResponse cancelPackingNoteResponse = objFactory.createCancelPackingNoteResponse();
		StatusPackingNote status = objFactory.createStatusPackingNote();
			
		if (statusCode != null && !"".equals(statusCode))
			status.setStatusCode(statusCode);
		else
			status.setStatusCode(" ");
		
		cancelPackingNoteResponse.setStatusPackingNote(status);
		convertedToXML = convertObjectToXML(jaxbContext, cancelPackingNoteResponse);
		// Gives the marshalled StatusPackingNote start tag an empty default namespace.
		convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<StatusPackingNote>", "<StatusPackingNote xmlns=\"\">");

		return convertedToXML;

	}	
	

}
