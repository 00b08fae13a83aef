/*
 * Handles a locker inactivation web service call. doExecute unmarshals the request body and
 * header, maps the request's locker onto a domain Locker, and hands it with the header's message
 * ID, function, application, customer and web user to the wearer bean, which returns the body XML.
 * The header reply is then marshalled from that bean's service response.
 * convertInactivateLockerToXML builds a response listing wearer employment IDs and rewrites their
 * element tags afterwards.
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
import obvatia.webservice.generated.xmlbindings.inactivatelockerrequest.InactivateLockerRequest;
import obvatia.webservice.generated.xmlbindings.inactivatelockerrequest.Locker;
import obvatia.webservice.generated.xmlbindings.inactivatelockerresponse.InactivateLockerResponse;
import obvatia.webservice.generated.xmlbindings.inactivatelockerresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessInactivateLocker extends WebServiceProcess{

	/**
	 * Set at the start of every doExecute; both inactivateLocker and the header response read it,
	 * so it must be assigned first.
	 */
	InterfaceBOSWebSrvWearer interfaceBOSWearer;

	/**
	 * Returns null for null input or for any object that is not a request Locker. The customer is
	 * a new object holding only its number, bank and locker are copied as given, and delivery
	 * point and remark are set only when non-blank.
	 */
	protected PersistentObject mapWebSrvObjectToPersistentObject(Object webSrvObject){
		if(webSrvObject==null)
			return null;
		if(webSrvObject instanceof Locker){
			Locker lockerWebSrv = (Locker) webSrvObject;
			obvatia.bl.garment.Locker locker = new obvatia.bl.garment.Locker();
			locker.setCustomer(new Customer());
			locker.getCustomer().setNumber(lockerWebSrv.getCustomerNumber());
			locker.setBank(lockerWebSrv.getBank());
			locker.setLocker(lockerWebSrv.getLocker());
			// A code such as "  " counts as absent, leaving the delivery point null rather than an
			// object with a blank code.
			if(lockerWebSrv.getDeliveryPointCode()!=null && !"".equals(lockerWebSrv.getDeliveryPointCode().trim())){
				locker.setDeliveryPoint(new DeliveryPoint());
				locker.getDeliveryPoint().setCode(lockerWebSrv.getDeliveryPointCode());
			}
			if(lockerWebSrv.getRemark()!=null && !"".equals(lockerWebSrv.getRemark().trim()))
				locker.setRemark(ABSStringUtils.substr(lockerWebSrv.getRemark(), 40) );
			return locker;
		}
		return null;
	}
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSWearer =Main.getBean(InterfaceBOSWebSrvWearer.class);
		String jaxbContext = InactivateLockerRequest.class.getPackage().getName();
		InactivateLockerRequest inactivateLockerRequest =(InactivateLockerRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader =(ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());
		// The function is recorded on the request before inactivation, so it stays set even if the
		// call fails.
		webServiceResponse.setWebServiceResponse(inactivateLocker(msgHeader, inactivateLockerRequest));
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSWearer.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	/**
	 * If the request has no locker, the mapper returns null and that null is what the bean
	 * receives.
	 */
	private String inactivateLocker(ABSServiceHeader msgHeader, InactivateLockerRequest inactivateLockerRequest) throws ServerArchipelException,JAXBException {
		
		return interfaceBOSWearer.inactivateLocker((obvatia.bl.garment.Locker)mapWebSrvObjectToPersistentObject(inactivateLockerRequest.getLocker()),
				msgHeader.getMessageID(),msgHeader.getFunction(),msgHeader.getApplication(),msgHeader.getCustomer(),msgHeader.getWebuser());
	}
	
	/**
	 * A null or empty list gives a response with no WearerEmployment_ID elements.
	 */
	public static String convertInactivateLockerToXML(ArrayList wearerEmploymentIds) throws JAXBException,IOException {
		String jaxbContext = InactivateLockerResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();

		InactivateLockerResponse inactivatelockerResponse = objFactory.createInactivateLockerResponse();
		if(wearerEmploymentIds!=null && !wearerEmploymentIds.isEmpty()){
		Iterator it = wearerEmploymentIds.iterator();
			while (it.hasNext()) {
				// Any element that is not a Long throws ClassCastException.
				Long emploId = (Long)it.next();
				inactivatelockerResponse.getWearerEmploymentID().add(emploId);
			}
		}
		String convertedToXML = convertObjectToXML(jaxbContext, inactivatelockerResponse);
		// Each bare WearerEmployment_ID opening tag is given to the helper along with a
		// replacement that carries an empty xmlns attribute; in XML that attribute places the
		// element in no namespace instead of the document's default one.
		convertedToXML = WebServiceProcess.addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<WearerEmployment_ID>","<WearerEmployment_ID xmlns=\"\">");
		return convertedToXML;
	}

}
