/*
 * Serves user-group requests and converts user groups into the XML response type. doExecute
 * unmarshals the request and the ABS header, lets the user-group bean produce the response body
 * from the session, request and header, and marshals the bean's ABS server response as the header.
 * The static convertToXML and convertPersistenObjectToToXML build a UserGroupResponse with one
 * UserGroupType per UserGroup. They copy the settings field by field and map three byte-coded
 * access levels to DashboardType through three identical switches. They keep no state, so they can
 * be called without an instance.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSUserGroup;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.usergrouprequest.UserGroupRequest;
import obvatia.webservice.generated.xmlbindings.usergroupresponse.DashboardType;
import obvatia.webservice.generated.xmlbindings.usergroupresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.usergroupresponse.UserGroupResponse;
import obvatia.webservice.generated.xmlbindings.usergroupresponse.UserGroupType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class ProcessUserGroup extends WebServiceProcess {

	private InterfaceBOSUserGroup interfaceBOSUserGroup;

	public ProcessUserGroup() {
	}

	public WebServiceResponse doExecute(Session session, ProxyCallbackProgressListener proxyPL, WebServiceRequest webServiceRequest) throws Exception {

		WebServiceResponse webServiceResponse = new WebServiceResponse();
		interfaceBOSUserGroup = Main.getBean(InterfaceBOSUserGroup.class);

		String jaxbContext = UserGroupRequest.class.getPackage().getName();
		UserGroupRequest request = (UserGroupRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());

		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceHeaderRequest());
		webServiceRequest.setFunction(msgHeader.getFunction());

		// The body string comes entirely from the bean, which, unlike in the unflag and settings
		// processors, also receives the session.
		webServiceResponse.setWebServiceResponse( interfaceBOSUserGroup.processUserGroup(session, request, msgHeader) );

		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext ,interfaceBOSUserGroup.getABSServerResponse() ));

		return webServiceResponse;
	}

	/**
	 * Builds the response with a fresh ObjectFactory and marshals it using the context named by
	 * the response class's package; JAXB and I/O failures propagate to the caller.
	 */
	public static String convertToXML(ArrayList<UserGroup> userGroupList) throws JAXBException,IOException {

		String jaxbContext = UserGroupResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();

		UserGroupResponse userGroupResponse = convertPersistenObjectToToXML(objFactory, userGroupList);

		return convertObjectToXML(jaxbContext, userGroupResponse);
	}

	public static UserGroupResponse convertPersistenObjectToToXML(ObjectFactory objFactoryResp, ArrayList<UserGroup> userGroupList)  {

		UserGroupResponse userGroupResponse = objFactoryResp.createUserGroupResponse();

		// A null list gives an empty UserGroupResponse instead of an error, which is the same
		// result as an empty list.
		if(userGroupList!=null) {
			for(UserGroup ug: userGroupList) {
				UserGroupType userGroupType = objFactoryResp.createUserGroupType();
				userGroupType.setGroupName(ug.getGroupName());
				userGroupType.setDescription(ug.getDescription());
				userGroupType.setActive(ug.isActive());
				userGroupType.setRemark(ug.getRemark());
				userGroupType.setSingleTask(ug.isSingleTask());
				userGroupType.setContactManagerActive(ug.isContactManagerActive());
				userGroupType.setEnableLeaseBuyBack(ug.isEnableLeaseBuyBack());
				userGroupType.setAllowChangeCustomerPaymentTerm(ug.isAllowChngCustPaymentTerm());
				// Each of the three access-level mappings throws IllegalArgumentException for a
				// byte other than 0, 1 or 2, which stops the conversion of the whole list, not
				// just this group.
				userGroupType.setDashBoard(fromUserGroupDashboardToDashboardTypeEnum(ug.getDashboard()));
				userGroupType.setAuthRightsContract(ug.isAuthRightsContract());
				userGroupType.setAuthRightsPriceList(ug.isAuthRightsPricelist());
				// The boolean password requirement is written as an integer: true becomes 1 and
				// false becomes 0.
				userGroupType.setPassWordRequired(ug.isPasswordRequired() ? 1 : 0);
				userGroupType.setMultipleLoginAllowedCheck(ug.isMultipleLoginAllowed());
				userGroupType.setPassWordChangeAllowedFromMenu(ug.isPasswordChangeAllowed());
				// The complexity value is turned into text with String.valueOf before being set.
				userGroupType.setPassWordComplexity(String.valueOf(ug.getPasswordComplexity()));
				userGroupType.setMinPassWordLength(ug.getMinPasswordLength());
				userGroupType.setNoAccessInvoicedTillDate(ug.isInvoicedTillDate());
				userGroupType.setSwitchBoardWearers(fromUserGroupSwitchboardWearerToDashboardTypeEnum(ug.getDashboardWearer()));
				userGroupType.setSwitchBoardClients(fromUserGroupSwitchboardClientToDashboardTypeEnum(ug.getDashboardClient()));

				BusinessUnit businessUnit;
				UserGroupType.BusinessUnits businessUnitType;

				// The business-unit collection is cast to ArrayList before iterating, and only
				// each unit's code is copied into the response.
				Iterator<BusinessUnit> it = ((ArrayList) ug.getAllBusinessUnits()).iterator();
				while(it.hasNext()) {

					businessUnit = it.next();
					businessUnitType = objFactoryResp.createUserGroupTypeBusinessUnits();
					businessUnitType.setBusinessUnitCode(businessUnit.getCode());
					userGroupType.getBusinessUnits().add(businessUnitType);
				}
				// Groups appear in the response in the same order as in the input list.
				userGroupResponse.getUserGroup().add(userGroupType);
			}
		}
		return userGroupResponse;
	}

	/**
	 * Maps 0 to NO_ACCESS, 1 to INQUIRY_ONLY and 2 to INQUIRY_AND_MODIFY. For example, a dashboard
	 * byte of 1 yields INQUIRY_ONLY, while -1 or 3 throws with the value in the message.
	 */
	private static DashboardType fromUserGroupDashboardToDashboardTypeEnum(byte ugValue) {

		switch (ugValue) {
			case 0:
				return DashboardType.NO_ACCESS;
			case 1:
				return DashboardType.INQUIRY_ONLY;
			case 2:
				return DashboardType.INQUIRY_AND_MODIFY;
			default:
				throw new IllegalArgumentException("Invalid value: " + ugValue);
		}
	}

	/**
	 * Same mapping as the dashboard conversion, applied to the wearer switchboard value.
	 */
	private static DashboardType fromUserGroupSwitchboardWearerToDashboardTypeEnum(byte ugValue) {

		switch (ugValue) {
			case 0:
				return DashboardType.NO_ACCESS;
			case 1:
				return DashboardType.INQUIRY_ONLY;
			case 2:
				return DashboardType.INQUIRY_AND_MODIFY;
			default:
				throw new IllegalArgumentException("Invalid value: " + ugValue);
		}
	}

	/**
	 * Same mapping again, applied to the client switchboard value.
	 */
	private static DashboardType fromUserGroupSwitchboardClientToDashboardTypeEnum(byte ugValue) {

		switch (ugValue) {
			case 0:
				return DashboardType.NO_ACCESS;
			case 1:
				return DashboardType.INQUIRY_ONLY;
			case 2:
				return DashboardType.INQUIRY_AND_MODIFY;
			default:
				throw new IllegalArgumentException("Invalid value: " + ugValue);
		}
	}
}
