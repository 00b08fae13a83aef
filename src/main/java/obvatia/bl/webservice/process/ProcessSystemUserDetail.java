/*
 * Serves a system-user-detail web-service call and turns user profiles into detailed XML replies.
 * doExecute unmarshals the request body and the service header, records the header's function on
 * the request, and hands both with the session to the detail business bean. The bean's result
 * becomes the response body, and its server response, marshalled to XML, becomes the response
 * header. The static helpers map a SysUserProfile into a SystemUserResponse holding one
 * SystemUserDetailType, with guards for missing related objects. They then marshal it with the
 * response package's JAXB context.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSSystemUserDetail;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.systemuserdetailrequest.SystemUserDetailRequest;
import obvatia.webservice.generated.xmlbindings.systemuserdetailresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.systemuserdetailresponse.SystemUserDetailType;
import obvatia.webservice.generated.xmlbindings.systemuserdetailresponse.SystemUserResponse;

import java.io.IOException;
import java.math.BigInteger;

import javax.xml.bind.JAXBException;

public class ProcessSystemUserDetail extends WebServiceProcess{
	private InterfaceBOSSystemUserDetail interfaceBOSSystemUserDetail;
	
	@Override
	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {
		WebServiceResponse webServiceResponse=new WebServiceResponse();
        
        // Looked up on each call, then kept in the field so the header response below comes from
        // the same bean instance.
        interfaceBOSSystemUserDetail = Main.getBean(InterfaceBOSSystemUserDetail.class);
        
        //Body
        String jaxbContext=SystemUserDetailRequest.class.getPackage().getName();
        SystemUserDetailRequest request=(SystemUserDetailRequest) convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceRequest());

        //Header
        jaxbContext=ABSServiceHeader.class.getPackage().getName();
        ABSServiceHeader msgHeader=(ABSServiceHeader)convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
        // The function code from the header is stored on the request before processing.
        webServiceRequest.setFunction(msgHeader.getFunction());
        
        webServiceResponse.setWebServiceResponse(interfaceBOSSystemUserDetail.processSystemUserDetail(session, request, msgHeader));
        
        // Convert to XML
        jaxbContext=ABSServiceResponse.class.getPackage().getName();
        // The server response is fetched from the bean only after processSystemUserDetail has run.
        webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext,
        		interfaceBOSSystemUserDetail.getABSServerResponse()));
        
        return webServiceResponse;
	}

	/**
	 * Combines the mapping below with marshalling, so a null profile yields XML for an empty
	 * response with no user entries.
	 */
	public static String convertToXML(SysUserProfile systemUser) throws JAXBException, IOException {
        String jaxbContext=SystemUserResponse.class.getPackage().getName();
        ObjectFactory objFactory=new ObjectFactory();
        SystemUserResponse systemUserResponse=convertPersistenObjectToXML(objFactory,systemUser);
        return convertObjectToXML(jaxbContext, systemUserResponse);
    }

	/**
	 * Builds the response object without marshalling it, so callers can reuse the mapping for
	 * their own output.
	 */
	public static SystemUserResponse convertPersistenObjectToXML(ObjectFactory objFactoryResp,
			 SysUserProfile systemUser) {
		SystemUserResponse systemUserResponseType = objFactoryResp.createSystemUserResponse();
		
		// A null profile returns the freshly created response with an empty user list rather than
		// failing.
		if(systemUser == null){
			return systemUserResponseType;
		}
		
		SystemUserDetailType systemUserDetailType = objFactoryResp.createSystemUserDetailType();
		
		// Missing group, language, workstation or app server are written as empty strings, so
		// those elements are always present.
		systemUserDetailType.setUserGroupName((systemUser.getUserGroup() != null)? systemUser.getUserGroup().getGroupName(): ""); 
		systemUserDetailType.setLanguageCode((systemUser.getLanguage() != null)?systemUser.getLanguage().getCode():"");
		systemUserDetailType.setUserName(systemUser.getName());
		systemUserDetailType.setFullName(systemUser.getFullName());
		systemUserDetailType.setActive(systemUser.isActive());
		systemUserDetailType.setRemark(systemUser.getRemark());
		systemUserDetailType.setContactMgrFullRights(systemUser.isContactManagerFullRights());
		systemUserDetailType.setCreditCardAuthorized(systemUser.isCreditCardAuthorised());
		systemUserDetailType.setShowContactAtLogin(systemUser.isShowContactAtLogin());
		systemUserDetailType.setPasswordExpires(systemUser.getPasswordExpires());
		systemUserDetailType.setChangePasswordNextLogin(systemUser.isChangePasswordNexLogin());
		systemUserDetailType.setMayChangeDeliveryWorkOrder(systemUser.isMayChangeDeliveryWO());
		systemUserDetailType.setMayChangeDeliverySalesNote(systemUser.isMayChangeDeliverySN());
		systemUserDetailType.setMayChangeStockroomForWorkOrder(systemUser.isMayChangeStockroomForWO());
		systemUserDetailType.setMayChangeStockroomForMountingOrder(systemUser.isMayChangeStockroomForMO());
		systemUserDetailType.setMayChangePriorityForWorkOrder(systemUser.isMayChangePriorityForWO());
		systemUserDetailType.setMayUndoStockReception(systemUser.isMayUndoStockReception());
		// Only an override value of exactly 1 maps to true; 0, 2 or any other value gives false.
		systemUserDetailType.setWeightOverride((systemUser.getWeightOverride()==1)?true:false);
		
		// Without an employee, both plant code and employee number stay unset. With an employee
		// but no plant, only the employee number is filled.
		if(systemUser.getEmployee() != null){
			if(systemUser.getEmployee().getPlant() != null)
				systemUserDetailType.setPlantCode(systemUser.getEmployee().getPlant().getCode());
			systemUserDetailType.setEmployeeNumber(systemUser.getEmployee().getEmployeeNumber());
		}
		systemUserDetailType.setPassword(systemUser.getPassword());
		systemUserDetailType.setSysadmin(systemUser.isSysadmin());
		
		// Each of the three timestamps is converted to an XMLGregorianCalendar only when present,
		// otherwise the element is left unset.
		if(systemUser.getLastLoginTimeStamp() != null){
			systemUserDetailType.setLastLoginTimestamp(ABSServerUtils.fromTimestampToXMLGregorianCalendar(systemUser.getLastLoginTimeStamp()));
		}
		
		if(systemUser.getPasswordChangeTimeStamp() != null){
			systemUserDetailType.setPassWordChangeTimestamp(ABSServerUtils.fromTimestampToXMLGregorianCalendar(systemUser.getPasswordChangeTimeStamp()));
		}
		
		systemUserDetailType.setLockedOut(systemUser.isLockedOut());
		systemUserDetailType.setLastLoginAtWorkstationCode((systemUser.getLastLoginWorkStation() != null)? systemUser.getLastLoginWorkStation().getCode():"");
		systemUserDetailType.setLastLoginAtAppServerName((systemUser.getLastLoginAppServer() != null)? systemUser.getLastLoginAppServer().getServerName():"");
		
		if(systemUser.getLastIncorrectLoginTimeStamp() != null){
			systemUserDetailType.setLastIncorrectLoginTimestamp(ABSServerUtils.fromTimestampToXMLGregorianCalendar(systemUser.getLastIncorrectLoginTimeStamp()));
		}
		
		// The integer counters are widened to BigInteger because the generated type declares them
		// that way; a count of 3 becomes BigInteger 3.
		systemUserDetailType.setIncorrectLoginsSincePWChange(BigInteger.valueOf(systemUser.getIncorrectLoginsSincePwChange()));
		systemUserDetailType.setLoggedIn(BigInteger.valueOf(systemUser.getLoggedIn()));
		
		// The profile always produces exactly one entry in the system-user list.
		systemUserResponseType.getSystemUser().add(systemUserDetailType);
		
		return systemUserResponseType;
	}
}
