/*
 * Handles the department web-service call. doExecute unmarshals the body and the service header,
 * copies the header's function onto the request and hands both parsed objects to the
 * department/delivery/distribution bean. The bean's returned string becomes the response body, and
 * the header response is marshalled from the bean's getABSServerResponse afterwards. The static
 * convertToXML builds a DepartmentResponse from a list that holds either plain IDs or full
 * Department objects. A null or empty list yields a single entry with ID -1.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.customer.Department;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSDepartmentDeliveryDistribution;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.departmentrequest.DepartmentRequest;
import obvatia.webservice.generated.xmlbindings.departmentrequest.DepartmentType;
import obvatia.webservice.generated.xmlbindings.departmentresponse.DepartmentIDType;
import obvatia.webservice.generated.xmlbindings.departmentresponse.DepartmentResponse;
import obvatia.webservice.generated.xmlbindings.departmentresponse.ObjectFactory;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessDepartment extends WebServiceProcess {

	/**
	 * Assigned in doExecute just before it is used.
	 */
	InterfaceBOSDepartmentDeliveryDistribution interfaceBOSDepartmentDeliveryDistribution;
	
	public ProcessDepartment() {
	}

	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception
	{
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();

		String jaxbContext = DepartmentRequest.class.getPackage().getName();
		DepartmentRequest depRequest = (DepartmentRequest)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
	                                                                        
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		
		webServiceRequest.setFunction(msgHeader.getFunction());

		// The lookup happens after both XML strings are parsed, so a parse failure throws before
		// any bean is fetched.
		interfaceBOSDepartmentDeliveryDistribution = Main.getBean(InterfaceBOSDepartmentDeliveryDistribution.class);
		// The whole body string comes from the bean, which gets the parsed request and header.
		webServiceResponse.setWebServiceResponse(interfaceBOSDepartmentDeliveryDistribution.processDepartment(depRequest, msgHeader));

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSDepartmentDeliveryDistribution.getABSServerResponse()));
		
		return webServiceResponse;
	}
	
	/**
	 * The value of isRetrieve decides what the list must hold: Long IDs when it is false,
	 * Department objects when it is true. Any other element type throws a ClassCastException at
	 * the cast.
	 */
	public static String convertToXML(ArrayList responseArray, boolean isRetrieve) throws JAXBException, IOException{
		
		String jaxbContext = DepartmentResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		// The department details use the request package's DepartmentType, so a second factory is
		// needed alongside the response factory.
		obvatia.webservice.generated.xmlbindings.departmentrequest.ObjectFactory objFactoryReq = new obvatia.webservice.generated.xmlbindings.departmentrequest.ObjectFactory();
		
		
		DepartmentResponse depResponse = objFactory.createDepartmentResponse();

	
		// A null list and an empty list are treated the same way and fall through to the sentinel
		// entry below.
		if (responseArray != null && !responseArray.isEmpty()){
			
			Iterator itList = responseArray.iterator();
			while (itList.hasNext()) {
				DepartmentIDType depIdType = objFactory.createDepartmentIDType();
				
				// The -1 start value is always overwritten, because both branches read an ID from
				// the element.
				long departmentID = -1;
				Department dep = null;
				DepartmentType depType = null;
				
				if (!isRetrieve){
					// Unboxing the element means a null entry in the list throws a
					// NullPointerException.
					departmentID = (Long) itList.next();
				}
				else{
					dep = (Department)itList.next();
					departmentID = dep.getID();
					
					// Details are filled only when retrieving. With isRetrieve false, depType
					// stays null and the entry carries only the ID.
					depType = objFactoryReq.createDepartmentType();
													
					// Missing related objects become -1 for the customer and contact person
					// numbers and an empty string for the cost centre code and description and the
					// plant department code.
					depType.setCustomerNumber((dep.getCustomer() != null ? dep.getCustomer().getNumber() : -1));
					// The department number is sent as a BigInteger, built with valueOf from the
					// entity's number.
					depType.setDepartmentNumber(BigInteger.valueOf(dep.getNumber()));
					depType.setLegacyDepartmentCode(dep.getLegacyDepartmentCode());
					depType.setDescription(dep.getDescription());
					depType.setCostCenterCode((dep.getCostCenter() != null ? dep.getCostCenter().getCode() : ""));
					depType.setCostCenterDescription((dep.getCostCenter() != null ? dep.getCostCenter().getDescription() : ""));
					depType.setContactPersonNumber((dep.getContactPerson() != null ? dep.getContactPerson().getContactPersonNumber() : Long.valueOf(-1)));
					depType.setOccupancy(BigInteger.valueOf(dep.getOccupancy()));
					depType.setActive(dep.isActive());
					depType.setStandardPackAmount(dep.isStandardPackAmount());
					depType.setSendDelNoteToEmail(dep.isDelNoteToEmail());
					depType.setSortAddress(dep.getSortAddress());
					depType.setBulkDeliveriesDept(dep.isBulkDeliveries());
					depType.setExcludeFromBulkDelivery(dep.isExcludeFromBulkDelivery());

					depType.setPlantDepartmentCode((dep.getPlantDepartment() != null ? dep.getPlantDepartment().getCode() : ""));
					// Weekdays are numbered 1 (Monday) to 7 (Sunday)
					depType.setDeliveryMonday(dep.isDeliveredOn(1));
					depType.setDeliveryTuesday(dep.isDeliveredOn(2));
					depType.setDeliveryWednesday(dep.isDeliveredOn(3));
					depType.setDeliveryThursday(dep.isDeliveredOn(4));
					depType.setDeliveryFriday(dep.isDeliveredOn(5));
					depType.setDeliverySaturday(dep.isDeliveredOn(6));
					depType.setDeliverySunday(dep.isDeliveredOn(7));
				}
				
				depIdType.setDepartmentID(departmentID);
				// Null when isRetrieve is false, so the marshalled entry carries no department
				// element.
				depIdType.setDepartment(depType);
				
				depResponse.getDepartmentID().add(depIdType);
				
			}
		}
		else{
			// Ensures the response always contains at least one entry. For example, a null list
			// gives exactly one DepartmentIDType with ID -1 and no department.
			DepartmentIDType depIdType = objFactory.createDepartmentIDType();
			
			depIdType.setDepartmentID(-1l);
			depIdType.setDepartment(null);
			
			depResponse.getDepartmentID().add(depIdType);
		}
			return convertObjectToXML(jaxbContext, depResponse);
	}

}
