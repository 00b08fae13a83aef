package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.plant.EmployeeFunction;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSEmployeeFunctionList;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.employeefunctionlistrequest.EmployeeFunctionListRequest;
import obvatia.webservice.generated.xmlbindings.employeefunctionlistresponse.EmployeeFunctionListResponse;
import obvatia.webservice.generated.xmlbindings.employeefunctionlistresponse.EmployeeFunctionType;
import obvatia.webservice.generated.xmlbindings.employeefunctionlistresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

/**
 * Handles the Employee Function List web service call and converts employee function lists into
 * the response XML.
 */
public class ProcessEmployeeFunctionList extends WebServiceProcess {
	@Override
	public
	WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

        WebServiceResponse webServiceResponse = new WebServiceResponse();

        // Get business object bean
        final InterfaceBOSEmployeeFunctionList interfaceBOSEmployeeFunctionList =  Main.getBean(InterfaceBOSEmployeeFunctionList.class);
        
        // Create JAXBContext
        String jaxbContext = EmployeeFunctionListRequest.class.getPackage().getName();
        final EmployeeFunctionListRequest request = (EmployeeFunctionListRequest) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceRequest());

        // Create JAXBContext
        jaxbContext = ABSServiceHeader.class.getPackage().getName();
        // Convert Web Service Header to Object
        final ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
                (String) webServiceRequest.getWebServiceHeaderRequest());
        // The function from the header is put on the request before the business call runs.
        webServiceRequest.setFunction(msgHeader.getFunction());

        // Process Employee Function List request and return response as an XML string
        webServiceResponse.setWebServiceResponse(interfaceBOSEmployeeFunctionList.processEmployeeFunctionList(session, request, msgHeader));

        // Create JAXBContext
        jaxbContext = ABSServiceResponse.class.getPackage().getName();
        // Retrieve header response and convert to XML
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOSEmployeeFunctionList.getABSServerResponse()));

        return webServiceResponse;
    }
	
	 /**
	 * Convert the list of employee functions to XML
	 *
	 * @param employeeFunctions - list of employee functions
	 *
	 * @throws javax.xml.bind.JAXBException - the JAXBException
	 * @throws java.io.IOException          - if I/O exception occurs
	 * @return String the String - XML
	 */
	public static String convertToXML(ArrayList<EmployeeFunction> employeeFunctions)
            throws JAXBException, IOException {

        // Create JAXBContext (note: response and objectfactory must be in same package)
        String jaxbContext = EmployeeFunctionListResponse.class.getPackage().getName();

        // Create Object Factory
        final ObjectFactory objFactory = new ObjectFactory();

        // Convert employee functions from persistent objects to a response object
        final EmployeeFunctionListResponse employeeFunctionListResponse = convertPersistenObjectToXML(objFactory, employeeFunctions);

        // Convert employee functions to XML
        return convertObjectToXML(jaxbContext, employeeFunctionListResponse);
    }
	
	/**
	* Convert employee function list to an Object for XML
	* @param objFactoryResp
	* @param employeeFunctions
	* @return EmployeeFunctionListResponse
	*/
    public static EmployeeFunctionListResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp, ArrayList<EmployeeFunction> employeeFunctions) {

        // Web Service Response object
        final EmployeeFunctionListResponse employeeFunctionListResponse = objFactoryResp.createEmployeeFunctionListResponse();

        // A null or empty list returns an empty response straight away, and the cache bean is
        // never fetched in that case.
        if (employeeFunctions == null || employeeFunctions.isEmpty()){
            return employeeFunctionListResponse;
        }

        Iterator<EmployeeFunction> it = employeeFunctions.iterator();
        EmployeeFunctionType employeeFunctionType;
        // Get a cache instance
        final AppServerCache appServerCache = Main.getBean(AppServerCache.class);
        // Create employee function type from employee function object
        while (it.hasNext()) {
            // A fresh type object is created for each function, so every list entry is
            // independent; entries keep the input order.
            employeeFunctionType = objFactoryResp.createEmployeeFunctionType();
            EmployeeFunction ef = it.next();
            employeeFunctionType.setCode(ef.getCode());
            employeeFunctionType.setDescription(ef.getDescription());
            employeeFunctionType.setActive(ef.isActive());
            // The user name comes from the application cache, keyed by the function's system user
            // id.
            employeeFunctionType.setUserName(appServerCache.getSysUserName(ef.getSystemUserID()));
            employeeFunctionType.setTimeStamp(ABSServerUtils.fromTimestampToXMLGregorianCalendar(ef.getTimestamp()));
            // Add type
            employeeFunctionListResponse.getEmployeeFunction().add(employeeFunctionType);
        }
        
       
        return employeeFunctionListResponse;
    }
	
}
