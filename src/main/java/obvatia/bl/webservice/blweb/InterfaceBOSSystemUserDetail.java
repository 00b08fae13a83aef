/*
 * Handles one web-service request to add, update, add-or-update, deactivate or read a system user
 * profile. processSystemUserDetail reads the mode from the header, loads the profile by user name,
 * and hands it to the matching process*Mode method, which copies request fields onto it and saves
 * it. It then commits or rolls back and always passes the outcome to
 * setWebServiceLogAndMessageResponse. The determine* helpers each set one permission flag and,
 * when the module behind it is unavailable, add the field name to the instance's warning state,
 * which turns the reply into a WARNING. Nothing in this class resets that state, so each request
 * needs a fresh instance.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessDistrict;
import obvatia.bl.webservice.process.ProcessSystemUserDetail;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.systemuserdetailrequest.SystemUserDetailRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring build a new instance for each lookup, so instances obtained
 * separately do not share the warning fields below.
 */
@Service
@Scope(value = "prototype")
public class InterfaceBOSSystemUserDetail extends InterfaceBOSGenericUserMaintenance {

	/**
	 * Set to true by any determine* helper that stores a flag whose module is unavailable, and
	 * read once after the mode dispatch.
	 */
	boolean needsWarningMessage = false;
	/**
	 * Field names joined by ", ". The empty string means no name has been added yet, so the first
	 * name gets no leading comma. For example, CreditCardAuthorized followed by WeightOverride
	 * gives "CreditCardAuthorized, WeightOverride".
	 */
	String warningMessageFields = "";
	
	/***
	 * create, update, retrieve or deactivate a system user using details from the request.
	 * 
	 * @return the XML response
	 */
	@AbsTransactional(doCommit=true)
	public String processSystemUserDetail(Session session, Object objType, ABSServiceHeader header) throws ServerArchipelException, ABSWebServiceException  {
		logger.debug(objType);
		// returnCode stays OK unless the warning or error branches overwrite it.
		String response = ""; String returnCode = "OK"; 
		String errorCode=null; String errorMessage=null; String errorMessageDetailed=null;
		
		try {
			// The mode checks are tested in a fixed order: add, update, add-or-update, remove,
			// retrieve, and the first match wins. If the header matches none of them, no branch
			// runs and response stays empty.
			boolean retrieveOnlyMode = this.isRetrieveModeOnly(header);
			boolean addOnlyMode = this.isAddModeOnly(header);
			boolean updateOnlyMode = this.isUpdateModeOnly(header);
			boolean createOrUpdateOnlyMode = this.isCreateOrUpdateModeOnly(header);
			boolean removeOnlyMode = this.isDeleteModeOnly(header);
			
			SystemUserDetailRequest systemUserDetailType = (SystemUserDetailRequest)objType;			
			// An ID greater than zero marks a stored user and zero or less a profile not yet
			// saved. Each mode tests this ID to reject requests that do not fit it.
			SysUserProfile sysUser = this.validateSystemUser(systemUserDetailType.getUserName());

			if (addOnlyMode) {
				this.processAddMode(systemUserDetailType, sysUser);
				// Write modes reply with convertToXML(null); only retrieve puts profile data in
				// the reply.
				response = ProcessSystemUserDetail.convertToXML(null);				
			} else if (updateOnlyMode) {
				this.processModifyMode(systemUserDetailType, sysUser);
				response = ProcessSystemUserDetail.convertToXML(null);
			} else if (createOrUpdateOnlyMode) {
				this.processCreateOrUpdateMode(systemUserDetailType, sysUser);
				response = ProcessSystemUserDetail.convertToXML(null);
			} else if (removeOnlyMode) {
				this.processRemoveMode(sysUser);
				response = ProcessSystemUserDetail.convertToXML(null);
			} else if (retrieveOnlyMode) {
				SysUserProfile sysUserProfile = this.processRetrieveMode(sysUser);
				response = ProcessSystemUserDetail.convertToXML(sysUserProfile);
			}			

			// Reached only when the dispatch succeeded. errorMessageDetailed is still null at this
			// point, so the text becomes " Please check field(s): " followed by the names, for
			// example " Please check field(s): PasswordExpires".
			if (needsWarningMessage) {
				errorCode = "SYSW001"; returnCode = "WARNING";
				errorMessageDetailed = (errorMessageDetailed != null?errorMessageDetailed:"") + " Please check field(s): " + warningMessageFields;
			}
			
			// A warning does not stop the commit, so flagged values are saved as requested.
			Transaction.commit();
			
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			
			// The exception's message is used as the error code, for example ABS001 when adding a
			// user that already exists, or ABS002 when the user is not found.
			errorCode = wex.getMessage(); errorMessage = wex.getDetailedErrorMessage(); errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";			
		} catch (Exception ex) {
			Transaction.rollback();
			
			// Any other failure is logged and reported under the generic code "Error" with the
			// exception text.
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error"; errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
			
		} finally {
			// When logging is on and no reply was built (after an error, or when no mode matched),
			// the output of ProcessDistrict.convertToXML(null) is used as the body.
			if (createWebServiceLog && (response == null || "".equals(response))){
				try {
					response = ProcessDistrict.convertToXML(null);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			
			try {
				// Errors here are logged and swallowed, so a logging failure never replaces the
				// reply or leaves the method as an exception.
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		
		// Returned after errors as well; the outcome reaches the caller through what
		// setWebServiceLogAndMessageResponse records, not through a thrown exception.
		return response;
	}

	/**
	 * Adds a new user. A stored user (ID > 0) is rejected with ABS001, and a missing group or
	 * language is rejected with ABS007. Every other field falls back to a default when absent:
	 * full name to the user name, active to true, remark to "", password expiry to
	 * ssDefPasswordExpiration, weight override to 0, and the remaining flags to false.
	 */
	public void processAddMode(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser) throws Exception {
		if (sysUser.getID() > 0)
			throw new ABSWebServiceException("ABS001");
		
		// The group must be set first because the contact-manager helpers and the employee lookup
		// below read sysUser.getUserGroup().
		if (systemUserDetailType.isSetUserGroupName())
			sysUser.setUserGroup(validateUserGroupForSystemUser(systemUserDetailType.getUserGroupName()));
		else
			throw new ABSWebServiceException("ABS007");
		
		if (systemUserDetailType.isSetLanguageCode())
			sysUser.setLanguage(validateLanguageForSystemUser(systemUserDetailType.getLanguageCode()));		
		else 
			throw new ABSWebServiceException("ABS007");
		
		sysUser.setName(systemUserDetailType.getUserName());
		sysUser.setFullName((systemUserDetailType.isSetFullName())?systemUserDetailType.getFullName():systemUserDetailType.getUserName());		
		sysUser.setActive((systemUserDetailType.isSetActive())?systemUserDetailType.isActive():true);
		sysUser.setRemark((systemUserDetailType.isSetRemark())?systemUserDetailType.getRemark():"");
		// When the flag is present, the helper may record a warning. When it is absent, false is
		// stored directly and no warning is recorded.
		if (systemUserDetailType.isSetContactMgrFullRights())
			determineContactMgrFullRights(systemUserDetailType, sysUser);
		else
			sysUser.setContactManagerFullRights(false);
		
		if (systemUserDetailType.isSetCreditCardAuthorized())
			determineCreditCardAuthorized(systemUserDetailType, sysUser);
		else 
			sysUser.setCreditCardAuthorised(false);
		
		if (systemUserDetailType.isSetShowContactAtLogin())
			determineShowContactAtLogin(systemUserDetailType, sysUser);
		else
			sysUser.setShowContactAtLogin(false);
		
		if (systemUserDetailType.isSetPasswordExpires())
			determinePasswordExpires(systemUserDetailType, sysUser);
		else
			sysUser.setPasswordExpires((short)ssDefPasswordExpiration);
		
		sysUser.setChangePasswordNexLogin((systemUserDetailType.isSetChangePasswordNextLogin())?systemUserDetailType.isChangePasswordNextLogin():false);
		if (systemUserDetailType.isSetMayChangeDeliveryWorkOrder())
			determineMayChangeDeliveryWorkOrder(systemUserDetailType, sysUser);
		else
			sysUser.setMayChangeDeliveryWO(false);
			
		if (systemUserDetailType.isSetMayChangeDeliverySalesNote())
			determineMayChangeDeliverySalesNote(systemUserDetailType, sysUser);
		else
			sysUser.setMayChangeDeliverySN(false);
		
		if (systemUserDetailType.isSetMayChangeStockroomForWorkOrder())
			determineMayChangeStockroomForWorkOrder(systemUserDetailType, sysUser);
		else
			sysUser.setMayChangeStockroomForWO(false);
		
		if (systemUserDetailType.isSetMayChangeStockroomForMountingOrder())
			determineMayChangeStockroomForMountingOrder(systemUserDetailType, sysUser);
		else
			sysUser.setMayChangeStockroomForMO(false);
		
		sysUser.setMayChangePriorityForWO(systemUserDetailType.isSetMayChangePriorityForWorkOrder()?systemUserDetailType.isMayChangePriorityForWorkOrder():false);
		sysUser.setMayUndoStockReception(systemUserDetailType.isSetMayUndoStockReception()?systemUserDetailType.isMayUndoStockReception():false);
		
		if (systemUserDetailType.isSetWeightOverride())
			determineWeightOverride(systemUserDetailType, sysUser);
		else
			sysUser.setWeightOverride(0);
		
		// The plant is validated against the group set above. The employee number is then looked
		// up within that plant, so the same number in another plant is not matched.
		if (systemUserDetailType.isSetEmployee()){
			Plant plant = validatePlantForSystemUser(sysUser.getUserGroup().getID(), systemUserDetailType.getEmployee().getValue().getPlantCode());
			Employee employee = validateEmployeeForSystemUser(systemUserDetailType.getEmployee().getValue().getEmployeeNumber(), plant.getID());
			sysUser.setEmployee(employee);
		} else
			sysUser.setEmployee(null);		
		
		// create inserts the new row; processModifyMode uses store for existing ones.
		pdSysUserProfile.create(sysUser);
	}

	/**
	 * Updates a stored user and fails with ABS002 if none exists. Only fields present in the
	 * request change, and absent ones keep their stored values, unlike add mode, which writes
	 * defaults.
	 */
	public void processModifyMode(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser) throws Exception  {
		if (sysUser.getID() <= 0)
			throw new ABSWebServiceException("ABS002");
		
		if (systemUserDetailType.isSetUserGroupName())
			sysUser.setUserGroup(validateUserGroupForSystemUser(systemUserDetailType.getUserGroupName()));
		
		if (systemUserDetailType.isSetLanguageCode())
			sysUser.setLanguage(validateLanguageForSystemUser(systemUserDetailType.getLanguageCode()));
		
		if (systemUserDetailType.isSetFullName())
			sysUser.setFullName(systemUserDetailType.getFullName());
		
		if (systemUserDetailType.isSetActive())
			sysUser.setActive(systemUserDetailType.isActive());
		
		if (systemUserDetailType.isSetRemark())
			sysUser.setRemark(systemUserDetailType.getRemark());
		
		if (systemUserDetailType.isSetContactMgrFullRights())
			determineContactMgrFullRights(systemUserDetailType, sysUser);
				
		if (systemUserDetailType.isSetCreditCardAuthorized())
			determineCreditCardAuthorized(systemUserDetailType, sysUser);
				
		if (systemUserDetailType.isSetShowContactAtLogin())
			determineShowContactAtLogin(systemUserDetailType, sysUser);
				
		if (systemUserDetailType.isSetPasswordExpires())
			determinePasswordExpires(systemUserDetailType, sysUser);
				
		if (systemUserDetailType.isSetChangePasswordNextLogin())
			sysUser.setChangePasswordNexLogin(systemUserDetailType.isChangePasswordNextLogin());

		if (systemUserDetailType.isSetMayChangeDeliveryWorkOrder())
			determineMayChangeDeliveryWorkOrder(systemUserDetailType, sysUser);
			
		if (systemUserDetailType.isSetMayChangeDeliverySalesNote())
			determineMayChangeDeliverySalesNote(systemUserDetailType, sysUser);
		
		if (systemUserDetailType.isSetMayChangeStockroomForWorkOrder())
			determineMayChangeStockroomForWorkOrder(systemUserDetailType, sysUser);
		
		if (systemUserDetailType.isSetMayChangeStockroomForMountingOrder())
			determineMayChangeStockroomForMountingOrder(systemUserDetailType, sysUser);
		
		if (systemUserDetailType.isSetMayChangePriorityForWorkOrder())
			sysUser.setMayChangePriorityForWO(systemUserDetailType.isMayChangePriorityForWorkOrder());
		
		if (systemUserDetailType.isSetMayUndoStockReception())
			sysUser.setMayUndoStockReception(systemUserDetailType.isMayUndoStockReception());
		
		if (systemUserDetailType.isSetWeightOverride())
			determineWeightOverride(systemUserDetailType, sysUser);
		
		// When the group is not in the request, the plant is checked against the group already
		// stored on the user.
		if (systemUserDetailType.isSetEmployee()){
			Plant plant = validatePlantForSystemUser(sysUser.getUserGroup().getID(), systemUserDetailType.getEmployee().getValue().getPlantCode());
			Employee employee = validateEmployeeForSystemUser(systemUserDetailType.getEmployee().getValue().getEmployeeNumber(), plant.getID());
			sysUser.setEmployee(employee);
		}
		
		pdSysUserProfile.store(sysUser);
	}

	/**
	 * Chooses the mode by ID, so the same request creates an unknown user and updates a known one.
	 */
	public void processCreateOrUpdateMode(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser) throws Exception  {
		if (sysUser.getID() > 0)
			processModifyMode(systemUserDetailType, sysUser);
		else
			processAddMode(systemUserDetailType, sysUser);
	}

	/**
	 * Deactivation only: the profile is kept, marked inactive and saved. An unknown user fails
	 * with ABS002.
	 */
	public void processRemoveMode(SysUserProfile systemUser) throws Exception  {
		if (systemUser.getID() <= 0)
			throw new ABSWebServiceException("ABS002");
		
		systemUser.setActive(false);
		pdSysUserProfile.store(systemUser);
	}

	/**
	 * Returns the loaded profile unchanged. An unknown user fails with ABS002.
	 */
	public SysUserProfile processRetrieveMode(SysUserProfile systemUser) throws Exception  {
		if (systemUser.getID() <= 0)
			throw new ABSWebServiceException("ABS002");
		
		return systemUser;
	}

	/**
	 * Contact-manager rights are unavailable when the module is missing or the user's group has
	 * contact manager inactive. Requesting true in that case still stores true but records a
	 * warning. Requesting false stores false. Otherwise the requested value is stored, so the
	 * stored flag always equals the request and only the warning differs.
	 */
	public void determineContactMgrFullRights(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (systemUserDetailType.isContactMgrFullRights() && (!hasModuleContactManager || !sysUser.getUserGroup().isContactManagerActive())){
			sysUser.setContactManagerFullRights(systemUserDetailType.isContactMgrFullRights());
			needsWarningMessage = true;
			warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"ContactMgrFullRights":", ContactMgrFullRights");				
		} else if (!systemUserDetailType.isContactMgrFullRights() && (!hasModuleContactManager || !sysUser.getUserGroup().isContactManagerActive()))
			sysUser.setContactManagerFullRights(false);
		else 
			sysUser.setContactManagerFullRights(systemUserDetailType.isContactMgrFullRights());
	}

	/**
	 * Same three-way rule as the contact-manager flag, gated only on the credit card interface
	 * module.
	 */
	public void determineCreditCardAuthorized(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (systemUserDetailType.isCreditCardAuthorized() && !hasModuleCreditCardInterface){
			sysUser.setCreditCardAuthorised(systemUserDetailType.isCreditCardAuthorized());
			needsWarningMessage = true;
			warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"CreditCardAuthorized":", CreditCardAuthorized");			
		} else if (!systemUserDetailType.isCreditCardAuthorized() && !hasModuleCreditCardInterface)
			sysUser.setCreditCardAuthorised(false);
		else 
			sysUser.setCreditCardAuthorised(systemUserDetailType.isCreditCardAuthorized());
	}

	/**
	 * Uses the same condition as contact-manager rights: the module must be present and the
	 * group's contact manager active.
	 */
	public void determineShowContactAtLogin(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (systemUserDetailType.isShowContactAtLogin() && (!hasModuleContactManager || !sysUser.getUserGroup().isContactManagerActive())){
			sysUser.setShowContactAtLogin(systemUserDetailType.isShowContactAtLogin());
			needsWarningMessage = true;
			warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"ShowContactAtLogin":", ShowContactAtLogin");				
		} else if (!systemUserDetailType.isShowContactAtLogin() && (!hasModuleContactManager || !sysUser.getUserGroup().isContactManagerActive()))
			sysUser.setShowContactAtLogin(false);
		else 
			sysUser.setShowContactAtLogin(systemUserDetailType.isShowContactAtLogin());
	}

	/**
	 * A warning is raised only when the system default is set to be used and the requested value
	 * differs. For example, with a default of 90 and a request of 30 the warning is raised and 30
	 * is still stored. The short cast wraps out-of-range input, so 40000 becomes -25536.
	 */
	public void determinePasswordExpires(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (isSSDefPasswordExpirationUsedAsDef){
			if (ssDefPasswordExpiration != systemUserDetailType.getPasswordExpires()){
				needsWarningMessage = true;
				warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"PasswordExpires":", PasswordExpires");				
			}
		}
		sysUser.setPasswordExpires((short)systemUserDetailType.getPasswordExpires());
	}

	/**
	 * A true request without the central stock module is stored with a warning; otherwise the
	 * requested value is stored with no warning.
	 */
	public void determineMayChangeDeliveryWorkOrder(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (systemUserDetailType.isMayChangeDeliveryWorkOrder() && !hasModuleCentralStock) {
			sysUser.setMayChangeDeliveryWO(systemUserDetailType.isMayChangeDeliveryWorkOrder());
			needsWarningMessage = true;
			warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"MayChangeDeliveryWorkOrder":", MayChangeDeliveryWorkOrder");				
		} else if (!systemUserDetailType.isMayChangeDeliveryWorkOrder() && !hasModuleCentralStock) 
			sysUser.setMayChangeDeliveryWO(false);
		else 
			sysUser.setMayChangeDeliveryWO(systemUserDetailType.isMayChangeDeliveryWorkOrder());
	}

	/**
	 * Same rule as the delivery work-order flag, also gated on central stock.
	 */
	public void determineMayChangeDeliverySalesNote(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (systemUserDetailType.isMayChangeDeliverySalesNote() && !hasModuleCentralStock) {
			sysUser.setMayChangeDeliverySN(systemUserDetailType.isMayChangeDeliverySalesNote());
			needsWarningMessage = true;
			warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"MayChangeDeliverySalesNote":", MayChangeDeliverySalesNote");				
		} else if (!systemUserDetailType.isMayChangeDeliverySalesNote() && !hasModuleCentralStock) 
			sysUser.setMayChangeDeliverySN(false);
		else 
			sysUser.setMayChangeDeliverySN(systemUserDetailType.isMayChangeDeliverySalesNote());
	}

	/**
	 * Same central stock rule, applied to the work-order stockroom flag.
	 */
	public void determineMayChangeStockroomForWorkOrder(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (systemUserDetailType.isMayChangeStockroomForWorkOrder() && !hasModuleCentralStock) {
			sysUser.setMayChangeStockroomForWO(systemUserDetailType.isMayChangeStockroomForWorkOrder());
			needsWarningMessage = true;
			warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"MayChangeStockroomForWorkOrder":", MayChangeStockroomForWorkOrder");				
		} else if (!systemUserDetailType.isMayChangeStockroomForWorkOrder() && !hasModuleCentralStock) 
			sysUser.setMayChangeStockroomForWO(false);
		else 
			sysUser.setMayChangeStockroomForWO(systemUserDetailType.isMayChangeStockroomForWorkOrder());
	}

	/**
	 * Needs both central stock and washroom. If either is missing, a true request is stored with a
	 * warning.
	 */
	public void determineMayChangeStockroomForMountingOrder(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (systemUserDetailType.isMayChangeStockroomForMountingOrder() && (!hasModuleCentralStock || !hasModuleWashroom)) {
			sysUser.setMayChangeStockroomForMO(systemUserDetailType.isMayChangeStockroomForMountingOrder());
			needsWarningMessage = true;
			warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"MayChangeStockroomForMountingOrder":", MayChangeStockroomForMountingOrder");				
		} else if (!systemUserDetailType.isMayChangeStockroomForMountingOrder() && (!hasModuleCentralStock || !hasModuleWashroom))
			sysUser.setMayChangeStockroomForMO(false);
		else 
			sysUser.setMayChangeStockroomForMO(systemUserDetailType.isMayChangeStockroomForMountingOrder());
	}

	/**
	 * The boolean is stored as 1 or 0. A true request without the container shipping scan module
	 * stores 1 and records a warning.
	 */
	public void determineWeightOverride(SystemUserDetailRequest systemUserDetailType, SysUserProfile sysUser){
		if (systemUserDetailType.isWeightOverride() && !hasModuleContainerShippingScan) {
			sysUser.setWeightOverride((systemUserDetailType.isWeightOverride())?1:0);
			needsWarningMessage = true;
			warningMessageFields = warningMessageFields + ("".equals(warningMessageFields)?"WeightOverride":", WeightOverride");				
		} else if (!systemUserDetailType.isWeightOverride() && !hasModuleContainerShippingScan)
			sysUser.setWeightOverride(0);
		else 
			sysUser.setWeightOverride((systemUserDetailType.isWeightOverride())?1:0);
	}
}
