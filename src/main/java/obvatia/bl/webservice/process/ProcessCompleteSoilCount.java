/*
 * Completes a soil count line through its service bean. doExecute unmarshals the request body and
 * header, copies the header's function onto the request, passes the line ID and header to the
 * bean, and returns its result as the body with the bean's server response, marshalled afterwards,
 * as the header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSCompleteSoilCount;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.completesoilcountrequest.CompleteSoilCountRequest;

public class ProcessCompleteSoilCount extends WebServiceProcess {

	InterfaceBOSCompleteSoilCount interfaceBOSCompleteSoilCount; 
	
	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		interfaceBOSCompleteSoilCount = Main.getBean(InterfaceBOSCompleteSoilCount.class);

		String jaxbContext =  CompleteSoilCountRequest.class.getPackage().getName(); 
		CompleteSoilCountRequest completeSoilCountRequest = null;
		
		
		completeSoilCountRequest = (CompleteSoilCountRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
        webServiceRequest.setFunction(msgHeader.getFunction());

        // The soil count line ID must be present, or unboxing it throws.
        long soilCountLineID=completeSoilCountRequest.getSoilCountLineID().longValue();
		
		webServiceResponse.setWebServiceResponse(interfaceBOSCompleteSoilCount.processCompleteSoilCount(soilCountLineID, msgHeader));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // Read only after the processing call, so the header reflects that call's result.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSCompleteSoilCount.getABSServerResponse()));

		return webServiceResponse;		

	}
	

}
