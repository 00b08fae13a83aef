/*
 * Handles a delivery variation web-service call. doExecute unmarshals the request body and the
 * service header from XML with JAXB and copies the header's function onto the incoming request
 * object. It then passes the variation fields, the converted dates and the header fields to the
 * delivery bean, and uses the string the bean returns as the response body. The header response is
 * marshalled from the bean's getABSServerResponse only after that call. The bean is kept in a
 * field that doExecute assigns and processDeliveryVariation reads, so processing only works after
 * doExecute has set it. The static convertDeliveryVariationToXML builds a response XML that holds
 * only a quantity.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.delivery.InterfaceBOSWebSrv;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.deliveryvariationrequest.DeliveryVariationRequest;
import obvatia.webservice.generated.xmlbindings.deliveryvariationresponse.DeliveryVariationResponse;
import obvatia.webservice.generated.xmlbindings.deliveryvariationresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.Timestamp;

import javax.xml.bind.JAXBException;

public class ProcessDeliveryVariation extends WebServiceProcess {

	/**
	 * Assigned on every doExecute call and read by processDeliveryVariation; it is shared by every
	 * call on the same instance.
	 */
	InterfaceBOSWebSrv interfaceBOS;

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		// Must run before processDeliveryVariation, which calls this field without checking it for
		// null.
		interfaceBOS = Main.getBean(InterfaceBOSWebSrv.class);
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		// The JAXB context path is the package name of the generated binding class, and the
		// variable is reused for the header and response packages below.
		String jaxbContext = DeliveryVariationRequest.class.getPackage().getName();
		DeliveryVariationRequest delVarRequest = (DeliveryVariationRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
	
		// Records the header's function on the request object the caller passed in.
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		// The body is built first because the header response below is read from the bean only
		// after processDeliveryVariation has returned.
		webServiceResponse.setWebServiceResponse(processDeliveryVariation(msgHeader, delVarRequest));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	/**
	 * Builds a response whose only content is the quantity and marshals it. The helper is given
	 * the plain opening quantity tag and the same tag carrying an empty xmlns attribute, so the
	 * element is declared in no namespace.
	 */
	public static String convertDeliveryVariationToXML(int qty) throws JAXBException, IOException{
		String jaxbContext = DeliveryVariationResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		DeliveryVariationResponse deliveryVariationResponse = objFactory.createDeliveryVariationResponse();
		deliveryVariationResponse.setQuantity(qty);
		String convertedToXML = convertObjectToXML(jaxbContext, deliveryVariationResponse);

	    convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML,"<quantity>","<quantity xmlns=\"\">");
		
		return convertedToXML;
	}

	/**
	 * Turns the delivery date and the optional end date into Timestamps, then forwards them with
	 * the variation and header fields to the bean and returns the bean's result. It writes the
	 * zero defaults back into the request's date objects. Year, month, day and quantity get no
	 * default, so a missing one throws a NullPointerException when intValue is called.
	 */
	private String processDeliveryVariation(ABSServiceHeader msgHeader, DeliveryVariationRequest delVarRequest) throws ServerArchipelException{
		
		// Missing time parts default to zero. A date sent with only year, month and day therefore
		// becomes 0 h 0 min 0 s 0 ms on that day.
		if (delVarRequest.getDeliveryvariation().getDeliveryDate().getMilliseconds() == null)
			delVarRequest.getDeliveryvariation().getDeliveryDate().setMilliseconds(new BigInteger("0"));
		if (delVarRequest.getDeliveryvariation().getDeliveryDate().getSeconds() == null)
			delVarRequest.getDeliveryvariation().getDeliveryDate().setSeconds(new BigInteger("0"));
		if (delVarRequest.getDeliveryvariation().getDeliveryDate().getMinutes() == null)
			delVarRequest.getDeliveryvariation().getDeliveryDate().setMinutes(new BigInteger("0"));
		if (delVarRequest.getDeliveryvariation().getDeliveryDate().getHours() == null)
			delVarRequest.getDeliveryvariation().getDeliveryDate().setHours(new BigInteger("0"));
		
		Timestamp deliveryDate = ABSDateUtils.getTimestamp(delVarRequest.getDeliveryvariation().getDeliveryDate().getYear().intValue(), 
				delVarRequest.getDeliveryvariation().getDeliveryDate().getMonth().intValue(), 
				delVarRequest.getDeliveryvariation().getDeliveryDate().getDay().intValue(),
				delVarRequest.getDeliveryvariation().getDeliveryDate().getHours().intValue(),
				delVarRequest.getDeliveryvariation().getDeliveryDate().getMinutes().intValue(),
				delVarRequest.getDeliveryvariation().getDeliveryDate().getSeconds().intValue(),
				delVarRequest.getDeliveryvariation().getDeliveryDate().getMilliseconds().intValue());
		
		// Stays null when the request has no end date, and in that case null is what the bean
		// receives.
		Timestamp endDate = null;
		// The end date gets the same zero defaulting for hours, minutes, seconds and milliseconds
		// as the delivery date.
		if (delVarRequest.getDeliveryvariation().getEndDate() != null){
			if (delVarRequest.getDeliveryvariation().getEndDate().getMilliseconds() == null)
				delVarRequest.getDeliveryvariation().getEndDate().setMilliseconds(new BigInteger("0"));
			if (delVarRequest.getDeliveryvariation().getEndDate().getSeconds() == null)
				delVarRequest.getDeliveryvariation().getEndDate().setSeconds(new BigInteger("0"));
			if (delVarRequest.getDeliveryvariation().getEndDate().getMinutes() == null)
				delVarRequest.getDeliveryvariation().getEndDate().setMinutes(new BigInteger("0"));
			if (delVarRequest.getDeliveryvariation().getEndDate().getHours() == null)
				delVarRequest.getDeliveryvariation().getEndDate().setHours(new BigInteger("0"));
			
			endDate = ABSDateUtils.getTimestamp(delVarRequest.getDeliveryvariation().getEndDate().getYear().intValue(), 
					delVarRequest.getDeliveryvariation().getEndDate().getMonth().intValue(), 
					delVarRequest.getDeliveryvariation().getEndDate().getDay().intValue(),
					delVarRequest.getDeliveryvariation().getEndDate().getHours().intValue(),
					delVarRequest.getDeliveryvariation().getEndDate().getMinutes().intValue(),
					delVarRequest.getDeliveryvariation().getEndDate().getSeconds().intValue(),
					delVarRequest.getDeliveryvariation().getEndDate().getMilliseconds().intValue());
		}
		
		// Transaction type, message ID, function, application, customer and web user come from the
		// header; every other value comes from the variation element.
		return interfaceBOS.processDeliveryVariation(delVarRequest.getDeliveryvariation().getCustomerNumber(),
				delVarRequest.getDeliveryvariation().getDepartmentNumber(),
				delVarRequest.getDeliveryvariation().getConsumptionPointNumber(),
				delVarRequest.getDeliveryvariation().getProductCode(),
				delVarRequest.getDeliveryvariation().getSizecode(),
				delVarRequest.getDeliveryvariation().getFinishingMethodCode(),
				delVarRequest.getDeliveryvariation().getAdjustmentReasonCode(),
				deliveryDate, 
				msgHeader.getTransactionType(), 
				endDate, 
				delVarRequest.getDeliveryvariation().getQuantity().intValue(), 
				delVarRequest.getDeliveryvariation().isFixedDelivery(), 
				delVarRequest.getDeliveryvariation().isUpdateRentQuantity(), 
				delVarRequest.getDeliveryvariation().getReference(),
				msgHeader.getMessageID(),
				msgHeader.getFunction(),
				msgHeader.getApplication(),
				msgHeader.getCustomer(),
				msgHeader.getWebuser());
	}
}
