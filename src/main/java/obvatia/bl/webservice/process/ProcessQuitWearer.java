/*
 * Handles the quit-wearer web service call. doExecute unmarshals the request body and the message
 * header from their XML strings and copies the header's function onto the request. It then gives
 * quitWearer a Wearer built by convertXMLToPersistentObject, and quitWearer passes that Wearer to
 * the wearer business bean. The bean's result becomes the response body, and its server response,
 * read afterwards, is marshalled as the response header. convertWearerToXML is a separate static
 * helper that turns a list of business work orders into response XML.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.InterfaceBOSWebSrvWearer;
import obvatia.bl.garment.Wearer;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.quitwearerrequest.QuitWearer;
import obvatia.webservice.generated.xmlbindings.quitwearerrequest.QuitWearerRequest;
import obvatia.webservice.generated.xmlbindings.quitwearerresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.quitwearerresponse.QuitWearerResponse;
import obvatia.webservice.generated.xmlbindings.quitwearerresponse.WorkOrder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessQuitWearer extends WebServiceProcess {
	

	/**
	 * Set at the start of each doExecute call and read by quitWearer and by the header step, so
	 * quitWearer relies on doExecute having run first on this instance.
	 */
	InterfaceBOSWebSrvWearer interfaceBOSWearer;
	
	public ProcessQuitWearer() {
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public WebServiceResponse doExecute(Session session ,ProxyCallbackProgressListener proxyPL,WebServiceRequest webServiceRequest)
			throws Exception {
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		

		interfaceBOSWearer = Main.getBean(InterfaceBOSWebSrvWearer.class);

		String jaxbContext = QuitWearerRequest.class.getPackage().getName();
		// The JAXB context is named by a generated binding package, so the body and the header
		// each need their own package name; a payload that is not a String fails the cast with
		// ClassCastException.
		QuitWearerRequest quitWearerRequest = (QuitWearerRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		//process request
		webServiceResponse.setWebServiceResponse(quitWearer(msgHeader,quitWearerRequest));

		//create response
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		
		// The server response is read only after quitWearer has run, so the header reflects the
		// bean's state after the business call.
		webServiceResponse.setWebServiceHeaderResponse(
				convertObjectToXML(jaxbContext, interfaceBOSWearer.getABSServerResponse()));
		
		return(webServiceResponse);
	}

	
	/**
	 * Builds the response body from a list of business work orders; each element must be an
	 * obvatia.bl.garment.WorkOrder or the cast throws ClassCastException.
	 */
	public static String convertWearerToXML(ArrayList wearerWO) throws JAXBException, IOException {

		String jaxbContext = QuitWearerResponse.class.getPackage().getName();
		ObjectFactory objFactory=new ObjectFactory();
		QuitWearerResponse wearerResponse = objFactory.createQuitWearerResponse();

		// A null or empty list still yields a marshalled response, just with no WorkOrder
		// elements.
		if(wearerWO!=null && !wearerWO.isEmpty()) {
			Iterator it=wearerWO.iterator();
			while(it.hasNext()) {
				WorkOrder workOrder=objFactory.createWorkOrder();
				obvatia.bl.garment.WorkOrder wo=(obvatia.bl.garment.WorkOrder)(it.next());
				// Only the ID and the work order number are copied into each response element.
				workOrder.setWorkOrderID(wo.getID());
				workOrder.setWorkOrderNumber(wo.getWorkOrderNumber());
				wearerResponse.getWorkOrder().add(workOrder);
			}
		}

		String convertedToXML = convertObjectToXML(jaxbContext, wearerResponse);
		
		// Post-processes the marshalled text by handing the helper the plain WorkOrder start tag
		// together with a variant that declares an empty default namespace.
		convertedToXML = addEmptyXmlnsToABSServiceResponseXmlElements(convertedToXML, "<WorkOrder>", "<WorkOrder xmlns=\"\">");

		return(convertedToXML);
	}


	private String quitWearer(ABSServiceHeader msgHeader, QuitWearerRequest quitWearerRequest) throws ServerArchipelException, JAXBException {

		// The header supplies message ID, function, application, customer and web user; the cast
		// holds because convertXMLToPersistentObject returns a Wearer, or null, for a QuitWearer
		// payload.
		return interfaceBOSWearer.quitWearer((Wearer)convertXMLToPersistentObject(quitWearerRequest.getQuitWearer()),
				msgHeader.getMessageID(), msgHeader.getFunction(),
				msgHeader.getApplication(), msgHeader.getCustomer(), msgHeader.getWebuser());
	}
	
	@Override
	protected PersistentObject convertXMLToPersistentObject(Object webSrvObject) {

		// Null input and any object other than a QuitWearer both give null.
		if (webSrvObject == null) {
			return null;
		}
		
		if (webSrvObject instanceof QuitWearer) {

			QuitWearer wearerWebSrv = (QuitWearer) webSrvObject;
			Wearer wearer=new Wearer();

			wearer.setCustomer(new Customer());
			wearer.getCustomer().setNumber(wearerWebSrv.getCustomerNumber());
			
			wearer.setWearerNumber(wearerWebSrv.getWearerNumber());
			
			// Date inactive is optional; when it is present, year, month and day are required,
			// while missing hours, minutes, seconds or milliseconds count as 0, so a date sent
			// with only hours 14 becomes 14:00:00.000.
			if(wearerWebSrv.getDateInactive()!=null) {
				wearer.setDateInactive(ABSDateUtils.getDate(wearerWebSrv.getDateInactive().getYear().intValue(), 
						wearerWebSrv.getDateInactive().getMonth().intValue(), 
						wearerWebSrv.getDateInactive().getDay().intValue(),
						(wearerWebSrv.getDateInactive().getHours()==null ? 0 : wearerWebSrv.getDateInactive().getHours().intValue()), 
						(wearerWebSrv.getDateInactive().getMinutes()==null ? 0 : wearerWebSrv.getDateInactive().getMinutes().intValue()), 
						(wearerWebSrv.getDateInactive().getSeconds()==null ? 0 : wearerWebSrv.getDateInactive().getSeconds().intValue()), 
						(wearerWebSrv.getDateInactive().getMilliseconds()==null ? 0 : wearerWebSrv.getDateInactive().getMilliseconds().intValue())));
			}
	

			//Set dummyForPool to value of releaseLocker, PrevDummyForPool to value of cancelWorkOrders
			wearer.setDummyForPool(wearerWebSrv.isReleaseLocker());
			// When the cancel-work-orders element is absent, prevDummyForPool defaults to true
			// instead of reading the unset value.
			if(wearerWebSrv.isSetCancelWorkOrders()) {
				wearer.setPrevDummyForPool(wearerWebSrv.isCancelWorkOrders());
			} else {
				wearer.setPrevDummyForPool(true);
			}

			return wearer;
		} else {
			return null;
		}
	}


}
