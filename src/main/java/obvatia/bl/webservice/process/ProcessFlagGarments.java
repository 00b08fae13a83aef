/*
 * Turns a flag-garments XML request into one call on the InterfaceBOSWebSrvFlag bean and builds
 * the XML reply. doExecute first looks up the bean and stores it in a field, then unmarshals the
 * request body and header, and only then calls processFlagGarments, which depends on that field.
 * The request is mapped into a list of unique items that all carry one shared flag.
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
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.flaggarmentsrequest.FlagGarments;
import obvatia.webservice.generated.xmlbindings.flaggarmentsrequest.FlagGarmentsRequest;
import obvatia.webservice.generated.xmlbindings.flaggarmentsrequest.UniqueItem;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessFlagGarments extends WebServiceProcess
{
	
	/**
	 * Set at the start of every doExecute, and processFlagGarments reads it, so that method must
	 * not run before doExecute has assigned it.
	 */
	InterfaceBOSWebSrvFlag	interfaceBOSWebSrvFlag;
	
	protected ArrayList mapWebSrvObjectToPersistentObject(Object webSrvObject)
	{
		// A null request body yields null instead of an empty list.
		if (webSrvObject == null) return null;
		
		FlagGarments flagWebSrv = (FlagGarments) webSrvObject;
		
		UniqueItemFlag uniqueItemFlag = new UniqueItemFlag();
		uniqueItemFlag.setCode(flagWebSrv.getFlagCode());
		// Only the date parts are required; hours, minutes, seconds and milliseconds each fall
		// back to 0 when absent. A start date with hours 14 and nothing else therefore becomes
		// 14:00:00.000 on that day. Without a start date, the flag's start date is left unset.
		if (flagWebSrv.getStartDate() != null)
		{
			uniqueItemFlag.setStartDate(ABSDateUtils.getDate(flagWebSrv.getStartDate().getYear().intValue(),
					flagWebSrv.getStartDate().getMonth().intValue(), flagWebSrv.getStartDate().getDay().intValue(),
					flagWebSrv.getStartDate().getHours() == null ? 0 : flagWebSrv.getStartDate().getHours().intValue(),
					flagWebSrv.getStartDate().getMinutes() == null ? 0 : flagWebSrv.getStartDate().getMinutes().intValue(),
					flagWebSrv.getStartDate().getSeconds() == null ? 0 : flagWebSrv.getStartDate().getSeconds().intValue(),
					flagWebSrv.getStartDate().getMilliseconds() == null ? 0 : flagWebSrv.getStartDate().getMilliseconds()
							.intValue()));
		}
		uniqueItemFlag.setFreeText(flagWebSrv.getFreeText());
		uniqueItemFlag.setAction(flagWebSrv.getAction());
		
		ArrayList uniqueItems = new ArrayList();
		Iterator it = flagWebSrv.getUniqueItem().iterator();
		while (it.hasNext())
		{
			UniqueItem uiWebSrv = (UniqueItem) it.next();
			// Each item is filled with only a business unit holding just its code, plus the
			// primary ID.
			obvatia.bl.scan.UniqueItem uniqueItem = new UniqueItemNonPool();
			uniqueItem.setBusinessUnit(new BusinessUnit());
			uniqueItem.getBusinessUnit().setCode(uiWebSrv.getBusinessUnitCode());
			uniqueItem.setPrimaryID(uiWebSrv.getUniqueItemIDCode());
			// The single uniqueItemFlag built above goes into every item's list, so all items
			// share that one object, and a change to it through any item shows on all of them.
			ArrayList uniqueItemFlags = new ArrayList();
			uniqueItemFlags.add(uniqueItemFlag);
			uniqueItem.setAllUniqueItemFlags(uniqueItemFlags);
			
			uniqueItems.add(uniqueItem);
		}
		
		return uniqueItems;
	}
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception
	{
		interfaceBOSWebSrvFlag = Main.getBean(InterfaceBOSWebSrvFlag.class);
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		String jaxbContext = FlagGarmentsRequest.class.getPackage().getName();
		FlagGarmentsRequest flagGarmentsRequest = (FlagGarmentsRequest) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceHeaderRequest());
		// The function from the header is written back onto the request before processing, so it
		// is already set even if the processing call throws.
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		webServiceResponse.setWebServiceResponse(processFlagGarments(msgHeader, flagGarmentsRequest));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		// The header response is read from the bean only after the processing call has returned,
		// so it is built from whatever state the bean holds at that point.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSWebSrvFlag
				.getABSServerResponse()));
		return webServiceResponse;
	}
	
	private String processFlagGarments(ABSServiceHeader msgHeader, FlagGarmentsRequest flagGarmentsRequest)
			throws ServerArchipelException, JAXBException
	{
		return interfaceBOSWebSrvFlag.processFlagGarments(mapWebSrvObjectToPersistentObject(flagGarmentsRequest
				.getFlagGarments()), null, msgHeader.getMessageID(), msgHeader.getFunction(), msgHeader.getApplication(),
				msgHeader.getCustomer(), msgHeader.getWebuser());
	}
	
	/**
	 * Returns a fixed, empty FlagGarmentResponse document with no child elements.
	 */
	public static String convertFlagToXML()
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<FlagGarmentResponse xmlns=\"http://obvatia/webservice/generated/xmlbindings/FlagGarmentResponse\"/>";
	}
}
