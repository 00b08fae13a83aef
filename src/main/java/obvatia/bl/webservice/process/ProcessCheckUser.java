/*
 * Checks a user name through the soil count frame bean. doExecute unmarshals the request, maps it
 * to a SysUserProfile holding only the name, hands that to the bean, and builds the reply from the
 * bean's response string and server response. convertUserToXML turns a profile into
 * CheckUserResponse XML, with placeholder values when the profile is null.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceSoilCountFrame;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.checkuserrequest.CheckUserRequest;
import obvatia.webservice.generated.xmlbindings.checkuserresponse.CheckUserResponse;
import obvatia.webservice.generated.xmlbindings.checkuserresponse.ObjectFactory;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class ProcessCheckUser extends WebServiceProcess{

	InterfaceSoilCountFrame interfaceSoilCountFrame; 
	
	/**
	 * Only CheckUserRequest is mapped, and only its user name is copied; anything else gives null.
	 */
	@SuppressWarnings("unchecked")
	protected PersistentObject mapWebSrvObjectToPersistentObject(Object webSrvObject) {
		if (webSrvObject == null)
			return null;

		if (webSrvObject instanceof CheckUserRequest) {
			CheckUserRequest checkUserWebSrv = (CheckUserRequest) webSrvObject;
			
			SysUserProfile systemUser = new SysUserProfile();
			
			systemUser.setName(checkUserWebSrv.getUserName());
			
			return systemUser;
		}else
			return null;

	}
	
	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		interfaceSoilCountFrame = Main.getBean(InterfaceSoilCountFrame.class);
		
		CheckUserRequest checkUserRequest = (CheckUserRequest) convertXMLToObject(CheckUserRequest.class.getPackage().getName(), (String)webServiceRequest.getWebServiceRequest());
        // The empty-user XML is built before the call and given to getResponse along with the
        // header.
        String nullObjToXml=convertUserToXML(null);
        
        // The user must be set on the bean before getResponse runs.
        interfaceSoilCountFrame.setUser((SysUserProfile)mapWebSrvObjectToPersistentObject(checkUserRequest));
		 
		String stringResponse = interfaceSoilCountFrame.getResponse(getHeader(webServiceRequest),true,nullObjToXml);
		return getWebServResponse(stringResponse, interfaceSoilCountFrame.getABSServerResponse()); 	
	}

	public static String convertUserToXML(SysUserProfile checkUser) throws JAXBException, IOException
	{
		String jaxbContext =  CheckUserResponse.class.getPackage().getName(); 
		String convertedToXML = null;		 
		ObjectFactory objFactory = new ObjectFactory(); 
		CheckUserResponse checkUserResponse = objFactory.createCheckUserResponse();
		
		if (checkUser!=null){
			checkUserResponse.setFullName(checkUser.getFullName());
			// The profile must have a language, or getLanguage().getID() throws.
			checkUserResponse.setLanguageID(checkUser.getLanguage().getID());
			checkUserResponse.setUserName(checkUser.getName());
			checkUserResponse.setSystemUserID(checkUser.getID());
		}else{
			checkUserResponse.setFullName("");
			// A null profile is written with empty names and -1 for both IDs.
			checkUserResponse.setLanguageID(new Long(-1));
			checkUserResponse.setUserName("");
			checkUserResponse.setSystemUserID(new Long(-1));
		}
		
		convertedToXML = convertObjectToXML(jaxbContext, checkUserResponse);
		return convertedToXML;
	}
	

}
