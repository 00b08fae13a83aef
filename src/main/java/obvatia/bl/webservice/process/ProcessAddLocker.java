/*
 * Handles an add-locker web service call. doExecute parses the request and header XML and maps the
 * request's Locker element onto a business-layer Locker through mapWebSrvObjectToPersistentObject.
 * It hands that locker, with the header fields, to the InterfaceBOSWebSrvWearer bean, and the
 * bean's string result becomes the response body. The bean is held in a field that doExecute sets
 * before addLocker reads it, so addLocker only works within a doExecute call. The static
 * convertLockerToXML builds the response XML carrying the new locker's ID.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.garment.InterfaceBOSWebSrvWearer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.addlockerrequest.AddLockerRequest;
import obvatia.webservice.generated.xmlbindings.addlockerrequest.Locker;
import obvatia.webservice.generated.xmlbindings.addlockerresponse.AddLockerResponse;
import obvatia.webservice.generated.xmlbindings.addlockerresponse.ObjectFactory;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class ProcessAddLocker extends WebServiceProcess {

	/**
	 * Looked up afresh on every doExecute call and read by addLocker and for the response header,
	 * so it holds whichever bean the latest call fetched.
	 */
	InterfaceBOSWebSrvWearer interfaceBOSWearer;

	/**
	 * Converts a web service Object into a persistent object.
	 * 
	 * @param webSrvObject the webservice Object
	 * @return the newly created persistent object. null when no valid web
	 *         service object can be found.
	 */
	protected PersistentObject mapWebSrvObjectToPersistentObject(Object webSrvObject) {
		// Only a request Locker is mapped; null and any other type give null.
		if (webSrvObject == null)
			return null;
		else if (webSrvObject instanceof Locker) {
			Locker lockerWebSrv = (Locker) webSrvObject;
			obvatia.bl.garment.Locker locker = new obvatia.bl.garment.Locker();
			
			// A new Customer is created carrying only the request's customer number; no other
			// customer data comes from the request.
			locker.setCustomer(new Customer());
			locker.getCustomer().setNumber(lockerWebSrv.getCustomerNumber());
			locker.setBank(lockerWebSrv.getBank());
			locker.setLocker(lockerWebSrv.getLocker());
			
			// A null, empty or whitespace-only code such as "  " leaves the delivery point unset;
			// otherwise the untrimmed code is stored.
			if (lockerWebSrv.getDeliveryPointCode() != null && !"".equals(lockerWebSrv.getDeliveryPointCode().trim())) {
				locker.setDeliveryPoint(new DeliveryPoint());
				locker.getDeliveryPoint().setCode(lockerWebSrv.getDeliveryPointCode());
			}
			
			if (lockerWebSrv.getRemark() != null && !"".equals(lockerWebSrv.getRemark().trim())) {
				// A non-blank remark goes through ABSStringUtils.substr with a limit of 40; a
				// blank remark leaves the remark unset.
				locker.setRemark(ABSStringUtils.substr(lockerWebSrv.getRemark(), 40));
			}
			
			// status 1 = active, 3 = inactive
			if (lockerWebSrv.isActive())
				locker.setLockerStatus((short) 1);
			else locker.setLockerStatus((short) 3);
			
			return locker;
		}
		else return null;
	}

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		// Fetched before anything else because addLocker and the header conversion below both read
		// this field.
		interfaceBOSWearer = Main.getBean(InterfaceBOSWebSrvWearer.class);
		
		String jaxbContext = AddLockerRequest.class.getPackage().getName();
		
		// A request without an Active element defaults to an active locker
		String requestLocker = (String)webServiceRequest.getWebServiceRequest();
		
		// The request body is parsed with the JAXB context named by the request class's package;
		// the raw string is also kept above for the Active check.
		AddLockerRequest addLockerRequest = (AddLockerRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		
		// A plain text search: any occurrence of "<Active" in the raw XML, even one holding a
		// false value, keeps the parsed flag as it is.
		if(requestLocker.indexOf("<Active") < 0){
			addLockerRequest.getLocker().setActive(true);
		}
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// The header's function is copied back onto the request object so later handling of this
		// request sees it.
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		webServiceResponse.setWebServiceResponse(addLocker(msgHeader, addLockerRequest));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The response header comes from the bean's server response, read only after addLocker has
		// run.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSWearer.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	/** 
	 * Adds the locker of the request
	 * @param msgHeader the message header
	 * @param addLockerRequest the add locker request
	 * @return the response xml
	 * @throws ServerArchipelException
	 * @throws JAXBException 
	 */
	private String addLocker(ABSServiceHeader msgHeader, AddLockerRequest addLockerRequest) throws ServerArchipelException, JAXBException {
		// Passes the mapped locker plus the message ID, function, application, customer and web
		// user from the header; the bean's returned string is used directly as the response body.
		return interfaceBOSWearer.addLocker(
				(obvatia.bl.garment.Locker)mapWebSrvObjectToPersistentObject(addLockerRequest.getLocker()),
				msgHeader.getMessageID(),
				msgHeader.getFunction(),
				msgHeader.getApplication(),
				msgHeader.getCustomer(),
				msgHeader.getWebuser());
	}
	
	public static String convertLockerToXML(obvatia.bl.garment.Locker addedLocker) throws JAXBException, IOException {
		String jaxbContext = AddLockerResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		AddLockerResponse addlockerResponse = objFactory.createAddLockerResponse();
		
		// With a null locker no ID is set, so the response goes out without a locker ID value.
		if (addedLocker != null) {
			// Transform the locker to xml
			long lockerID = addedLocker.getID();
			addlockerResponse.setLockerID(lockerID);
		}

		// Important: output has to be postprocessed (cfr. addEmptyXmlnsToABSServiceResponseXmlElements())
		String convertedToXML = convertObjectToXML(jaxbContext, addlockerResponse);
		
		// The serialized output is post-processed for the Locker_ID element, passing the plain
		// opening tag and the same tag with an empty xmlns attribute.
		convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<Locker_ID>", "<Locker_ID xmlns=\"\">");
		
		return convertedToXML;
	}

}
