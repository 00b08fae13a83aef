/*
 * Handles a credit card portal web service call and can build an empty portal response document.
 * doExecute unmarshals the request body and the message header with JAXB and copies the header's
 * function onto the request. It lets the business-layer bean produce the response body, then
 * marshals that bean's server response as the response header. The static convertToXML marshals a
 * CreditCardPortalResponse that it creates through convertPersistenObjectToXML.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSCreditCardPortal;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.creditcardportalrequest.CreditCardPortalRequest;
import obvatia.webservice.generated.xmlbindings.creditcardportalresponse.CreditCardPortalResponse;
import obvatia.webservice.generated.xmlbindings.creditcardportalresponse.ObjectFactory;

import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * This class invokes the CreditCardPortal business layer objects and all persistent objects
 * logic that implements WebService interface functionality.
 * 
 */
public class ProcessCreditCardPortal extends WebServiceProcess  {
	/**
	 * Looked up from Main each time doExecute runs. The response body and header both come from
	 * this one instance.
	 */
	private InterfaceBOSCreditCardPortal interfaceBOSCreditCardPortal;
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception{
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSCreditCardPortal = Main.getBean(InterfaceBOSCreditCardPortal.class);
		String jaxbContext = CreditCardPortalRequest.class.getPackage().getName();
		// JAXB context paths are package names, so each generated binding package is named through
		// one of its classes.
		CreditCardPortalRequest request = (CreditCardPortalRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// The function code from the header is written back onto the caller's request object.
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOSCreditCardPortal.processCreditCardPortal(session, request, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The header response is read only after processCreditCardPortal has run on the same bean.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSCreditCardPortal.getABSServerResponse()));
		return webServiceResponse;
	}

	public static String convertToXML() throws JAXBException, IOException {
		// The response is marshalled with the context of its own generated package, so its
		// ObjectFactory comes from that same package.
		String jaxbContext = CreditCardPortalResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		CreditCardPortalResponse creditCardPortalResponse = convertPersistenObjectToXML(objFactory);
		return convertObjectToXML(jaxbContext, creditCardPortalResponse);
	}
	
	/**
	 * Only creates a new response element through the given factory and copies no business data
	 * into it.
	 */
	public static CreditCardPortalResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp) {
		return objFactoryResp.createCreditCardPortalResponse();
	}
}
