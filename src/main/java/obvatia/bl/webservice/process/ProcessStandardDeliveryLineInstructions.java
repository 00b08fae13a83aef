/*
 * Handles the web service call for standard delivery line instructions with the same steps as the
 * other process classes. The request and header XML strings are unmarshalled, the header's
 * function is recorded on the request, and the bean fetched from Main processes them. Its payload
 * and marshalled server response then fill a WebServiceResponse. The static convertToXML builds a
 * StandardDeliveryLineResponse from a list of StandardDeliveryLine objects. It sends full line
 * details only when isRetrieve is true and otherwise only IDs.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSStandardDeliveryLineInstructions;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest.StandardDeliveryLineInstructionRequest;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest.StandardDeliveryLineType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionresponse.StandardDeliveryLineIDType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionresponse.StandardDeliveryLineResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessStandardDeliveryLineInstructions extends WebServiceProcess {

	/**
	 * Reassigned on every doExecute from Main.getBean, and read again after the process call to
	 * obtain the server-response header.
	 */
	InterfaceBOSStandardDeliveryLineInstructions				interfaceBOSStandardDeliveryLineInstructions;
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		
		WebServiceResponse  										webServiceResponse;
	
		String														jaxbContext;
	
		StandardDeliveryLineInstructionRequest									sdlRequest;

		ABSServiceHeader															msgHeader;
	
		webServiceResponse = new WebServiceResponse();
		
		interfaceBOSStandardDeliveryLineInstructions = Main.getBean(InterfaceBOSStandardDeliveryLineInstructions.class);
		
		// jaxb conversion of request object.no doubt that the object is what it is in webServiceRequest.getRequestObject() and not some base class of these
		//i.e. no need to check!
		
		jaxbContext = StandardDeliveryLineInstructionRequest.class.getPackage().getName();

		// Unchecked cast of the unmarshalled body: a root element of another type throws a
		// ClassCastException here.
		sdlRequest = (StandardDeliveryLineInstructionRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();

		msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());

		// The header's function is copied onto the request before the business call.
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		webServiceResponse.setWebServiceResponse(interfaceBOSStandardDeliveryLineInstructions.processStandardDeliveryLineInstructions(sdlRequest, msgHeader));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		
		// The server response is marshalled with the ABSServiceResponse package as context and
		// returned as the header XML.
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSStandardDeliveryLineInstructions.getABSServerResponse()));
		
		return webServiceResponse;
	}

	/**
	 * The list is raw and each element is cast to StandardDeliveryLine, so any other element type
	 * throws a ClassCastException during iteration. The response always holds at least one entry,
	 * because a null or empty list produces a single placeholder entry with ID -1.
	 */
	public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException {

		String 										jaxbContext;

		ObjectFactory	objFactory;

		obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest.ObjectFactory 	reqObjFactory;

		obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory 				plpdpObjFactory;
		
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory 							objFactoryTypes;
		
		StandardDeliveryLineResponse	    standardDeliveryLineInstructionResponse;
	
		String										convertedToXML;
		
		jaxbContext = StandardDeliveryLineResponse.class.getPackage().getName();

		objFactory = new ObjectFactory();
		
		reqObjFactory = new obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest.ObjectFactory();
		
		// Anonymous factory subclass whose createUniquePLPDPType returns a plain new
		// UniquePLPDPType rather than calling the inherited method.
		plpdpObjFactory = new obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ObjectFactory() {
			
			@Override
			public UniquePLPDPType createUniquePLPDPType() {
				
				return new UniquePLPDPType();
			
			}
			
		};

		objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();

		standardDeliveryLineInstructionResponse = objFactory.createStandardDeliveryLineResponse();
		
		if (responseArray != null && !responseArray.isEmpty()) {
			
			UniquePLPDPType							uniqPldpType;
			
			StandardDeliveryLineType				sdlType;
		
			StandardDeliveryLine					sdl;

			StandardDeliveryLineIDType			sdlIdType;
			
			ProductListPerDistributionPoint			plpdp;
			
			Iterator itList = responseArray.iterator();
			
			while (itList.hasNext()) {

				// Each element becomes exactly one StandardDeliveryLineIDType, in list order.
				sdl = (StandardDeliveryLine)itList.next();
				
				sdlIdType = objFactory.createStandardDeliveryLineIDType();
				
				// In retrieve mode the full line is rebuilt here and attached to sdlIdType.
				if (isRetrieve) {

					uniqPldpType = plpdpObjFactory.createUniquePLPDPType();

					sdlType = reqObjFactory.createStandardDeliveryLineType();

					// The getter chains below assume that the distribution point, department,
					// customer, product, size definition and finishing method are all present; a
					// null link throws a NullPointerException.
					plpdp = sdl.getProductListPerDistrPoint();
					
					uniqPldpType.setCustomerNumber(plpdp.getDistributionPoint().getDepartment().getCustomer().getNumber());
					
					// Department number goes through its string form into a BigInteger, e.g. 7
					// becomes "7" and then BigInteger 7.
					uniqPldpType.setDepartmentNumber(new BigInteger(String.valueOf(plpdp.getDistributionPoint().getDepartment().getNumber())));
					
					uniqPldpType.setDistributionPointNumber(plpdp.getDistributionPoint().getDistributionPointNumber());
					
					uniqPldpType.setProductCode(plpdp.getProduct().getCode());
					
					uniqPldpType.setSizeDefinitionCode(plpdp.getSizeDefinition().getCode());
					
					uniqPldpType.setFinishingMethodCode(plpdp.getFinishingMethod().getCode());

					sdlType.setProductListPerDistributionPoint(uniqPldpType);

					sdlType.setDeliverySchemeCode(sdl.getDeliveryScheme().getCode());

					// Season is optional; seasonCode stays unset when the line has none.
					if (sdl.getSeason() != null) {

						sdlType.setSeasonCode(sdl.getSeason().getCode());

					}

					// Unlike the delivery-stop response, the line's ID is not set inside sdlType;
					// it is carried only on the wrapping sdlIdType.
					sdlType.setDateActive(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, sdl.getDateActive()));

					sdlIdType.setStandardDeliveryLine(sdlType);
					
				} else {
					
					// Outside retrieve mode the entry carries only the ID, and the line element is
					// set to null explicitly.
					sdlIdType.setStandardDeliveryLine(null);
				}
				
				// The ID is set in both modes, so every entry identifies its line.
				sdlIdType.setStandardDeliveryLineID(sdl.getID());
				
				standardDeliveryLineInstructionResponse.getStandardDeliveryLineID().add(sdlIdType);
			}
			
		} else {
			// Null or empty input yields one entry with ID -1 and no line details instead of an
			// empty list.
			StandardDeliveryLineIDType			sdlIdType;
			sdlIdType = objFactory.createStandardDeliveryLineIDType();
			sdlIdType.setStandardDeliveryLineID(-1L);
			sdlIdType.setStandardDeliveryLine(null);
			standardDeliveryLineInstructionResponse.getStandardDeliveryLineID().add(sdlIdType);
		}
		
		convertedToXML = convertObjectToXML(jaxbContext, standardDeliveryLineInstructionResponse);
		
		return convertedToXML;
	}
}
