/*
 * Handles the web service call for delivery stops on standard delivery lines. doExecute unmarshals
 * the request body and the message header from two XML strings and copies the header's function
 * onto the request. It then passes both to a business bean fetched from Main and puts the bean's
 * returned payload and its marshalled server-response header into a WebServiceResponse. The header
 * response is read from the bean only after the process call returns, so it describes that call.
 * convertToXML is a separate static path that turns a list of TemporaryDeliveryStop objects into
 * response XML, with one DeliveryStop entry per stop.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.customer.TemporaryDeliveryStop;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSStandardDeliveryLineDeliveryStop;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.DeliveryStopType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.StandardDeliveryLineDeliveryStopRequest;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.StandardDeliveryLineType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystopresponse.DelStopType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystopresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystopresponse.StandardDeliveryLineDeliveryStopResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessStandardDeliveryLineDeliveryStop extends WebServiceProcess {

   	/**
   	 * Reassigned at the start of every doExecute, so the server response read at the end comes
   	 * from the same bean that handled the request.
   	 */
   	InterfaceBOSStandardDeliveryLineDeliveryStop 	interfaceBOSStandardDeliveryLineDeliveryStop;
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		
		WebServiceResponse  							webServiceResponse;
	
		String											jaxbContext;
	
		StandardDeliveryLineDeliveryStopRequest			sdldsRequest;

		ABSServiceHeader								msgHeader;
	
		webServiceResponse = new WebServiceResponse();
		
		// The bean is looked up on each call, not once at construction.
		interfaceBOSStandardDeliveryLineDeliveryStop =
											Main.getBean(InterfaceBOSStandardDeliveryLineDeliveryStop.class);
		
		// jaxb conversion of request object.no doubt that the object is what it is in webServiceRequest.getRequestObject() and not some base class of these
		//i.e. no need to check!
		
		jaxbContext = StandardDeliveryLineDeliveryStopRequest.class.getPackage().getName();

		// The package name of the generated class is used as the JAXB context path, and the cast
		// is unchecked, so a body whose root element unmarshals to another type fails here with a
		// ClassCastException.
		sdldsRequest = (StandardDeliveryLineDeliveryStopRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();

		// The header travels as its own XML string and is parsed with its own context,
		// independently of the body.
		msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());

		// The function from the header is stored on the request before the business call runs.
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		// Whatever the bean's process method returns is stored unchanged as the response payload;
		// this class adds no conversion of its own.
		webServiceResponse.setWebServiceResponse(interfaceBOSStandardDeliveryLineDeliveryStop.processStandardDeliveryLineDeliveryStop(sdldsRequest, msgHeader));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		
		// The bean's server response is marshalled with the ABSServiceResponse package as context
		// and becomes the response header.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSStandardDeliveryLineDeliveryStop.getABSServerResponse()));
		
		return webServiceResponse;

	}
	
	/**
	 * Builds one DelStopType per TemporaryDeliveryStop, each wrapping a request-side
	 * DeliveryStopType and StandardDeliveryLineType. A null or empty list still yields a
	 * marshalled response with no DeliveryStop entries. The getter chains on the product list
	 * assume every link is present, so a missing distribution point, department, customer,
	 * product, size definition or finishing method throws a NullPointerException.
	 */
	public static String convertToXML(ArrayList<TemporaryDeliveryStop> responseArray) throws JAXBException, IOException {

		String 										jaxbContext;

		ObjectFactory		objFactory;

		obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.ObjectFactory 	reqObjFactory;

		obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory 				plpdpObjFactory;
		
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory 							objFactoryTypes;
		
		StandardDeliveryLineDeliveryStopResponse	    sdldsResponse;
	
		String										convertedToXML;
		
		jaxbContext = StandardDeliveryLineDeliveryStopResponse.class.getPackage().getName();

		objFactory = new ObjectFactory();
		
		reqObjFactory = new obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.ObjectFactory();
		
		// Anonymous subclass whose createUniquePLPDPType returns a plain new UniquePLPDPType
		// instead of going through the inherited factory method.
		plpdpObjFactory = new obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory() {
			
			@Override
			public UniquePLPDPType createUniquePLPDPType() {
				
				return new UniquePLPDPType();
			
			}
			
		};

		objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();

		// Created before the null/empty check so that an empty response is still marshalled and
		// returned.
		sdldsResponse = objFactory.createStandardDeliveryLineDeliveryStopResponse();

		if (responseArray != null && !responseArray.isEmpty()) {
			
			UniquePLPDPType							uniqPldpType;
			
			DelStopType 				dsType;
			
			DeliveryStopType			dst;
			
			StandardDeliveryLineType	sdlType;
			
			ProductListPerDistributionPoint			plpdp;
			
			StandardDeliveryLine					sdl;
			
			Iterator<TemporaryDeliveryStop> itList = responseArray.iterator();
			
			while (itList.hasNext()) {
				
				TemporaryDeliveryStop tds = itList.next();
				
				uniqPldpType = plpdpObjFactory.createUniquePLPDPType();

				sdlType = reqObjFactory.createStandardDeliveryLineType();

				dsType = objFactory.createDelStopType();
				
				dst = reqObjFactory.createDeliveryStopType();

				sdl = tds.getStandardDeliveryLine();

				plpdp = sdl.getProductListPerDistrPoint();
				
				uniqPldpType.setCustomerNumber(plpdp.getDistributionPoint().getDepartment().getCustomer().getNumber());
				
				// The department number is turned into a BigInteger through its decimal string,
				// e.g. 12 becomes "12" and then BigInteger 12.
				uniqPldpType.setDepartmentNumber(new BigInteger(String.valueOf(plpdp.getDistributionPoint().getDepartment().getNumber())));
				
				uniqPldpType.setDistributionPointNumber(plpdp.getDistributionPoint().getDistributionPointNumber());
				
				uniqPldpType.setProductCode(plpdp.getProduct().getCode());
				
				uniqPldpType.setSizeDefinitionCode(plpdp.getSizeDefinition().getCode());
				
				uniqPldpType.setFinishingMethodCode(plpdp.getFinishingMethod().getCode());

				sdlType.setProductListPerDistributionPoint(uniqPldpType);

				sdlType.setDeliverySchemeCode(sdl.getDeliveryScheme().getCode());

				// Season is optional, and seasonCode is left unset when the line has none.
				if (sdl.getSeason() != null) {

					sdlType.setSeasonCode(sdl.getSeason().getCode());

				}

				sdlType.setDateActive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, sdl.getDateActive()));
				
				// The line's own ID goes inside sdlType, while the stop's ID is set on the outer
				// wrapper further down.
				sdlType.setStandarddeliverylineID(sdl.getID());
				
				dst.setStandardDeliveryLine(sdlType);
				
				// The three period forms are mutually exclusive and are tried in order: explicit
				// start date, then a start year-week above zero, then a yearly start week above
				// zero. For example, a null start date, year-week 0 and start week 5 take the
				// yearly branch. If none matches, no period fields and no stopRent are set.
				if (tds.getStartDate() != null) {
					
					dst.setStartDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, tds.getStartDate()));

					dst.setEndDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, tds.getEndDate()));
					
					// Each branch takes stopRent from its own flag, so the flag must match the
					// period form that was chosen.
					dst.setStopRent(tds.isTempStopRentForDate());
					
				} else if (tds.getTemporaryStopStartYearWeek() > 0) {
					
					// Week and year are sent as separate BigIntegers for both start and end.
					dst.setStartWeek(BigInteger.valueOf(tds.getTemporaryStopStartYearWeek()));
					
					dst.setStartYear(BigInteger.valueOf(tds.getTemporaryStopStartYear()));
					
					dst.setEndWeek(BigInteger.valueOf(tds.getTemporaryStopEndYearWeek()));
					
					dst.setEndYear(BigInteger.valueOf(tds.getTemporaryStopEndYear()));
					
					dst.setStopRent(tds.isTempRentStopYearWeek());
					
				} else if (tds.getTemporaryStopStartWeek() > 0) {
					
					dst.setYearlyStartWeek(BigInteger.valueOf(tds.getTemporaryStopStartWeek()));
					
					dst.setYearlyStopWeek(BigInteger.valueOf(tds.getTemporaryStopEndWeek()));
					
				    // Only the yearly form carries a return week.
				    dst.setReturnWeek(BigInteger.valueOf(tds.getYearlyStopReturnWeek()));
				    
					dst.setStopRent(tds.isTempRentStopWeek());

				}
					
				dsType.setDeliveryStopID(tds.getID());
				
				dsType.setDeliveryStop(dst);

				// Entries are appended in the iteration order of the input list.
				sdldsResponse.getDeliveryStop().add(dsType);
				
			}

		}
		
		convertedToXML = convertObjectToXML(jaxbContext, sdldsResponse);
		
		return convertedToXML;
	
	}
	
}
