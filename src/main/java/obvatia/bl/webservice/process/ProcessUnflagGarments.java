/*
 * Handles an unflag-garments web-service call. doExecute unmarshals the request body and the ABS
 * header from XML. It turns the request's garments into UniqueItemNonPool objects that each carry
 * the requested flag code, and hands them, with the header fields, to the flag bean. The bean
 * field is assigned at the start of doExecute and then used by processUnflagGarments and for the
 * header response, so those steps depend on doExecute running first. The response body is the
 * string the bean returns, and the response header is the bean's ABS server response marshalled
 * back to XML.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.garment.InterfaceBOSWebSrvFlag;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.unflaggarmentsrequest.UnflagGarments;
import obvatia.webservice.generated.xmlbindings.unflaggarmentsrequest.UnflagGarmentsRequest;
import obvatia.webservice.generated.xmlbindings.unflaggarmentsrequest.UniqueItem;

import java.util.ArrayList;
import java.util.Iterator;

public class ProcessUnflagGarments extends WebServiceProcess{

	/**
	 * Assigned on each doExecute call and null before the first one; processUnflagGarments reads
	 * it, so it must not be called earlier.
	 */
	InterfaceBOSWebSrvFlag interfaceBOSWebSrvFlag;

	public ProcessUnflagGarments() {
	}

	protected java.util.ArrayList mapWebSrvObjectToPersistentObject(Object webSrvObject){
		// A null request yields null rather than an empty list.
		if(webSrvObject == null) return null;

		UnflagGarments flagWebSrv = (UnflagGarments) webSrvObject;
		// One flag object is built from the request's flag code, and the same instance goes into
		// every item's flag list.
		UniqueItemFlag uniqueItemFlag = new UniqueItemFlag();
		uniqueItemFlag.setCode(flagWebSrv.getFlagCode());
		
		ArrayList uniqueItems = new ArrayList();
		obvatia.bl.scan.UniqueItem uniqueItem;
		// Example: flag code F with items (unit A, id 1) and (unit B, id 2) gives two items. Each
		// has its own BusinessUnit holding only the code and a one-element flag list holding F. A
		// request with no items gives an empty list.
		Iterator it = flagWebSrv.getUniqueItem().iterator();
		while(it.hasNext()) {
			UniqueItem uiWebSrv = (UniqueItem) it.next();
			uniqueItem = new UniqueItemNonPool();
			uniqueItem.setBusinessUnit(new BusinessUnit());
			uniqueItem.getBusinessUnit().setCode(uiWebSrv.getBusinessUnitCode());
			uniqueItem.setPrimaryID(uiWebSrv.getUniqueItemIDCode());
			ArrayList uniqueItemFlags = new ArrayList();
			uniqueItemFlags.add(uniqueItemFlag);
			uniqueItem.setAllUniqueItemFlags(uniqueItemFlags);
			uniqueItems.add(uniqueItem);
		}
		return uniqueItems;
	}  

	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		interfaceBOSWebSrvFlag = Main.getBean(InterfaceBOSWebSrvFlag.class);

		WebServiceResponse webServiceResponse = new WebServiceResponse();

		String jaxbContext = UnflagGarmentsRequest.class.getPackage().getName();
		UnflagGarmentsRequest unflagGarmentsRequest = (UnflagGarmentsRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		// The header's function is recorded on the request object before processing, so it stays
		// set even if the bean call throws.
		webServiceRequest.setFunction(msgHeader.getFunction());

		webServiceResponse.setWebServiceResponse(processUnflagGarments(msgHeader,unflagGarmentsRequest));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext ,interfaceBOSWebSrvFlag.getABSServerResponse() ));

		return webServiceResponse;
	}

	private String processUnflagGarments (ABSServiceHeader msgHeader, UnflagGarmentsRequest unflagGarmentsRequest) throws ServerArchipelException {
		// Passes null as the second argument, followed by the header's message ID, function,
		// application, customer and web user in that order.
		return interfaceBOSWebSrvFlag.processUnflagGarments(mapWebSrvObjectToPersistentObject(unflagGarmentsRequest.getUnflagGarments()),null,msgHeader.getMessageID(),msgHeader.getFunction(),msgHeader.getApplication(),msgHeader.getCustomer(),msgHeader.getWebuser());
	}

	public static String convertFlagToXML() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"+
								"<UnFlagGarmentResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/UnFlagGarmentResponse\"/>";
	}
}
