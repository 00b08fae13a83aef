/*
 * Handles a customer inactivation web service call. doExecute unmarshals the request body and
 * header with JAXB, records the header's function on the request, lets the bean from Main.getBean
 * inactivate the customer and return the body XML, then marshals that bean's service response as
 * the header. convertToXML returns a fixed, empty response document built without JAXB.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSWebSrvInactivateCustomer;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.inactivatecustomerrequest.InactivateCustomerRequest;

public class ProcessInactivateCustomer extends WebServiceProcess{

	/**
	 * Assigned at the start of each doExecute and read again at its end for the header response.
	 */
	InterfaceBOSWebSrvInactivateCustomer interfaceBOSInactivateCustomer;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSInactivateCustomer =Main.getBean(InterfaceBOSWebSrvInactivateCustomer.class);
		String jaxbContext = InactivateCustomerRequest.class.getPackage().getName();
		InactivateCustomerRequest inactivateCustomerRequest =(InactivateCustomerRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader =(ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// Set before inactivation, so the function is recorded even if the bean call throws.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSInactivateCustomer.inactivateCustomer(inactivateCustomerRequest, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// Taken from the same bean after inactivateCustomer has run.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSInactivateCustomer.getABSServerResponse()));
						
		return webServiceResponse;
	}
	
	/**
	 * The string is a constant, so the result does not depend on any request or on the outcome of
	 * inactivation.
	 */
	public static String convertToXML(){
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
				  "<CustomerInactiveResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/CustomerInactiveResponse\"/>";
	}

}
