/*
 * Handles the route stop time web service call. doExecute unmarshals the request body and the
 * message header, copies the header's function onto the request, and passes session, request and
 * header to the route stop time bean. The bean's result becomes the response body, and its server
 * response, read afterwards, is marshalled as the response header.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSRouteStopTime;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.routestoptimerequest.RouteStopTimeRequest;

public class ProcessRouteStopTime extends WebServiceProcess {

	private InterfaceBOSRouteStopTime interfaceBOSRouteStopTime;

	
	public ProcessRouteStopTime() {

	}

	@Override
	public WebServiceResponse doExecute(Session session ,ProxyCallbackProgressListener proxyPL,WebServiceRequest webServiceRequest)
			throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		// Fetched on each call and kept in the field for the header step.
		this.interfaceBOSRouteStopTime = Main.getBean(InterfaceBOSRouteStopTime.class);

		String jaxbContext = RouteStopTimeRequest.class.getPackage().getName();
		RouteStopTimeRequest request = (RouteStopTimeRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		//process request
		webServiceResponse.setWebServiceResponse(interfaceBOSRouteStopTime.processRouteStopTime(session,request, msgHeader));
	
		//create response
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		
		webServiceResponse.setWebServiceHeaderResponse(
				convertObjectToXML(jaxbContext, interfaceBOSRouteStopTime.getABSServerResponse()));
		
		return(webServiceResponse);
	}

	/**
	 * Returns a fixed XML document with an empty RouteStopTimeResponse root element in its own
	 * namespace; the text is the same on every call and uses no request data.
	 */
	public static String convertToXML(){
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"+
							  "<RouteStopTimeResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/RouteStopTimeResponse\"/>";
	}
	
	
	
	
}
