/*
 * Serves general price list requests. doExecute unmarshals the XML body and header, passes both to
 * the InterfaceBOSGeneralPriceList bean, and marshals the bean's server response as the header
 * reply. The static methods build the GeneralPriceListResponse body, either with no entries or
 * with one ID entry per element of a result list, whose element type depends on whether the call
 * was a retrieval.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.InterfaceBOSGeneralPriceList;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.generalpricelistrequest.GeneralPriceListRequest;
import obvatia.webservice.generated.xmlbindings.generalpricelistresponse.GeneralPriceListIDType;
import obvatia.webservice.generated.xmlbindings.generalpricelistresponse.GeneralPriceListResponse;
import obvatia.webservice.generated.xmlbindings.generalpricelistresponse.GeneralPriceListType;
import obvatia.webservice.generated.xmlbindings.generalpricelistresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessGeneralPriceList extends WebServiceProcess
{
	
	/**
	 * Assigned at the start of every doExecute and read again after processing to build the header
	 * response.
	 */
	InterfaceBOSGeneralPriceList	interfaceBOS;
	
	/**
	 * Returns false only for null or the empty string; a string of blanks such as " " counts as
	 * present.
	 */
	protected boolean isNotNull(String obj)
	{
		if (obj == null || "".equals(obj)) return false;
		return true;
		
	}
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception
	{
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		interfaceBOS = Main.getBean(InterfaceBOSGeneralPriceList.class);
		
		GeneralPriceListRequest gplRequest;
		ABSServiceHeader msgHeader;
		
		String jaxbContext;
		jaxbContext = GeneralPriceListRequest.class.getPackage().getName();
		gplRequest = (GeneralPriceListRequest) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
				(String) webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());
		webServiceResponse.setWebServiceResponse(interfaceBOS.processGeneralPriceList(gplRequest, msgHeader));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
				interfaceBOS.getABSServerResponse()));
		return webServiceResponse;
	}
	/**
	 * Builds a response with no GeneralPriceListID entries at all, unlike convertToXML, which
	 * always emits at least one.
	 */
	public static String convertNULLToXML() throws JAXBException, IOException
	{
		String jaxbContext;
		jaxbContext = GeneralPriceListResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		GeneralPriceListResponse gplResponse = objFactory.createGeneralPriceListResponse();

		return convertObjectToXML(jaxbContext, gplResponse);
	}
	public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException
	{
		
		String jaxbContext;
		jaxbContext = GeneralPriceListResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		GeneralPriceListResponse generalPriceListResponse = objFactory.createGeneralPriceListResponse();
		
		// A null or empty list still produces one entry, with ID -1 and no price list attached.
		if (responseArray == null || responseArray.isEmpty())
		{
			GeneralPriceListIDType generalPriceListIdType = objFactory.createGeneralPriceListIDType();

			generalPriceListIdType.setGeneralPriceListID(Long.valueOf(-1));
			generalPriceListIdType.setGeneralPriceList(null);

			generalPriceListResponse.getGeneralPriceListID().add(generalPriceListIdType);
		}
		else
		{
			Iterator itList = responseArray.iterator();

			while (itList.hasNext())
			{
				GeneralPriceListIDType generalPriceListIdType = objFactory.createGeneralPriceListIDType();
				// Starts at -1, but both branches below overwrite it before it is used.
				long generalPriceListID = -1;
				GeneralPriceList generalPriceList = null;

				GeneralPriceListType generalPriceListType = null;

				// When isRetrieve is false, each element must be a Long holding an ID, and the
				// entry carries only that ID. When it is true, each element must be a
				// GeneralPriceList, and the entry also carries its details. An element of the
				// other type fails with ClassCastException.
				if (!isRetrieve)
				{
					generalPriceListID = ((Long) itList.next()).longValue();
				}
				else
				{
					generalPriceList = (GeneralPriceList) itList.next();
					generalPriceListID = generalPriceList.getID();
					generalPriceListType = objFactory.createGeneralPriceListType();
					generalPriceListType.setPriceListCode(generalPriceList.getCode());
					// The price type goes through a string to become a BigInteger; for example, a
					// price type of 2 becomes "2" and then BigInteger 2.
					generalPriceListType.setPriceType(new BigInteger("" + generalPriceList.getPriceType()));
					generalPriceListType.setDescription(generalPriceList.getDescription());
					generalPriceListType.setActive(generalPriceList.isActive());
					generalPriceListType.setCurrencyCode(generalPriceList.getCurrency().getCode());
					generalPriceListType.setPriceIndexCode(generalPriceList.getPriceIndexCode());
					generalPriceListType.setAutoPriceUpdate(generalPriceList.isAutoPriceUpdate());
				}
				generalPriceListIdType.setGeneralPriceListID(Long.valueOf(generalPriceListID));
				generalPriceListIdType.setGeneralPriceList(generalPriceListType);

				// Entries are appended in the list's iteration order, so the response lists them
				// in the same order as responseArray.
				generalPriceListResponse.getGeneralPriceListID().add(generalPriceListIdType);
			}
		}

		return convertObjectToXML(jaxbContext, generalPriceListResponse);
	}
}
