/*
 * Handles a full-payment-on-delivery request. It unmarshals the XML body and header, hands the
 * session, the request object and the header to the InterfaceBOSFullPaymentOnDelivery bean, and
 * marshals that bean's server response as the header reply.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSFullPaymentOnDelivery;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.fullpaymentondeliveryrequest.FullPaymentOnDeliveryRequest;

public class ProcessFullPaymentOnDelivery extends WebServiceProcess
{
	
	private InterfaceBOSFullPaymentOnDelivery	interfaceBOSFullPaymentOnDelivery;
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception
	{
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		// The bean is looked up on each call and kept in the field, which is used again below to
		// read the server response after processing.
		interfaceBOSFullPaymentOnDelivery = Main
				.getBean(InterfaceBOSFullPaymentOnDelivery.class);
		FullPaymentOnDeliveryRequest fullPaymentOnDeliveryRequest;
		ABSServiceHeader msgHeader;
		String jaxbContext = FullPaymentOnDeliveryRequest.class.getPackage().getName();
		fullPaymentOnDeliveryRequest = (FullPaymentOnDeliveryRequest) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest
				.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());
		// The session and the whole unmarshalled request object go to the bean as they are; no
		// mapping to persistent objects happens in this class.
		webServiceResponse.setWebServiceResponse(interfaceBOSFullPaymentOnDelivery.processFullPaymentOnDelivery(session,
				fullPaymentOnDeliveryRequest, msgHeader));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSFullPaymentOnDelivery
				.getABSServerResponse()));
		return webServiceResponse;
	}
	
	/**
	 * Returns its argument as is, so a null input yields null.
	 */
	public static String convertToXML(String string)
	{
		// the response is already XML and is passed through unchanged
		return string;
	}
}
