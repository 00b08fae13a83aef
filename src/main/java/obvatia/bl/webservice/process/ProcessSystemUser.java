/*
 * Serves a system-user web-service call by unmarshalling the XML request body and the service
 * header, and passing both with the session to the system-user business bean. The bean's result
 * becomes the response body. The bean's server response, marshalled to XML, becomes the response
 * header. A separate static helper builds a short system-user reply containing only the name,
 * locked-out and active flags.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSSystemUser;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.systemuserrequest.SystemUserRequest;
import obvatia.webservice.generated.xmlbindings.systemuserresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.systemuserresponse.SystemUserResponse;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class ProcessSystemUser extends WebServiceProcess{
	/**
	 * Reassigned from the bean lookup at the start of every doExecute, then used for both the
	 * processing call and the header response.
	 */
	InterfaceBOSSystemUser interfaceBOSSystemUser;
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse=new WebServiceResponse();
        
        interfaceBOSSystemUser = Main.getBean(InterfaceBOSSystemUser.class);
        
        //Body
        String jaxbContext=SystemUserRequest.class.getPackage().getName();
        // The JAXB context is named by the generated request class's package, and the raw request
        // body is assumed to be an XML String.
        SystemUserRequest suRequest=(SystemUserRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());

        //Header
        jaxbContext=ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader=(ABSServiceHeader)convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
        // The function code is copied from the parsed header onto the request so it is recorded
        // against this call.
        webServiceRequest.setFunction(msgHeader.getFunction());
        
        webServiceResponse.setWebServiceResponse(interfaceBOSSystemUser.processSystemUser(session, suRequest, msgHeader));
        
        // Convert to XML
        jaxbContext=ABSServiceResponse.class.getPackage().getName();
        // The header response is read from the same bean instance after processSystemUser has run,
        // then marshalled with the service-response context.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
        		interfaceBOSSystemUser.getABSServerResponse()));
        
        return webServiceResponse;
	}
	
	/**
	 * Maps only the user name, locked-out and active flags of the profile into a
	 * SystemUserResponse and returns it as XML text.
	 */
	public static String convertToXML(SysUserProfile su) throws JAXBException, IOException {
        String jaxbContext=SystemUserResponse.class.getPackage().getName();
        ObjectFactory objFactory=new ObjectFactory();
        SystemUserResponse suResponse=objFactory.createSystemUserResponse();       
        suResponse.setUserName(su.getName());
        suResponse.setLockedOut(su.isLockedOut());
        suResponse.setActive(su.isActive());
        
        return convertObjectToXML(jaxbContext, suResponse);
    }
}
