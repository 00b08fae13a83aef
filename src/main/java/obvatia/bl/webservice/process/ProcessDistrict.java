package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.delivery.District;
import obvatia.bl.plant.DistrictPlant;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSDistrict;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.districtrequest.DistrictRequest;
import obvatia.webservice.generated.xmlbindings.districtresponse.DistrictResponse;
import obvatia.webservice.generated.xmlbindings.districtresponse.DistrictType;
import obvatia.webservice.generated.xmlbindings.districtresponse.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

/**
 * Handles the District web service call: parses the request body and the service header, hands
 * both to the district business object and returns its XML answer together with the serialized
 * header response.
 */
public class ProcessDistrict extends WebServiceProcess {

    private InterfaceBOSDistrict interfaceBOSDistrict;

    @Override
    public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

        WebServiceResponse webServiceResponse = new WebServiceResponse();

        // Get business object bean
        this.interfaceBOSDistrict = Main.getBean(InterfaceBOSDistrict.class);

        // Create JAXBContext
        String jaxbContext = DistrictRequest.class.getPackage().getName();
        // The body and header are separate XML strings, and each is unmarshalled with the JAXB
        // context of its own generated package.
        DistrictRequest request = (DistrictRequest) convertXMLToObject(jaxbContext,
            (String) webServiceRequest.getWebServiceRequest());

        // Create JAXBContext
        jaxbContext = ABSServiceHeader.class.getPackage().getName();

        // Convert Web Service Header to Object
        ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext,
            (String)webServiceRequest.getWebServiceHeaderRequest());
        // The header's function is copied onto the request before processing, so anything reading
        // the request afterwards sees the same function the business call was given.
        webServiceRequest.setFunction(msgHeader.getFunction());

        // Process District request and return response as an XML string
        webServiceResponse.setWebServiceResponse(this.interfaceBOSDistrict.processDistrict(session, 
        		request, msgHeader));

        // Create JAXBContext
        jaxbContext = ABSServiceResponse.class.getPackage().getName();

        // Retrieve header response and convert to XML
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, this.interfaceBOSDistrict.getABSServerResponse()));        
        
        return webServiceResponse;
    }

    /**
    * <p>Convert a district and its district plants to District Web Service Response XML
	* @param districtPlants - district followed by its list of district plants
	* @throws JAXBException
	* @throws IOException
	* @return String - XML
	*/
    public static String convertToXML(ArrayList districtPlants) throws JAXBException, IOException {

        // Create JAXBContext (note: Response and ObjectFactory must be in same package)
        String jaxbContext = DistrictResponse.class.getPackage().getName();

        // Create Object Factory
        ObjectFactory objFactory = new ObjectFactory();

        // Construct the response
        DistrictResponse districtResponse = convertPersistenObjectToXML(objFactory, districtPlants);
        
        // Convert response to XML
        return convertObjectToXML(jaxbContext, districtResponse);
    }

    /**
	* Convert a persistent district and its district plants to a Web Service Response Object
	* @param objFactoryResp
	* @param districtPlants
	* @return DistrictResponse
	*/
    public static DistrictResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp, 
    		ArrayList districtPlants) {
        
    	// Web Service Response object
        DistrictResponse districtResponse = 
        	objFactoryResp.createDistrictResponse();
        
        // A null argument gives a response with no district entry at all, not a district with
        // empty fields.
        if (districtPlants == null) {
            return districtResponse;
        }

        // Get a cache instance
        AppServerCache appServerCache = Main.getBean(AppServerCache.class);
        
        // The list has a fixed shape: index 0 holds the District and index 1 holds an ArrayList of
        // its DistrictPlant objects. A non-null list with fewer than two elements fails on get
        // with IndexOutOfBoundsException.
        DistrictType districtType = objFactoryResp.createDistrictType();
        
        // Extract the District
        District district = (District) districtPlants.get(0);
        
    	// Store district attributes for web service response
    	districtType.setCode(district.getCode());
    	districtType.setDescription(district.getDescription());
    	// The response carries the cached user name for the stored system user id, not the id
    	// itself.
    	districtType.setUserName(appServerCache.getSysUserName(district.getSystemUserID()));
    	districtType.setTimeStamp(ABSServerUtils.fromTimestampToXMLGregorianCalendar(district.getTimestamp()));
    	
    	// Get the list of District Plant objects for this district
    	@SuppressWarnings("unchecked")
		Iterator<DistrictPlant> it = ((ArrayList<DistrictPlant>) districtPlants.get(1)).iterator();

    	// Add a district plant type for each district plant object
        while (it.hasNext()) {
        	
        	// Get district plant object
        	DistrictPlant districtPlant = it.next();
        	
        	// Create district plant for web service response
        	DistrictType.DistrictPlant districtPlantType = objFactoryResp.createDistrictTypeDistrictPlant();
        	// Each plant needs a non-null employee and plant, because their number and code are
        	// read directly.
        	districtPlantType.setEmployeeNumber(districtPlant.getEmployee().getEmployeeNumber());
        	districtPlantType.setPlantCode(districtPlant.getPlant().getCode());
        	districtPlantType.setUserName(appServerCache.getSysUserName(districtPlant.getSystemUserID()));
        	districtPlantType.setTimestamp(ABSServerUtils.fromTimestampToXMLGregorianCalendar(districtPlant.getTimestamp()));
        	// Plant entries keep the order of the inner list, and all of them sit under the single
        	// district entry.
        	districtType.getDistrictPlant().add(districtPlantType);
        }

        // Add the district type to the district response
        districtResponse.getDistrictList().add(districtType);

        // The response always holds exactly one district, or none when the input was null.
        return districtResponse;
    }
}
