package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.plant.Employee;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSEmployee;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.employeerequest.EmployeeRequest;
import obvatia.webservice.generated.xmlbindings.employeeresponse.EmployeeResponse;
import obvatia.webservice.generated.xmlbindings.employeeresponse.EmployeeType;
import obvatia.webservice.generated.xmlbindings.employeeresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

/**
 * Handles the Employee web service call: parses the request and header, passes them to the
 * employee business object and returns its XML with the serialized header response.
 */
public class ProcessEmployee extends WebServiceProcess {

    private InterfaceBOSEmployee interfaceBOSEmployee;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

        WebServiceResponse webServiceResponse = new WebServiceResponse();

        // Get business object bean
        this.interfaceBOSEmployee = Main.getBean(InterfaceBOSEmployee.class);

        // Create JAXBContext
        String jaxbContext = EmployeeRequest.class.getPackage().getName();
        EmployeeRequest request = (EmployeeRequest) convertXMLToObject(jaxbContext,
        		(String) webServiceRequest.getWebServiceRequest());

        // Create JAXBContext
        jaxbContext = ABSServiceHeader.class.getPackage().getName();

        // Convert Web Service Header to Object
        ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
            (String)webServiceRequest.getWebServiceHeaderRequest());
        // The header function is stored on the request before processing, so the request and the
        // business call agree on the function.
        webServiceRequest.setFunction(msgHeader.getFunction());

        // Process Employee request and return response as an XML string
        webServiceResponse.setWebServiceResponse(this.interfaceBOSEmployee.processEmployee(session, 
        		request, msgHeader));

        // Create JAXBContext
        jaxbContext = ABSServiceResponse.class.getPackage().getName();

        // Retrieve header response and convert to XML
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, this.interfaceBOSEmployee.getABSServerResponse()));        
        
        return webServiceResponse;
    }

    /**
    * <p>Convert list of employees to Employee Web Service Response XML
	* @param employeeList - list of employee objects
	* @throws JAXBException
	* @throws IOException
	* @return String - XML
	*/
    public static String convertToXML(ArrayList<Employee> employeeList) throws JAXBException, IOException {

        // Create JAXBContext (note: Response and ObjectFactory must be in same package)
        String jaxbContext = EmployeeResponse.class.getPackage().getName();

        // Create Object Factory
        ObjectFactory objFactory = new ObjectFactory();

        // Construct the response
        EmployeeResponse employeeResponse = convertPersistenObjectToXML(objFactory, employeeList);

        // Convert response to XML
        return convertObjectToXML(jaxbContext, employeeResponse);
    }

    /**
	* <p>Convert a persistent list of employee objects to a Web Service Response Object
	* @param objFactoryResp
	* @param employeeList
	* @return EmployeeResponse
	*/
    public static EmployeeResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp, 
            ArrayList<Employee> employeeList) {

        // Web Service Response object
        EmployeeResponse employeeResponse = 
        	objFactoryResp.createEmployeeResponse();
        
        // A null or empty list adds no entry.
        if (employeeList != null) {
	        // Fill the employee type from the employee objects
	        for (Employee emp : employeeList) {
	        
	        	EmployeeType employeeType = objFactoryResp.createEmployeeType();
	        	// Store employee attributes on employee type object
		        employeeType.setPlantCode(emp.getPlant().getCode());
		        employeeType.setEmployeeNumber(emp.getEmployeeNumber());
		        employeeType.setName(emp.getName());
		        employeeType.setSearchName(emp.getSearchName());
		        employeeType.setDateActive(ABSServerUtils.fromDateToXMLGregorianCalendar(emp.getDateActive()));
		        employeeType.setDateInactive(ABSServerUtils.fromDateToXMLGregorianCalendar(emp.getDateInactive()));
		        // A workspot of 0 maps to "Own Plant", and any other value, including negatives,
		        // maps to "All Plants".
		        employeeType.setWorkSpot(emp.getWorkspot() == 0 ? "Own Plant" : "All Plants");
		        employeeType.setEmployeeFunctionCode(emp.getEmployeeFunction().getCode());
		        // An employee without a mobile device gets an empty code rather than a missing
		        // element.
		        if(emp.getMobileDevice() != null) {
		        	employeeType.setMobileDeviceCode(emp.getMobileDevice().getCode());
		        }
		        else {
		        	employeeType.setMobileDeviceCode("");
		        }
		        employeeType.setPhoneNo(emp.getPhoneNo());
		        employeeType.setMobileNo(emp.getMobileNo());	
		        employeeType.setFaxNo(emp.getFaxNo());
		        employeeType.setEmail(emp.getEmail());	
		        employeeType.setRemark(emp.getRemark());
		        employeeType.setReliefDriver(emp.isReliefDriver());
		        // The cache bean is looked up again for every employee; it turns the system user
		        // id into a user name.
		        employeeType.setUserName(Main.getBean(AppServerCache.class).getSysUserName(emp.getSystemUserID()));
		        employeeType.setTimestamp(ABSServerUtils.fromTimestampToXMLGregorianCalendar(emp.getTimestamp()));	        		        
		        
		        // Add the employeeType to employeResponse list
		        employeeResponse.getEmployeeList().add(employeeType);
	        }        
        }
        
        return employeeResponse;
    }
}
