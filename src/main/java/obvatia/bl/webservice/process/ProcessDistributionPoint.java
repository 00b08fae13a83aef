/*
 * Handles the distribution point web-service call. doExecute fetches the
 * department/delivery/distribution bean, unmarshals the body and the service header, and copies
 * the header's function onto the request. It then lets the bean produce the response body and
 * marshals the header response from the bean's getABSServerResponse afterwards. The static
 * convertToXML turns a list of IDs or of DistributionPoint objects into a
 * DistributionPointResponse. A null or empty list yields one entry with ID -1.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSBasicWebSrv;
import obvatia.bl.webservice.blweb.InterfaceBOSDepartmentDeliveryDistribution;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.distributionpointrequest.DistributionPointRequest;
import obvatia.webservice.generated.xmlbindings.distributionpointrequest.DistributionPointType;
import obvatia.webservice.generated.xmlbindings.distributionpointresponse.DistributionPointIDType;
import obvatia.webservice.generated.xmlbindings.distributionpointresponse.DistributionPointResponse;
import obvatia.webservice.generated.xmlbindings.distributionpointresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessDistributionPoint extends WebServiceProcess {

	/**
	 * Assigned at the start of every doExecute; shared by every call on the same instance.
	 */
	InterfaceBOSDepartmentDeliveryDistribution interfaceBOSDepartmentDeliveryDistribution;
	
	public ProcessDistributionPoint() {
	}

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception
	{
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		// Here the bean is fetched before parsing, so it is looked up even when the request XML
		// fails to unmarshal.
		interfaceBOSDepartmentDeliveryDistribution = Main.getBean(InterfaceBOSDepartmentDeliveryDistribution.class);
		
		String jaxbContext = DistributionPointRequest.class.getPackage().getName();
		// The request must be a String, because the cast fails for any other type.
		DistributionPointRequest distributionRequest = (DistributionPointRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
	
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		
		webServiceRequest.setFunction(msgHeader.getFunction());

		// The bean receives the parsed request and header and returns the complete body string.
		webServiceResponse.setWebServiceResponse(interfaceBOSDepartmentDeliveryDistribution.processDistributionPoint(distributionRequest, msgHeader));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSDepartmentDeliveryDistribution.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	/**
	 * The value of isRetrieve decides the element type: Long IDs when it is false,
	 * DistributionPoint objects when it is true. A mismatch throws a ClassCastException.
	 */
	public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException{
		
		String jaxbContext = DistributionPointResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		obvatia.webservice.generated.xmlbindings.distributionpointrequest.ObjectFactory objFactoryReq = new obvatia.webservice.generated.xmlbindings.distributionpointrequest.ObjectFactory();
		// A third factory supplies the generic date-time type used for the two remark end dates.
		obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory objFactoryTypes = new obvatia.webservice.generated.xmlbindings.abswebgenerictypes.ObjectFactory();
		
		DistributionPointResponse distResponse = objFactory.createDistributionPointResponse();

	
		if (responseArray != null && !responseArray.isEmpty()){
			
			Iterator itList = responseArray.iterator();
			while (itList.hasNext()) {
				DistributionPointIDType distIdType = objFactory.createDistributionPointIDType();
				
				long distributionPointID = -1;
				DistributionPoint dp = null;
				DistributionPointType distType = null;
				
				if (!isRetrieve){
					// A null Long in the list throws a NullPointerException on unboxing.
					distributionPointID = (Long) itList.next();
				}
				else{
					dp = (DistributionPoint)itList.next();
					distributionPointID = dp.getID();
					
					// Detail is only built when retrieving. Otherwise distType stays null and the
					// entry carries only the ID.
					distType = objFactoryReq.createDistributionPointType();
					
					// The customer number is left unset unless both the department and its
					// customer exist. This differs from the department number below, which falls
					// back to 0.
					if (dp.getDepartment() != null && dp.getDepartment().getCustomer() != null)
						distType.setCustomerNumber(dp.getDepartment().getCustomer().getNumber());
													
					// A point without a department is sent with department number 0.
					distType.setDepartmentNumber(BigInteger.valueOf(dp.getDepartment() != null? dp.getDepartment().getNumber() : 0));
					distType.setDistributionPointNumber(dp.getDistributionPointNumber());
					distType.setLegacyDistributionPointNumber(dp.getLegacyDistributionPointNumber());
					distType.setDescription(dp.getDescription());
					// A missing cost centre or delivery point becomes an empty string rather than
					// null.
					distType.setCostCenterCode((dp.getCostCenter() != null ? dp.getCostCenter().getCode() : ""));
					distType.setCostCenterDescription((dp.getCostCenter() != null ? dp.getCostCenter().getDescription() : ""));
					distType.setDeliveryPointCode((dp.getDeliveryPoint() != null ? dp.getDeliveryPoint().getCode() : ""));
					
					distType.setActive(dp.isActive());
					distType.setProofOfVisitBarcode(dp.getProofOfVisitBarcode());
					distType.setRemarkOnPackingNote(dp.getRemarkOnPackingNote());
					// Both remark end dates go through the same shared conversion helper, using
					// the generic-types factory.
					distType.setPackRemarkEndDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes, 
							dp.getPackRemarkEndDate()));
					distType.setRemarkOnDeliveryNote(dp.getRemarkOnDeliveryNote());
					distType.setDeliverRemarkEndDate(InterfaceBOSBasicWebSrv.convertFromDateToDateTimaStamp(objFactoryTypes,  
							dp.getDeliverRemarkEndDate()));
					distType.setDriverInstructions(dp.getDriverInstruction());

				}
				
				distIdType.setDistributionPointID(distributionPointID);
				// Null when isRetrieve is false, so only the ID is marshalled for that entry.
				distIdType.setDistributionPoint(distType);
				
				distResponse.getDistributionPointID().add(distIdType);
				
			}
		}
		else{
			// The sentinel entry guarantees at least one element. For example, an empty list gives
			// exactly one entry with ID -1 and no distribution point.
			DistributionPointIDType distIdType = objFactory.createDistributionPointIDType();
			
			distIdType.setDistributionPointID(-1l);
			distIdType.setDistributionPoint(null);
			
			distResponse.getDistributionPointID().add(distIdType);
		}
			return convertObjectToXML(jaxbContext, distResponse);
	}

}
